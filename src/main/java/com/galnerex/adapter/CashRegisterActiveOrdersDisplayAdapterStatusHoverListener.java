/*
 * Shows a status label and enlarges the cash and credit icons of one order row while the pointer
 * is over it, then reverses both on exit. Each instance is built for one row's holder and
 * position. It reads that order's stateId from adapter.orderList when the pointer enters, so the
 * label reflects the list at that moment.
 */
package com.galnerex.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.galnerex.R;
import com.galnerex.activity.MealTableHolder;
import com.galnerex.model.Constants;

public final class CashRegisterActiveOrdersDisplayAdapterStatusHoverListener implements View.OnHoverListener {
    public final CashRegisterActiveOrdersDisplayAdapter adapter;
    public final MealTableHolder holder;
    public final int position;

    public CashRegisterActiveOrdersDisplayAdapterStatusHoverListener(CashRegisterActiveOrdersDisplayAdapter cashRegisterActiveOrdersDisplayAdapter, MealTableHolder mealTableHolder, int i) {
        this.adapter = cashRegisterActiveOrdersDisplayAdapter;
        this.holder = mealTableHolder;
        this.position = i;
    }

    // Shows the order state and enlarges the payment icons while hovered.
    @Override
    public final boolean onHover(View view, MotionEvent motionEvent) {
        // Only enter and exit events change anything; moves fall through to return false. A
        // stateId that matches none of the three codes leaves tvStatus with its current text,
        // which is empty after any earlier exit.
        if (motionEvent.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            holder.tvStatus.setVisibility(View.VISIBLE);
            if (adapter.orderList.get(position).stateId == Constants.OrderState.ORDER_COMPLETED.getCode()) {
                holder.tvStatus.setText(R.string.OrderStatus_Completed);
            } else if (adapter.orderList.get(position).stateId == Constants.OrderState.DELETED.getCode()) {
                holder.tvStatus.setText(R.string.OrderStatus_Canceled);
            } else if (adapter.orderList.get(position).stateId == Constants.OrderState.EDITED.getCode()) {
                holder.tvStatus.setText(R.string.OrderStatus_Edited);
            }
            // Both icons scale to 1.2 times over 100 ms on a hardware layer, and exit animates
            // them back to 1.0.
            holder.imgCash.animate().scaleX(1.2F).scaleY(1.2F).setDuration(100L).withLayer();
            holder.imgCredit.animate().scaleX(1.2F).scaleY(1.2F).setDuration(100L).withLayer();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            holder.tvStatus.setText("");
            holder.imgCash.animate().scaleX(1.0F).scaleY(1.0F).setDuration(100L).withLayer();
            holder.imgCredit.animate().scaleX(1.0F).scaleY(1.0F).setDuration(100L).withLayer();
            holder.tvStatus.setVisibility(View.GONE);
        }
        return false;
    }
}
