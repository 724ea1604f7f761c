/*
 * Records microphone audio to an AMR file and reports it through a RecordListener, optionally with
 * a dialog that shows recording, cancel, countdown and error states. startRecord prepares a
 * MediaRecorder, shows the dialog and starts a countdown thread that ticks once a second. The
 * ticks drive CountdownHandler on the dialog's handler, and at zero the thread ends the recording
 * itself. stopRecord, called by the caller, by TouchHelper on cancel or by the countdown thread,
 * releases the recorder and picks one outcome: cancelled, too short, file too small, or success.
 * Dialog updates go through its handler as posted tasks, since stopRecord may run on the countdown
 * thread.
 */
package com.android.gmacs.audio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.util.ChatUtil;
import com.obroria.core.util.Logger;
import com.android.gmacs.util.ToastUtils;

import java.io.File;

public class VoiceRecorder {

    /**
     * Built from the external storage root when the class loads. recordDir reads it at
     * construction, so a later change only affects recorders created afterwards.
     */
    public static String cacheDir = Environment.getExternalStorageDirectory() + "/";

    final String tag = VoiceRecorder.class.getSimpleName();
    private MediaRecorder recorder;
    private long startTime;

    /**
     * Set once recorder, dialog and countdown have all started. Without it, stopRecord only
     * releases the recorder.
     */
    private boolean started;
    private boolean recording;
    /**
     * Set by TouchHelper when the finger lifts outside the button; stopRecord then dismisses the
     * dialog without calling the listener.
     */
    public boolean cancelled;

    private boolean timedOut; //录音是否超时
    private String outputPath;

    private int durationSec;

    private CountdownThread countdownThread; //计时器线程
    private RecordDialog dialog;
    private RecordListener callback;
    private String recordDir = cacheDir + "gmacs/record";

    private final int maxSeconds = 60; // 最大允许60s
    /**
     * Counts down from maxSeconds once per second on the countdown thread and is read by
     * CountdownHandler and stopRecord. At 0 the thread stops the recording.
     */
    int remainingSeconds = maxSeconds; //倒计时剩余的时间

    public interface RecordListener {
        void onFailed();

        void onRecorded(String url, int duration);
    }


