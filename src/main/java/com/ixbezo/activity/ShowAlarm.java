/*
 * Shows a ringing alarm over the lock screen. onCreate disables the keyguard if it is locked,
 * starts looping vibration, and plays the alarm's ring. It also starts a thread that stops
 * playback after ten hours. A wake lock is held while the activity is resumed. onDestroy
 * interrupts the thread, re-enables the keyguard, releases the player and stops the vibration. The
 * two buttons either end the process or open MainActivity with an alarm flag.
 */
package com.ixbezo.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galvaren.core.alarm.AlarmEntity;
import com.ixbezo.R;

import java.io.IOException;

public class ShowAlarm extends AppCompatActivity implements View.OnClickListener {

    private static String TAG = "ShowAlarm";

    @Bind(R.id.show_alarm_finish)
    TextView showAlarmFinish;
    @Bind(R.id.show_alarm_in)
    TextView showAlarmIn;

    private PowerManager.WakeLock mWakelock;// 电源锁
    private Vibrator vibrator;//震动器
    private MediaPlayer mediaPlayer;//声音
    private String ring;
    private KeyguardManager.KeyguardLock kl;// 锁屏, enabled again at destroy
    private Thread timer;// stops the ring after ten hours; interrupted at destroy

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        showActivity();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_alarm);
        ButterKnife.bind(this);
        mediaPlayer = new MediaPlayer();
        Log.i(TAG, "Activity begin start ");
        this.setFinishOnTouchOutside(false);
        // The alarm arrives as a parcelable extra under "data"; only its ring path is used here.
        AlarmEntity entity = getIntent().getParcelableExtra("data");
        ring = entity.getRing();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Pattern: wait 1000 ms, vibrate 400 ms, pause 100 ms, vibrate 400 ms; repeat index 0
        // loops from the start until cancel.
        vibrator.vibrate(new long[]{1000, 400, 100, 400}, 0);
        try {
            play();
        } catch (IOException e) {
            e.printStackTrace();
        }
        timer = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 10 × 60 × 60 × 1000 = 36,000,000 ms, ten hours. Interrupting the sleep in
                    // onDestroy ends the thread early through the catch.
                    Thread.sleep(10 * 60 * 60 * 1000);
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        timer.start();
    }

    /**
     * 覆盖手机屏幕
     */
    private void showActivity() {
        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // The keyguard is disabled only when the screen is locked, so kl stays null otherwise and
        // onDestroy skips re-enabling.
        if (km.inKeyguardRestrictedInputMode()) {
            //锁屏
            kl = km.newKeyguardLock(getLocalClassName());
            kl.disableKeyguard();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the screen on and wakes it while visible; onPause releases it.
        acquireWakeLock();
        Log.i(TAG, "onPause");
    }

    /**
     * 打开电源锁
     */
    private void acquireWakeLock() {
        // The null check keeps one lock at a time; releaseWakeLock resets the field so the next
        // resume creates a fresh lock.
        if (null == mWakelock) {
            Log.i(TAG, "Activity begin start ");
            PowerManager pm =
                    (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP
                    , this.getClass().getCanonicalName());
            mWakelock.acquire();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        releaseWakeLock();
    }

    /**
     * 释放电源锁
     */
    private void releaseWakeLock() {
        if (null != mWakelock && mWakelock.isHeld()) {
            mWakelock.release();
            mWakelock = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_alarm_finish:
                finish();
                // Finishing alone would leave the process running; exit(0) ends it at once.
                System.exit(0);
                break;
            case R.id.show_alarm_in:
                Intent intent = new Intent(ShowAlarm.this, MainActivity.class);
                // The alarm extra of 1 tells MainActivity it was opened from the alarm screen.
                intent.putExtra("alarm", 1);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    private void play() throws IOException {
        // With an empty ring path nothing plays and only the vibration signals the alarm.
        mediaPlayer.reset();
        if (!TextUtils.isEmpty(ring)) {
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(ring);
            // This second stream type overrides the music stream set above, since the last call
            // before prepare takes effect.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the ten-hour thread so it cannot touch the player after release below.
        timer.interrupt();
        if (kl != null)
            kl.reenableKeyguard();
        mediaPlayer.release();
        if (vibrator != null)
            vibrator.cancel();
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
    }

}
