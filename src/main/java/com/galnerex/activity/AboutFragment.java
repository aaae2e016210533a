/*
 * Builds an about screen that fills text views with app version, compile and install times,
 * device, network, screen and storage details, the business profile from RestaurantDataService and
 * the last order and SMS counts. The constructor takes both services from the application
 * component. onCreateView inflates the layout, reads the "settings" preferences and installs one
 * of two listener sets on the inflated view: the tap-counting listener on the layout, or the
 * secret button's handlers when the saved flag says the button is already revealed. The view,
 * clickNum and the preferences are shared with those listener objects, so they depend on
 * onCreateView having run first.
 */
package com.galnerex.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.service.RestaurantDataService;
import com.galnerex.service.SettingsService;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.Util;
import com.galnerex.util.dagger.AppComponent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * About screen showing version, device, storage and business details, plus a hidden button that
 * five taps and a password reveal and the "settings" preferences remember.
 */
public class AboutFragment extends Fragment implements IOnBackPressed {
    public final Logger log = LoggerFactory.getLogger(AboutFragment.class);
    public RestaurantDataService service;
    public SettingsService settingsService;
    /**
     * Tap count shared with the listener objects that receive this fragment; onResume and
     * setRelativaLayoutListener both put it back to zero.
     */
    public int clickNum;
    public SharedPreferences.Editor editor;
    /**
     * Set in onCreateView from the private "settings" file; its showingSecretButton flag decides
     * which listener set is installed.
     */
    public SharedPreferences sharedPreferences;
    /**
     * Holds the inflated root so the two listener-setup methods can find their views; both need
     * onCreateView to have inflated it, and it stays null if inflation fails.
     */
    public View view = null;

    // True when the value has a fractional part.
    public final boolean isDouble(double value) {
        // Uses the remainder after dividing by one: 2.5 leaves 0.5 so it is true, while 3.0 leaves
        // 0 so it is false.
        return value % 1.0d != 0.0d;
    }

    // Formats a byte count using the largest unit that is above one.
    public String formatSize(long size) {
        // Each unit is the previous one divided by 1024; for example 1,572,864 bytes gives 1536 KB
        // and 1.5 MB, so the result is "1.50 MB".
        double bytes = (double) size;
        double kilobytes = bytes / 1024.0d;
        double megabytes = kilobytes / 1024.0d;
        double gigabytes = megabytes / 1024.0d;
        double terabytes = gigabytes / 1024.0d;
        // Fractional values get two decimals and whole values none, so exactly 2 GB prints as "2
        // GB" rather than "2.00 GB".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        DecimalFormat integerFormat = new DecimalFormat("0");
        // Each unit must be strictly greater than one, so 1,048,576 bytes, exactly 1.0 MB, fails
        // the MB test and prints as "1024 KB"; zero or negative sizes fall through to the byte
        // branch.
        String result = terabytes > 1.0d ? new StringBuilder().append(isDouble(terabytes) ? decimalFormat.format(terabytes) : integerFormat.format(terabytes)).append(" TB").toString() :
                gigabytes > 1.0d ? new StringBuilder().append(isDouble(gigabytes) ? decimalFormat.format(gigabytes) : integerFormat.format(gigabytes)).append(" GB").toString() :
                        megabytes > 1.0d ? new StringBuilder().append(isDouble(megabytes) ? decimalFormat.format(megabytes) : integerFormat.format(megabytes)).append(" MB").toString() :
                                kilobytes > 1.0d ? new StringBuilder().append(isDouble(kilobytes) ? decimalFormat.format(kilobytes) : integerFormat.format(kilobytes)).append(" KB").toString() : new StringBuilder().append(isDouble(bytes) ? decimalFormat.format(bytes) : integerFormat.format(bytes)).append(" B").toString();
        return result;
    }

