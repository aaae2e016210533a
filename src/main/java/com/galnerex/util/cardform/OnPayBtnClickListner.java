package com.galnerex.util.cardform;

import android.view.View;

/**
 * The pay button of a CardForm was pressed.
 */
public interface OnPayBtnClickListner {
    void onClick(View view);
}
