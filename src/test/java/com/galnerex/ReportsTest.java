package com.galnerex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.galnerex.activity.CashRegisterActivity;
import com.galnerex.activity.LoginActivity;
import com.galnerex.activity.ReportControlFragment;
import com.galnerex.activity.ReportFragment;
import com.galnerex.activity.ReportFragmentSales;
import com.galnerex.model.AppData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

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

    @Test
    public void probe() {
        CashRegisterActivity a = loginAsCash();
        ListView drawer = a.findViewById(R.id.list_slidermenu);
        System.out.println("PROBE drawer items " + drawer.getAdapter().getCount() + " screen " + AppData.screenSize);
        drawer.performItemClick(drawer.getAdapter().getView(5, null, drawer), 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        System.out.println("PROBE fragment " + f);
        ReportControlFragment control = (ReportControlFragment) f;
        for (Fragment child : control.getChildFragmentManager().getFragments()) {
            System.out.println("PROBE child " + child + " view " + child.getView());
        }
    }
}
