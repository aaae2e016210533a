package com.galnerex.util.cardform;

import android.view.View;

/**
 * The cancel button of a CardForm was pressed.
 */
public interface OnCancelBtnClickListner {
    void onClick(View view);
}
