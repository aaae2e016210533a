package com.galnerex.activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import com.galnerex.R;
import com.galnerex.adapter.ClickableViewPager;
import com.galnerex.adapter.QuickOrderAdapter;
import com.galnerex.adapter.SlidingTabLayout;
import com.galnerex.cashobserver.CashQuickOrder;
import com.galnerex.model.AppData;
import com.galnerex.model.ClickModel2Adapter;
import com.galnerex.model.Constants;
import com.galnerex.model.Gift;
import com.galnerex.model.Order;
import com.galnerex.model.Product;
import com.galnerex.model.QuickOrder;
import com.galnerex.service.ProductService;
import com.galnerex.util.IOnBackPressed;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Quick-order screen that keeps the shared AppData.quicList and AppData.quickSaleGifts in step
 * with the product pager, the quantity buttons and the order summary. On screens with
 * AppData.screenSize below 9 most widgets have an OS twin that is updated alongside.
 */
public class CashRegisterQuickOrder extends ListFragment implements View.OnClickListener, CashQuickOrder, IOnBackPressed {
    public static final org.slf4j.Logger log = LoggerFactory.getLogger(CashRegisterQuickOrder.class);
    public static EditText tvCreditPaymentAmount;
    /**
     * Static, so it is shared by every instance. onDestroyView clears the shared order list when
     * it is set and resets it to false.
     */
    public static boolean isUpdateOperation = false;
    public static ClickableViewPager mViewPager;
    public final List<Button> buttons = new ArrayList();
    public final List<Button> buttonsOS = new ArrayList();
    public final List<Character> specialButtonString = new ArrayList();
    public final List<SlidingTabsColorsFragment.SamplePagerItem> mTabs = new ArrayList<>();
    public final Order order = new Order();

    // orderaction
    public int order_action_type = Constants.OrderActionType.QUICK_ORDER.getCode();

    public ListView listItem;
    public Button btnSpecial;
    public Button btnSpecialOS;
    public ClickModel2Adapter clickModel2Adapter;
    public ProductService productService;
    public QuickOrderAdapter disadpt;
    public FragmentActivity activity;
    public double firstNumAddMeal;

    public TextView txtOrderSummary, tvGift;
    // price-names
    public TextView txt_meal_price, txt_meal_name;

    public static TextView txt_meal_quantity;
    public Button btnFastPay;

    // order complete button
    public Button btnCompleteOrder;

    // left side
    public LinearLayout llListTablet, llListOrderSummary, llpropGone, llpropGoneOS, llAddMealButtons, llAddMealButtonsOS, llParentPager;

    public YemekSecFragmentPagerAdapter adapter;

