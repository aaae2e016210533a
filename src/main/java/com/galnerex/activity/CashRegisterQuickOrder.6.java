package com.galnerex.activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.usb.UsbManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.ListFragment;

import com.galnerex.R;
import com.galnerex.adapter.QuickOrderAdapter;
import com.galnerex.cashobserver.CashQuickOrder;
import com.galnerex.model.AppData;
import com.galnerex.model.BusinessData;
import com.galnerex.model.ClickModel2Adapter;
import com.galnerex.model.Constants.OrderActionType;
import com.galnerex.model.Order;
import com.galnerex.model.Property;
import com.galnerex.model.QuickOrder;
import com.galnerex.service.PropertyService;
import com.galnerex.service.RestaurantDataService;
import com.galnerex.service.SettingsService;
import com.galnerex.util.GuiUtil;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.printer.BluetoothPrinter;
import com.galnerex.util.printer.PrinterService;
import com.galnerex.util.printer.USBPrinter;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CashRegisterQuickOrder extends ListFragment implements View.OnClickListener, CashQuickOrder, IOnBackPressed {

    public static final Logger log = LoggerFactory.getLogger(CashRegisterQuickOrder.class);

    public static EditText tvCreditPaymentAmount;
    public static EditText tvCreditPaymentAmountDecimal;
    public static EditText tvCashPaymentAmount;
    public static EditText tvCashPaymentAmountDecimal;
    /**
     * Static, so these payment amounts are shared by every instance and kept across fragment
     * recreation. refresh and refreshAfterAddOrder read them as the amounts already entered.
     */
    public static double remainingAmoount = 0;
    public static double cashPaymentAmount = 0;
    public static double creditPaymentAmount = 0;
    public static double ticketPaymentAmount = 0;
    public final Order order = new Order();
    public final List<Button> buttons = new ArrayList<>();
    public final List<Button> buttonsOS = new ArrayList<>();
    public final List<Character> specialButtonString = new ArrayList<>();

    public TextView tvtotal, tvChangePayment, tvTotalAccount, tvTotalPayment, tvRemainPayment, tvDiscount, txtOrderSummary;
    public ClickModel2Adapter clickModel2Adapter;
    public Button btnSpecial;
    public Button btnSpecialOS;
    public QuickOrderAdapter disadpt;
    public RestaurantDataService restaurantDataService;
    public SettingsService settingsService;
    public PropertyService propertyService;

    public TextView txt_meal_name, txt_meal_price;

    public LinearLayout llAddMealButtonsOS;

    public LinearLayout llDragOrderSummary, llListOrderSummary, llmealInformations, llAddMealButtons, llpropGoneOS;

    public Context context;
    public long lastButtonClickTime;

    public double firstNumAddMeal;
    public SlidingUpPanelLayout mLayout;

    /**
     * Defaults to a quick order; the two gift codes only switch the summary label between
     * Gift_Summary and Order_Summary.
     */
    public int order_action_type = OrderActionType.QUICK_ORDER.getCode();

    /**
     * Prints the current quicList through the printer chosen by AppData.printerType. The type is
     * matched by exact string, so any other value prints nothing and shows no alert.
     */
    public final void print() {

        if (AppData.printerType.equals("Ethernet Printer")) {
            try {
                long lastOrderId = settingsService.getLastOrderId();
                BusinessData data = restaurantDataService.getData();

                if (AppData.printerMain != null) {

                    // Printing is attempted only after connect() returns true; otherwise the
                    // network printer alert is shown.
                    if (AppData.printerMain.connect()) {
                        PrinterService ps = new PrinterService(AppData.printerMain);
                        ps.setCodePage(AppData.EthPrinterCodePage);

                        ps.printOrder(AppData.quicList, lastOrderId, order, data);

                        // The cut is sent after the whole order, and only when
                        // AppData.printCutEnable is set.
                        if (AppData.printCutEnable) {
                            ps.cutPart();
                        }
                    } else {
                        GuiUtil.showAlert(getActivity(), LoginActivity.mInstance.getString(R.string.Printer_Error_Network), false);
                    }
                } else {
                    GuiUtil.showAlert(getActivity(), LoginActivity.mInstance.getString(R.string.Printer_Error_Network), false);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (AppData.printerType.equals("Bluetooth Printer")) {
            long lastOrderId = settingsService.getLastOrderId();
            BusinessData data = restaurantDataService.getData();
            BluetoothPrinter bluetoothPrinterService = new BluetoothPrinter();
            // The connection is reset before every Bluetooth print. This branch has no catch, so
            // its exceptions reach the caller.
            bluetoothPrinterService.resetConnection();
            bluetoothPrinterService.printOrderBluetoothPrinter(AppData.quicList, lastOrderId, order, data);
        } else if (AppData.printerType.equals("USB Printer")) {
            try {
                long lastOrderId = settingsService.getLastOrderId();
                BusinessData data = restaurantDataService.getData();

                UsbManager mUsbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
                USBPrinter usbPrinter = new USBPrinter(mUsbManager);
                AppData.usbPrinter = usbPrinter.search_device(AppData.usbVendorId, AppData.usbProductId);


                if (AppData.usbPrinter != null) {
                    USBPrinter usbPrinter1 = new USBPrinter(mUsbManager);
                    usbPrinter1.connect();
                    PrinterService ps = new PrinterService(usbPrinter1);
                    // USB printing uses the same code page setting as the Ethernet printer.
                    ps.setCodePage(AppData.EthPrinterCodePage);
                    ps.printOrder(AppData.quicList, lastOrderId, order, data);

                    if (AppData.printCutEnable) {
                        ps.cutPart();
                    }
                } else {
                    GuiUtil.showAlert(getActivity(), LoginActivity.getStringResources().getString(R.string.Printer_Error_Network), false);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Recomputes the subtotal from quicList and shows change or remaining amount against the
     * payments entered so far.
     */
    public final void refresh() {
        log.info("CashRegisterQuickOrder-> refresh");

        DecimalFormat df = new DecimalFormat("#0.00");

        // Reset before summing; without it each call would add the list onto the previous total.
        AppData.price = 0.0;
        for (int i = 0; i < AppData.quicList.size(); i++) {
            AppData.price += AppData.quicList.get(i).totalPrice;
        }

        // The cash field is prefilled with the amount due only while no credit payment has been
        // entered.
        if (creditPaymentAmount == 0) {
            splitValues(AppData.price - AppData.discountAmount, tvCashPaymentAmount,
                    tvCashPaymentAmountDecimal);
            tvCashPaymentAmount.requestFocus();
        }

        tvtotal.setText(LoginActivity.getStringResources().getString(R.string.Subtotal) + " : " + df.format(AppData.price) + " " + AppData.symbollocale);
        tvTotalAccount
                .setText(LoginActivity.getStringResources().getString(R.string.Amount_to_Paid) + " : " + df.format((AppData.price - AppData.discountAmount)) + " " + AppData.symbollocale);
        tvDiscount.setText(df.format(AppData.discountAmount) + " " + AppData.symbollocale);

        remainingAmoount = 0;
        // Example: price 50.00, discount 5.00, cash 50.00 gives -5.00, which is shown as 5 change.
        remainingAmoount = AppData.price
                - AppData.discountAmount
                - (cashPaymentAmount + creditPaymentAmount + ticketPaymentAmount);

        if (remainingAmoount < 0) {
            // "##.##" drops trailing zeros, so 5.50 shows as "5.5", unlike the "#0.00" totals.
            tvChangePayment.setText(new DecimalFormat("##.##").format(-remainingAmoount) + " "
                    + AppData.symbollocale);
            tvRemainPayment.setText("-");
            // Screens below size 9 use the compact payment layout and need its bottom area
            // adjusted.
            if (AppData.screenSize < 9) {
                checkTabletPaymentScreenBotNoRemain();
            }
        } else if (remainingAmoount == 0) {
            tvRemainPayment.setText("-");
            tvChangePayment.setText("-");
            if (AppData.screenSize < 9) {
                checkTabletPaymentScreenBotNoChange();
            }
        } else {
            tvRemainPayment.setText(new DecimalFormat("##.##").format(remainingAmoount) + " " + AppData.symbollocale);
            tvChangePayment.setText("-");
            if (AppData.screenSize < 9) {
                checkTabletPaymentScreenBotNoChange();
            }
        }

        tvTotalPayment.setText(df.format(cashPaymentAmount + creditPaymentAmount + ticketPaymentAmount) + " " + AppData.symbollocale);

        if (order_action_type == OrderActionType.GIFT_INSERT.getCode() || order_action_type == OrderActionType.GIFT_UPDATE.getCode()) {
            txtOrderSummary.setText(getString(R.string.Gift_Summary) + " (" + AppData.quicList.size() + ")");
        } else {
            txtOrderSummary.setText(getString(R.string.Order_Summary) + " (" + AppData.quicList.size() + ")");
        }
        tvCreditPaymentAmount.clearFocus();

        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
    }

    /**
     * Same totals as refresh, plus layout switching for the added order. With a null order only
     * the totals and list are updated.
     */
    public final void refreshAfterAddOrder(QuickOrder order) {
        log.info("CashRegisterQuickOrder-> refreshAfterAddOrder");
        try {
            tvCreditPaymentAmount.clearFocus();
            DecimalFormat df = new DecimalFormat("#0.00");
            AppData.price = 0.0;

            if (order != null) {
                // No activity means the fragment is detached; the layout and property views are
                // skipped then.
                if (getActivity() != null) {

                    List<Property> propList = propertyService.getPropList(order.mealId);

                    // A meal without properties returns to the left side; one with properties
                    // opens the property screen for that meal.
                    if (propList.size() == 0) {
                        createLeftSide(true);
                        if (AppData.screenSize < 9) {
                            // Width 0 lets the weights share the row. Among these three, 2 : 0 :
                            // 0.5 gives the list 80 %, hides the property pane and gives the
                            // buttons 20 %.
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                    0, LayoutParams.MATCH_PARENT, 2f
                            );
                            llListOrderSummary.setLayoutParams(param);

                            param = new LinearLayout.LayoutParams(
                                    0, LayoutParams.MATCH_PARENT, 0f
                            );
                            llpropGoneOS.setLayoutParams(param);

                            param = new LinearLayout.LayoutParams(
                                    0, LayoutParams.MATCH_PARENT, 0.5f
                            );
                            llAddMealButtonsOS.setLayoutParams(param);

                        }
                    } else {
                        openPropertyScreen();
                        if (AppData.screenSize < 9) {
                            openPropertyScreenOrderSummary();
                            llAddMealButtonsOS.setBackground(getActivity().getResources().getDrawable(R.color.White));
                        }
                        llAddMealButtons.setBackground(getActivity().getResources().getDrawable(R.color.White));
                        showPropListInfo(propList, order.productName, order.position);

                    }
                }
            }

            // Summed after any property screen has been opened, so the totals reflect quicList as
            // it stands now.
            for (int i = 0; i < AppData.quicList.size(); i++) {
                AppData.price += AppData.quicList.get(i).totalPrice;
            }

            // Whichever single payment method is in use gets the amount due. When both cash and
            // credit are non-zero, neither field is rewritten.
            if (creditPaymentAmount == 0) {
                splitValues(AppData.price - AppData.discountAmount, tvCashPaymentAmount,
                        tvCashPaymentAmountDecimal);
                tvCashPaymentAmount.requestFocus();
            } else if (cashPaymentAmount == 0) {
                splitValues(AppData.price - AppData.discountAmount, tvCreditPaymentAmount,
                        tvCreditPaymentAmountDecimal);
                tvCreditPaymentAmount.requestFocus();
            }

            tvtotal.setText(context.getResources().getString(R.string.Subtotal) + " : " + df.format(AppData.price) + " " + AppData.symbollocale);
            tvTotalAccount
                    .setText(context.getResources().getString(R.string.Amount_to_Paid) + " : " + df.format((AppData.price - AppData.discountAmount)) + " " + AppData.symbollocale);
            tvDiscount.setText(df.format(AppData.discountAmount) + " " + AppData.symbollocale);

            remainingAmoount = 0;

            remainingAmoount = AppData.price
                    - AppData.discountAmount
                    - (cashPaymentAmount + creditPaymentAmount + ticketPaymentAmount);


            // Rounded to 2 places so the == 0 test below holds despite double error. Example:
            // 10.10 - 10.00 - 0.10 gives about -3.6e-16, which rounds to 0.00 and shows "-" for
            // both.
            BigDecimal bd = BigDecimal.valueOf(remainingAmoount);
            bd = bd.setScale(2, RoundingMode.HALF_UP);
            remainingAmoount = bd.doubleValue();

            if (remainingAmoount < 0) {
                tvChangePayment.setText(new DecimalFormat("##.##").format(-remainingAmoount) + " "
                        + AppData.symbollocale);
                tvRemainPayment.setText("-");
                if (AppData.screenSize < 9) {
                    checkTabletPaymentScreenBotNoRemain();
                }
            } else if (remainingAmoount == 0) {
                tvRemainPayment.setText("-");
                tvChangePayment.setText("-");
                if (AppData.screenSize < 9) {
                    checkTabletPaymentScreenBotNoChange();
                }
            } else {
                tvRemainPayment.setText(new DecimalFormat("##.##").format(remainingAmoount) + " " + AppData
                        .symbollocale);
                tvChangePayment.setText("-");
                if (AppData.screenSize < 9) {
                    checkTabletPaymentScreenBotNoChange();
                }
            }

            tvTotalPayment.setText(df.format(cashPaymentAmount
                    + creditPaymentAmount
                    + ticketPaymentAmount
            ) + " " + AppData.symbollocale);

            // On small screens the summary header also carries the subtotal.
            if (AppData.screenSize < 9 && order != null) {
                if (order.propertiesList == null) {
                    if (order_action_type == OrderActionType.GIFT_INSERT.getCode() || order_action_type == OrderActionType.GIFT_UPDATE.getCode()) {
                        txtOrderSummary.setText(context.getResources().getString(R.string.Gift_Summary) + " (" + AppData.quicList.size() + ") : " + df.format(AppData.price) + " " + AppData.symbollocale);
                    } else {
                        txtOrderSummary.setText(context.getResources().getString(R.string.Order_Summary) + " (" + AppData.quicList.size() + ") : " + df.format(AppData.price) + " " + AppData.symbollocale);
                    }

                    if (mLayout.getPanelState().equals(PanelState.COLLAPSED)) {
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, 0, 1f
                        );
                        // Equal weights split the height evenly between meal information and the
                        // drag handle.
                        llmealInformations.setLayoutParams(param);

                        param = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, 0, 1f
                        );
                        llDragOrderSummary.setLayoutParams(param);

                        // get(0) needs a non-empty quicList; the first list item is shown in the
                        // collapsed panel.
                        txt_meal_name.setText(AppData.quicList.get(0).productName);
                        txt_meal_price.setText(" ( " + AppData.quicList.get(0).productPrice + AppData.symbollocale + " )");
                    }
                } else {

                    if (mLayout.getPanelState().equals(PanelState.COLLAPSED)) {
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, 0, 1f
                        );
                        llmealInformations.setLayoutParams(param);

                        param = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, 0, 1f
                        );
                        llDragOrderSummary.setLayoutParams(param);

                        if (order_action_type == OrderActionType.GIFT_INSERT.getCode() || order_action_type == OrderActionType.GIFT_UPDATE.getCode()) {
                            txtOrderSummary.setText(context.getResources().getString(R.string.Gift_Summary) + " (" + AppData.quicList.size() + ") : " + df.format(AppData.price) + " " + AppData.symbollocale);
                        } else {
                            txtOrderSummary.setText(context.getResources().getString(R.string.Order_Summary) + " (" + AppData.quicList.size() + ") : " + df.format(AppData.price) + " " + AppData.symbollocale);
                        }

                        txt_meal_name.setText(AppData.quicList.get(0).productName);
                        txt_meal_price.setText(" ( " + AppData.quicList.get(0).productPrice + AppData.symbollocale + " )");
                    }
                }


            }
            // Reached only if nothing above throws. The catch below prints and drops any
            // exception, which leaves the list view unrefreshed.
            disadpt.notifyDataSetChanged();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps every Unicode digit to its ASCII value and both Arabic separators to '.'. Other
     * characters pass through unchanged, and an empty string is returned as is.
     */
    public final String replaceNonstandardDigits(String text) {
        if (!text.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            char newCharacter;
            boolean outflag;
            for (int i = 0; i < text.length(); i++) {
                outflag = true;
                if (Character.isDigit(text.charAt(i))) {
                    outflag = false;
                }
                if (!outflag) {
                    newCharacter = text.charAt(i);
                    if (newCharacter < '0' || newCharacter > '9') {
                        // non-ASCII digit: replace with its numeric value
                        int value = Character.getNumericValue(text.charAt(i));
                        // Digits with no numeric value (negative result) are dropped rather than
                        // appended.
                        if (value >= 0)
                            stringBuilder.append(value);

                    } else {
                        stringBuilder.append(newCharacter);
                    }
                } else {
                    char newChar = text.charAt(i);
                    // Arabic decimal and thousands separators become '.'
                    if (newChar == '\u066b' || newChar == '\u066c') {
                        // Both separators map to the same '.', so input using the thousands
                        // separator gets a '.' in that spot too.
                        newChar = String.valueOf(newChar).replace('\u066b', '.').charAt(0);
                        newChar = String.valueOf(newChar).replace('\u066c', '.').charAt(0);
                    }
                    stringBuilder.append(newChar);
                }
            }
            return stringBuilder.toString();
        }
        return text;
    }

    /**
     * Applies a pending typed quantity to the order, refreshes totals and highlights the quantity
     * button that matches the order.
     */
    public final void selectedOperation(QuickOrder order) {
        btnSpecial.setBackground(getResources().getDrawable(R.drawable.shape2));
        btnSpecial.setTextColor(getResources().getColor(
                R.color.login_text_color));

        if (AppData.screenSize < 9) {
            btnSpecialOS.setBackground(getResources().getDrawable(R.drawable.shape2));
            btnSpecialOS.setTextColor(getResources().getColor(
                    R.color.login_text_color));
        }

        // A typed quantity rescales the total by unit price. Example: total 12.00 for quantity 3
        // with 5 typed gives 12 / 3 * 5 = 20.00. The divisor is the integer part of the old
        // quantity.
        if (firstNumAddMeal != 0) {
            int oldQuantity = (int) order.quantity;
            order.quantity = firstNumAddMeal;
            order.totalPrice = order.totalPrice / oldQuantity * firstNumAddMeal;
        }

        // Positions are renumbered to list indexes so order.position, passed to ClickModel2Adapter
        // below, matches quicList.
        for (int i = 0; i < AppData.quicList.size(); i++) {
            AppData.quicList.get(i).position = i;
        }

        refreshAfterAddOrder(order);
        // Cleared after use so the next selection is not rescaled again.
        firstNumAddMeal = 0;
        clickModel2Adapter = new ClickModel2Adapter(order.productName, order.position);

        double quantity = order.quantity;

        for (Button button : buttons) {

            if (button.getText().toString().equals("") && button.getText().toString()
                    .endsWith(".")) {

            } else {
                // Every button text must parse as a double, or this throws NumberFormatException.
                // Exact comparison means quantity 2.0 matches a button labelled "2".
                if (Double.compare(quantity, Double.parseDouble(button.getText().toString())) == 0) {

                    button.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.shape1));
                    button.setTextColor(Color.WHITE);

                } else {
                    button.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.shape2));
                    button.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                }
            }

        }

        if (AppData.screenSize < 9) {
            for (Button button : buttonsOS) {

                if (button.getText().toString().equals("") && button.getText().toString()
                        .endsWith(".")) {

                } else {
                    if (Double.compare(quantity, Double.parseDouble(button.getText().toString())) == 0) {

                        button.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.shape1));
                        button.setTextColor(Color.WHITE);

                    } else {
                        button.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.shape2));
                        button.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                    }
                }

            }
        }

        // Cleared so the next key press starts a new special value instead of appending to the
        // last one.
        specialButtonString.clear();
        btnSpecial.setBackground(getResources().getDrawable(R.drawable.shape2));
        btnSpecial.setTextColor(getResources().getColor(
                R.color.login_text_color));

        if (AppData.screenSize < 9) {
            btnSpecialOS.setBackground(getResources().getDrawable(R.drawable.shape2));
            btnSpecialOS.setTextColor(getResources().getColor(
                    R.color.login_text_color));
        }

        // true when no quantity button matches, so the special button shows the quantity
        boolean tf = true;
        for (Button button : buttons) {
            if (Double.compare(quantity, Double.parseDouble(button.getText().toString())) == 0) {
                tf = false;
            }
        }

        if (AppData.screenSize < 9) {
            for (Button button : buttonsOS) {
                if (Double.compare(quantity, Double.parseDouble(button.getText().toString())) == 0) {
                    tf = false;
                }
            }
        }

        if (tf) {
            // The formatter may use ',' as decimal separator in some locales; replacing it keeps
            // the label as "2.5" rather than "2,5".
            btnSpecial.setText(new DecimalFormat("##.##").format(order.quantity).replace(",", "."));
            btnSpecial.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.shape1));
            btnSpecial.setTextColor(Color.WHITE);

            if (AppData.screenSize < 9) {
                // Plain double text, so this label reads "2.0" where btnSpecial reads "2".
                btnSpecialOS.setText(order.quantity + "");
                btnSpecialOS.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.shape1));
                btnSpecialOS.setTextColor(Color.WHITE);
            }
        }


        // Only screens above size 9 reset the header to the count without the subtotal.
        if (AppData.screenSize > 9) {
            if (order_action_type == OrderActionType.GIFT_INSERT.getCode() || order_action_type == OrderActionType.GIFT_UPDATE.getCode()) {
                txtOrderSummary.setText(getString(R.string.Gift_Summary) + " (" + AppData.quicList.size() + ")");
            } else {
                txtOrderSummary.setText(getString(R.string.Order_Summary) + " (" + AppData.quicList.size() + ")");
            }
        }

        tvCreditPaymentAmount.clearFocus();
    }

    /**
     * Builds the special quantity from key presses. A press within the "editText_time" setting
     * (default 4000 ms) of the previous one appends; a later press starts over.
     */
    public final void setSpecialButtonValue(String s) {

        long currentTime = System.currentTimeMillis();
        long timeSinceLastClick = currentTime - lastButtonClickTime;

        // The window is read from preferences on every press, so a changed setting applies at
        // once.
        SharedPreferences preferences = requireActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);

        if (specialButtonString.size() > 0) {
            // append while typing quickly, otherwise start a new value
            if (timeSinceLastClick < preferences.getLong("editText_time", 4000L)) {
                for (char c : s.toCharArray()) {
                    specialButtonString.add(c);
                }
                StringBuilder buttonStringBuilder = new StringBuilder();
                for (char c : specialButtonString) {
                    buttonStringBuilder.append(c);
                }
                btnSpecial.setText(buttonStringBuilder.toString());
                if (AppData.screenSize < 9) {
                    btnSpecialOS.setText(buttonStringBuilder.toString());
                }

                lastButtonClickTime = System.currentTimeMillis();
            } else {
                specialButtonString.clear();
                // Starting over keeps only s.charAt(0) in the buffer while the button shows all of
                // s. The two agree only for one-character input, and s must not be empty.
                specialButtonString.add(s.charAt(0));
                btnSpecial.setText(s);
                if (AppData.screenSize < 9) {
                    btnSpecialOS.setText(s);
                }
                lastButtonClickTime = System.currentTimeMillis();
            }
        } else {
            // With an empty buffer the press is always appended, whatever time has passed.
            for (char c : s.toCharArray()) {
                specialButtonString.add(c);
            }
            StringBuilder buttonStringBuilder = new StringBuilder();
            for (char c : specialButtonString) {
                buttonStringBuilder.append(c);
            }
            btnSpecial.setText(buttonStringBuilder.toString());
            if (AppData.screenSize < 9) {
                btnSpecialOS.setText(buttonStringBuilder.toString());
            }
            // Every branch stamps the time, so the window is measured from the latest press, not
            // the first.
            lastButtonClickTime = System.currentTimeMillis();
        }
    }

}
