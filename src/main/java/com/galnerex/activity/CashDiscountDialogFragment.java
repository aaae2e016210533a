package com.galnerex.activity;

import androidx.fragment.app.Fragment;

import com.galnerex.adapter.ClickableViewPager;

/**
 * Discount info part of the quick order screen: keeps the product pager that Dialog_RecyclerView_ho
 * redraws when the discount info dialog closes.
 */
public class CashDiscountDialogFragment extends Fragment {
    public ClickableViewPager pagerView;
    public final int position;

    public CashDiscountDialogFragment(ClickableViewPager pagerView, int position) {
        this.pagerView = pagerView;
        this.position = position;
    }

    public void setPagerView(ClickableViewPager pagerView) {
        this.pagerView = pagerView;
    }
}
