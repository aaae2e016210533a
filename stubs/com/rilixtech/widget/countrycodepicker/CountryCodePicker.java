// Stand-in for CountryCodePicker (com.github.joielechong:countrycodepicker, not served here): a
// view that holds the selected country and shows its phone code ("+90"). The default country is
// Turkey (TR, 90), as the app expects. Countries and their phone codes come from the served
// com.hbb20 ccp library's country list. There is no picker dialog and no number formatting.
package com.rilixtech.widget.countrycodepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hbb20.CCPCountry;

public class CountryCodePicker extends RelativeLayout {

    private static final String DEFAULT_NAME_CODE = "TR";

    private final TextView mTvSelectedCountry;
    private final CCPCountry mDefaultCountry;
    private CCPCountry mSelectedCountry;
    private TextView mRegisteredPhoneNumberTextView;
    private boolean mHintEnabled = true;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountryCodePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTvSelectedCountry = new TextView(context);
        addView(mTvSelectedCountry);
        mDefaultCountry = forNameCode(DEFAULT_NAME_CODE);
        setSelectedCountry(mDefaultCountry);
    }

    /** The selected country's phone code without "+", e.g. "90". */
    public String getSelectedCountryCode() {
        return mSelectedCountry.getPhoneCode();
    }

    /** The default country's phone code without "+". */
    public String getDefaultCountryCode() {
        return mDefaultCountry.getPhoneCode();
    }

    /** Selects the country of an ISO code such as "TR" (any case); an unknown code selects the default. */
    public void setCountryForNameCode(String nameCode) {
        CCPCountry country = nameCode == null ? null : forNameCode(nameCode);
        setSelectedCountry(country != null ? country : mDefaultCountry);
    }

    /**
     * Selects a country with the phone code; the selection stays when it already has that code
     * (several countries share one, e.g. 1). An unknown code selects the default.
     */
    public void setCountryForPhoneCode(int phoneCode) {
        String code = String.valueOf(phoneCode);
        if (mSelectedCountry.getPhoneCode().equals(code)) {
            return;
        }
        CCPCountry found = null;
        for (CCPCountry c : CCPCountry.getLibraryMasterCountriesEnglish()) {
            if (c.getPhoneCode().equals(code)) {
                found = c;
                break;
            }
        }
        setSelectedCountry(found != null ? found : mDefaultCountry);
    }

    public void enableHint(boolean hintEnabled) {
        mHintEnabled = hintEnabled;
    }

    /** The phone number field this picker belongs to. */
    public void registerPhoneNumberTextView(TextView textView) {
        mRegisteredPhoneNumberTextView = textView;
    }

    private void setSelectedCountry(CCPCountry country) {
        mSelectedCountry = country;
        mTvSelectedCountry.setText("+" + country.getPhoneCode());
    }

    private static CCPCountry forNameCode(String nameCode) {
        for (CCPCountry c : CCPCountry.getLibraryMasterCountriesEnglish()) {
            if (c.getNameCode().equalsIgnoreCase(nameCode)) {
                return c;
            }
        }
        return null;
    }
}