    /**
     * 是否处于录音状态
     */
    public boolean isRecording() {
        return recording;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Switches only while the cancel view is hidden, so repeated move events do not redo views
     * already in place.
     */
    public void showCancelHint() {
        if (dialog != null && dialog.cancelView.getVisibility() == View.GONE) {
            dialog.cancelView.setVisibility(View.VISIBLE);
            dialog.recordingView.setVisibility(View.GONE);
        }
    }

    public void showRecordHint() {
        if (dialog != null && dialog.recordingView.getVisibility() == View.GONE) {
            dialog.cancelView.setVisibility(View.GONE);
            dialog.recordingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开始录音
     */
    public boolean startRecord(Context ctx, boolean showDialog, RecordListener listener) {
        if (!ChatUtil.isSdcardAvailable()) {     //判断sdcard是否存在
            ToastUtils.showToast(ctx.getResources().getString(R.string.sdcard_no_exist));
            return false;
        }
        File dir = new File(recordDir);
        if (!dir.exists()) {       //创建文件目录文件夹
            dir.mkdirs();
        }

        callback = listener;
        recording = true;
        cancelled = false;
        //生成文件路径
        outputPath = dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".amr";
        recorder = new MediaRecorder();

        // MediaRecorder needs the audio source, then the output format, then the encoder and
        // output file, all before prepare; out of this order the calls throw.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(outputPath);

        try {
            recorder.prepare();

            recorder.start();

            if (showDialog) {
                dialog = new RecordDialog(ctx, R.style.publish_btn_dialog);
                dialog.show();
            }

            startCountdown();
            started = true;

            return true;
        } catch (Throwable e) {
            // A failure in prepare, start or showing the dialog lands here. The listener is not
            // called; the caller only sees false.
            started = false;
            recording = false;
            ToastUtils.showToast("录制失败,请重新录制!");
            return false;
        }
    }

    private void startCountdown() {
        startTime = System.currentTimeMillis();

        // Each recording gets a fresh thread, and remainingSeconds is reset before start so the
        // first tick sees the full 60.
        countdownThread = new CountdownThread();
        remainingSeconds = maxSeconds; //倒计时剩余的时间
        countdownThread.start();
    }

    private void stopCountdown() {
        if (countdownThread != null) {
            // This only raises the flag. The thread notices it after its current one-second sleep,
            // so it may decrement remainingSeconds once more.
            countdownThread.stopped = true;
            countdownThread = null;
        }
    }

    /**
     * 停止录音
     * Synchronized, as the countdown thread calls it at the time limit while the UI thread may
     * call it on release; the second call finds the recorder released.
     */
    public synchronized void stopRecord() {
        Logger.info(tag, "stopRecord ");
        recording = false;
        if (recorder != null) {
            if (started) {
                try {
                    stopCountdown();
                    if (!timedOut) {
                        // Elapsed wall time in whole seconds, used to reject recordings under one
                        // second; for example, 800 ms gives 0. On success it is replaced by
                        // maxSeconds minus remainingSeconds unless it equals maxSeconds.
                        durationSec = (int) (System.currentTimeMillis() - startTime) / 1000;
                    } else {
                        // At the limit the error hint is shown, and that also schedules the
                        // dismiss after 1.5 s. For that reason the success branch below skips its
                        // own dismiss when timedOut is set.
                        durationSec = maxSeconds;
                        if (dialog != null) {
                            dialog.showError(R.string.record_time_too_longer);
                        }
                    }
                    releaseRecorder();
                    if (cancelled) {
                        if (dialog != null) {
                            Logger.info(tag, "用户主动 dismiss ");
                            dialog.dismiss();
                        }
                    } else if (durationSec < 1) {
                        if (dialog != null) {
                            dialog.showError(R.string.record_time_too_shorter);
                        }
                        if (callback != null) {
                            callback.onFailed();
                        }
                        outputPath = null;
                    } else {
                        File f = new File(outputPath);
                        if (f.length() <= 94) { //94 为失败时的 file长度
                            if (dialog != null)
                                dialog.showError(R.string.record_error_permission_denied);
                            if (callback != null) {
                                callback.onFailed();
                            }
                            outputPath = null;
                        } else {
                            if (durationSec != maxSeconds) {
                                // The duration comes from the countdown: after three ticks
                                // remainingSeconds is 57, which gives 3.
                                durationSec = maxSeconds - remainingSeconds;
                            }
                            if (dialog != null && !timedOut) {
                                Logger.info(tag, "录完了dismiss ");
                                dialog.dismiss();
                            }

                            callback.onRecorded(outputPath, durationSec);

                        }
                    }
                } catch (Throwable e) {
                    // Errors while handling the result are toasted through the dialog's handler;
                    // without a dialog they are only printed.
                    if (dialog != null)
                        dialog.handler.post(new RecordErrorTask(this, e));
                    e.printStackTrace();
                }
            } else {
                releaseRecorder();
            }
        }
    }

    /**
     * Errors from stop are swallowed; the recorder is released either way.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Throwable e) {
                // 停止录音失败时忽略
            } finally {
                recorder.release();
                recorder = null;
            }
        }
    }

    /**
     * A non-cancelable dialog whose view fields are filled in onCreate and reset to the recording
     * state on each show. CountdownHandler, ShowErrorTask and DismissTask reach directly into
     * these fields.
     */
    class RecordDialog extends AlertDialog implements DialogInterface.OnShowListener {
        final VoiceRecorder voiceRecorder = VoiceRecorder.this;
        TextView timeText;
        ImageView micImage;
        AnimationDrawable micAnimation;
        private View recordingView;
        private View cancelView;
        TextView countdownText;
        View failedView;

        /**
         * Created together with the dialog, so it runs on the looper of the thread that built it;
         * messages sent from the countdown thread are handled there.
         */
        private Handler handler = new CountdownHandler(this);
        private Runnable dismissTask = new DismissTask(this);
        public RecordDialog(Context context, int theme) {
            super(context, theme);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }
        void showError(int hintResId) {
            // Shows the error at once and dismisses 1.5 s later. If the dialog closes first,
            // dismiss removes the pending task.
            handler.post(new ShowErrorTask(this, hintResId));
            // 1.5s后关闭对话框
            handler.postDelayed(dismissTask, 1500);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.gmacs_layout_record_sound);
            setOnShowListener(this);

            timeText = (TextView) findViewById(R.id.record_time);
            micImage = (ImageView) findViewById(R.id.recordImg);
            recordingView = findViewById(R.id.recording);
            cancelView = findViewById(R.id.cancel_record);
            failedView = findViewById(R.id.failed_record_hint);
            countdownText = (TextView) findViewById(R.id.record_countdown);
        }

        @Override
        public void hide() {
            super.hide();
            Logger.info(tag, "hide ");
        }

        @Override
        public void show() {
            // Dialog.show runs onCreate on first display, so the views reset below exist only
            // after this call.
            super.show();
            /**
             * 重置到初始状态
             */
            timeText.setVisibility(View.VISIBLE);
            recordingView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.GONE);
            countdownText.setVisibility(View.GONE);
            failedView.setVisibility(View.GONE);
            micImage.setVisibility(View.VISIBLE);
            timeText.setText("手指上滑,取消发送");
            Logger.info(tag, "show ");
        }

        @Override
        public void dismiss() {
            // The isShowing guard lets the timed dismiss and a direct dismiss both run without
            // closing twice.
            try {
                if (isShowing())
                    super.dismiss();
                handler.removeCallbacks(dismissTask);
                if (isShowing()) {
                    if (null != micAnimation) {
                        micAnimation.stop();
                    }
                }
                Logger.info(tag, "dismiss ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onShow(DialogInterface dialog) {
            // The microphone background is an animation list. Stopping it before start makes it
            // restart from the first frame on each show.
            micAnimation = (AnimationDrawable) micImage.getBackground();

            micAnimation.stop();
            micAnimation.start();
        }
    }

    /**
     * Ticks once a second: it sends an empty message to the dialog handler, ends the recording
     * when remainingSeconds reaches 0, sleeps, then decrements.
     */
    private class CountdownThread extends Thread {
        private volatile boolean stopped = false;

        public void run() {
            timedOut = false;

            while (!stopped) {
                if (dialog != null) {
                    dialog.handler.obtainMessage().sendToTarget();
                }
                if (remainingSeconds == 0) {          //录音超过最大时长，自动发送
                    timedOut = true;
                    // stopped is set before stopRecord, whose stopCountdown then only drops the
                    // reference, so the loop exits after this pass.
                    stopped = true;
                    stopRecord();
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                remainingSeconds--;
            }
        }
    }
}
