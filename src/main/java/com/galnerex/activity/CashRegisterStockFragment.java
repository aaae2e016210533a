package com.galnerex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.fragment.app.ListFragment;

import com.galnerex.model.AppData;
import com.galnerex.model.Product;
import com.galnerex.service.ProductService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stock screen of the cash register: lists the stock-tracked products with their stock number
 * and unit.
 */
public class CashRegisterStockFragment extends ListFragment {
    public static final Logger log = LoggerFactory.getLogger(CashRegisterStockFragment.class);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<String> rows = new ArrayList<>();
        try {
            ProductService productService = AppData.mainApplication.component.getProductService();
            for (Product product : productService.getStockProductList()) {
                rows.add(product.mealName + " : " + product.stockNumber
                        + (product.unitTypeName != null ? " " + product.unitTypeName : ""));
            }
        } catch (Throwable e) {
            log.error("onViewCreated error. " + e, e);
        }
        setListAdapter(new ArrayAdapter<>(requireActivity(), android.R.layout.simple_list_item_1, rows));
        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
    }
}
