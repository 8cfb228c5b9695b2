package com.solvano.zjinsg4f24.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Network and other blocking work runs here, off the main thread.
 */
public class AppExecutors {

    private static final ExecutorService NETWORK_IO = Executors.newFixedThreadPool(3);

    public static void runNetworkIO(Runnable runnable) {
        NETWORK_IO.execute(runnable);
    }
}
