/*
 * Checks PauseRunnable's cycle on its own thread. onCreate comes once, then one onCall per resume
 * with a rising index, with a wait after each call until setResume, and onFinish after setFinish.
 * The calls are queued from that thread and polled here with a timeout.
 */
package com.dordadex.whoinsta.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class PauseRunnableTest {

    /**
     * A blocking queue lets the runner thread add entries while the test waits in poll.
     */
    private final LinkedBlockingQueue<String> calls = new LinkedBlockingQueue<>();

    private String next() throws InterruptedException {
        // Returns null after 5 s without a call, which then fails the assertEquals.
        return calls.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void callsOncePerResumeUntilFinished() throws Exception {
        PauseRunnable runnable = new PauseRunnable(new PauseRunnable.OnThreadListener() {
            @Override
            public void onFinish() {
                calls.add("finish");
            }

            @Override
            public void onCreate(PauseRunnable loper) {
                calls.add("create");
            }

            @Override
            public void onCall(int itteration) {
                calls.add("call " + itteration);
            }
        }, 0);
        new Thread(runnable).start();

        assertEquals("create", next());
        assertEquals("call 0", next());
        // Paused after each call until resumed.
        assertNull(calls.poll(300, TimeUnit.MILLISECONDS));
        runnable.setResume();
        assertEquals("call 1", next());
        // A finish given while the runner is paused still reaches onFinish.
        runnable.setFinish();
        assertEquals("finish", next());
    }
}
