/*
 * Callback that hands implementers a single HelpVideo through onDataChanged.
 */
package com.galnerex.cashobserver;

import com.galnerex.model.HelpVideo;

public interface HelpVideosObserver {
    void onDataChanged(HelpVideo helpVideo);
}
