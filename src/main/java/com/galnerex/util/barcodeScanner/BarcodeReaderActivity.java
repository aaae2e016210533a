package com.galnerex.util.barcodeScanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Reads one barcode and returns it to the caller as a Barcode under "key_captured_barcode" with
 * RESULT_OK. The code comes from a scanner that types into the field and ends with Enter, or is
 * typed by hand and confirmed. Back returns RESULT_CANCELED without data.
 */
public class BarcodeReaderActivity extends Activity {

    public static final String KEY_CAPTURED_BARCODE = "key_captured_barcode";

    private EditText edtBarcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        edtBarcode = new EditText(this);
        edtBarcode.setSingleLine(true);
        edtBarcode.setInputType(InputType.TYPE_CLASS_TEXT);
        edtBarcode.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edtBarcode.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                returnBarcode();
                return true;
            }
            return false;
        });
        root.addView(edtBarcode, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button btnOk = new Button(this);
        btnOk.setText(android.R.string.ok);
        btnOk.setOnClickListener((View v) -> returnBarcode());
        root.addView(btnOk, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        edtBarcode.requestFocus();
    }

    /**
     * An empty field returns nothing and the screen stays open.
     */
    private void returnBarcode() {
        String value = edtBarcode.getText().toString().trim();
        if (value.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(KEY_CAPTURED_BARCODE, toBarcode(value));
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 8, 12 and 13 digits are EAN-8, UPC-A and EAN-13 product codes; anything else is Code 128
     * text.
     */
    static Barcode toBarcode(String value) {
        Barcode barcode = new Barcode();
        barcode.rawValue = value;
        barcode.displayValue = value;
        barcode.format = Barcode.CODE_128;
        barcode.valueFormat = Barcode.TEXT;
        if (value.matches("[0-9]+")) {
            if (value.length() == 13) {
                barcode.format = Barcode.EAN_13;
                barcode.valueFormat = Barcode.PRODUCT;
            } else if (value.length() == 12) {
                barcode.format = Barcode.UPC_A;
                barcode.valueFormat = Barcode.PRODUCT;
            } else if (value.length() == 8) {
                barcode.format = Barcode.EAN_8;
                barcode.valueFormat = Barcode.PRODUCT;
            }
        }
        return barcode;
    }
}
