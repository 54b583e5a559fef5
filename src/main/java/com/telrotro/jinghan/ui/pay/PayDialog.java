package com.telrotro.jinghan.ui.pay;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.telrotro.jinghan.R;

/**
 * Lets the user choose WeChat or Alipay for a purchase. The choice goes to the Event that the
 * caller sets; the dialog itself neither orders nor pays.
 */
public class PayDialog extends DialogFragment {

    public final static String PAY_INFO = "pay_info";

    private Event mEvent;

    /**
     * The buy text travels as an argument, so it is restored when the fragment is recreated.
     */
    public static PayDialog newInstance(String payInfo) {
        PayDialog dialog = new PayDialog();
        Bundle bundle = new Bundle();
        bundle.putString(PAY_INFO, payInfo);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setEvent(Event event) {
        mEvent = event;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.pay_dialog, container, false);
        ((TextView) view.findViewById(R.id.pay_info)).setText(getArguments().getString(PAY_INFO));

        view.findViewById(R.id.pay_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEvent != null) {
                    mEvent.payWX();
                }
            }
        });
        view.findViewById(R.id.pay_ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEvent != null) {
                    mEvent.payALI();
                }
            }
        });
        return view;
    }

    public interface Event {
        void payWX();

        void payALI();
    }
}
