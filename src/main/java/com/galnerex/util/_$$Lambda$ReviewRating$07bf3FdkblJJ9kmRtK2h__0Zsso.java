package com.galnerex.util;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

/**
 * Shared stateless listener that only logs when the review flow task completes.
 */
public final class _$$Lambda$ReviewRating$07bf3FdkblJJ9kmRtK2h__0Zsso implements OnCompleteListener {
    public static final _$$Lambda$ReviewRating$07bf3FdkblJJ9kmRtK2h__0Zsso INSTANCE = new _$$Lambda$ReviewRating$07bf3FdkblJJ9kmRtK2h__0Zsso();

    @Override
    public final void onComplete(Task task) {
        ReviewRating.log.info("showRateApp addOnCompleteListener");
    }
}
