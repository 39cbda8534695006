// Stand-in for ANRWatchDog's ANRError: what the listener receives for a stuck thread.
package com.github.anrwatchdog;

public class ANRError extends Error {
    /**
     * Holds no thread stack traces here, unlike ANRWatchDog's ANRError, which carries the stuck
     * thread's traces.
     */
    public ANRError(String watchDogName) {
        super("Application Not Responding (" + watchDogName + ")");
    }
}