    /**
     * Handles one event from the order list. action must not be null, since equals is called on
     * it. Every branch ends by stamping CashRegisterActivity.lastClickTime.
     */
    @Override
    public void onDataChanged(QuickOrder quickOrder, String action) {
        log.info("CashRegisterQuickOrder-> onDataChanged(QuickOrder quickOrder,String action)");

        // Completing is allowed only while there is at least one item or one gift. The fast-pay
        // button is touched only on small screens.
        if (AppData.quicList.size() == 0 && AppData.quickSaleGifts.size() == 0) {
            btnCompleteOrder.setEnabled(false);
            btnCompleteOrder.setAlpha(0.5f);
            if (AppData.screenSize < 9) {
                btnFastPay.setEnabled(false);
                btnFastPay.setAlpha(0.5f);
            }


        } else {
            btnCompleteOrder.setEnabled(true);
            btnCompleteOrder.setAlpha(1f);
            if (AppData.screenSize < 9) {
                btnFastPay.setEnabled(true);
                btnFastPay.setAlpha(1f);
            }

        }
        if (action.equals(Constants.QuickOrderState.SELECTED.getDescription())) {
            selectedOperation(quickOrder);
        } else if (action.equals(Constants.QuickOrderState.UNEFFECTED.getDescription())) {
            // ürüne tıklayınca yapılacak işlem
            btnSpecial.setBackground(LoginActivity.getStringResources().getDrawable(2131231424));
            btnSpecial.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
            if (AppData.screenSize < 9) {
                btnSpecialOS.setBackground(LoginActivity.getStringResources().getDrawable(2131231424));
                btnSpecialOS.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
            }

            // yemekten tekrar seçilince o an hangi miktarda seçili oldu?
            if (firstNumAddMeal != 0) {
                // firstNumAddMeal kadar sipariş eklenecek
                double firstPriceOfMeal = quickOrder.totalPrice / (int) quickOrder.quantity;
                // Rebuilds the line from its unit price. The divisor is the quantity cut to an
                // int, so 30.0 over quantity 3 gives 10.0, and firstNumAddMeal 2 then gives
                // quantity 2 and total 20.0. A quantity of 2.5 divides by 2.
                quickOrder.quantity = firstNumAddMeal;
                quickOrder.totalPrice = firstPriceOfMeal * firstNumAddMeal;
            }

            // indexleri düzeltiyorum
            for (int i = 0; i < AppData.quicList.size(); i++) {
                // Positions are rewritten to match list indexes, because ClickModel2Adapter below
                // and the list adapter rely on quickOrder.position.
                AppData.quicList.get(i).position = i;
            }

            if (AppData.screenSize < 9) {
                // listedeki adet güncellenecek
                txt_meal_name.setText(quickOrder.product.mealName);
                txt_meal_price.setText(" ( " + quickOrder.productPrice + AppData.symbollocale + " )");
                txt_meal_quantity.setText(String.valueOf(quickOrder.quantity));
            }
            // listedeki tıklanan order güncellenecek
            refreshAfterAddOrder(quickOrder);

            // buttonlar için clearliyorum
            firstNumAddMeal = 0f;

            // counter için yeni nesne
            clickModel2Adapter = new ClickModel2Adapter(quickOrder.productName, quickOrder.position);
            // yemekten tekrar seçilince o an hangi miktarda seçili oldu gösterilsin
            double orderKG = quickOrder.quantity;
            // Only a preset button whose value equals the quantity exactly, per Double.compare, is
            // highlighted. Every other button is reset.
            for (Button btnList : buttons) {
                if (btnList.getText().toString().equals("") && btnList.getText().toString().endsWith(".")) {
                    // yok say
                } else {
                    if (Double.compare(orderKG, Double.parseDouble(btnList.getText().toString())) == 0) {
                        btnList.setBackground(LoginActivity.getStringResources().getDrawable(2131230847));
                        btnList.setTextColor(Color.WHITE);
                    } else {
                        btnList.setBackground(LoginActivity.getStringResources().getDrawable(2131231424));
                        btnList.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                    }
                }
            }
            if (AppData.screenSize < 9) {
                for (Button btnList : buttonsOS) {
                    if (btnList.getText().toString().equals("") && btnList.getText().toString().endsWith(".")) {
                        // yok say
                    } else {
                        if (Double.compare(orderKG, Double.parseDouble(btnList.getText().toString())) == 0) {
                            btnList.setBackground(LoginActivity.getStringResources().getDrawable(2131230847));
                            btnList.setTextColor(Color.WHITE);
                        } else {
                            btnList.setBackground(LoginActivity.getStringResources().getDrawable(2131231424));
                            btnList.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                        }
                    }
                }
            }
            tvCreditPaymentAmount.clearFocus();
            specialButtonString.clear();
            btnSpecial.setBackground(LoginActivity.getStringResources().getDrawable(2131231424));
            btnSpecial.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
            if (AppData.screenSize < 9) {
                btnSpecialOS.setBackground(LoginActivity.getStringResources().getDrawable(2131231424));
                btnSpecialOS.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
            }

            // special için kontrol ediyoruz
            boolean isSpecial = true;
            // The quantity is special when no preset button holds the same value. Each button text
            // must parse as a double, or parseDouble throws NumberFormatException.
            for (Button btList : buttons) {
                double dbllist = Double.parseDouble(btList.getText().toString());
                if (Double.compare(orderKG, dbllist) == 0) {
                    isSpecial = false;
                }
            }
            if (AppData.screenSize < 9) {
                for (Button btList : buttonsOS) {
                    double dbllist = Double.parseDouble(btList.getText().toString());
                    if (Double.compare(orderKG, dbllist) == 0) {
                        isSpecial = false;
                    }
                }
            }
            if (isSpecial) {
                // "##.##" keeps at most two decimals and drops a trailing ".0", so 3.0 shows as
                // "3". The comma is swapped for a dot because some locales format 2.5 as "2,5",
                // which parseDouble cannot read back.
                DecimalFormat df = new DecimalFormat("##.##");
                btnSpecial.setText(df.format(quickOrder.quantity).replace(",", "."));

                btnSpecial.setBackground(LoginActivity.getStringResources().getDrawable(2131230847));
                btnSpecial.setTextColor(Color.WHITE);
                if (AppData.screenSize < 9) {
                    // This twin uses String.valueOf, so 3.0 shows as "3.0" here.
                    btnSpecialOS.setText(String.valueOf(quickOrder.quantity));
                    btnSpecialOS.setBackground(LoginActivity.getStringResources().getDrawable(2131230847));
                    btnSpecialOS.setTextColor(Color.WHITE);
                }
            } else {
                btnSpecial.setBackground(LoginActivity.getStringResources().getDrawable(2131231424));
                btnSpecial.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                if (AppData.screenSize < 9) {
                    btnSpecialOS.setBackground(LoginActivity.getStringResources().getDrawable(2131231424));
                    btnSpecialOS.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                }
            }
            // The summary count is written only when screenSize is above 9. A screen size of
            // exactly 9 takes neither the below-9 nor the above-9 branches.
            if (AppData.screenSize > 9) {
                if (order_action_type == Constants.OrderActionType.GIFT_INSERT.getCode() || order_action_type == Constants.OrderActionType.GIFT_UPDATE.getCode()) {
                    txtOrderSummary.setText(getString(R.string.Gift_Summary) + " (" + AppData.quicList.size() + ")");
                } else {
                    txtOrderSummary.setText(getString(R.string.Order_Summary) + " (" + AppData.quicList.size() + ")");
                }
            }
            // clear the cursor from the amount field
            tvCreditPaymentAmount.clearFocus();
        } else if (action.equals(Constants.QuickOrderState.CLEAR.getDescription())) {

            // An empty list gets a full reset of the order, the list and both adapters. Otherwise
            // only the selection and the buttons are cleared, and the remaining items stay.
            if (AppData.quicList.size() == 0) {
                clearButton();
                clickModel2Adapter = null;


                if (getActivity() != null) {
                    llAddMealButtons.setBackground(Objects.requireNonNull(LoginActivity.getStringResources().getDrawable(R.color.list_item_title)));
                    if (AppData.screenSize < 9) {
                        llAddMealButtonsOS.setBackground(Objects.requireNonNull(LoginActivity.getStringResources().getDrawable(R.color.list_item_title)));
                    }
                }
                if (AppData.screenSize < 9) {
                    if (llpropGoneOS.getVisibility() == View.VISIBLE) {
                        llpropGoneOS.setVisibility(View.INVISIBLE);

                        // The left side is rebuilt only after the property panel was visible and
                        // has just been hidden.
                        createLeftSide(true);
                    }
                }

                // clean order
                cleanOrder();
                // listten temizlenecek
                AppData.quicList.clear();
                // reFresh
                refresh();
                adapter.notifyDataSetChanged();
                disadpt.notifyDataSetChanged();
                // keyboard parçası
                tvCreditPaymentAmount.clearFocus();
                // hide property screen
                if (llpropGone.getVisibility() == View.VISIBLE) {
                    llpropGone.setVisibility(View.INVISIBLE);
                    createLeftSide(true);
                }
            } else {
                refresh();
                clearButton();
                clickModel2Adapter = null;
                if (getActivity() != null) {
                    llAddMealButtons.setBackground(Objects.requireNonNull(LoginActivity.getStringResources().getDrawable(R.color.list_item_title)));
                    if (AppData.screenSize < 9) {
                        llAddMealButtonsOS.setBackground(Objects.requireNonNull(LoginActivity.getStringResources().getDrawable(R.color.list_item_title)));
                    }
                }
                if (llpropGone.getVisibility() == View.VISIBLE) {
                    llpropGone.setVisibility(View.INVISIBLE);
                    createLeftSide(true);

                }
                if (AppData.screenSize < 9) {
                    if (llpropGoneOS.getVisibility() == View.VISIBLE) {
                        llpropGoneOS.setVisibility(View.INVISIBLE);
                        createLeftSide(true);
                    }
                }
                // Refreshes the list with no order selected after the selection has been cleared.
                refreshAfterAddOrder(null);
                specialButtonString.clear();
                btnSpecial.setBackground(LoginActivity.getStringResources().getDrawable(2131231424));
                btnSpecial.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                if (AppData.screenSize < 9) {
                    btnSpecialOS.setBackground(LoginActivity.getStringResources().getDrawable(2131231424));
                    btnSpecialOS.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                }
                // keyboard parçası
                tvCreditPaymentAmount.clearFocus();
            }
        } else if (action.equals(Constants.QuickOrderState.DECREASE.getDescription())) {
            // decrease new quantity - 1
            double quantity = quickOrder.quantity;
            double totalPrice = quickOrder.totalPrice;
            quickOrder.quantity -= 1;

            // Any quantity that reaches 0 or below removes the line. For example 0.5 drops to -0.5
            // and is removed.
            if (quickOrder.quantity <= 0) {
                // remove record
                AppData.quicList.remove(quickOrder);

                if (AppData.quicList.size() == 0) {
                    if (AppData.screenSize < 9) {
                        createLeftSideOrderSummary();
                    }
                    cleanOrder();
                    refresh();
                    // A fresh adapter is bound to the now empty list.
                    disadpt = new QuickOrderAdapter(activity, AppData.quicList);
                    listItem.setAdapter(disadpt);
                    clearButton();
                } else {
                    // reset order counter
                    for (int i = 0; i < AppData.quicList.size(); i++) {
                        // Positions are renumbered so they stay contiguous after the removal.
                        AppData.quicList.get(i).position = i;
                    }
                    selectedOperation(quickOrder);
                    refreshAfterAddOrder(quickOrder);
                    clearButton();
                    if (AppData.screenSize < 9) {
                        createLeftSideOrderSummary();
                    }
                }
            } else {
                // total price calculating
                quickOrder.totalPrice = totalPrice - (totalPrice / quantity);
                selectedOperation(quickOrder);
                refreshAfterAddOrder(quickOrder);
            }
        } else if (action.equals(Constants.QuickOrderState.SWIPE.getDescription())) {
            // swipe new quantity + 1
            double quantity = quickOrder.quantity;
            double totalPrice = quickOrder.totalPrice;
            quickOrder.quantity = quantity + 1;
            // Adds one unit at the current unit price. Quantity 2 with total 20.0 becomes 3 with
            // total 30.0.
            quickOrder.totalPrice = totalPrice + (totalPrice / quantity);
            selectedOperation(quickOrder);
            refreshAfterAddOrder(quickOrder);
        } else if (action.equals(Constants.QuickOrderState.GIFT.getDescription())) {
            try {
                Product product = productService.getProduct(quickOrder.mealId);
                // The gift count is the quantity cut to an int, so 2.7 is recorded as 2.
                AppData.quickSaleGifts.add(new Gift(-1, -1, product.id, 1, (int) quickOrder.quantity));
                // The gift amount is summed again over all gifts, not just the new one. Price 5 ×
                // count 2 plus price 3 × count 1 shows "13.00", and "#0.00" always prints two
                // decimals.
                double d = 0;
                NumberFormat numberFormat = new DecimalFormat("#0.00");
                if (AppData.quickSaleGifts.size() > 0) {
                    for (Gift g : AppData.quickSaleGifts) {
                        d += (productService.getProduct(g.giftedId).price) * g.count;
                    }

                    tvGift.setVisibility(View.VISIBLE);
                    tvGift.setText(LoginActivity.getStringResources().getString(R.string.gift_amount) + " " + numberFormat.format(d) + " " + AppData.symbollocale);
                } else {
                    tvGift.setVisibility(View.INVISIBLE);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        log.info("CashRegisterQuickOrder-> onDestroy Start");
        super.onDestroy();
        // Leaving update mode empties the shared list so the next quick order starts empty, and
        // the action type goes back to QUICK_ORDER. Leaving gift insert also turns
        // AppData.isGiftState off.
        if (order_action_type == Constants.OrderActionType.UPDATE.getCode()) {
            isUpdateOperation = false;
            AppData.quicList.clear();
            disadpt.notifyDataSetChanged();

            order_action_type = Constants.OrderActionType.QUICK_ORDER.getCode();
        } else if (order_action_type == Constants.OrderActionType.GIFT_INSERT.getCode()) {
            order_action_type = Constants.OrderActionType.QUICK_ORDER.getCode();
            AppData.isGiftState = false;
        }
    }

    @Override
    public void onDestroyView() {
        log.info("CashRegisterQuickOrder-> onDestroyView");
        super.onDestroyView();
        // The flag is static, so whichever instance's view is destroyed first clears the shared
        // list.
        if (isUpdateOperation) {
            isUpdateOperation = false;
            AppData.quicList.clear();
            disadpt.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            CashRegisterActivity.lastClickTime = System.currentTimeMillis();
            mViewPager = view.findViewById(R.id.viewpager1);
            adapter = new YemekSecFragmentPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(adapter);
            log.info("CashRegisterQuickOrder-> onViewCreated-> Pager Adapter Setted");

            // set left side
            createLeftSide(false);

            SlidingTabLayout mSlidingTabLayout;
            mSlidingTabLayout = view.findViewById(R.id.sliding_tabs1);
            mSlidingTabLayout.setViewPager(mViewPager);

            // Colors are looked up by page position, so mTabs needs an entry for every page or get
            // throws IndexOutOfBoundsException.
            mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

                @Override
                public int getDividerColor(int position) {
                    return mTabs.get(position).mDividerColor;
                }

                @Override
                public int getIndicatorColor(int position) {
                    return mTabs.get(position).mIndicatorColor;
                }

            });
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                public void onPageScrollStateChanged(int state) {
                }

                // Changing page closes an open property panel, returning the weights to 0.8 / 0.0
                // / 0.2. In card mode the grid goes back to 2 columns.
                public void onPageSelected(int position) {
                    if (llpropGone.getVisibility() == View.VISIBLE) {
                        LinearLayout.LayoutParams params;

                        // first change for sliding and then meals buttons, order is important
                        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0.8);
                        llParentPager.setLayoutParams(params);
                        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0.0);
                        llpropGone.setLayoutParams(params);
                        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0.2);
                        llAddMealButtons.setLayoutParams(params);
                        llpropGone.setVisibility(View.INVISIBLE);

                        if (AppData.listOrCardQuickOrder.equals(Constants.ListType.CARD.getDescription())) {
                            AppData.cashGridSize = 2;
                            Objects.requireNonNull(mViewPager.getAdapter()).notifyDataSetChanged();
                        }
                        if (AppData.listOrCardQuickOrder.equals(Constants.ListType.LIST.getDescription())) {
                            Objects.requireNonNull(mViewPager.getAdapter()).notifyDataSetChanged();
                        }

                        llpropGone.setVisibility(View.INVISIBLE);
                    }
                    CashRegisterActivity.lastClickTime = System.currentTimeMillis();

                    // close smaller property
                    if (AppData.screenSize < 9) {
                        llpropGoneOS.setVisibility(View.INVISIBLE);
                    }
                }

            });


        } catch (Throwable e) {
            // Only the message is logged. The rest of the setup after the failing step is skipped.
            log.error("onViewCreated error. " + e.getMessage());
        }
    }

    /**
     * Opens the property panel between the pager and the add buttons, with weights 0.5 / 0.3 /
     * 0.2. In card mode the grid drops to 1 column to fit the narrower pager.
     */
    public final void openPropertyScreen() {
        llpropGone.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params;

        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0.5);
        llParentPager.setLayoutParams(params);
        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0.3);
        llpropGone.setLayoutParams(params);
        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0.2);
        llAddMealButtons.setLayoutParams(params);

        if (AppData.listOrCardQuickOrder.equals(Constants.ListType.CARD.getDescription())) {
            AppData.cashGridSize = 1;
            Objects.requireNonNull(mViewPager.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * The tablet row is emptied first, then refilled as summary, property and buttons in that
     * order, with weights 1.2 / 0.8 / 0.5 out of 2.5. Adding a view that still has a parent throws
     * IllegalStateException.
     */
    public final void openPropertyScreenOrderSummary() {
        LinearLayout.LayoutParams params;

        llListTablet.removeAllViews();
        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 1.2);
        llListOrderSummary.setLayoutParams(params);
        llListTablet.addView(llListOrderSummary);

        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0.8);
        llpropGoneOS.setLayoutParams(params);
        llListTablet.addView(llpropGoneOS);

        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0.5);
        llAddMealButtonsOS.setLayoutParams(params);
        llListTablet.addView(llAddMealButtonsOS);

    }

    /**
     * Shows the completion dialog after 100 ms and resets the screen after 2500 ms. new Handler()
     * binds to the calling thread's Looper, so this must run on a thread that has one.
     */
    public final void orderCompleteDialog(final Order order, final boolean isNumberError) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);

        View vi = null;
        if (AppData.screenSize < 9) {
            vi = getLayoutInflater().inflate(R.layout.dialog_ordercompleted, null);
        } else {
            vi = getLayoutInflater().inflate(R.layout.dialog_ordercompleted_big, null);

        }
        TextView tvCompleted = vi.findViewById(R.id.tvCompleted);
        String totalInDecimal = "";

        if (order.paymentList != null) {

            // With isNumberError the amounts are read as hundredths, so 1250 prints as 12.5.
            // Otherwise they are printed as stored.
            if (isNumberError) {
                StringBuilder stringBuilder = new StringBuilder();
                for (Order.Payment p : order.paymentList) {
                    stringBuilder.append(p.getPaymentType() + ": " + ((double) p.amount / 100) + " " + AppData.symbollocale + "\n");
                }
                totalInDecimal = stringBuilder.toString();
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                for (Order.Payment p : order.paymentList) {
                    stringBuilder.append(p.getPaymentType() + ": " + p.amount + " " + AppData.symbollocale + "\n");
                }
                totalInDecimal = stringBuilder.toString();
            }
            tvCompleted.setText(LoginActivity.getStringResources().getString(R.string.TotalUPCASE) + "\n\n" + LoginActivity.getStringResources().getString(R.string.TotalUPCASE) + ": "
                    + order.totalAmount + AppData.symbollocale + "\n" + totalInDecimal);
        } else {

            tvCompleted.setText(LoginActivity.getStringResources().getString(R.string.TotalUPCASE) + "\n\n" + LoginActivity.getStringResources().getString(R.string.TotalUPCASE) + ": "
                    + order.totalAmount + " " + AppData.symbollocale + " \n");
        }

        builder.setView(vi);

        final AlertDialog dialog = builder.create();
        Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimation;
        final Handler handler2 = new Handler();

        handler2.postDelayed(() -> {
            dialog.show();
        }, 100);

        handler2.postDelayed(() -> {
            // The total is read before the reset steps below run.
            float tot = order.totalAmount;
            try {
                dialog.dismiss();
                // Payment type ids are taken from AppData.paymentList before it is cleared further
                // down. An empty list gives an empty array.
                int[] paymentTypes = new int[0];
                if (AppData.paymentList.size() > 0) {
                    paymentTypes = new int[AppData.paymentList.size()];
                    for (int i = 0; i < AppData.paymentList.size(); i++) {
                        paymentTypes[i] = AppData.paymentList.get(i).paymentTypeId;
                    }
                }
                order.paymentIds = paymentTypes;
                createLeftSide(false);
                if (AppData.screenSize < 9) {
                    createLeftSideOrderSummary();
                }
                cleanOrder();
                refresh();

                clearButton();
                boolean unSold = false;
                if (AppData.unsoldProductList != null) {
                    if (AppData.unsoldProductList.size() > 0) {
                        unSold = true;
                    }
                }
                // Unsold products are registered only when dayOfQuickOrderIni is above -1. The
                // list is set to null either way.
                if (unSold) {
                    if (AppData.dayOfQuickOrderIni > -1) {
                        AppData.unsoldProductService.registerUnsoldProduct(AppData.unsoldProductList, AppData.registerId, AppData.dayOfQuickOrderIni);
                    }
                    AppData.unsoldProductList = null;
                }
                if (order_action_type == Constants.OrderActionType.GIFT_INSERT.getCode()) {
                    order_action_type = Constants.OrderActionType.QUICK_ORDER.getCode();
                }
            } catch (Throwable ignored) {
            }
            AppData.quicList.clear();
            AppData.paymentList.clear();
            AppData.quickSaleGifts.clear();
            // The non-short-circuit & evaluates both flags. With plain booleans the result equals
            // &&.
            if (AppData.screenSize < 9 & AppData.isHelpVisible) {
                LinearLayout linearLayout = getView().findViewById(R.id.llFastPay);
                linearLayout.setVisibility(View.VISIBLE);
            }
            dialog.dismiss();
            disadpt.notifyDataSetChanged();
            AppData.quictmp.clear();
            if(AppData.isShowCashPay) {
                // A positive collected amount of that payment type turns its total red, otherwise
                // black. intValueExact throws ArithmeticException for an amount with a fraction or
                // outside int range.
                AppData.totalCashColor = AppData.quickSaleResponse.element.cashAmount.intValueExact() > 0 ? Color.RED : Color.BLACK;
            }
            if(AppData.isCreditCardPayment) {
                AppData.totalCreditColor = AppData.quickSaleResponse.element.creditAmount.intValueExact() > 0 ? Color.RED : Color.BLACK;
            }
            if(AppData.isShowTicketPay) {
                AppData.totalTicketColor = AppData.quickSaleResponse.element.ticketAmount.intValueExact() > 0 ? Color.RED : Color.BLACK;
            }
            String myTotal = tot + "";
            // The same float value is stored back after a round trip through its own string.
            AppData.totalDid = Float.parseFloat(tot + "");
            if(AppData.screenSize < 9) {
                if(AppData.isShowCashPay) AppData.cashprice.setTextColor(AppData.totalCashColor);
                if(AppData.isCreditCardPayment) AppData.creditPrice.setTextColor(AppData.totalCreditColor);
                AppData.tvTotalPaidAmountOS.setText(myTotal);
            } else {
                if(AppData.isShowCashPay) AppData.cashprice.setTextColor(AppData.totalCashColor);
                if(AppData.isCreditCardPayment) AppData.creditPrice.setTextColor(AppData.totalCreditColor);
                if(AppData.isShowTicketPay) AppData.ticketPrice.setTextColor(AppData.totalTicketColor);
                AppData.tvTotalPaidAmount.setText(myTotal);
            }
            if (AppData.screenSize < 9) {
                mViewPager.setVisibility(View.VISIBLE);
            }
            CashRegisterActivity.lastClickTime = System.currentTimeMillis();
        }, 2500);

    }

}
