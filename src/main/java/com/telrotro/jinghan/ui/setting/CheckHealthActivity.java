/*
 * Runs a four-step device health check behind one button, then either closes the screen or opens a
 * private-message screen carrying a report. A click starts the network step: an Rx request for
 * square content, followed by a ping of the first banner image's host on a background thread. Each
 * step ends by sending MessageHandler a message whose what value, 1 to 4, marks the finished step.
 * The handler updates that step's row and starts the next one (recording, storage, then config),
 * and after 4 it calls checkDone. All steps share the four 0/1 result fields and currentCheckInfo,
 * which checkDone sums and formats.
 */
package com.telrotro.jinghan.ui.setting;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lsjwzh.media.audiofactory.WAVRecorder;
import com.lsjwzh.media.audiofactory.WavUtil;
import com.mofun.rx.SubscriberWithWeakHost;
import com.mofun.utils.StorageUtil;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.dto.square.Square;
import com.telrotro.jinghan.server.api3.SquareApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.primsg.PriMsgsDetailsActivity;
import com.telrotro.jinghan.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import score.mofun.pachira.CopyFileFromAssets;

/**
 * The check chain starts only through the button's first listener. checkDone replaces that
 * listener, so running the checks again needs a new activity instance.
 */
public class CheckHealthActivity extends ActionBarBaseActivity {

    /**
     * Each check has a status label, a text, a spinner shown while it runs, and an icon shown when
     * it ends; MessageHandler swaps that icon to a warning drawable on failure.
     */
    @InjectView(R.id.network_checking_status)
    TextView networkCheckingStatus;

    @InjectView(R.id.network_text)
    TextView networkText;
    @InjectView(R.id.network_progress)
    ProgressBar networkProgress;
    @InjectView(R.id.network_success)
    ImageView networkSuccess;


    @InjectView(R.id.recoder_checking_status)
    TextView recoderCheckingStatus;
    @InjectView(R.id.recoder_text)
    TextView recoderText;
    @InjectView(R.id.recoder_progress)
    ProgressBar recoderProgress;
    @InjectView(R.id.recoder_success)
    ImageView recoderSuccess;

    @InjectView(R.id.storage_checking_status)
    TextView storageCheckingStatus;
    @InjectView(R.id.storage_text)
    TextView storageText;
    @InjectView(R.id.storage_progress)
    ProgressBar storageProgress;
    @InjectView(R.id.storage_success)
    ImageView storageSuccess;

    @InjectView(R.id.config_checking_status)
    TextView configCheckingStatus;
    @InjectView(R.id.config_text)
    TextView configText;
    @InjectView(R.id.config_progress)
    ProgressBar configProgress;
    @InjectView(R.id.config_success)
    ImageView configSuccess;

    @InjectView(R.id.scrollViewRoot)
    LinearLayout scrollViewRoot;

    @InjectView(R.id.control_btn)
    Button controlBtn;

    @InjectView(R.id.check_describe)
    TextView checkDescribe;

