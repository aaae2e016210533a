/*
 * A fragment for viewing and editing the restaurant record: name, address, phone with country
 * code, website and working hours. It switches between a display mode (text views and an edit
 * button) and an input mode (edit texts, a country picker and a save button). The edit button
 * switches to input mode and pre-fills the fields. Save gathers the inputs into a list, hands them
 * to an update observable with its observer, and on success returns to display mode, which reloads
 * the values from RestaurantDataService. Touching the background clears focus and hides the
 * keyboard. The window resizes for the keyboard while the fragment is resumed and pans while it is
 * paused.
 */
package com.galnerex.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galnerex.R;
import com.galnerex.adminobservers.AdminRestaurantDataUpdateObserver;
import com.galnerex.adminobservers.RestaurantDataUpdateObservable;
import com.galnerex.model.AppData;
import com.galnerex.service.RestaurantDataService;
import com.galnerex.service.SettingsService;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.KeyboardUtil;
import com.galnerex.util.Util;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hbb20.CountryCodePicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminRestaurantDataFragment extends Fragment implements IOnBackPressed {

    public TextView tvName;
    public TextView tvAddress;
    public TextView tvWebsite;
    public TextView tvPhoneNumber;
    public TextView tvWorkingHours;

    public EditText etName;
    public EditText etAddress;
    public EditText etPhoneNumber;
    public EditText etWebsite;
    public EditText etWorkingHours;

    public CountryCodePicker ccpPhone;

    public FloatingActionButton fabSave;
    public FloatingActionButton fabEdit;

    public View view;

    public SettingsService settingsService;
    public RestaurantDataService dataService;

    public static final Logger log = LoggerFactory.getLogger(AdminRestaurantDataFragment.class);

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        settingsService = Objects.requireNonNull(AppData.mainApplication.component).getSettingsService();
        dataService = Objects.requireNonNull(AppData.mainApplication.component).getRestaurantDataService();

        // A screen size below 9.0 picks the phone layout, otherwise the tablet layout. Both
        // layouts must contain every id looked up below, or the later calls on those views throw.
        if (AppData.screenSize < 9.0) {
            view = inflater.inflate(R.layout.restaurant_data_fragment_2, container, false);
        } else {
            view = inflater.inflate(R.layout.restaurant_data_fragment_tablet_2, container, false);
        }

        etName = view.findViewById(R.id.RestaurantNameHolder);
        etAddress = view.findViewById(R.id.RestaurantAdressHolder);
        etPhoneNumber = view.findViewById(R.id.PhoneNumberHolder);
        etWorkingHours = view.findViewById(R.id.WorkingHoursHolder);
        etWebsite = view.findViewById(R.id.WebsiteHolder);

        tvName = view.findViewById(R.id.txtRestaurantNameHolder);
        tvAddress = view.findViewById(R.id.txtRestaurantAdressHolder);
        tvPhoneNumber = view.findViewById(R.id.tvPhoneNumber);
        tvWorkingHours = view.findViewById(R.id.txtWorkingHoursHolder);
        tvWebsite = view.findViewById(R.id.txtWebsiteHolder);

        fabSave = view.findViewById(R.id.fabSave);
        fabEdit = view.findViewById(R.id.fabEdit);
        ccpPhone = view.findViewById(R.id.ccpPhone);

        // Limits the phone input to 17 characters. setFilters replaces any filters that the layout
        // declared.
        etPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});

        // This must run after every view has been looked up, because it sets their visibility and
        // fills the text views from the service.
        viewDisplayMode();

        // Returns false so the touch is not consumed and other handlers still receive it.
        view.setOnTouchListener((v, event) -> {
            etName.clearFocus();
            etAddress.clearFocus();
            etPhoneNumber.clearFocus();
            etWebsite.clearFocus();
            etWorkingHours.clearFocus();
            KeyboardUtil.closeKeyboard(getActivity());
            return false;
        });

        fabSave.setOnClickListener(view -> tryUpdateRestaurantInfo());

        fabEdit.setOnClickListener(view -> {
            viewInputMode();
            etName.setText(tvName.getText());
            etAddress.setText(tvAddress.getText());
            etPhoneNumber.setText(tvPhoneNumber.getText());
            etWebsite.setText(tvWebsite.getText());
            etWorkingHours.setText(tvWorkingHours.getText());
        });
        // This listener takes over from the one above: it fills the inputs from the stored record,
        // the phone without its country code, and sets the picker to the stored code.
        fabEdit.setOnClickListener(new AdminRestaurantDataEditClickListener(this));

        // Pressing Done on these four fields goes to editorlistener.
        etName.setOnEditorActionListener(editorlistener);
        etAddress.setOnEditorActionListener(editorlistener);
        etPhoneNumber.setOnEditorActionListener(editorlistener);
        etWorkingHours.setOnEditorActionListener(editorlistener);

        return view;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true for every back press, whatever mode the screen is in.
        return true;
    }

    @Override
    public void onPause() {
        // Switches back to pan before pausing, so the resize mode set in onResume applies only
        // while this fragment is in front.
        this.requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Reloads every value for record id 1 from the service. The phone text is "+" followed by the
     * stored country code, a space and the number; for example, code 44 and number 123456 show as
     * "+44 123456". If loading throws, the error is logged and the text views keep their previous
     * text. requireActivity throws if the fragment is detached.
     */
    public final void viewDisplayMode() {
        tvName.setVisibility(TextView.VISIBLE);
        tvAddress.setVisibility(TextView.VISIBLE);
        tvWebsite.setVisibility(TextView.VISIBLE);
        tvPhoneNumber.setVisibility(TextView.VISIBLE);
        tvWorkingHours.setVisibility(TextView.VISIBLE);

        etName.setVisibility(EditText.GONE);
        etAddress.setVisibility(EditText.GONE);
        etPhoneNumber.setVisibility(EditText.GONE);
        etWorkingHours.setVisibility(EditText.GONE);
        etWebsite.setVisibility(EditText.GONE);

        fabSave.setVisibility(FloatingActionButton.GONE);
        fabEdit.setVisibility(FloatingActionButton.VISIBLE);
        ccpPhone.setVisibility(CountryCodePicker.GONE);

        try {
            tvName.setText(dataService.getName(1));
            tvAddress.setText(dataService.getAdress(1));
            String phoneNumber = "+" + dataService.getData().countryCode;
            phoneNumber += " " + dataService.getPhoneNumber(1);
            tvPhoneNumber.setText(phoneNumber);
            tvWorkingHours.setText(dataService.getWorkingHours(1));
            tvWebsite.setText(dataService.getWebsite(1));

        } catch (Throwable e) {
            log.error("getting restaurantData from database error " + Util.getErrorMsg(e));
            e.printStackTrace();
        }

        KeyboardUtil.closeKeyboard(requireActivity());
    }

    /**
     * The reverse of viewDisplayMode: it hides the text views and edit button and shows the
     * inputs, the save button and the country picker. It does not fill the inputs; the edit click
     * listener does that.
     */
    private void viewInputMode() {
        tvName.setVisibility(TextView.GONE);
        tvAddress.setVisibility(TextView.GONE);
        tvWebsite.setVisibility(TextView.GONE);
        tvPhoneNumber.setVisibility(TextView.GONE);
        tvWorkingHours.setVisibility(TextView.GONE);

        etName.setVisibility(EditText.VISIBLE);
        etAddress.setVisibility(EditText.VISIBLE);
        etPhoneNumber.setVisibility(EditText.VISIBLE);
        etWorkingHours.setVisibility(EditText.VISIBLE);
        etWebsite.setVisibility(EditText.VISIBLE);

        fabSave.setVisibility(FloatingActionButton.VISIBLE);
        fabEdit.setVisibility(FloatingActionButton.GONE);
        ccpPhone.setVisibility(CountryCodePicker.VISIBLE);

    }

    private void tryUpdateRestaurantInfo() {

        // Values are added in a fixed order: name, address, phone, website, working hours, then
        // the picker's country code. The same list is given to both the observable and the
        // observer.
        List<String> requestData = new ArrayList<String>();
        requestData.add(etName.getText().toString());
        requestData.add(etAddress.getText().toString());
        requestData.add(etPhoneNumber.getText().toString());
        requestData.add(etWebsite.getText().toString());
        requestData.add(etWorkingHours.getText().toString());
        requestData.add(ccpPhone.getSelectedCountryCode());

        // Each save click builds a new observable and observer pair, so no registration carries
        // over from one attempt to the next.
        RestaurantDataUpdateObservable restaurantDataUpdateObservable = new RestaurantDataUpdateObservable(etName, etAddress, etPhoneNumber, etWebsite, etWorkingHours, requestData);
        AdminRestaurantDataUpdateObserver adminRestaurantDataUpdateObserver = new AdminRestaurantDataUpdateObserver(getContext(), getActivity(), requestData, ccpPhone, ccpPhone.getSelectedCountryCode());
        restaurantDataUpdateObservable.registerObserver(adminRestaurantDataUpdateObserver);

        // the saved data is shown again in display mode; a failed save stays in edit mode
        if (restaurantDataUpdateObservable.updateRestaurantInfo())
            viewDisplayMode();
    }

    /**
     * Returns true only for the Done action, which tells the TextView the action was handled so
     * its default Done handling does not run. Other actions return false and keep their default
     * behaviour.
     */
    public final TextView.OnEditorActionListener editorlistener = (v, actionId, event) -> {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            handled = true;
        }
        return handled;
    };
}
