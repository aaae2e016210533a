package com.galnerex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galnerex.activity.CashRegisterActiveOrders;
import com.galnerex.activity.CashRegisterActivity;
import com.galnerex.activity.CashRegisterCarWashOrder;
import com.galnerex.activity.CashRegisterExpenseManagement;
import com.galnerex.activity.CashRegisterQuickOrder;
import com.galnerex.activity.CashRegisterScreenSaver;
import com.galnerex.activity.CashRegisterStockFragment;
import com.galnerex.activity.LoginActivity;
import com.galnerex.activity.WaiterMealContentFragment;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Expense;
import com.galnerex.model.Order;
import com.galnerex.model.Product;
import com.galnerex.model.Property;
import com.galnerex.model.User_Auth;
import com.galnerex.service.OrderService;
import com.galnerex.service.ProductService;
import com.galnerex.service.SettingsService;
import com.galnerex.util.ClickUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** The till (CashRegisterActivity) as the seeded cashier reaches it from the login screen, on a 10-inch tablet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CashTillTest {

    private OrderService orders;
    private ProductService products;
    private SettingsService settings;

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        orders = AppData.mainApplication.component.getOrderService();
        products = AppData.mainApplication.component.getProductService();
        settings = AppData.mainApplication.component.getSettingsService();
        // the first-run tutorial has been seen (its prompt animation never settles under Robolectric)
        settings.insertOrUpdate("CASH_TUTORIAL", "false");
        // the double-tap guard keeps the uptime of another test's last click
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", -1L);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CashRegisterActivity loginAsCashier() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        LoginActivity.selectedUserName = login.getString(R.string.Cash1);
        // the login button ignores taps in the first two seconds of the clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        login.findViewById(R.id.btnLogin).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CashRegisterActivity.class.getName(), started.getComponent().getClassName());
        CashRegisterActivity till = Robolectric.buildActivity(CashRegisterActivity.class, started).setup().get();
        idle();
        return till;
    }

    /** Taps a row of the till's drawer and returns the screen it shows. */
    private static Fragment drawer(CashRegisterActivity till, int row) {
        ListView list = till.findViewById(R.id.list_slidermenu);
        shadowOf(list).performItemClick(row);
        idle();
        return till.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Taps the card of a catalogue product on the quick sale's product tabs. */
    private static void tapProduct(CashRegisterQuickOrder sale, Product product) {
        for (Fragment tab : sale.getChildFragmentManager().getFragments()) {
            if (!(tab instanceof WaiterMealContentFragment) || tab.getView() == null) continue;
            WaiterMealContentFragment page = (WaiterMealContentFragment) tab;
            Adapter cards = page.gridView.getAdapter();
            for (int i = 0; i < cards.getCount(); i++) {
                if (((Product) cards.getItem(i)).id == product.id) {
                    View card = cards.getView(i, null, page.gridView);
                    card.findViewById(R.id.cardview_id).performClick();
                    idle();
                    return;
                }
            }
        }
        fail("no card for " + product.mealName);
    }

    /** Taps a button of a plain dialog the till builds in code (its buttons in order). */
    private static void tapDialogButton(Dialog dialog, int index) {
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        layout.getChildAt(index).performClick();
        idle();
    }

    private static double total(List<Order.Payment> payments) {
        double sum = 0;
        for (Order.Payment p : payments) sum += p.amount;
        return sum;
    }

    private long lastOrderId() {
        long id = -1;
        for (Order o : orders.getOrderList()) id = Math.max(id, o.id);
        return id;
    }

    private Order lastOrder() throws Throwable {
        return orders.getOrder(lastOrderId());
    }

    /** Opens the quick sale and sells what the given product cards add, paid in cash. */
    private CashRegisterQuickOrder openQuickSale(CashRegisterActivity till) {
        Fragment shown = drawer(till, 1);
        assertTrue(String.valueOf(shown), shown instanceof CashRegisterQuickOrder);
        return (CashRegisterQuickOrder) shown;
    }

    /** Types an amount into the payment dialog that a tap on a payment row opens. */
    private static void pay(View paymentRow, String amount) {
        paymentRow.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText(amount);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Completes the sale: the complete button shows the summary, whose OK saves it. */
    private static void complete(CashRegisterQuickOrder sale) {
        sale.btnCompleteOrder.performClick();
        idle();
        Dialog summary = ShadowDialog.getLatestDialog();
        assertTrue(summary.isShowing());
        tapDialogButton(summary, 1);
    }

    /** The skip-th product without properties on the product cards of the open tab. */
    private Product card(CashRegisterQuickOrder sale, int skip) {
        int n = 0;
        for (Fragment tab : sale.getChildFragmentManager().getFragments()) {
            if (!(tab instanceof WaiterMealContentFragment) || tab.getView() == null) continue;
            Adapter cards = ((WaiterMealContentFragment) tab).gridView.getAdapter();
            for (int i = 0; i < cards.getCount(); i++) {
                Product p = (Product) cards.getItem(i);
                if (p.price > 0 && AppData.mainApplication.component.getPropertyService().getPropList(p.id).isEmpty() && n++ == skip) {
                    return p;
                }
            }
        }
        throw new AssertionError("no product card");
    }

    /** Gives the product one priced property, as the back office does. */
    private Product withProperty(Product p) {
        Property size = new Property();
        size.mealId = p.id;
        size.propName = "Large";
        size.priceable = 1;
        size.price = 2.0;
        AppData.mainApplication.component.getPropertyService().add(size);
        return p;
    }

    @Test
    public void tillOpensOnTheOrdersBoardItsDrawerOpensTheScreensAndIdleTimeShowsTheScreenSaver() {
        CashRegisterActivity till = loginAsCashier();
        assertTrue(till.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof CashRegisterCarWashOrder);
        assertEquals(11, ((ListView) till.findViewById(R.id.list_slidermenu)).getAdapter().getCount());
        assertTrue(drawer(till, 3) instanceof CashRegisterExpenseManagement);
        assertTrue(drawer(till, 2) instanceof CashRegisterActiveOrders);

        // five minutes without a touch bring up the screen saver while the till has the focus;
        // a touch closes it
        till.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        Intent saver = shadowOf(till).getNextStartedActivity();
        assertNotNull(saver);
        assertEquals(CashRegisterScreenSaver.class.getName(), saver.getComponent().getClassName());
        CashRegisterScreenSaver screen = Robolectric.buildActivity(CashRegisterScreenSaver.class, saver).setup().get();
        CashRegisterActivity.lastClickTime = 0;
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(screen.isFinishing());
        assertTrue(CashRegisterActivity.lastClickTime > 0);
    }

    @Test
    public void aWeightBarcodeAddsTheWeighedQuantityToTheQuickSale() throws Throwable {
        Product cheese = products.getProductList().get(0);
        cheese.mealQr = "2000123";
        products.update(cheese);
        CashRegisterActivity till = loginAsCashier();
        openQuickSale(till);
        // EAN-13: "2", the product code, the weight in grams (01250) and a check digit
        for (char c : "2000123012507".toCharArray()) {
            till.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (c - '0')));
        }
        till.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
        assertEquals(1, AppData.quicList.size());
        assertEquals(cheese.id, AppData.quicList.get(0).productId);
        assertEquals(1.25, AppData.quicList.get(0).quantity, 0.0001);
    }

    /** The order list of the first tab page that lists orders (the pages sit in the tab fragment). */
    private static ListView findOrderList(Fragment screen) {
        ListView found = orderList(screen);
        if (found == null) throw new AssertionError("no order list");
        return found;
    }

    private static ListView orderList(Fragment screen) {
        for (Fragment page : screen.getChildFragmentManager().getFragments()) {
            if (page.getView() != null) {
                ListView list = page.getView().findViewById(R.id.active_order_list);
                if (list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0) return list;
            }
            ListView inner = orderList(page);
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void anExpenseIsAddedEditedAndFilteredByType() throws Throwable {
        CashRegisterActivity till = loginAsCashier();
        CashRegisterExpenseManagement screen = (CashRegisterExpenseManagement) drawer(till, 3);
        screen.txtExpenseName.setText("Electricity");
        screen.txtExpenseAmount.setText("120");
        screen.spnExpenseType.setSelection(1);
        screen.btnAddExpense.performClick();
        idle();
        List<Expense> all = AppData.mainApplication.component.getExpenseService().getExpenseList();
        Expense added = null;
        for (Expense e : all) if (e.name.equals("Electricity")) added = e;
        assertNotNull(added);
        assertEquals(120.0, added.amount, 0.001);
        String type = screen.expenseTypes.get(1);
        assertEquals(type, added.type);

        // picking it in the list shows it; update, then save the new amount
        ListView list = screen.mListView;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Expense) list.getAdapter().getItem(i)).id == added.id) {
                View row = list.getAdapter().getView(i, null, list);
                row.findViewById(R.id.primary_target_ExpenseItem).performClick();
            }
        }
        idle();
        screen.btnUpdate.performClick();
        screen.txtExpenseAmount.setText("150");
        screen.btnUpdate.performClick();
        idle();
        for (Expense e : AppData.mainApplication.component.getExpenseService().getExpenseList()) {
            if (e.id == added.id) assertEquals(150.0, e.amount, 0.001);
        }

        AppData.mainApplication.component.getExpenseService().addExpense(new Expense("Rent", "900", screen.expenseTypes.get(2), "", new java.util.Date()));
        till.findViewById(R.id.imgBtnFilter).performClick();
        AlertDialog filter = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(filter).clickOnItem(1);
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.mListView.getAdapter().getCount() > 0);
        for (int i = 0; i < screen.mListView.getAdapter().getCount(); i++) {
            assertEquals(type, ((Expense) screen.mListView.getAdapter().getItem(i)).type);
        }
    }

    @Test
    public void theStockViewListsTheStockTrackedProducts() {
        Product tracked = products.getProductList().get(0);
        tracked.stockNumber = 7;
        products.update(tracked);
        CashRegisterActivity till = loginAsCashier();
        CashRegisterStockFragment stock = (CashRegisterStockFragment) drawer(till, 4);
        int n = products.getStockProductList().size();
        assertTrue(n > 0);
        assertEquals(n, stock.getListAdapter().getCount());
    }

    @Test
    public void anEmptySaleAndAShortPaymentAreNotStored() throws Throwable {
        CashRegisterActivity till = loginAsCashier();
        CashRegisterQuickOrder sale = openQuickSale(till);
        Product product = card(sale, 0);
        long before = lastOrderId();
        sale.btnCompleteOrder.performClick();
        idle();
        assertEquals(before, lastOrderId());

        sale = openQuickSale(till);
        tapProduct(sale, product);
        tapProduct(sale, product);
        pay(sale.llCashPayment, String.valueOf(product.price));
        complete(sale);
        assertEquals(before, lastOrderId());
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(till.getString(R.string.Error9), ((TextView) alert.findViewById(R.id.txtMessage)).getText().toString());
    }

    @Test
    public void theQuickSaleStaysClosedPastAThousandOrdersWithoutASubscription() {
        CashRegisterActivity till = loginAsCashier();
        settings.insertOrUpdate("ORDER_ID", "1001");
        Fragment shown = drawer(till, 1);
        assertFalse(shown instanceof CashRegisterQuickOrder);
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(LoginActivity.getStringResources().getString(R.string.ordersizealert), ((TextView) alert.findViewById(R.id.txtMessage)).getText().toString());
    }


}
