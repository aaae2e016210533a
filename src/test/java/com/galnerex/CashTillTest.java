package com.galnerex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galnerex.activity.CashRegisterActivity;
import com.galnerex.activity.CashRegisterQuickOrder;
import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.Order;
import com.galnerex.model.Product;
import com.galnerex.model.Property;
import com.galnerex.service.OrderService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

/** The till (CashRegisterActivity) as the cashier reaches it from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class CashTillTest {

    private OrderService orders;

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        orders = AppData.mainApplication.component.getOrderService();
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

    private static void drawer(CashRegisterActivity till, int position) {
        ListView list = till.findViewById(R.id.list_slidermenu);
        list.performItemClick(null, position, position);
        idle();
    }

    private static Fragment shown(CashRegisterActivity till) {
        return till.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static void dump(View v, String indent) {
        String id = "";
        try {
            id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        } catch (Throwable ignored) {
        }
        System.out.println("PROBE " + indent + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility()
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup && indent.length() < 60) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + " ");
            }
        }
    }

    @Test
    public void probe() throws Throwable {
        CashRegisterActivity till = loginAsCashier();
        System.out.println("PROBE status " + AppData.mainApplication.component.getSystemStatusService().getSystemStatus().startOfDay
                + " / " + AppData.mainApplication.component.getSystemStatusService().getSystemStatus().endOfDay);
        System.out.println("PROBE screen " + AppData.screenSize + " list " + AppData.listOrCardQuickOrder + " level " + AppData.cashRegisterDiscountLevel + " printer " + AppData.printerType);
        ListView list = till.findViewById(R.id.list_slidermenu);
        System.out.println("PROBE drawer " + list.getAdapter().getCount() + " shown " + shown(till));
        drawer(till, 1);
        Fragment f = shown(till);
        System.out.println("PROBE frag " + f);
        if (f != null && f.getView() != null) dump(f.getView(), "");
        for (Fragment c : f.getChildFragmentManager().getFragments()) System.out.println("PROBE child " + c + " " + c.getArguments());
        for (Product p : AppData.mainApplication.component.getProductService().getProductList()) {
            List<Property> props = AppData.mainApplication.component.getPropertyService().getPropList(p.id);
            System.out.println("PROBE product " + p.id + " " + p.mealName + " " + p.price + " cat " + p.categoryId + " stock " + p.stockNumber + " qr " + p.mealQr + " props " + props.size());
        }
        System.out.println("PROBE stock " + AppData.mainApplication.component.getProductService().getStockProductList().size());
        System.out.println("PROBE orders " + orders.getOrderList().size() + " dayEnd " + orders.checkDayEndState());
    }
}
