/*
 * Drives the till through Robolectric as the seeded cashier sees it after login, acting on real
 * views, dialogs and menus and then reading back what the app's services stored. Each test reaches
 * the till through loginAsCashier and moves between screens with drawer. Sales are built with
 * tapProduct, card and withProperty and finished with pay and then complete, and only after that
 * are orders checked in storage through the services taken in setUp. Between steps the tests check
 * static state the quick sale keeps in AppData: the running price, the sale's lines and the
 * discount. The main looper is idled after each UI action because the till posts its work, and any
 * timed work, to it.
 */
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galnerex.activity.ActiveOrderSamplePagerItem;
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
import org.robolectric.RuntimeEnvironment;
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

    /**
     * The services are taken from the application component in setUp, and the tests read stored
     * orders, products and settings back through them rather than trusting what a screen shows.
     */
    private OrderService orders;
    private ProductService products;
    private SettingsService settings;

    @Before
    public void setUp() {
        // Routes Robolectric's captured log output to standard out, so the app's log lines appear
        // next to a failing test.
        ShadowLog.stream = System.out;
        // The component lives on AppData.mainApplication, so these calls need the application to
        // exist already, which the Robolectric runner ensures before any @Before method runs.
        orders = AppData.mainApplication.component.getOrderService();
        products = AppData.mainApplication.component.getProductService();
        settings = AppData.mainApplication.component.getSettingsService();
        // the first-run tutorial has been seen (its prompt animation never settles under Robolectric)
        settings.insertOrUpdate("CASH_TUTORIAL", "false");
        // the double-tap guard keeps the uptime of another test's last click
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", -1L);
    }

    /**
     * Runs the tasks already due on the paused main looper without moving its clock, so tasks
     * posted with a delay still wait for an idleFor call.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher and the seeded cashier's login, as the orders board's tests open the till. */
    private CashRegisterActivity loginAsCashier() {
        return OrdersBoardTest.openTill();
    }

    /** Taps a row of the till's drawer and returns the screen it shows. */
    private static Fragment drawer(CashRegisterActivity till, int row) {
        // Drawer rows are used by position throughout: 1 opens the quick sale, 2 the active
        // orders, 3 the expenses, 4 the stock screen and 7 the end of day, so reordering the
        // drawer breaks every test that passes a row number.
        ListView list = till.findViewById(R.id.list_slidermenu);
        // performItemClick goes through the list's item click listener, so the till switches
        // screens exactly as it does for a finger tap.
        shadowOf(list).performItemClick(row);
        // The fragment transaction is committed on the main looper, so the frame holds the new
        // screen only after idling.
        idle();
        // Returns whatever the content frame holds, so a row that shows a dialog instead of a
        // screen leaves the earlier fragment here, as the order-limit test relies on.
        return till.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Taps the card of a catalogue product on the quick sale's product tabs. */
    private static void tapProduct(CashRegisterQuickOrder sale, Product product) {
        // Only tabs with a view are searched, because a pager page that has not been created yet
        // has no grid to read.
        for (Fragment tab : sale.getChildFragmentManager().getFragments()) {
            if (!(tab instanceof WaiterMealContentFragment) || tab.getView() == null) continue;
            WaiterMealContentFragment page = (WaiterMealContentFragment) tab;
            Adapter cards = page.gridView.getAdapter();
            for (int i = 0; i < cards.getCount(); i++) {
                // Products are matched by id rather than by reference, so a Product loaded again
                // from a service still finds its card.
                if (((Product) cards.getItem(i)).id == product.id) {
                    // the card on the screen (a phone posts the line from the card itself)
                    int shown = i - page.gridView.getFirstVisiblePosition();
                    // A card outside the visible range gets a newly built view from the adapter,
                    // so its click can still be performed.
                    View card = shown >= 0 && shown < page.gridView.getChildCount()
                            ? page.gridView.getChildAt(shown) : cards.getView(i, null, page.gridView);
                    // The click goes to the card view inside the cell, the view that receives a
                    // finger tap.
                    card.findViewById(R.id.cardview_id).performClick();
                    idle();
                    return;
                }
            }
        }
        // Failing with the product's name shows at once which product had no card on any created
        // tab.
        fail("no card for " + product.mealName);
    }

    /** Taps a button of a plain dialog the till builds in code (its buttons in order). */
    private static void tapDialogButton(Dialog dialog, int index) {
        // A dialog built in code holds its layout as the only child of the content frame, so the
        // layout's children are its fields and buttons in the order they were added; the summary's
        // OK is index 1 and the discount dialog's confirm is index 2.
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        layout.getChildAt(index).performClick();
        idle();
    }

    /**
     * Adds stored payment amounts as they are, in hundredths, so a sale paid 7.80 sums to 780.
     */
    private static double total(List<Order.Payment> payments) {
        double sum = 0;
        for (Order.Payment p : payments) sum += p.amount;
        return sum;
    }

    /**
     * Takes the largest id in the current order list instead of its last element, so the list's
     * sort order does not matter; -1 means no orders, and orders moved to the archive are no
     * longer counted.
     */
    private long lastOrderId() {
        long id = -1;
        for (Order o : orders.getOrderList()) id = Math.max(id, o.id);
        return id;
    }

    /**
     * Reads the order back through getOrder, so its fields hold what storage has, not what the
     * screen shows.
     */
    private Order lastOrder() throws Throwable {
        return orders.getOrder(lastOrderId());
    }

    /** Opens the quick sale and sells what the given product cards add, paid in cash. */
    private CashRegisterQuickOrder openQuickSale(CashRegisterActivity till) {
        // The assert message names the fragment actually shown, so a blocked quick sale reports
        // what came up instead.
        Fragment shown = drawer(till, 1);
        assertTrue(String.valueOf(shown), shown instanceof CashRegisterQuickOrder);
        return (CashRegisterQuickOrder) shown;
    }

    /** Types an amount into the payment dialog that a tap on a payment row opens. */
    private static void pay(View paymentRow, String amount) {
        // The tap opens an AlertDialog whose custom view is the amount field, which the dialog's
        // shadow hands back from getView.
        paymentRow.performClick();
        idle();
        // Relies on every tap on a payment row showing a new dialog; otherwise the latest
        // AlertDialog would be an older one.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        // Callers format amounts with Locale.US, so the text always uses a dot as the decimal
        // separator, such as "3.50".
        input.setText(amount);
        // The positive button applies the amount to that payment, and idling lets the sale redraw
        // its totals before the next step.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Completes the sale: the complete button shows the summary, whose OK saves it; the completion
     * note that follows closes by itself after 2.5 s.
     */
    private static void complete(CashRegisterQuickOrder sale) {
        // The complete button only shows a summary; nothing is stored until its OK is tapped.
        sale.btnCompleteOrder.performClick();
        idle();
        // The latest dialog must be showing after the tap, or the sale never reached its summary.
        Dialog summary = ShadowDialog.getLatestDialog();
        assertTrue(summary.isShowing());
        // Button 1 of the summary is its OK, which stores the order.
        tapDialogButton(summary, 1);
        // Three seconds of clock cover the 2.5 s the completion note stays up, so later steps
        // start with it closed and with every task timed before then already run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** The skip-th product without properties on the product cards of the open tab. */
    private Product card(CashRegisterQuickOrder sale, int skip) {
        // n counts matching products over all tabs in adapter order, so skip 0 returns the first
        // priced product without properties and skip 1 the next one; tests needing two different
        // products rely on that.
        int n = 0;
        for (Fragment tab : sale.getChildFragmentManager().getFragments()) {
            if (!(tab instanceof WaiterMealContentFragment) || tab.getView() == null) continue;
            Adapter cards = ((WaiterMealContentFragment) tab).gridView.getAdapter();
            for (int i = 0; i < cards.getCount(); i++) {
                Product p = (Product) cards.getItem(i);
                // n++ only runs when both earlier conditions hold, so unpriced products and
                // products with properties are never counted; with skip 1 the first match leaves n
                // at 1 and the second match returns.
                if (p.price > 0 && AppData.mainApplication.component.getPropertyService().getPropList(p.id).isEmpty() && n++ == skip) {
                    return p;
                }
            }
        }
        // Thrown as an AssertionError so it fails the test just like a failed assert.
        throw new AssertionError("no product card");
    }

    /** Gives the product two priced properties, Large (2.00) and then Double (5.00), as the back office does. */
    private Product withProperty(Product p) {
        // Large is stored before Double, and the tests later tap the property panel's first button
        // expecting Large.
        for (String name : new String[]{"Large", "Double"}) {
            Property size = new Property();
            size.mealId = p.id;
            size.propName = name;
            // priceable 1 makes the property add its price to the line, which the 2.00 in the
            // two-product sale's expected total depends on.
            size.priceable = 1;
            size.price = name.equals("Large") ? 2.0 : 5.0;
            // Once these properties are stored, card() no longer counts this product, so callers
            // must pick it with card() before passing it here.
            AppData.mainApplication.component.getPropertyService().add(size);
        }
        // Returns the same product so the call can wrap card() directly.
        return p;
    }

    @Test
    public void tillOpensOnTheOrdersBoardItsDrawerOpensTheScreensAndIdleTimeShowsTheScreenSaver() {
        CashRegisterActivity till = loginAsCashier();
        // Right after login the till shows the orders board in its content frame.
        assertTrue(till.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof CashRegisterCarWashOrder);
        assertEquals(11, ((ListView) till.findViewById(R.id.list_slidermenu)).getAdapter().getCount());
        // Expenses is opened before active orders, so the second drawer tap has to replace a
        // screen already shown rather than fill an empty frame.
        assertTrue(drawer(till, 3) instanceof CashRegisterExpenseManagement);
        assertTrue(drawer(till, 2) instanceof CashRegisterActiveOrders);
        // the screens show in the till's content frame, which fills the screen below the bars
        assertTrue(till.findViewById(R.id.frame_container).getHeight() > 0);

        // five minutes without a touch bring up the screen saver while the till has the focus;
        // a touch closes it
        till.onWindowFocusChanged(true);
        // Six minutes of looper clock pass the five-minute idle limit with room to spare;
        // Robolectric records the saver's startActivity instead of running it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        Intent saver = shadowOf(till).getNextStartedActivity();
        assertNotNull(saver);
        assertEquals(CashRegisterScreenSaver.class.getName(), saver.getComponent().getClassName());
        // The saver is built from the recorded intent, since Robolectric does not start a recorded
        // activity on its own.
        CashRegisterScreenSaver screen = Robolectric.buildActivity(CashRegisterScreenSaver.class, saver).setup().get();
        // Resetting the till's static last-click time to 0 lets the assert below prove that the
        // touch on the saver set it.
        CashRegisterActivity.lastClickTime = 0;
        // A single ACTION_DOWN at (1, 1), with down and event times of 0, is the whole touch the
        // saver gets.
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(screen.isFinishing());
        assertTrue(CashRegisterActivity.lastClickTime > 0);
    }

    @Test
    public void aQuickSaleOfTwoProductsOneWithAPricedPropertyPaidInCashAndByCardIsStored() throws Throwable {
        CashRegisterActivity till = loginAsCashier();
        CashRegisterQuickOrder sale = openQuickSale(till);
        // card() runs before withProperty because it skips products that already have properties;
        // sized is the second property-free product and only then gains its two properties.
        Product plain = card(sale, 0);
        Product sized = withProperty(card(sale, 1));
        // The highest id before the sale, so the new order is any id above it.
        long before = lastOrderId();
        tapProduct(sale, plain);
        tapProduct(sale, sized);
        // the property panel lists the tapped product's properties; a tap on the first picks Large
        Button large = (Button) ((ViewGroup) sale.llpropList.getChildAt(0)).getChildAt(0);
        large.performClick();
        idle();
        // The expected total is both base prices plus Large's 2.00, so prices of 10.00 and 8.00
        // give 20.00; AppData.price holds the running total of the open sale.
        double total = plain.price + sized.price + 2.0;
        assertEquals(total, AppData.price, 0.001);

        // A split payment: 1.50 in cash and the rest by card, so a 20.00 total leaves 18.50 for
        // the card.
        pay(sale.llCashPayment, "1.50");
        pay(sale.llCreditPayment, String.format(java.util.Locale.US, "%.2f", total - 1.5));
        complete(sale);

        long id = lastOrderId();
        assertTrue(id > before);
        Order stored = orders.getOrder(id);
        // totalAmount is stored in hundredths, so 20.00 is stored as 2000; the delta of 0.5 covers
        // the rounding of a double total.
        assertEquals(Math.round(total * 100), stored.totalAmount, 0.5);
        double cash = 0, card = 0;
        // payments as the till's order details read them: in hundredths
        for (Order.Payment p : orders.getOrderPaymentList(id)) {
            // Each stored payment is sorted by its type code and scaled back from hundredths, so a
            // stored 150 reads as 1.50.
            if (p.paymentTypeCode == Constants.PaymentTypeCode.CASH.getDescription()) cash += p.amount / 100;
            if (p.paymentTypeCode == Constants.PaymentTypeCode.CREDIT_CARD.getDescription()) card += p.amount / 100;
        }
        assertEquals(1.5, cash, 0.001);
        assertEquals(total - 1.5, card, 0.001);
        // Two lines, one per product; the Large property rides on the sized product's line instead
        // of adding a line.
        List<Order.OrderProduct> lines = orders.getOrderMealList(id);
        assertEquals(2, lines.size());
        StringBuilder properties = new StringBuilder();
        // getOrderMealPropertyList returns properties of all orders, so it is filtered to this
        // order and product; joining the names proves both that Large was stored and that Double
        // was not.
        for (Order.OrderProductProperty p : orders.getOrderMealPropertyList()) {
            if (p.orderId == id && p.productId == sized.id) properties.append(p.propName);
        }
        assertEquals("Large", properties.toString());
        // The quick sale's lines are emptied once the sale has been stored.
        assertEquals(0, AppData.quicList.size());
        // the completion note has closed by itself
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aCashAmountTypedWithOneDecimalDigitCountsItsTenths() throws Throwable {
        CashRegisterActivity till = loginAsCashier();
        CashRegisterQuickOrder sale = openQuickSale(till);
        Product product = card(sale, 0);
        tapProduct(sale, product);
        long before = lastOrderId();
        // the whole part above the price and "5" in the decimal field: 0.50, not 0.05
        CashRegisterQuickOrder.tvCashPaymentAmount.setText(String.valueOf((long) product.price + 1));
        CashRegisterQuickOrder.tvCashPaymentAmountDecimal.setText("5");
        // cashPaymentAmount is the static amount the quick sale works out from both fields as
        // their text changes, with no payment dialog involved.
        assertEquals((long) product.price + 1.5, CashRegisterQuickOrder.cashPaymentAmount, 0.001);
        complete(sale);
        long id = lastOrderId();
        assertTrue(id > before);
        // The stored payments add up to the price in hundredths, 780 for a price of 7.80, not to
        // the 8.50 typed in.
        assertEquals(Math.round(product.price * 100), total(orders.getOrderPaymentList(id)), 0.5);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void onAPhoneTheQuickSaleStoresASaleToo() throws Throwable {
        CashRegisterActivity till = loginAsCashier();
        // A screen size below 9 confirms that the phone qualifiers took effect, so the phone
        // layout is the one under test.
        assertTrue(AppData.screenSize < 9);
        CashRegisterQuickOrder sale = openQuickSale(till);
        // The first product gains properties so the phone's property panel beside the order
        // summary has something to list.
        Product product = withProperty(card(sale, 0));
        tapProduct(sale, product);
        // on a phone the card swings before the line is added
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Only the base price counts yet, since no property has been picked.
        assertEquals(product.price, AppData.price, 0.001);
        // its properties are offered beside the order summary too
        assertTrue(sale.llpropListOS.getChildCount() > 0);
        // With the first product now carrying properties, card() skips it, so second is a
        // different, property-free product.
        Product second = card(sale, 1);
        tapProduct(sale, second);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // the order lines show beside their buttons
        assertTrue(sale.llListOrderSummary.getWidth() > 0);
        // listItem's children are the rows on screen, one per order line.
        assertEquals(2, sale.listItem.getChildCount());
        long before = lastOrderId();
        double total = product.price + second.price;
        // Paid in full in cash: the two base prices only, because no property was picked.
        pay(sale.llCashPayment, String.format(java.util.Locale.US, "%.2f", total));
        complete(sale);
        assertTrue(lastOrderId() > before);
        assertEquals(Math.round(total * 100), lastOrder().totalAmount, 0.5);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void onAPhoneASwipeOnARecycledOrderLineAddsAUnitToTheLineItShows() {
        CashRegisterActivity till = loginAsCashier();
        CashRegisterQuickOrder sale = openQuickSale(till);
        tapProduct(sale, card(sale, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        tapProduct(sale, card(sale, 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Two distinct products give two lines, each holding one unit.
        assertEquals(2, AppData.quicList.size());
        com.galnerex.model.QuickOrder first = AppData.quicList.get(0);
        com.galnerex.model.QuickOrder second = AppData.quicList.get(1);
        // the list hands the first line's row to the second line, as it does when it scrolls
        Adapter lines = sale.listItem.getAdapter();
        // getView(0) builds a row for the first line, and passing that row as convertView for
        // position 1 rebinds it to the second line, the way a ListView recycles rows while
        // scrolling.
        View row = lines.getView(0, null, sale.listItem);
        lines.getView(1, row, sale.listItem);
        // a swipe from the left edge adds a unit to the line the row shows now
        ((com.daimajia.swipe.SwipeLayout) row.findViewById(R.id.swipe)).open(com.daimajia.swipe.SwipeLayout.DragEdge.Left);
        idle();
        // The first line keeps one unit, so the swipe acted on the line the row shows now, not on
        // the one it was first built for.
        assertEquals(1, first.quantity, 0.001);
        assertEquals(2, second.quantity, 0.001);
        // The line's total follows its quantity: two units at its unit price.
        assertEquals(2 * second.productPrice, second.totalPrice, 0.001);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void onAPhoneTheExpensesScreenMakesWayForTheNextScreen() {
        CashRegisterActivity till = loginAsCashier();
        // Expenses is opened first so that the next drawer tap has to close it on the phone
        // layout.
        assertTrue(drawer(till, 3) instanceof CashRegisterExpenseManagement);
        // closing it puts its add button back into its button row
        assertTrue(drawer(till, 2) instanceof CashRegisterActiveOrders);
    }

    @Test
    public void aDiscountAboveTheCashiersLevelOrWithoutAReferenceIsRefusedAndOneWithinItIsStoredWithTheSale() throws Throwable {
        // A maximum discount level of 10, which the checks below treat as a percentage of the
        // sale's total.
        settings.insertOrUpdate("CASH_REGISTER_MAX_DISCOUNT_LEVEL", "10");
        CashRegisterActivity till = loginAsCashier();
        CashRegisterQuickOrder sale = openQuickSale(till);
        Product product = card(sale, 0);
        tapProduct(sale, product);
        // Two taps on the same product make the sale's total twice its price.
        tapProduct(sale, product);
        double price = 2 * product.price;
        assertEquals(price, AppData.price, 0.001);

        // The three-dots button shows a PopupMenu, and its listener is called with the discount
        // item directly, just as picking that item would.
        sale.btnThreeDots.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_discount));
        idle();
        Dialog discount = ShadowDialog.getLatestDialog();
        // The discount dialog's layout holds the amount field, then the reference field, then the
        // control at index 2 that confirms.
        ViewGroup layout = (ViewGroup) ((ViewGroup) discount.findViewById(android.R.id.content)).getChildAt(0);
        EditText amount = (EditText) layout.getChildAt(0);
        EditText reference = (EditText) layout.getChildAt(1);
        // 20 percent of the total, twice the allowed level: 3.00 on a 15.00 total.
        amount.setText(String.format(java.util.Locale.US, "%.2f", price * 0.2));
        reference.setText("Regular");
        tapDialogButton(discount, 2);
        // A refused amount keeps the dialog open, puts an error on the amount field and leaves
        // AppData.discountAmount at 0.
        assertTrue(discount.isShowing());
        assertNotNull(amount.getError());
        assertEquals(0.0, AppData.discountAmount, 0.0001);

        // The largest allowed amount rounded down to cents: 15.00 gives floor(150) / 100 = 1.50,
        // and 7.99 gives floor(79.9) / 100 = 0.79.
        double allowed = Math.floor(price * 10) / 100.0;
        amount.setText(String.format(java.util.Locale.US, "%.2f", allowed));
        // An empty reference is refused even though the amount is now within the level.
        reference.setText("");
        tapDialogButton(discount, 2);
        assertTrue(discount.isShowing());
        assertNotNull(reference.getError());
        reference.setText("Regular");
        tapDialogButton(discount, 2);
        assertFalse(discount.isShowing());
        assertEquals(allowed, AppData.discountAmount, 0.0001);

        long before = lastOrderId();
        // Only the discounted total is paid: 15.00 less 1.50 is 13.50.
        pay(sale.llCashPayment, String.format(java.util.Locale.US, "%.2f", price - allowed));
        complete(sale);
        assertTrue(lastOrderId() > before);
        Order stored = lastOrder();
        // totalAmount is stored after the discount, in hundredths.
        assertEquals(Math.round((price - allowed) * 100), stored.totalAmount, 0.5);
        // the discount as getOrder reads it: in hundredths, with its reference
        assertNotNull(stored.discount);
        assertEquals(Math.round(allowed * 100), stored.discount.amount, 0.5);
        assertEquals("Regular", stored.discount.reference);

        // the next sale on the same screen carries no discount
        tapProduct(sale, product);
        // A new one-piece sale paid at full price, on the same quick sale screen.
        pay(sale.llCashPayment, String.format(java.util.Locale.US, "%.2f", product.price));
        complete(sale);
        // The new order has no discount, so the one applied before was cleared once its sale was
        // stored.
        assertNull(lastOrder().discount);
        assertEquals(Math.round(product.price * 100), lastOrder().totalAmount, 0.5);
    }

    @Test
    public void aSaleThatTakesAProductBelowItsCriticalStockWarnsAndTheWarningCanBeTurnedOff() throws Throwable {
        CashRegisterActivity till = loginAsCashier();
        Product product = card(openQuickSale(till), 0);
        // Stock equal to the critical level with the alert on, so selling one piece drops it to 2,
        // below the level.
        product.stockNumber = 3;
        product.criticalStockNumber = 3;
        product.stockAlert = 1;
        // The change is written through the product service so the sale sees it in storage.
        products.update(product);
        sellOne(till, product);
        // the warning follows the completion note by a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // By now the completion note has closed and the stock warning is the latest AlertDialog.
        AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        // One piece sold takes the stock from 3 to 2.
        assertEquals(2, (int) products.getProduct(product.id).stockNumber);
        // The first child of the warning's productPiece row shows the product's name.
        assertEquals(product.mealName, ((TextView) ((ViewGroup) warning.findViewById(R.id.productPiece)).getChildAt(0)).getText().toString());
        // goService switches the till's content frame to the stock screen.
        warning.findViewById(R.id.goService).performClick();
        idle();
        assertTrue(till.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof CashRegisterStockFragment);
        // Cancel closes the warning and stores stockAlert 0 for the product, so it is not warned
        // about again.
        warning.findViewById(R.id.btnCancelAlert).performClick();
        assertFalse(warning.isShowing());
        assertEquals(0, products.getProduct(product.id).stockAlert);
    }

    @Test
    public void anAreaPickedOnTheBoardIsLinkedToTheOpenOrderAndItsClearButtonFreesIt() throws Throwable {
        CashRegisterActivity till = loginAsCashier();
        // A service order is taken on the orders board first, and its id is used to look up the
        // area linked to it.
        CashRegisterCarWashOrder board = OrdersBoardTest.takeOrder(till, "34AB123", "Ali Veli", "5051234567");
        long id = board.order.id;
        com.galnerex.service.ServiceFieldService fields = AppData.mainApplication.component.getServiceFieldService();
        board.getView().findViewById(R.id.btnArea).performClick();
        AlertDialog area = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // clickOnItem(0) picks the first area in the dialog's list before the positive button
        // confirms it.
        shadowOf(area).clickOnItem(0);
        area.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The linked area has status 1, and the board shows its name as the order's address text.
        com.galnerex.model.Service_Field linked = fields.getServiceFieldWithOrder((int) id);
        assertNotNull(linked);
        assertEquals(1, linked.status);
        assertEquals(linked.name, board.txtAdressInfo.getText().toString());

        board.getView().findViewById(R.id.btnArea).performClick();
        area = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button clears the area: no area is linked to the order afterwards and the
        // board's text is empty.
        area.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertNull(fields.getServiceFieldWithOrder((int) id));
        assertEquals("", board.txtAdressInfo.getText().toString());
    }

    @Test
    public void anOrderSoldWithADiscountKeepsItWhenEdited() throws Throwable {
        settings.insertOrUpdate("CASH_REGISTER_MAX_DISCOUNT_LEVEL", "10");
        CashRegisterActivity till = loginAsCashier();
        CashRegisterQuickOrder sale = openQuickSale(till);
        Product product = card(sale, 0);
        tapProduct(sale, product);
        // 10 percent of the price rounded down to cents, the most a level of 10 allows, as in the
        // refusal test.
        double discount = Math.floor(product.price * 10) / 100.0;
        sale.btnThreeDots.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_discount));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) layout.getChildAt(0)).setText(String.format(java.util.Locale.US, "%.2f", discount));
        ((EditText) layout.getChildAt(1)).setText("Regular");
        // Index 2 of the dialog's layout confirms the discount.
        tapDialogButton(dialog, 2);
        pay(sale.llCashPayment, String.format(java.util.Locale.US, "%.2f", product.price - discount));
        complete(sale);
        long id = lastOrderId();

        CashRegisterActiveOrders screen = (CashRegisterActiveOrders) drawer(till, 2);
        // Selecting the order in the active orders list makes the edit button act on it.
        selectOrder(screen, id);
        screen.btnEditOrder.performClick();
        idle();
        CashRegisterQuickOrder editing = (CashRegisterQuickOrder) till.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // Opening the sold order for editing loads its stored discount back into
        // AppData.discountAmount.
        assertEquals(discount, AppData.discountAmount, 0.0001);
        pay(editing.llCashPayment, String.format(java.util.Locale.US, "%.2f", product.price - discount));
        complete(editing);
        Order edited = orders.getOrder(id);
        // The edited order's state becomes EDITED while its total and discount stay as they were
        // when sold.
        assertEquals(Constants.OrderState.EDITED.getCode(), edited.stateId);
        assertEquals(Math.round((product.price - discount) * 100), edited.totalAmount, 0.5);
        assertEquals(Math.round(discount * 100), edited.discount.amount, 0.5);
        assertEquals("Regular", edited.discount.reference);
    }

    @Test
    public void aWeightBarcodeAddsTheWeighedQuantityToTheQuickSale() throws Throwable {
        CashRegisterActivity till = loginAsCashier();
        CashRegisterQuickOrder sale = openQuickSale(till);
        Product cheese = card(sale, 0);
        // The first seven digits of the weight codes scanned below are stored as the products'
        // codes.
        cheese.mealQr = "2000123";
        products.update(cheese);
        // ham is taken as the second property-free product before it gains its properties.
        Product ham = withProperty(card(sale, 1));
        ham.mealQr = "2000124";
        products.update(ham);
        // EAN-13: "2", the product code, the weight in grams (01250) and a check digit;
        // a second piece of the same weight adds its weight to the line
        for (int scan = 1; scan <= 2; scan++) {
            // Each scan adds 1.25 units to the same line: after the first the line holds 1.25 and
            // the price is 1.25 times cheese's price, after the second 2.50.
            scan(till, "2000123012507");
            assertEquals(1, AppData.quicList.size());
            assertEquals(cheese.id, AppData.quicList.get(0).productId);
            assertEquals(1.25 * scan, AppData.quicList.get(0).quantity, 0.0001);
            assertEquals(cheese.price * 1.25 * scan, AppData.price, 0.001);
        }
        // a product with properties gets a line of its own, priced by its weight
        scan(till, "2000124012507");
        // The ham line comes first in the list, ahead of the cheese line.
        assertEquals(2, AppData.quicList.size());
        assertEquals(ham.id, AppData.quicList.get(0).productId);
        // Its total is the price times 1.25, with no property price added because none was picked.
        assertEquals(ham.price * 1.25, AppData.quicList.get(0).totalPrice, 0.001);
        // the reader's keys reach the focused cash field too: a code that no product has adds nothing
        scan(till, "4006381333931");
        assertEquals(2, AppData.quicList.size());
    }

    @Test
    public void anEditedOrderKeepsItsWeighedQuantity() throws Throwable {
        CashRegisterActivity till = loginAsCashier();
        CashRegisterQuickOrder sale = openQuickSale(till);
        Product cheese = card(sale, 0);
        cheese.mealQr = "2000123";
        products.update(cheese);
        scan(till, "2000123012507");
        // The due amount rounded up to cents: a price of 7.99 gives ceil(7.99 × 125) =
        // ceil(998.75) = 999, so 9.99.
        double due = Math.ceil(cheese.price * 125) / 100;
        pay(sale.llCashPayment, String.format(java.util.Locale.US, "%.2f", due));
        complete(sale);
        long id = lastOrderId();
        // 1.25 units are stored as 1250.
        assertEquals(1250, orders.getOrderMealList(id).get(0).quantity);

        CashRegisterActiveOrders screen = (CashRegisterActiveOrders) drawer(till, 2);
        selectOrder(screen, id);
        screen.btnEditOrder.performClick();
        idle();
        CashRegisterQuickOrder editing = (CashRegisterQuickOrder) till.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // Editing reads the stored 1250 back as 1.25 units.
        assertEquals(1.25, AppData.quicList.get(0).quantity, 0.0001);
        pay(editing.llCashPayment, String.format(java.util.Locale.US, "%.2f", due));
        complete(editing);
        assertEquals(Constants.OrderState.EDITED.getCode(), orders.getOrder(id).stateId);
        // quantities are stored in thousandths
        assertEquals(1250, orders.getOrderMealList(id).get(0).quantity);
    }

    /** Types a code on the till's barcode reader (a keyboard device) and ends it with Enter. */
    private static void scan(CashRegisterActivity till, String code) {
        // Each digit becomes a key-down of KEYCODE_0 plus its value, so '7' sends KEYCODE_7; a
        // non-digit character would map to some other key code.
        for (char c : code.toCharArray()) {
            // Events go through the activity, so both the focused view and the till's own key
            // handling can see them.
            till.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (c - '0')));
        }
        // Enter marks the end of the code.
        till.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    /** The order list of the first tab page that lists orders (the pages sit in the tab fragment). */
    private static ListView findOrderList(Fragment screen) {
        // Turns orderList's null into a failure that says no order list was found.
        ListView found = orderList(screen);
        if (found == null) throw new AssertionError("no order list");
        return found;
    }

    /**
     * Searches each page's view first and then its child fragments, depth first, returning the
     * first active order list with rows, or null when none has any.
     */
    private static ListView orderList(Fragment screen) {
        for (Fragment page : screen.getChildFragmentManager().getFragments()) {
            if (page.getView() != null) {
                ListView list = page.getView().findViewById(R.id.active_order_list);
                // Empty lists are passed over, so a tab with no orders is not returned.
                if (list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0) return list;
            }
            // Recurses into the page's own child fragments, where the tab pages sit.
            ListView inner = orderList(page);
            if (inner != null) return inner;
        }
        return null;
    }

    /** Sells one piece of the product in cash and returns the stored order's id. */
    private long sellOne(CashRegisterActivity till, Product product) {
        // Opens the quick sale again on each call, so it can follow whatever screen the till
        // shows.
        CashRegisterQuickOrder sale = openQuickSale(till);
        tapProduct(sale, product);
        pay(sale.llCashPayment, String.format(java.util.Locale.US, "%.2f", product.price));
        complete(sale);
        // The largest id after the sale, which is the new order when the sale was stored.
        return lastOrderId();
    }

    /** Taps the order's row in the active orders list, which shows it in the detail pane. */
    private static void selectOrder(Fragment screen, long id) {
        // Order pages are searched through their orders list, and every other added fragment is
        // searched recursively.
        for (Fragment page : screen.getChildFragmentManager().getFragments()) {
            if (page instanceof ActiveOrderSamplePagerItem && page.getView() != null) {
                List<Order> listed = ((ActiveOrderSamplePagerItem) page).orders;
                for (int i = 0; i < listed.size(); i++) {
                    if (listed.get(i).id == id) {
                        // Clears the same double-tap guard setUp clears, so this row tap is not
                        // taken as a second tap of an earlier one.
                        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", -1L);
                        ListView list = page.getView().findViewById(R.id.active_order_list);
                        // Position i in the page's orders list is the same row in its list view.
                        shadowOf(list).performItemClick(i);
                        idle();
                        return;
                    }
                }
            }
            // Only added fragments are searched; a failed search below throws and is caught so the
            // next page is tried.
            if (page.isAdded()) {
                try {
                    selectOrder(page, id);
                    return;
                } catch (AssertionError notThere) {
                    // look on
                }
            }
        }
        throw new AssertionError("order " + id + " not listed");
    }

    @Test
    public void aSaleShowsInActiveOrdersWhereEditingAndCancellingChangeTheStoredOrder() throws Throwable {
        CashRegisterActivity till = loginAsCashier();
        Product product = card(openQuickSale(till), 0);
        // The product is picked on one quick sale screen and sold on a new one that sellOne opens.
        long id = sellOne(till, product);

        CashRegisterActiveOrders screen = (CashRegisterActiveOrders) drawer(till, 2);
        selectOrder(screen, id);
        // screen.orderId is the order the detail pane now shows.
        assertEquals(id, screen.orderId);
        assertEquals(View.VISIBLE, screen.btnEditOrder.getVisibility());
        screen.btnEditOrder.performClick();
        idle();
        Fragment shown = till.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(String.valueOf(shown), shown instanceof CashRegisterQuickOrder);
        CashRegisterQuickOrder editing = (CashRegisterQuickOrder) shown;
        // The edit starts with the sold order's single line.
        assertEquals(1, AppData.quicList.size());
        tapProduct(editing, product);
        // Another tap on the same product doubles the total.
        assertEquals(2 * product.price, AppData.price, 0.001);
        // the cash field holds what the order was paid; the cashier types the new amount
        pay(editing.llCashPayment, String.format(java.util.Locale.US, "%.2f", 2 * product.price));
        complete(editing);
        Order edited = orders.getOrder(id);
        assertEquals(Math.round(2 * product.price * 100), edited.totalAmount, 0.5);
        assertEquals(Constants.OrderState.EDITED.getCode(), edited.stateId);

        screen = (CashRegisterActiveOrders) drawer(till, 2);
        selectOrder(screen, id);
        // With the cancel right the button is visible, and tapping it stores the order as DELETED.
        assertEquals(View.VISIBLE, screen.btnCancelOrderActive.getVisibility());
        screen.btnCancelOrderActive.performClick();
        idle();
        assertEquals(Constants.OrderState.DELETED.getCode(), orders.getOrder(id).stateId);
    }

    @Test
    public void aCashierWithoutTheCancelRightCannotCancelAnOrder() throws Throwable {
        com.galnerex.service.UserService users = AppData.mainApplication.component.getUserService();
        // The seeded cashier is found by the name held in the Cash1 string resource.
        com.galnerex.model.User cashier = users.getUser(RuntimeEnvironment.getApplication().getString(R.string.Cash1));
        for (User_Auth right : users.getUserAuthList(cashier)) {
            if (right.authCode == Constants.UserAuthorizations.CANCEL_ORDERS.getCode()) {
                // Each CANCEL_ORDERS right of the cashier is stored again with 0 as its last
                // value, which the test shows turns that right off.
                users.updateAuth(new User_Auth(right.id, right.userId, right.authCode, 0));
            }
        }
        CashRegisterActivity till = loginAsCashier();
        long id = sellOne(till, card(openQuickSale(till), 0));
        CashRegisterActiveOrders screen = (CashRegisterActiveOrders) drawer(till, 2);
        selectOrder(screen, id);
        assertEquals(id, screen.orderId);
        assertNotEquals(View.VISIBLE, screen.btnCancelOrderActive.getVisibility());
        // The button is not visible, and even a click on it leaves the order ORDER_COMPLETED.
        screen.btnCancelOrderActive.performClick();
        idle();
        assertEquals(Constants.OrderState.ORDER_COMPLETED.getCode(), orders.getOrder(id).stateId);
    }

    @Test
    public void endingTheDayMovesTheDaysOrdersToTheArchive() throws Throwable {
        CashRegisterActivity till = loginAsCashier();
        Product product = card(openQuickSale(till), 0);
        long id = sellOne(till, product);
        // Row 7 shows a confirmation dialog instead of a screen; its message is the end-of-day
        // text and the continue text joined by a space.
        drawer(till, 7);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(till.getString(R.string.EndofDay) + " " + till.getString(R.string.Cont_Text),
                ((TextView) confirm.findViewById(R.id.txtMessage)).getText().toString());
        confirm.findViewById(R.id.confirm_button).performClick();
        idle();
        // Once the day is ended, the order is gone from the active list and found in the archive
        // with the same id and total, and the system status records an end-of-day value.
        for (Order o : orders.getOrderList()) assertNotEquals(id, o.id);
        Order archived = orders.getArchiveOrder(id);
        assertEquals(id, archived.id);
        assertEquals(Math.round(product.price * 100), archived.totalAmount, 0.5);
        assertNotNull(AppData.mainApplication.component.getSystemStatusService().getSystemStatus().endOfDay);
    }

    @Test
    public void anExpenseIsAddedEditedAndFilteredByType() throws Throwable {
        CashRegisterActivity till = loginAsCashier();
        CashRegisterExpenseManagement screen = (CashRegisterExpenseManagement) drawer(till, 3);
        screen.txtExpenseName.setText("Electricity");
        screen.txtExpenseAmount.setText("120");
        // Spinner position 1, so the stored type must be the text at index 1 of expenseTypes.
        screen.spnExpenseType.setSelection(1);
        screen.btnAddExpense.performClick();
        idle();
        // The expense is found by name because its new id is not known.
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
                // The row's click target is clicked on a newly built row from the adapter, the tap
                // that picks the expense in the list.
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

        // A second expense of another type is stored directly, so the filter has a row to leave
        // out.
        AppData.mainApplication.component.getExpenseService().addExpense(new Expense("Rent", "900", screen.expenseTypes.get(2), "", new java.util.Date()));
        till.findViewById(R.id.imgBtnFilter).performClick();
        AlertDialog filter = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Filter item 1 is the first expense's type: at least one row must remain, and every
        // remaining row must have that type.
        shadowOf(filter).clickOnItem(1);
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.mListView.getAdapter().getCount() > 0);
        for (int i = 0; i < screen.mListView.getAdapter().getCount(); i++) {
            assertEquals(type, ((Expense) screen.mListView.getAdapter().getItem(i)).type);
        }
    }

    // an expense edited without picking a new date keeps the date it was stored with
    @Test
    public void anExpenseEditedWithoutPickingADateKeepsItsDate() throws Throwable {
        // Seven days back: 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, so the stored date differs
        // from any date the form could default to today.
        java.util.Date lastWeek = new java.util.Date(System.currentTimeMillis() - 7L * 24 * 60 * 60 * 1000);
        AppData.mainApplication.component.getExpenseService().addExpense(new Expense("Water", "40", AppData.mainApplication.getString(R.string.water_bill), "", lastWeek));
        CashRegisterActivity till = loginAsCashier();
        CashRegisterExpenseManagement screen = (CashRegisterExpenseManagement) drawer(till, 3);
        ListView list = screen.mListView;
        Expense water = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Expense) list.getAdapter().getItem(i)).name.equals("Water")) {
                water = (Expense) list.getAdapter().getItem(i);
                // The listed expense is kept to compare its date after the edit.
                list.getAdapter().getView(i, null, list).findViewById(R.id.primary_target_ExpenseItem).performClick();
            }
        }
        assertNotNull(water);
        idle();
        screen.btnUpdate.performClick();
        screen.txtExpenseAmount.setText("45");
        screen.btnUpdate.performClick();
        idle();
        for (Expense e : AppData.mainApplication.component.getExpenseService().getExpenseList()) {
            if (e.id == water.id) {
                assertEquals(45.0, e.amount, 0.001);
                // The date stored after the edit equals the one listed before it.
                assertEquals(water.date, e.date);
            }
        }
    }

    @Test
    public void theStockViewListsAPagesProductsInStockByNameAndDrawsTheirStockHistory() throws Throwable {
        // The back-office helper returns the products whose stock it changed; the third is then
        // set to 0 so it must not be listed.
        Product[] changed = AdminBackOfficeTest.stockFortyForTheFirstTwoRows(AdminBackOfficeTest.backOffice());
        Product soldOut = products.getProduct(changed[2].id);
        soldOut.stockNumber = 0;
        products.update(soldOut);
        // an open order's line stores its history row without a date, and the chart draws it too
        AppData.mainApplication.component.getStockHistoryService().insert(new com.galnerex.model.StockHistoryModel(-1L, changed[1].id, 40, null));
        CashRegisterActivity till = loginAsCashier();
        CashRegisterStockFragment stock = (CashRegisterStockFragment) drawer(till, 4);
        // the first category's page: its enabled products with stock above 0, by name
        List<String> expected = new java.util.ArrayList<>();
        // The expected names are the enabled stock products of changed[1]'s category, sorted, and
        // the screen's list must match them in order.
        for (Product p : products.getStockProductList()) {
            if (p.categoryId == changed[1].categoryId && p.enabled == 1) expected.add(p.mealName);
        }
        java.util.Collections.sort(expected);
        ListView list = stock.requireView().findViewById(R.id.stockList);
        List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) shown.add(((Product) list.getAdapter().getItem(i)).mealName);
        assertEquals(expected, shown);
        assertFalse(shown.contains(soldOut.mealName));

        // The row is found among the visible children by subtracting the first visible position
        // from the name's index.
        View row = list.getChildAt(shown.indexOf(changed[1].mealName) - list.getFirstVisiblePosition());
        // stock 40 against a critical level of 5
        assertEquals("%700.00", ((TextView) row.findViewById(R.id.txtRemain)).getText().toString());
        // Tapping the chart area draws that product's stock history.
        row.findViewById(R.id.llimgchart).performClick();
        com.github.mikephil.charting.data.LineData chart = ((com.github.mikephil.charting.charts.LineChart) row.findViewById(R.id.chart)).getData();
        // The first data set starts at the stock of 40 and the second at the critical level of 5;
        // the first has two entries, the undated history row among them.
        assertEquals(40f, ((com.github.mikephil.charting.data.LineDataSet) chart.getDataSetByIndex(0)).getEntryForIndex(0).getY(), 0);
        assertEquals(5f, ((com.github.mikephil.charting.data.LineDataSet) chart.getDataSetByIndex(1)).getEntryForIndex(0).getY(), 0);
        assertEquals(2, ((com.github.mikephil.charting.data.LineDataSet) chart.getDataSetByIndex(0)).getEntryCount());
    }

    @Test
    public void anEmptySaleAndAShortPaymentAreNotStored() throws Throwable {
        CashRegisterActivity till = loginAsCashier();
        CashRegisterQuickOrder sale = openQuickSale(till);
        Product product = card(sale, 0);
        long before = lastOrderId();
        // With no lines, the complete button stores nothing.
        sale.btnCompleteOrder.performClick();
        idle();
        assertEquals(before, lastOrderId());

        sale = openQuickSale(till);
        tapProduct(sale, product);
        tapProduct(sale, product);
        // Two pieces are paid for with the price of one, so completing stores no order and the
        // Error9 message is shown.
        pay(sale.llCashPayment, String.valueOf(product.price));
        complete(sale);
        assertEquals(before, lastOrderId());
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(till.getString(R.string.Error9), ((TextView) alert.findViewById(R.id.txtMessage)).getText().toString());
    }

    @Test
    public void theQuickSaleStaysClosedPastAThousandOrdersWithoutASubscription() {
        CashRegisterActivity till = loginAsCashier();
        // An ORDER_ID setting above 1000 puts the till past the limit, so the quick sale row shows
        // the order size alert instead of the screen.
        settings.insertOrUpdate("ORDER_ID", "1001");
        Fragment shown = drawer(till, 1);
        assertFalse(shown instanceof CashRegisterQuickOrder);
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The expected message is read through LoginActivity's string resources.
        assertEquals(LoginActivity.getStringResources().getString(R.string.ordersizealert), ((TextView) alert.findViewById(R.id.txtMessage)).getText().toString());
    }


    /** The ids the active orders' first tab (all orders) lists, in its order. */
    private static List<Long> listed(CashRegisterActiveOrders screen) {
        // Idles first so any re-sort or reload the menu posted has run before the ids are read.
        idle();
        for (Fragment page : screen.getChildFragmentManager().getFragments()) {
            // tabIndex 0 in a page's arguments marks the all-orders tab.
            if (page instanceof ActiveOrderSamplePagerItem && page.getView() != null
                    && page.requireArguments().getInt("tabIndex") == 0) {
                List<Long> ids = new java.util.ArrayList<>();
                for (Order o : ((ActiveOrderSamplePagerItem) page).orders) ids.add(o.id);
                return ids;
            }
        }
        throw new AssertionError("no orders page");
    }

    /** Opens the active orders' menu (sorts, plate search, clean) and taps one of its buttons. */
    private static void menu(CashRegisterActiveOrders screen, int button) {
        // Each call opens the menu again, since tapping any of its buttons closes it.
        screen.getView().findViewById(R.id.imgOrdersMenu).performClick();
        idle();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        menu.findViewById(button).performClick();
        idle();
        assertFalse(menu.isShowing());
    }

    @Test
    public void theOrdersMenuSearchesOrdersByPlateAndCleanShowsAllOrdersAgain() throws Throwable {
        CashRegisterActivity till = loginAsCashier();
        OrdersBoardTest.takeOrder(till, "34SRC34", "Search Customer", "5050001122");
        // The newest service order id is the order just taken on the board.
        long service = orders.getMaxOrderIdServiceOrder();
        long sale = sellOne(till, card(openQuickSale(till), 0));
        CashRegisterActiveOrders screen = (CashRegisterActiveOrders) drawer(till, 2);
        assertTrue(listed(screen).contains(sale));

        menu(screen, R.id.btngetcustomerinfo);
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.txtMealCategory)).setText("34SRC34");
        prompt.findViewById(R.id.confirm_button).performClick();
        idle();
        // A plate search sets the static AppData.isSearchStateofOrders flag, and the list then
        // holds only the order with that plate.
        assertTrue(AppData.isSearchStateofOrders);
        assertEquals(java.util.Collections.singletonList(service), listed(screen));
        // the found order's property is shown once
        android.content.ContentValues wax = new android.content.ContentValues();
        // A property row is written straight into ORDER_SERVICE_PROPERTY for the order's first
        // service, so the detail pane has one to show.
        wax.put("ORDER_ID", service);
        wax.put("ORDER_SERVICE_ID", orders.getOrderServiceList(service).get(0).orderserviceId);
        wax.put("SERVICE_ID", orders.getOrderServiceList(service).get(0).serviceId);
        wax.put("PROP_NAME", "Wax");
        wax.put("POSITION", 0);
        AppData.dbHelper.getWritableDatabase().insertOrThrow("ORDER_SERVICE_PROPERTY", null, wax);
        selectOrder(screen, service);
        int shown = 0;
        // Counts the adapter's properties for this order; a count of 1 means the row is not listed
        // twice.
        for (Order.OrderServiceProperty p : ((com.galnerex.adapter.CashActiveDisplayServiceOrderAdapter) screen.layoutgoneListView.getAdapter()).orderMealPropertyList) {
            if (p.orderId == service) shown++;
        }
        assertEquals(1, shown);

        // Clean clears the search flag and lists every order again.
        menu(screen, R.id.btnclean);
        assertFalse(AppData.isSearchStateofOrders);
        assertTrue(listed(screen).contains(sale));
    }

    @Test
    public void theOrdersMenuSortsByAmountByOrderNumberByStateAndByTime() throws Throwable {
        CashRegisterActivity till = loginAsCashier();
        // Two property-free products, swapped if needed so cheap is never dearer than dear.
        Product cheap = card(openQuickSale(till), 0), dear = card(openQuickSale(till), 1);
        if (cheap.price > dear.price) { Product p = cheap; cheap = dear; dear = p; }
        long first = sellOne(till, cheap), second = sellOne(till, dear);
        CashRegisterActiveOrders screen = (CashRegisterActiveOrders) drawer(till, 2);
        List<Long> byTime = listed(screen);
        // Sorted by time, the earlier sale comes first.
        assertTrue(byTime.indexOf(first) < byTime.indexOf(second));

        menu(screen, R.id.btnAmountBased);
        // Each menu button sets its own sortingType code: 2 by amount, 3 by order number, 0 by
        // state and 1 by time.
        assertEquals(2, AppData.sortingType);
        List<Long> byAmount = listed(screen);
        // Sorted by amount, the dearer sale comes first.
        assertTrue(byAmount.indexOf(second) < byAmount.indexOf(first));

        menu(screen, R.id.btnOrderNumberBased);
        assertEquals(3, AppData.sortingType);
        List<Long> byNumber = listed(screen);
        // Sorted by number, the ids rise strictly.
        for (int i = 1; i < byNumber.size(); i++) assertTrue(byNumber.get(i - 1) < byNumber.get(i));

        menu(screen, R.id.btnOrderStatusBased);
        assertEquals(0, AppData.sortingType);
        // Sorted by state, every order listed by time is still listed.
        assertTrue(listed(screen).containsAll(byTime));

        menu(screen, R.id.btnTimeBased);
        assertEquals(1, AppData.sortingType);
        // Sorting by time again gives exactly the first order.
        assertEquals(byTime, listed(screen));
    }

    @Test
    public void aServiceOrderIsSharedBySmsOrWhatsAppToItsCustomerOrThroughAnyShareApp() throws Throwable {
        CashRegisterActivity till = loginAsCashier();
        OrdersBoardTest.takeOrder(till, "34SHR34", "Share Customer", "5053334455");
        long id = orders.getMaxOrderIdServiceOrder();
        com.galnerex.model.Customer customer = AppData.mainApplication.component.getCustomerService().getCustomerWithPlate("34SHR34");
        CashRegisterActiveOrders screen = (CashRegisterActiveOrders) drawer(till, 2);
        selectOrder(screen, id);
        // The SMS option is static and outlives this test, so it is saved here and put back in the
        // finally block.
        int option = AppData.selectedSmsOption;
        try {
            // by SMS: the device's SMS apps are offered the customer's number and the order summary
            AppData.selectedSmsOption = Constants.SMSOption.DEVICE.getCode();
            screen.imgshare.performClick();
            idle();
            AlertDialog send = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            send.findViewById(R.id.confirm_button).performClick();
            idle();
            // The started activity is a chooser whose EXTRA_INTENT holds the SMS intent.
            Intent sms = shadowOf(till).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            // The address is the customer's country code followed by the phone number as it was
            // typed.
            assertEquals(customer.countryCode + "5053334455", sms.getStringExtra("address"));
            assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("Share Customer"));

            // by WhatsApp, which is not installed here: the cashier is told so and nothing starts
            AppData.selectedSmsOption = Constants.SMSOption.WHATSAPP.getCode();
            screen.imgshare.performClick();
            idle();
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).findViewById(R.id.confirm_button).performClick();
            idle();
            assertEquals(till.getString(R.string.noWhatsapp), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(till).getNextStartedActivity());

            // other types: the summary goes to any app that takes plain text
            screen.imgshare.performClick();
            idle();
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).findViewById(R.id.cancel_button).performClick();
            idle();
            // The send dialog's cancel button shares through any app that takes text: a chooser
            // around ACTION_SEND with the order summary in EXTRA_TEXT.
            Intent text = shadowOf(till).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, text.getAction());
            assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("Share Customer"));
        } finally {
            AppData.selectedSmsOption = option;
        }
    }

}
