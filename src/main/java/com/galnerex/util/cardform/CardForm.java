/*
 * Builds a credit card entry form entirely in code: an amount label, name and number fields, a row
 * with expiry month, expiry year and security code, and a cancel / pay button row. The getters
 * read the fields and normalise them: trimming, stripping non-digits, padding the month and
 * widening the year. isValid runs each normalised value through the private checks and marks every
 * failing field with the error text the caller set beforehand. The setters for error texts, amount
 * and button listeners can be called in any order, but the error texts must be set before isValid
 * for the messages to appear.
 */
package com.galnerex.util.cardform;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Credit card entry: holder name, card number, expiry month and year, security code, the amount
 * to pay and pay / cancel buttons. isValid checks every field and shows the matching error text
 * on each wrong one.
 */
public class CardForm extends LinearLayout {

    private final TextView tvAmount;
    private final EditText edtCardName;
    private final EditText edtCardNumber;
    private final EditText edtExpireMonth;
    private final EditText edtExpireYear;
    private final EditText edtCvc;
    private final Button btnPay;
    private final Button btnCancel;

    /**
     * These stay empty strings until the matching setter is called, and isValid hands them to
     * setError unchanged.
     */
    private String cardNameError = "";
    private String cardNumberError = "";
    private String cvcError = "";
    private String expiryDateError = "";

    public CardForm(Context context) {
        this(context, null);
    }

    public CardForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Converts 16 dp to pixels; at a density of 2.0 the padding is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        tvAmount = new TextView(context);
        tvAmount.setGravity(Gravity.CENTER);
        tvAmount.setTextSize(20);
        addView(tvAmount, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        edtCardName = field(context, "Name on card", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME, 0);
        addView(edtCardName, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The 19-character limit matches the upper bound that isLuhnValid accepts.
        edtCardNumber = field(context, "Card number", InputType.TYPE_CLASS_NUMBER, 19);
        addView(edtCardNumber, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        edtExpireMonth = field(context, "MM", InputType.TYPE_CLASS_NUMBER, 2);
        // Four characters so both "27" and "2027" can be typed; getExpireYear turns the short form
        // into the long one.
        edtExpireYear = field(context, "YY", InputType.TYPE_CLASS_NUMBER, 4);
        edtCvc = field(context, "CVC", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, 4);
        // Width 0 with weight 1 splits the row into three equal columns, whatever the hint
        // lengths.
        row.addView(edtExpireMonth, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(edtExpireYear, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(edtCvc, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        btnCancel = new Button(context);
        btnCancel.setText(android.R.string.cancel);
        btnPay = new Button(context);
        btnPay.setText(android.R.string.ok);
        buttons.addView(btnCancel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btnPay, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * A maxLength of 0 adds no length filter, which is how the name field stays unlimited.
     */
    private static EditText field(Context context, String hint, int inputType, int maxLength) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setInputType(inputType);
        editText.setSingleLine(true);
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        return editText;
    }

    /**
     * The amount shown above the fields.
     */
    public void setAmount(String amount) {
        tvAmount.setText(amount);
    }

    public void setCardNameError(String error) {
        this.cardNameError = error;
    }

    public void setCardNumberError(String error) {
        this.cardNumberError = error;
    }

    public void setCvcError(String error) {
        this.cvcError = error;
    }

    public void setExpiryDateError(String error) {
        this.expiryDateError = error;
    }

    public void setPayBtnClickListner(OnPayBtnClickListner listener) {
        // The method reference adapts the form's own listener type to View.OnClickListener;
        // passing null removes the click handler.
        btnPay.setOnClickListener(listener == null ? null : (View.OnClickListener) listener::onClick);
    }

    public void setCancelBtnClickListner(OnCancelBtnClickListner listener) {
        btnCancel.setOnClickListener(listener == null ? null : (View.OnClickListener) listener::onClick);
    }

    public String getCardholderCardName() {
        return edtCardName.getText().toString().trim();
    }

    /**
     * The digits only, without the spaces people type between groups.
     */
    public String getCardNumber() {
        return edtCardNumber.getText().toString().replaceAll("[^0-9]", "");
    }

    /**
     * Two digits, "01" to "12".
     */
    public String getExpireMonth() {
        String month = edtExpireMonth.getText().toString().trim();
        // "7" becomes "07", while "13" is returned as is and then rejected by the range check in
        // isExpiryValid.
        return month.length() == 1 ? "0" + month : month;
    }

    /**
     * Four digits; "27" is read as "2027".
     */
    public String getExpireYear() {
        String year = edtExpireYear.getText().toString().trim();
        // A one- or three-digit year is returned as typed and fails the four-digit check in
        // isExpiryValid.
        return year.length() == 2 ? "20" + year : year;
    }

    public String getSecurityCode() {
        return edtCvc.getText().toString().trim();
    }

    /**
     * Name not empty, number of 12 to 19 digits passing the Luhn check, an expiry month 1-12 not in
     * the past, and a 3 or 4 digit code. Each wrong field shows its error text.
     */
    public boolean isValid() {
        // Each check runs even after an earlier one fails, so all wrong fields show their errors
        // at once instead of only the first.
        boolean valid = true;
        if (getCardholderCardName().isEmpty()) {
            edtCardName.setError(cardNameError);
            valid = false;
        } else {
            edtCardName.setError(null);
        }
        if (!isLuhnValid(getCardNumber())) {
            edtCardNumber.setError(cardNumberError);
            valid = false;
        } else {
            edtCardNumber.setError(null);
        }
        if (!isExpiryValid(getExpireMonth(), getExpireYear())) {
            // The expiry error is attached to the month field only; the year field never gets an
            // error mark.
            edtExpireMonth.setError(expiryDateError);
            valid = false;
        } else {
            edtExpireMonth.setError(null);
        }
        String cvc = getSecurityCode();
        if (!cvc.matches("[0-9]{3,4}")) {
            edtCvc.setError(cvcError);
            valid = false;
        } else {
            edtCvc.setError(null);
        }
        return valid;
    }

    private static boolean isLuhnValid(String number) {
        // getCardNumber has already stripped non-digits, so this length check plus the loop below
        // see only the characters 0-9.
        if (number.length() < 12 || number.length() > 19) {
            return false;
        }
        int sum = 0;
        boolean doubleIt = false;
        // Walks from the rightmost digit and doubles every second one; "4111111111111111" gives
        // eight undoubled ones (8) plus seven doubled ones (14) plus the doubled 4 (8), a sum of
        // 30, so the number is valid.
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubleIt) {
                digit *= 2;
                // Subtracting 9 equals adding the two digits of the product: 7 doubles to 14,
                // which becomes 5.
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }

    private static boolean isExpiryValid(String month, String year) {
        // The exact shapes are required after the getters' padding, and they also keep parseInt
        // away from empty or non-numeric text.
        if (!month.matches("[0-9]{2}") || !year.matches("[0-9]{4}")) {
            return false;
        }
        int m = Integer.parseInt(month);
        int y = Integer.parseInt(year);
        if (m < 1 || m > 12) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 puts it on the same 1 to 12 scale as the typed
        // month.
        int currentMonth = now.get(Calendar.MONTH) + 1;
        // A card expiring in the current month still passes, while any earlier month of the
        // current year fails.
        return y > currentYear || (y == currentYear && m >= currentMonth);
    }
}
