package com.galnerex.util;

import com.google.android.play.core.tasks.OnFailureListener;

/**
 * Shared listener that only logs a failed review flow; nothing is retried.
 */
public final class _$$Lambda$ReviewRating$v8nioSgrj3qP7Npa6PaWorwN3m4 implements OnFailureListener {
    public static final _$$Lambda$ReviewRating$v8nioSgrj3qP7Npa6PaWorwN3m4 INSTANCE = new _$$Lambda$ReviewRating$v8nioSgrj3qP7Npa6PaWorwN3m4();

    @Override
    public final void onFailure(Exception exc) {
        ReviewRating.log.info("showRateApp addOnFailureListener");
    }
}
