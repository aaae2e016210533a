/*
 * Shows a dialog with one horizontal row of cells built from AppData.quicList, each with quantity,
 * product name and line total, followed by the current discount. showPriceDialog must be called to
 * fill and attach the content, and the cell texts are fixed at that moment. On dismissal, the
 * product pager of the discount fragment is asked to redraw.
 */
package com.galnerex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerex.R;
import com.galnerex.model.AppData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Discount info dialog of the quick order screen: a horizontal list with each order line
 * (quantity, name, total) and the discount. Closing it redraws the product pager of the discount
 * fragment.
 */
public class Dialog_RecyclerView_ho extends Dialog {
    public final CashDiscountDialogFragment discountFragment;
    public final String title;

    public Dialog_RecyclerView_ho(Activity activity, CashDiscountDialogFragment discountFragment, int discountId, int discountAmount, String title, int width, int height) {
        super(activity);
        this.discountFragment = discountFragment;
        this.title = title;
    }

    public void showPriceDialog() {
        setTitle(title);
        DecimalFormat df = new DecimalFormat("#0.00");
        final List<String> cells = new ArrayList<>();
        // For example, quantity 2 and total 7.5 give "2.00 x name" above "7.50" with the currency
        // symbol, because the "#0.00" format always shows two decimals.
        for (int i = 0; i < AppData.quicList.size(); i++) {
            cells.add(df.format(AppData.quicList.get(i).quantity) + " x " + AppData.quicList.get(i).productName
                    + "\n" + df.format(AppData.quicList.get(i).totalPrice) + " " + AppData.symbollocale);
        }
        // The discount cell always comes last, so the list has quicList.size() + 1 cells, and an
        // empty quicList still shows the discount.
        cells.add(getContext().getString(R.string.Discount) + "\n" + df.format(AppData.discountAmount) + " " + AppData.symbollocale);
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView cell = new TextView(parent.getContext());
                cell.setPadding(16, 16, 16, 16);
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // TextView.
                return new RecyclerView.ViewHolder(cell) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(cells.get(position));
            }

            @Override
            public int getItemCount() {
                return cells.size();
            }
        });
        LinearLayout layout = new LinearLayout(getContext());
        layout.addView(recyclerView);
        setContentView(layout);
        // The pager and its adapter may not exist yet, so both are checked before the redraw is
        // requested.
        setOnDismissListener(dialog -> {
            if (discountFragment.pagerView != null && discountFragment.pagerView.getAdapter() != null) {
                discountFragment.pagerView.getAdapter().notifyDataSetChanged();
            }
        });
    }
}