    /**
     * Report text is filled in piece by piece as the checks run. Any field no check sets stays
     * null and is printed as null in the report string.
     */
    CheckInfo currentCheckInfo;
    WAVRecorder wavRecorder;
    /**
     * Result flags: 0 means the check passed and 1 means it failed. checkDone adds all four, so a
     * single 1 is enough to pick the report branch.
     */
    int checkNetWorkResult = 0;
    /**
     * Created during field initialisation on the main thread, so this Handler is bound to the main
     * looper. Messages sent from the ping thread or the io worker are therefore handled on the UI
     * thread.
     */
    MessageHandler handler = new MessageHandler(this);
    int checkRecordingResult = 0;
    int checkStorageResult = 0;
    int checkConfigResult = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_check_health);
        // Must follow setContentView, because the injector looks views up in the layout that was
        // just inflated.
        ButterKnife.inject(this);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.blue_047DC6));
        getSupportActionBar().setTitle("应用状态监测");

        initAction();
    }

    /**
     * Wires the only entry point into the check chain. The button is disabled on click, so the
     * chain cannot be started a second time while it is running.
     */
    private void initAction() {
        controlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlBtn.setText("正在检查...");
                controlBtn.setEnabled(false);
                runNetWorkChecking();
            }
        });
        // Created here, before any click, so every check can write into it.
        currentCheckInfo = new CheckInfo();

    }

    /**
     * Step one shows progress and hands off to the API request; the network row is marked done
     * only when message 1 arrives.
     */
    private void runNetWorkChecking() {
        checkDescribe.setText("正在检查网络连接...");
        networkCheckingStatus.setText("正在检查");
        networkProgress.setVisibility(View.VISIBLE);
        fetchNetWorkList();
    }

    private void fetchNetWorkList() {
        checkDescribe.setText("正在检查网络请求状态...");
        // observeOn delivers the subscriber's callbacks on the main thread, where they touch
        // views. The subscriber holds the activity only weakly.
        SquareApi.getSquareContent().observeOn(AndroidSchedulers.mainThread()).subscribe(new ObserverDynamicSquareContent(this));
    }

    /**
     * Pings the host of url four times on a new thread and parses the ping summary into
     * currentCheckInfo. A non-zero exit status or an IOException sets checkNetWorkResult to 1. The
     * finally block sends message 1 in every case, including after other exceptions, so the chain
     * always moves on to the recording check.
     */
    private void checkURLResponse(final String url) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String str = new String();
                    // Host extraction: for a URL with scheme https, host a.b and path /c.jpg,
                    // group(0) is the scheme, the host and the first slash. Stripping the scheme
                    // prefix and every slash then leaves a.b. If nothing matches, the whole url
                    // goes through the same stripping.
                    String rexgString = "(http|https)://(.*?)/";
                    Pattern pattern = Pattern.compile(rexgString);

                    Matcher matcher = pattern.matcher(url);
                    String host = url;
                    if (matcher.find()) {
                        host = matcher.group(0);
                    }

                    host = host.replace("https://", "").replace("http://", "");
                    host = host.replace("/", ""); // remove
                    ProcessBuilder pb = new ProcessBuilder("/system/bin/ping", "-c", "4", host);

                    // Merges stderr into the output stream that is parsed below.
                    pb.redirectErrorStream(true);
                    Process p = pb.start();

                    // Blocks until all four pings finish, and only then reads the exit status and
                    // the output.
                    p.waitFor();
                    int status = p.exitValue();
                    if (status != 0) {
                        checkNetWorkResult = 1;
                    }

                    BufferedReader buf = new BufferedReader(
                            new InputStreamReader(p.getInputStream()));


                    while ((str = buf.readLine()) != null) {
                        // For a summary such as "4 packets transmitted, 4 received, 0% packet
                        // loss", i+10 skips "received, " and the end index j+1 keeps the percent
                        // sign, giving "0%".
                        if (str.contains("packet loss")) {
                            int i = str.indexOf("received");
                            int j = str.indexOf("%");
                            System.out.println("丢包率:" + str.substring(i + 10, j + 1));
                            String lost = str.substring(i + 10, j + 1);
                            currentCheckInfo.netPackageLost = lost;
                        }
                        // For "rtt min/avg/max/mdev = 10.1/12.4/15.0/1.2 ms", the first slash at
                        // index 20 or later follows the min value. The text from there up to the
                        // next dot is the whole-number part of avg, here 12, stored as "12ms".
                        if (str.contains("avg")) {
                            int i = str.indexOf("/", 20);
                            int j = str.indexOf(".", i);
                            System.out.println("延迟:" + str.substring(i + 1, j));
                            String delay = str.substring(i + 1, j);
                            delay = delay+"ms";
                            currentCheckInfo.netPackageDelay = delay;
                        }
                    }
                    // The view update is posted to the main thread. It is queued before the
                    // message 1 sent in finally, so it runs first.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            checkDescribe.setText("远程服务器返回成功...");
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            checkDescribe.setText("远程服务器返回失败...");
                        }
                    });
                    checkNetWorkResult = 1;
                } catch (Exception e) {

                } finally {
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = checkNetWorkResult;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Records for five seconds, using a ValueAnimator purely as a timer: its start starts the
     * recorder and its end stops it. The verdict comes from OnStopListener, or from
     * OnErrorListener if recording fails, and either one sends message 2.
     */
    private void checkRecording() {
        checkDescribe.setText("正在检查录音功能状态...");
        recoderCheckingStatus.setText("正在检查");
        recoderProgress.setVisibility(View.VISIBLE);
        wavRecorder = new WAVRecorder();
        wavRecorder.setOnStopListener(new WAVRecorder.OnStopListener() {
            @Override
            public void onStop(String fileName) {
                File file = new File(fileName);
                // Passes when the recorder reports nothing written, or when the file is longer
                // than the WAV header, that is, when it holds at least one data byte. A file of
                // exactly HEADER_LENGTH bytes fails.
                if (!wavRecorder.isWrote() || (file.exists() && file.length() > WavUtil.HEADER_LENGTH)) {
                    checkDescribe.setText("录音功能状态良好...");
                    currentCheckInfo.recordContent = "录音功能状态良好...";
                    checkRecordingResult = 0;
                } else {
                    checkDescribe.setText("录音功能检测异常...");
                    currentCheckInfo.recordContent = "录音功能检测异常...未写入有效文件";
                    checkRecordingResult = 1;
                }
                recoderCheckingStatus.setText("检查完成");
                Message message = new Message();
                message.what = 2;
                message.arg1 = checkRecordingResult;
                handler.sendMessage(message);
            }
        });
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(5 * 1000);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (wavRecorder != null) {
                    checkDescribe.setText("正在测试录音...");
                    wavRecorder.start();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(wavRecorder!=null){
                    checkDescribe.setText("录音测试结束...");
                    wavRecorder.stop();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Android's cancel() calls onAnimationCancel and then onAnimationEnd. Clearing
                // wavRecorder here makes that following onAnimationEnd skip stop() after an error.
                wavRecorder = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
        wavRecorder.setOnErrorListener(new WAVRecorder.OnErrorListener() {
            @Override
            public void onError(Exception e) {
                // Cancels the timer so it does not try to stop the recorder later. This listener
                // then reports the failure itself through message 2.
                valueAnimator.cancel();
                checkDescribe.setText("录音功能检测异常...");
                checkRecordingResult = 1;
                recoderCheckingStatus.setText("检查完成");
                currentCheckInfo.recordContent = "录音功能检测异常...写入文件失败";
                Message message = new Message();
                message.what = 2;
                message.arg1 = checkRecordingResult;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Holds the storage row in its checking state for three seconds before reporting, although the
     * measurement itself runs when the animation starts. The check fails when fewer than 100 MB
     * are free under the current root, for example 80 MB gives 1. With 500 MB free it passes only
     * if the root is readable.
     */
    private void checkStorage() {
        checkDescribe.setText("正在检查存储卡功能状态...");
        storageCheckingStatus.setText("正在检查");
        storageProgress.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(3 * 1000);

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                long left = StorageUtil.readAnyPathByMb(AppConfig.getCurrentRoot());
                currentCheckInfo.storageLastSpace = "剩余存储空间" + left + "MB";
                if (left < 100) {
                    checkStorageResult = 1;
                } else {
                    boolean can = StorageUtil.isReadable(AppConfig.getCurrentRoot());
                    if(can){
                        checkStorageResult = 0;
                    }else {
                        checkStorageResult = 1;
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Message message = new Message();
                message.what = 3;
                message.arg1 = checkStorageResult;
                handler.sendMessage(message);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Clears the recording step's recorder reference if this timer is cancelled.
                wavRecorder = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Runs on an RxJava io worker because it works with files. The result is 1 only when
     * isFirstCopy is true and fileExist is false; every other combination gives 0.
     */
    private void checkConfig() {
        checkDescribe.setText("正在检查打分配置文件...");
        configCheckingStatus.setText("正在检查");
        configProgress.setVisibility(View.VISIBLE);

        Schedulers.io().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                if (CopyFileFromAssets.isFirstCopy()) {
                    if (!CopyFileFromAssets.fileExist()) {
                        checkConfigResult = 1;
                    } else {
                        checkConfigResult = 0;
                    }
                } else {
                    checkConfigResult = 0;
                }
                // Runs whatever the verdict was, and before message 4 is sent, so checkDone waits
                // until it returns.
                StorageUtil.extractFileToSdCard();
                Message message = new Message();
                message.what = 4;
                message.arg1 = checkConfigResult;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Each flag is 0 or 1, so the sum is zero only when all four checks passed. For example,
     * storage 1 with the others 0 gives a sum of 1 and the report branch.
     */
    private void checkDone() {
        if (checkConfigResult + checkStorageResult + checkRecordingResult + checkNetWorkResult == 0) {
            checkDescribe.setText("检测完成，状态良好");
            controlBtn.setText("状态良好，点击返回");
            controlBtn.setEnabled(true);
            controlBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            checkDescribe.setText("检测完成，点击给小魔发送报告");
            controlBtn.setText("给小魔发送报告");
            controlBtn.setBackgroundResource(R.drawable.common_yellow_btn);
            controlBtn.setEnabled(true);
            controlBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens PriMsgsDetailsActivity with a fixed recipient name and id, an empty
                    // thumbnail, and the CheckInfo values joined with semicolons and newlines as
                    // the message text.
                    Intent intent = new Intent(CheckHealthActivity.this, PriMsgsDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("recipient_name", AppConfig.FEEDBACK_MOFUN_NAME);
                    bundle.putString("recipient_thumbnails", "");
                    bundle.putInt("user_id", 118944);
                    bundle.putString("talker_content",
                            currentCheckInfo.netApiAccessInfo + ";\n" +
                                    "丢包率：" + currentCheckInfo.netPackageLost + ";\n" +
                                    "延迟：" + currentCheckInfo.netPackageDelay + ";\n" +
                                    "录音功能：" + currentCheckInfo.recordContent + ";\n" +
                                    "剩余存储空间：" + currentCheckInfo.storageLastSpace
                    );
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Performs a synchronous HTTP GET of the API host, so Android forbids calling it on the main
     * thread. It returns the text between the first "[" and the next "]", so a body of ab[cd]ef
     * yields cd. It returns null on a non-200 response or an IOException.
     */
    public static String GetNetIp() {
        try {
            URL infoUrl = new URL(AppConfig.getApiHost());
            URLConnection connection = infoUrl.openConnection();
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            int responseCode = httpConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inStream = httpConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
                StringBuilder strber = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null)
                    strber.append(line + "\n");
                inStream.close();

                int start = strber.indexOf("[");
                int end = strber.indexOf("]", start + 1);
                line = strber.substring(start + 1, end);
                return line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Plain holder for the report. checkDone reads netApiAccessInfo, the two ping values,
     * recordContent and storageLastSpace from it.
     */
    class CheckInfo {
        public String netApiAccessInfo;
        public String netIpInfo;
        public String netPackageDelay;
        public String netPackageLost;
        public List<AppInfo> recordBanApp;
        public String recordContent;
        public String storagePath;
        public String storageLastSpace;
        public String configContent;
    }


    /**
     * Drives the chain: message what 1 to 4 marks network, recording, storage and config as done
     * and starts the next step, and 4 ends with checkDone. Each result is read from the activity's
     * field rather than from msg.arg1, which holds the same value at send time. The activity is
     * held weakly, so a pending message does not keep it alive.
     */
    static class MessageHandler extends Handler {

        WeakReference<CheckHealthActivity> weakReference;

        MessageHandler(CheckHealthActivity activity) {
            this.weakReference = new WeakReference<CheckHealthActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getHost().networkCheckingStatus.setText("检查完成");
                    getHost().networkProgress.setVisibility(View.INVISIBLE);
                    getHost().networkSuccess.setVisibility(View.VISIBLE);
                    // The success icon stays unless the flag is 1, in which case the warning
                    // drawable replaces it.
                    if (getHost().checkNetWorkResult == 1) {
                        getHost().networkSuccess.setImageResource(R.drawable.icon_warning);
                    }
                    getHost().checkRecording();
                    break;
                case 2:
                    getHost().recoderCheckingStatus.setText("检查完成");
                    getHost().recoderProgress.setVisibility(View.INVISIBLE);
                    getHost().recoderSuccess.setVisibility(View.VISIBLE);
                    if (getHost().checkRecordingResult == 1) {
                        getHost().recoderSuccess.setImageResource(R.drawable.icon_warning);
                    }
                    getHost().checkStorage();
                    break;
                case 3:
                    getHost().storageCheckingStatus.setText("检查完成");
                    getHost().storageProgress.setVisibility(View.INVISIBLE);
                    getHost().storageSuccess.setVisibility(View.VISIBLE);
                    if (getHost().checkStorageResult == 1) {
                        getHost().storageSuccess.setImageResource(R.drawable.icon_warning);
                    }
                    getHost().checkConfig();
                    break;
                case 4:
                    getHost().configCheckingStatus.setText("检查完成");
                    getHost().configProgress.setVisibility(View.INVISIBLE);
                    getHost().configSuccess.setVisibility(View.VISIBLE);
                    if (getHost().checkConfigResult == 1) {
                        getHost().configSuccess.setImageResource(R.drawable.icon_warning);
                    }
                    LogUtil.eWhenDebug("configCheckingStatus", "你好");
                    getHost().checkDone();
                    break;
                default:
                    break;

            }
            super.handleMessage(msg);
        }

        /**
         * Returns null once the activity has been garbage-collected.
         */
        public CheckHealthActivity getHost() {
            return weakReference.get();
        }
    }


    /**
     * Holds an app's name, package and a free-form note; it is the element type of
     * CheckInfo.recordBanApp.
     */
    class AppInfo {
        public String appName;
        public String packageName;
        public String other;

    }

    /**
     * Subscriber for the square-content request. Through the weakly held host, it either starts
     * the ping or ends the network step with a failure.
     */
    public static class ObserverDynamicSquareContent extends SubscriberWithWeakHost<Square, CheckHealthActivity> {

        public ObserverDynamicSquareContent(CheckHealthActivity host) {
            super(host);
        }

        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
        }

        @Override
        public void doOnError(Throwable e) {
            super.doOnError(e);
            // An API failure marks the network check as failed and sends message 1 directly, so no
            // ping is run.
            getHost().checkNetWorkResult = 1;
            Message message = new Message();
            message.what = 1;
            message.arg1 = getHost().checkNetWorkResult;
            getHost().handler.sendMessage(message);
        }

        @Override
        public void doOnNext(Square square) {
            // A null item starts no ping and sends no message.
            if (square != null) {
                getHost().checkDescribe.setText("网络请求返回成功...");
                getHost().checkDescribe.setText("正在检查远程服务器...");
                getHost().currentCheckInfo.netApiAccessInfo = "网络请求返回成功...";
                // Only the first banner's 720x405 thumbnail URL is passed on; its host is the
                // server that the ping then measures.
                getHost().checkURLResponse(square.banner_list.get(0).getThumbnail_720x405());
            }
        }
    }
}
