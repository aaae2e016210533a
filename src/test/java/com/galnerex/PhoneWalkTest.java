/*
 * Drives the back office and the till as a user on a phone-sized screen would, with every control
 * reached through a synthetic tap at its centre. logIn builds the login screen, taps a user's
 * picture in the carousel and then the login button, and builds whichever screen the recorded
 * intent names. openFromDrawer taps the action bar's first child and then a drawer row. touch
 * checks that the control is shown, sized and on screen, sends down and up events through the root
 * view, and draws frames so that delayed clicks and sliding panels finish. The single test adds a
 * service and opens a drawer page in the back office, then takes and completes a car-wash order at
 * the till, checking the stored data.
 */
package com.galnerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.galnerex.activity.AdminMealFragment;
import com.galnerex.activity.CashRegisterActivity;
import com.galnerex.activity.CashRegisterCarWashOrder;
import com.galnerex.activity.CashRegisterServiceOrder;
import com.galnerex.activity.LoginActivity;
import com.galnerex.activity.ServiceManagerActivity;
import com.galnerex.model.AppData;
import com.galnerex.service.OrderService;
import com.galnerex.util.CarouselPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The way in by touch on a 360 x 740 dp phone: every step is a touch at the centre of a control,
 * sent through the window as a finger would, and fails on a control that is 0 px, off the screen
 * or covered, so that the touch does not reach it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-port-xhdpi")
public class PhoneWalkTest {

    /**
     * Gives assertion messages the view's resource entry name, or its class's simple name when it
     * has no id, because NO_ID has no entry name to look up.
     */
    private static String name(View v) {
        return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
    }

    /** A finger's tap at the centre of the view, through its window. */
    private static void touch(View v) {
        // Runs pending main-looper work first, so that layout and earlier posts have settled
        // before the view's size and position are read.
        OrdersBoardTest.idle();
        assertTrue(name(v) + " is not shown", v.isShown());
        // A view can pass isShown and still be 0 px wide or tall, and no finger could hit it.
        assertTrue(name(v) + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Centre in window coordinates: a 100 x 40 px button placed at (20, 600) is tapped at
        // (70.0, 620.0).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        Rect seen = new Rect();
        // getGlobalVisibleRect returns false when nothing of the view is visible, and the contains
        // check also rejects a view whose edge shows but whose centre is clipped away.
        assertTrue(name(v) + " is off the screen", v.getGlobalVisibleRect(seen) && seen.contains((int) x, (int) y));
        // Dispatching at the root rather than at the view lets parents intercept and lets a view
        // drawn on top take the touch, so a covered control does not react and the later
        // assertions fail.
        View window = v.getRootView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up event is stamped 80 ms after the down, matching the clock advance between the two
        // dispatches.
        MotionEvent up = MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(down);
        // Advancing the main looper between down and up gives the tap a real duration and runs
        // anything posted on the press, while staying well short of a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
        window.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // a list runs the click after its pressed-state time; drawers and panels slide as drawn
        frames(window, 30);
    }

    /** The display's frames: the drawer slides in as it is drawn. */
    private static void frames(View window, int count) {
        // The bitmap matches the window's size, so the window must already be laid out: a 0 px
        // width or height makes createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            window.draw(canvas);
            // 16 ms per frame is about 60 frames a second; the 30 frames in touch cover roughly
            // 480 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Searches only the list's current child rows, so a row scrolled out of the list is not found;
     * it returns the title TextView itself, so the tap lands on the centre of the text within the
     * row.
     */
    private static View rowTitled(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.title);
            if (t != null && title.contentEquals(t.getText())) return t;
        }
        throw new AssertionError("no drawer row " + title);
    }

