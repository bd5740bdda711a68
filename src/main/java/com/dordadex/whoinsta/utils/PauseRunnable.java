/*
 * Calls a listener's onCall repeatedly on whatever thread executes run, one step at a time. After
 * each call the loop pauses itself and waits until setResume lets the next call through once its
 * delay has passed. The worker thread, the short-lived resume threads and the main thread share
 * mPauseLock, mPaused and the volatile mFinished flag. setSleepWhithIBack holds the loop for
 * BAN_SLEEP_TIME while a dialog counts down, then resumes with the same iteration number.
 * setFinish ends the loop and reports onFinish, and the listener learns of a new instance through
 * onCreate inside the constructor.
 */
package com.dordadex.whoinsta.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dordadex.whoinsta.R;

import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.materialdialog.MaterialDialog;

public class PauseRunnable implements Runnable {
    /**
     * Passed to onCall and incremented after each call; lowered by one when the long wait ends so
     * that number is used again.
     */
    private int iteration = 0;
    private Object mPauseLock = new Object();
    private boolean mPaused = false;
    /**
     * volatile so the worker sees a finish set from another thread even outside the lock.
     */
    private volatile boolean mFinished = false;
    private final OnThreadListener onThreadListener;
    private TextView timeToUnbanTV;
    private MaterialDialog mMaterialDialog;
    private Timer myTimer;
    private long currentBanSleepTime;
    /**
     * Milliseconds setResume sleeps before unpausing; 500 unless given.
     */
    private long delay;
    /**
     * Length in milliseconds of the wait in setSleepWhithIBack, and the starting value of its
     * countdown.
     */
    public static final long BAN_SLEEP_TIME = 305000;

    public PauseRunnable(OnThreadListener onThreadListener) {
        this.onThreadListener = onThreadListener;
        this.onThreadListener.onCreate(this);
        delay = 500;
    }

    public PauseRunnable(OnThreadListener onThreadListener, long delay) {
        this.onThreadListener = onThreadListener;
        this.onThreadListener.onCreate(this);
        this.delay = delay;
    }

    @Override
    public void run() {
        while (!mFinished) {
            synchronized (mPauseLock) {
                // Waits out a pause; the finish test lets setFinish wake a paused loop and end it.
                while (mPaused && !mFinished) {
                    try {
                        mPauseLock.wait();
                    } catch (InterruptedException e) {
                    }
                }
                if (mFinished) break;
                // The loop pauses itself before calling the listener, so after onCall returns the
                // next call waits for a setResume. A resume that ends its sleep while onCall is
                // running has to wait, because it needs the lock that onCall's caller still holds.
                setPause();
                onThreadListener.onCall(iteration);
                iteration++;
            }
        }

    }

    public void setPause() {
        synchronized (mPauseLock) {
            mPaused = true;
        }
    }

    public void setFinish() {
        mFinished = true;
        synchronized (mPauseLock) {
            mPauseLock.notifyAll();
        }
        // onFinish runs on the thread that called setFinish, not on the worker.
        onThreadListener.onFinish();
    }

    /**
     * Lets the next call run after the delay. The delay passes on a thread of its own, so a caller
     * on the main thread does not wait for it.
     */
    public void setResume() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                synchronized (mPauseLock) {
                    mPaused = false;
                    mPauseLock.notifyAll();
                }
            }
        }).start();

    }

    public void setSleepWhithIBack(final Activity activity) {
        currentBanSleepTime = BAN_SLEEP_TIME;
        setPause();

        // The dialog, timer and delayed resume are all set up through this main-looper Handler, so
        // this method may be called from the worker thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LayoutInflater li = activity.getLayoutInflater();
                View promptsView = li.inflate(R.layout.dialog_time_to_unban, null);

                timeToUnbanTV = (TextView) promptsView.findViewById(R.id.timeToUnbanTV);

                mMaterialDialog = new MaterialDialog(activity);
                mMaterialDialog
                        .setView(promptsView);

                class MyTimerTask extends TimerTask {
                    @Override
                    public void run() {

                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Each tick removes one second before showing, and the first tick
                                // runs at once. So the display starts at 304000 ms, which is 304
                                // s, or 5 minutes and 4 seconds.
                                currentBanSleepTime = currentBanSleepTime - 1000;
                                int allSeconds = (int) currentBanSleepTime / 1000;
                                // The integer division has already dropped the remainder, so
                                // minutes are whole.
                                int minutes = Math.round(allSeconds / 60);
                                int seconds = (allSeconds % 60);

                                // Pads both fields to two digits, so 5 and 4 become 05:04.
                                timeToUnbanTV.setText((minutes < 10 ? "0" + minutes : minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds));
                            }
                        });

                    }
                }

                MyTimerTask myTask = new MyTimerTask();
                myTimer = new Timer();
                myTimer.schedule(myTask, 0, 1000);

                mMaterialDialog
                        .setPositiveButton("Прекратить поиск",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        myTimer.cancel();
                                        // Also removes the delayed resume posted below through
                                        // this same Handler, so it cannot restart the loop after
                                        // finishing.
                                        mainHandler.removeCallbacksAndMessages(null);
                                        setFinish();
                                        mMaterialDialog.dismiss();
                                    }
                                }
                        );
                mMaterialDialog.show();
            }
        });

        // After the full wait, steps the counter back, stops the countdown and dismisses the
        // dialog. It then lets the loop continue after the usual delay.
        mainHandler.postDelayed(new Runnable() {
            public void run() {
                iteration = iteration - 1;
                if (myTimer != null) {
                    myTimer.cancel();
                }
                mMaterialDialog.dismiss();
                setResume();
            }
        }, BAN_SLEEP_TIME);

    }

    public interface OnThreadListener {
        public void onFinish();

        public void onCreate(PauseRunnable pauseRunnable);

        public void onCall(int iteration);
    }

}
