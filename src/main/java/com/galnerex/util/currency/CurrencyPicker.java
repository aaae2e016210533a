/*
 * Builds a dialog whose view is a search field above a list of every currency the platform
 * reports. The full list is sorted once per view creation. Each text change re-runs filter, which
 * rebuilds both the visible rows and the parallel shown list, so a tapped row position maps
 * straight to its Currency. The listener is read at tap time and receives the display name, code
 * and symbol; the dialog itself stays open.
 */
package com.galnerex.util.currency;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * Dialog listing every currency the platform knows, sorted by name, with a search field that
 * filters on name and code. The title comes from the "dialogTitle" argument. A tap reports the
 * currency to the listener; the listener closes the dialog when it is done.
 */
public class CurrencyPicker extends DialogFragment {

    private CurrencyPickerListener listener;

    /**
     * Holds the same currencies, in the same order, as the adapter's rows; filter always refills
     * both together so that a list position indexes this list correctly.
     */
    private final List<Currency> shown = new ArrayList<>();

    public CurrencyPickerListener getListener() {
        return listener;
    }

    public void setListener(CurrencyPickerListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments or without this key, the dialog keeps its default title.
        if (args != null && args.getString("dialogTitle") != null) {
            dialog.setTitle(args.getString("dialogTitle"));
        }
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(requireContext());
        search.setSingleLine(true);
        search.setHint(android.R.string.search_go);
        root.addView(search, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView listView = new ListView(requireContext());
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Filtering always starts from this full sorted list, so both narrowing and widening a
        // query work. Names compare case-insensitively in the device language.
        final List<Currency> all = new ArrayList<>(Currency.getAvailableCurrencies());
        Collections.sort(all, (a, b) -> a.getDisplayName().compareToIgnoreCase(b.getDisplayName()));
        // The adapter gets its own empty list here; filter fills it straight away.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        filter(all, "", adapter);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke filters again from the full list, not from the rows already
                // shown.
                filter(all, s.toString(), adapter);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Safe to index because shown was rebuilt in step with the adapter by the last filter
            // call.
            Currency currency = shown.get(position);
            // With no listener set, a tap does nothing.
            if (listener != null) {
                listener.onSelectCurrency(currency.getDisplayName(), currency.getCurrencyCode(), currency.getSymbol());
            }
        });
        return root;
    }

    private void filter(List<Currency> all, String query, ArrayAdapter<String> adapter) {
        // The query " usd " becomes "usd" and matches the code "USD". Names are lowercased in the
        // device locale, codes in English.
        String q = query.trim().toLowerCase(Locale.getDefault());
        shown.clear();
        List<String> rows = new ArrayList<>();
        for (Currency currency : all) {
            if (q.isEmpty() || currency.getDisplayName().toLowerCase(Locale.getDefault()).contains(q)
                    || currency.getCurrencyCode().toLowerCase(Locale.ENGLISH).contains(q)) {
                shown.add(currency);
                // In an English locale the euro row reads "Euro (EUR) €".
                rows.add(currency.getDisplayName() + " (" + currency.getCurrencyCode() + ") " + currency.getSymbol());
            }
        }
        // Clearing before addAll replaces the rows rather than appending to the previous result.
        adapter.clear();
        adapter.addAll(rows);
        adapter.notifyDataSetChanged();
    }
}