    /** From the launcher: the user's picture in the carousel, then Login; returns the screen started. */
    private static <T extends FragmentActivity> T logIn(int user, Class<T> expected) {
        // setup takes the login screen through create, start and resume, as a launch from the
        // launcher would.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        OrdersBoardTest.idle();
        // user is a string resource id whose text is the username to pick.
        String userName = login.getString(user);
        CarouselPicker picker = login.findViewById(R.id.mixCarousel);
        // The adapter's user list gives the carousel position of that username.
        java.util.List<com.galnerex.model.User> users = ((CarouselPicker.CarouselViewAdapter) picker.getAdapter()).userList;
        int index = 0;
        while (!users.get(index).username.equals(userName)) index++;
        // Each carousel page is tagged with its index; the tap goes to the picture inside the
        // page.
        touch(picker.findViewWithTag(index).findViewById(R.id.iv));
        assertEquals(userName, LoginActivity.selectedUserName);
        // the login button ignores taps in the first two seconds of the clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        touch(login.findViewById(R.id.btnLogin));
        // Robolectric records a started activity without launching it, so the test builds the
        // expected screen itself from the recorded intent, extras included.
        Intent started = shadowOf(login).getNextStartedActivity();
        assertNotNull("Login did not start a screen", started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        T screen = Robolectric.buildActivity(expected, started).setup().get();
        OrdersBoardTest.idle();
        return screen;
    }

    /** The action bar's drawer button, then the drawer's row. */
    private static void openFromDrawer(FragmentActivity screen, String title) {
        // The action bar is looked up by the framework's id; its first child is the one tapped to
        // open the drawer, so a change in the order of its children would tap something else and
        // fail the next assertion.
        ViewGroup bar = screen.getWindow().getDecorView().findViewById(screen.getResources().getIdentifier("action_bar", "id", "android"));
        touch(bar.getChildAt(0));
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        // Checked only after touch has drawn its frames, since the drawer slides open as it is
        // drawn.
        assertTrue("the drawer did not open", drawer.isDrawerOpen(GravityCompat.START));
        touch(rowTitled(screen.findViewById(R.id.list_slidermenu), title));
    }

    @Test
    public void theBackOfficeAndTheTillAreReachedByTouch() throws Throwable {
        // Written before any screen is built, so code reading the secure ANDROID_ID during the
        // walk finds a fixed value.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
        ServiceManagerActivity office = logIn(R.string.Service1, ServiceManagerActivity.class);
        // After login, the fragment in frame_container is the services page whose controls are
        // touched next.
        View services = office.getSupportFragmentManager().findFragmentById(R.id.frame_container).requireView();
        // Only taps go through touch; the text fields below are filled directly.
        touch(services.findViewById(R.id.imgSettings));
        ((TextView) services.findViewById(R.id.txtServiceName)).setText("Ceramic coating");
        ((TextView) services.findViewById(R.id.txtMealPrice)).setText("250");
        touch(services.findViewById(R.id.btnVerify));
        // The new service is looked for through the service layer, showing the verify tap stored
        // it.
        assertTrue(AppData.mainApplication.component.getServicesService().getServiceListAsParent(null).stream()
                .anyMatch(s -> s.serviceName.equals("Ceramic coating")));
        // The drawer row's title is taken from the same string array the menu is built from, at
        // index 1.
        openFromDrawer(office, office.getResources().getStringArray(R.array.servis_menu_items_galnerex)[1]);
        assertTrue(office.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof AdminMealFragment);

        // A second login builds a fresh login screen; the back-office screen is left where it is.
        CashRegisterActivity till = logIn(R.string.Cash1, CashRegisterActivity.class);
        // The till opens on the car-wash order board, whose customer fields are public and set
        // directly.
        CashRegisterCarWashOrder board = (CashRegisterCarWashOrder) till.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        board.txtCustomerPlaka.setText("34WLK34");
        board.txtCustomerName.setText("Walk Customer");
        board.txtCustomerPhone.setText("5051112233");
        // Taking the order replaces the board with the service entry page in the same container.
        touch(board.requireView().findViewById(R.id.btnTakeOrder));
        CashRegisterServiceOrder entry = (CashRegisterServiceOrder) till.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // The grid's first created cell is the first service; its card view is tapped to add that
        // service.
        touch(((GridView) entry.requireView().findViewById(R.id.gridview)).getChildAt(0).findViewById(R.id.cardview_id));
        // Tapping the summary panel opens it, and the frames in touch let it slide far enough that
        // the complete button is on screen for the next tap.
        touch(entry.orderSummaryDraggedView);
        touch(entry.btnOrderComplete);
        // Completing the order brings the board back into the container.
        assertTrue(till.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof CashRegisterCarWashOrder);
        OrderService orders = AppData.mainApplication.component.getOrderService();
        // The newest service order must have a positive total, showing the chosen service's price
        // was counted.
        assertTrue(orders.getOrder(orders.getMaxOrderIdServiceOrder()).totalAmount > 0);
    }
}