    /**
     * Both services are taken from the application component when the fragment is constructed;
     * requireNonNull throws NullPointerException if that component is not set yet.
     */
    public AboutFragment() {
        AppComponent component = AppData.mainApplication.component;
        Objects.requireNonNull(component);
        settingsService = component.getSettingsService();
        AppComponent component1 = AppData.mainApplication.component;
        Objects.requireNonNull(component1);
        service = component1.getRestaurantDataService();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {


        // Loaded before the try block, so the flag check and any later listener code read this
        // same preferences object.
        sharedPreferences = requireActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Any failure below is logged and shown to the user, and whatever view is held at that
        // point is still returned, which is null if inflation itself failed.
        try {
            // Screens measured under 9 get the about_fragment_tablet layout and all others
            // about_fragment; the address line further down follows the same split.
            if (AppData.screenSize < 9.0d) {
                view = layoutInflater.inflate(R.layout.about_fragment_tablet, viewGroup, false);
            } else {
                view = layoutInflater.inflate(R.layout.about_fragment, viewGroup, false);
            }

            // This flag keeps the revealed button across restarts. Without it, the tap
            // counter is installed instead.
            if (sharedPreferences.getBoolean("showingSecretButton", false)) {
                setSecretButtonListeners();
            } else {
                setRelativaLayoutListener();
            }

            TextView versionView = (TextView) view.findViewById(R.id.edt_about_version);
            TextView compileDateView = (TextView) view.findViewById(R.id.edt_about_compile_date);
            TextView installTimeView = (TextView) view.findViewById(R.id.edt_first_compile_time);
            TextView daoVersionView = (TextView) view.findViewById(R.id.edt_dao_version);
            TextView deviceNameView = (TextView) view.findViewById(R.id.edt_device_name);
            TextView deviceModelView = (TextView) view.findViewById(R.id.edt_device_model);
            TextView androidVersionView = (TextView) view.findViewById(R.id.edt_android_version);
            TextView ipAddressView = (TextView) view.findViewById(R.id.edt_Ip_Adress);
            TextView screenResolutionView = (TextView) view.findViewById(R.id.edt_screen_resulations);
            TextView storageView = (TextView) view.findViewById(R.id.edt_storage);
            TextView companyNameView = (TextView) view.findViewById(R.id.edt_company_name);
            TextView companyAddressView = (TextView) view.findViewById(R.id.edt_company_adress);
            TextView companyPhoneView = (TextView) view.findViewById(R.id.edt_company_telephone);
            TextView workingHoursView = (TextView) view.findViewById(R.id.edt_company_workinghour);
            TextView contactView = (TextView) view.findViewById(R.id.edt_company_contact);
            TextView companyWebsiteView = (TextView) view.findViewById(R.id.edt_company_website);
            TextView orderNumberView = (TextView) view.findViewById(R.id.edt_order_number);
            TextView smsNumberView = view.findViewById(R.id.edt_sms_number);
            TextView ourWebsiteView = (TextView) view.findViewById(R.id.about_our_website);
            TextView titleView = (TextView) view.findViewById(R.id.tvtitle1);
            TextView subtitleView = (TextView) view.findViewById(R.id.tvtitle2);
            // Refreshes the shared AppData.businessData, which every company field below reads, so
            // a null result here ends in the catch block.
            AppData.businessData = this.service.getData();
            long lastOrderId = this.settingsService.getLastOrderId();
            // Density comes from this fragment's resources, while the pixel width and height below
            // come from the system resources.
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
            int heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            // Uses the Bluetooth adapter's name when the device has an adapter, otherwise the
            // build's device name.
            String deviceName = defaultAdapter != null ? defaultAdapter.getName() : Build.DEVICE;
            // The first flavor whose description equals "galnerexPlayStore" picks the title. If none
            // match, the layout's own title text stays.
            if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
                titleView.setText("GalneRex©");
                subtitleView.setText(R.string.Main_Name_Galnerex);
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
                titleView.setText("CarePOS©");
                subtitleView.setText(R.string.AboutNameCarePOS);
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                titleView.setText("ServicePOS©");
                subtitleView.setText(R.string.AboutNameServicePOS);
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
                titleView.setText("TailorPOS©");
                subtitleView.setText(R.string.AboutNameTailorPOS);
            }

            versionView.setText(" : v1.00.36");
            compileDateView.setText(" : " + AppData.compileTime);
            compileDateView.setText(" : " + AppData.compileTime);
            installTimeView.setText(" : " + AppData.installTime);
            daoVersionView.setText(" : " + 16);
            deviceNameView.setText(" : " + deviceName);
            deviceModelView.setText(" : " + Build.MANUFACTURER + " - " + Build.MODEL);
            androidVersionView.setText(" : " + Build.VERSION.RELEASE);
            ipAddressView.setText(" : " + AppData.localIPAddress);
            screenResolutionView.setText(" : " + widthPixels + "x" + heightPixels + ", " + displayMetrics.densityDpi + "dpi");
            StringBuilder storageText = new StringBuilder();
            storageText.append(" : ");
            // The label text comes from the static string resources held by LoginActivity.
            storageText.append(LoginActivity.getStringResources().getString(R.string.empty));
            storageText.append(": ");
            File dataDirectory = Environment.getDataDirectory();
            StatFs statFs = new StatFs(dataDirectory.getPath());
            long blockSize = (long) statFs.getBlockSize();
            // Free space is available blocks times block size; the block count is widened to long
            // first so that, for example, 1,000,000 blocks of 4096 bytes give 4,096,000,000
            // instead of overflowing an int.
            storageText.append(formatSize(((long) statFs.getAvailableBlocks()) * blockSize));
            storageText.append(" ");
            storageText.append(LoginActivity.getStringResources().getString(R.string.Total));
            storageText.append(":");
            File dataDirectory2 = Environment.getDataDirectory();
            StatFs statFs2 = new StatFs(dataDirectory2.getPath());
            long blockSize2 = (long) statFs2.getBlockSize();
            // Total capacity uses the same product with the full block count instead of the
            // available one.
            storageText.append(formatSize(((long) statFs2.getBlockCount()) * blockSize2));
            storageView.setText(storageText.toString());
            companyNameView.setText(" : " + AppData.businessData.name);
            // On the smaller-screen layout the address is shown without the " : " prefix that
            // every other field gets.
            if (AppData.screenSize < 9.0d) {
                companyAddressView.setText(AppData.businessData.adress);
            } else {
                companyAddressView.setText(" : " + AppData.businessData.adress);
            }
            companyPhoneView.setText(" : " + AppData.businessData.phoneNumber);
            workingHoursView.setText(" : " + AppData.businessData.workinghours);
            companyWebsiteView.setText(" : " + AppData.businessData.webSite);
            // Html.fromHtml turns the anchor markup into a link span; the LinkMovementMethod set
            // just after is what makes a tap on it open the link.
            ourWebsiteView.setText(Html.fromHtml("<a href=http://pos.vendor.example//>pos.vendor.example<a>"));
            contactView.setText(Html.fromHtml("<a href=mailto:contact@vendor.example>contact@vendor.example<a>"));
            ourWebsiteView.setMovementMethod(LinkMovementMethod.getInstance());
            contactView.setMovementMethod(LinkMovementMethod.getInstance());
            // Shows the last order id from settings against a fixed figure of 1000.
            orderNumberView.setText(" : " + lastOrderId + " / " + 1000);
            // SMS usage is shown the same way, against AppData.SMS_LIMIT.
            smsNumberView.setText(" : " + AppData.smsCount + " / " + AppData.SMS_LIMIT);
        } catch (Throwable e) {
            log.error("onCreateView error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting the count on every resume means the five taps must fall within one visit.
        clickNum = 0;
    }


    /**
     * Called from onCreateView when the saved flag is set, so view must already hold the inflated
     * layout.
     */
    public final void setSecretButtonListeners() {


        // Shows the button and wires its handlers; this also runs right after the right password.
        Button button = (Button) view.findViewById(R.id.secret_button);
        button.setVisibility(View.VISIBLE);
        // A tap opens the database browser; a long press hides the button again.
        button.setOnClickListener(new AboutFragmentOpenDatabaseClick(this));
        // The button itself is handed to the long-press listener so that listener acts on this
        // exact view.
        button.setOnLongClickListener(new AboutFragmentSecretButtonLongClick(this, button));
    }

    // Taps on the layout count towards the password dialog.
    public final void setRelativaLayoutListener() {


        // Starting from zero means taps made before this listener was installed never count.
        clickNum = 0;
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.about_linearLayout);
        // Five taps and the right password reveal the secret button.
        linearLayout.setOnClickListener(new AboutFragmentSecretAccessClick(this));
    }

    /**
     * Always reports true and does no other work.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }
}
