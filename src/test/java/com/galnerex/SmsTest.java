package com.galnerex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.galnerex.activity.CashRegisterActivity;
import com.galnerex.activity.CashRegisterCarWashOrder;
import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SmsTest {

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
    }

    private CashRegisterActivity loginAsCash() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LoginActivity.selectedUserName = login.getString(R.string.Cash1);
        login.findViewById(R.id.btnLogin).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CashRegisterActivity.class.getName(), started.getComponent().getClassName());
        CashRegisterActivity a = Robolectric.buildActivity(CashRegisterActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static void dump(android.view.View v, String ind) {
        String id = "";
        try { if (v.getId() != android.view.View.NO_ID) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { }
        String txt = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + txt + (v.getVisibility() != android.view.View.VISIBLE ? " [hidden]" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void probe() {
        CashRegisterActivity till = loginAsCash();
        till.displayView(14);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = till.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        System.out.println("PROBE fragment " + f);
        CashRegisterCarWashOrder board = (CashRegisterCarWashOrder) f;
        System.out.println("PROBE view " + board.getView() + " layout " + board.mLayout + " phone " + board.txtCustomerPhone);
        if (board.getView() != null) dump(board.getView(), "");
    }
}
