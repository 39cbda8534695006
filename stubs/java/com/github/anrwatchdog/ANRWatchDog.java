// Stand-in for ANRWatchDog (com.github.anrwatchdog): the served 1.4.0 lacks the constructor
// taking an Executor that the app calls. A watchdog thread hands a tick to the watched thread
// through the executor; if the tick has not run when the timeout passes, the thread is stuck
// and the listener is told, once per stall.
package com.github.anrwatchdog;

public class ANRWatchDog extends Thread {

    public interface Executor {
        void execute(Runnable runnable);
    }

    public interface ANRListener {
        void onAppNotResponding(ANRError error);
    }

    private static final int DEFAULT_ANR_TIMEOUT = 5000;

    private final Executor executor;
    private ANRListener anrListener = error -> {
        throw error;
    };

    private volatile boolean tickPending = false;
    private volatile boolean reported = false;

    private final Runnable ticker = () -> {
        tickPending = false;
        reported = false;
    };

    public ANRWatchDog(Executor executor) {
        this.executor = executor;
        setName("|ANR-WatchDog|");
        setDaemon(true);
    }

    public ANRWatchDog setANRListener(ANRListener listener) {
        anrListener = listener;
        return this;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            if (!tickPending) {
                tickPending = true;
                executor.execute(ticker);
            }
            try {
                Thread.sleep(DEFAULT_ANR_TIMEOUT);
            } catch (InterruptedException e) {
                return;
            }
            // Reports even with a debugger attached here. ANRWatchDog by default skips the report
            // when a debugger is attached.
            if (tickPending && !reported) {
                reported = true;
                anrListener.onAppNotResponding(new ANRError(getName()));
            }
        }
    }
}
