// Stand-in for the zxing sample's CaptureActivity (the scanner screen apps copy and adapt): no camera here; a run hands it the code to "see" with CaptureActivity.scan(String).
package com.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.milatec.android.ui.BaseActivity;

/**
 * Scanner screen. Without a camera it decodes nothing by itself. CaptureActivity.scan(text) holds
 * a code in front of the camera: the resumed scanner screen decodes it, or, when none is resumed,
 * the next one to resume does; each code is decoded once. The decoded text goes through
 * handleDecode, which here finishes with RESULT_OK and the text in the String extra "result"
 * (subclasses such as ScanCodeActivity handle it their own way). No sound is played: the beep is
 * only the vibration.
 */
public class CaptureActivity extends BaseActivity {

    public static final long VIBRATE_DURATION = 200L;

    public static String codeInView;

    public static CaptureActivity resumedActivity;

    public InactivityTimer inactivityTimer;

    public TextView tipView;

    public static void scan(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                codeInView = text;
                if (resumedActivity != null) {
                    resumedActivity.decodeCodeInView();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        tipView = new TextView(this);
        tipView.setTextColor(Color.WHITE);
        tipView.setGravity(Gravity.CENTER);
        root.addView(tipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        setTipText("将二维码/条码放入框内，即可自动扫描");
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumedActivity = this;
        if (codeInView != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (resumedActivity == CaptureActivity.this) {
                        decodeCodeInView();
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (resumedActivity == this) {
            resumedActivity = null;
        }
    }

    @Override
    public void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    public final void decodeCodeInView() {
        String text = codeInView;
        if (text == null) {
            return;
        }
        codeInView = null;
        handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }

    /**
     * 处理扫描结果
     */
    public void handleDecode(Result result) {
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        String resultString = result.getText();
        if (resultString.equals("")) {
            Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", resultString);
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    public void playBeepSoundAndVibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public void setTipText(String text) {
        tipView.setText(text);
    }

    /**
     * Finishes the scanner after five minutes without a scan.
     */
    public static class InactivityTimer {

        public static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

        public final Activity activity;

        public final Handler handler = new Handler(Looper.getMainLooper());

        public final Runnable finishTask = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };

        public InactivityTimer(Activity activity) {
            this.activity = activity;
            onActivity();
        }

        public void onActivity() {
            handler.removeCallbacks(finishTask);
            handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
        }

        public void shutdown() {
            handler.removeCallbacks(finishTask);
        }
    }
}
