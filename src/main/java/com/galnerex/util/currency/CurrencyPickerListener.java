package com.galnerex.util.currency;

/**
 * The currency the user chose in a CurrencyPicker: its display name, ISO 4217 code and symbol in
 * the device language.
 */
public interface CurrencyPickerListener {
    void onSelectCurrency(String name, String code, String symbol);
}
