package com.telrotro.jinghan.provider;

import android.os.AsyncTask;

import de.greenrobot.event.EventBus;

/**
 * A background job that reports on its own EventBus: ExecuteCompletedEvent with the result, or
 * ErrorEvent with the exception that doInBackground stored in exceptionInDoBackground.
 */
public abstract class DataFetcher<T> extends AsyncTask<Integer, Integer, T> {
    protected Exception exceptionInDoBackground;
    private final EventBus mEventBus = new EventBus();

    public EventBus getEventBus() {
        return mEventBus;
    }

    @Override
    protected void onPostExecute(T result) {
        if (exceptionInDoBackground != null) {
            ErrorEvent event = new ErrorEvent();
            event.sender = this;
            event.e = exceptionInDoBackground;
            mEventBus.post(event);
        } else {
            ExecuteCompletedEvent event = new ExecuteCompletedEvent();
            event.sender = this;
            event.result = result;
            mEventBus.post(event);
        }
    }

    public static class ExecuteCompletedEvent {
        public DataFetcher<?> sender;
        public Object result;
    }

    public static class ErrorEvent {
        public DataFetcher<?> sender;
        public Exception e;
    }
}
