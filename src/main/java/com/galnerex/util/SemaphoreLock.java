package com.galnerex.util;

import java.util.concurrent.Semaphore;

public class SemaphoreLock {
    /**
     * A single permit allows only one holder at a time. Every acquire must be paired with a
     * release.
     */
    public Semaphore writeLock = new Semaphore(1);

    private Semaphore readLock = new Semaphore(10); //not used!

    /**
     * The private constructor makes SingletonHolder.INSTANCE the only instance.
     */
    private SemaphoreLock() {
    }

    // On-demand initialization holder class for thread-safe, lazy singleton.
    public static class SingletonHolder {
        public static final SemaphoreLock INSTANCE = new SemaphoreLock();
    }

}
