/*
 * Backs a stock list of products, binding each Product to a row whose layout and content depend on
 * the user's role and on AppData.screenSize. For admin and service roles, rows show prices,
 * barcode and a check box, and row taps and box clicks go through DynamicOnClickListener. That
 * listener edits the shared AppData.selectedStockOperations list and reports SELECTED,
 * MULTI_SELECTED, ALL_MULTI_SELECTED or CLEAR to every observer in AppData.mAdminStockObservers.
 * For other roles, rows show stock and critical levels, a percentage against the critical level
 * and a button for a stock history chart. Selection state is split between this adapter and
 * AppData, and each change ends in notifyDataSetChanged so getView redraws from it.
 */
package com.galnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.R;
import com.galnerex.activity.AdminStockContentFragment;
import com.galnerex.activity.AdminStockFragment;
import com.galnerex.activity.LoginActivity;
import com.galnerex.adminobservers.AdminDisplayRefreshObserver;
import com.galnerex.adminobservers.AdminStockObserver;
import com.galnerex.adminobservers.AdminStockReverseObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Product;
import com.galnerex.model.StockHistoryModel;
import com.galnerex.model.StockModel;
import com.galnerex.service.StockHistoryService;
import com.github.mikephil.charting.charts.LineChart;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminStockAdapter extends BaseAdapter implements AdminStockReverseObserver, AdminDisplayRefreshObserver {

  /**
   * The list is kept by reference, not copied, so clear and addAll here also change the caller's
   * list and the reverse.
   */
  public List<Product> mealList;
  public Context context;
  /**
   * Name of the single highlighted product; getView compares by name, so every product sharing
   * that name is highlighted.
   */
  public String selectedMealName;
  public final List<StockModel> selectedMealList = new ArrayList<>();
  public static final Logger log = LoggerFactory.getLogger(AdminStockAdapter.class);

  public StockHistoryService stockHistoryService;

  /**
   * Set to false here when the last checked product is unchecked; while true, the next check of a
   * box unchecks it and reports ALL_MULTI_SELECTED instead of adding the product.
   */
  public boolean isAllChecked;

  /**
   * One instance is made per bound row and per control, holding that row's view and product, so a
   * click always acts on the product shown when the row was last bound; viewId tells which of the
   * two controls it was made for.
   */
  public class DynamicOnClickListener implements View.OnClickListener {

    public final int viewId;
    public final Product meal;
    public final View targetConvertView;

    public DynamicOnClickListener(View targetConvertView, Product meal, int id) {
      this.viewId = id;
      this.meal = meal;
      this.targetConvertView = targetConvertView;
    }

    @Override
    public void onClick(final View v) {
      log.info("AdminStockAdapter->  DynamicOnClickListener -> onClick");
      if (v.getId() == R.id.primary_target_stock) {
        try {
          TextView mealName = targetConvertView.findViewById(R.id.tvMealName);
          switch (viewId) {
            case R.id.primary_target_stock:
              // While any product is checked, a tap on a row only removes the single highlight
              // rather than selecting the row.
              if (AppData.selectedStockOperations.size() > 0) {
                selectedMealName = null;
                notifyDataSetChanged();
              } else {
                // Cash register users cannot pick a single product; for other roles the name is
                // read from the row's own name view and observers get SELECTED.
                if (!AppData.role.getDescription().equals(Constants.Role.CASH_REGISTER.getDescription())) {

                  selectedMealName = mealName.getText().toString();
                  notifyDataSetChanged();
                  notifyObservers(meal, selectedMealList, Constants.StockOperaiton.SELECTED.getDescription());
                }

              }
              break;
            default:
              break;
          }
        } catch (Throwable t) {
          log.error("onClick error. " + t, (Activity) context);
        }
      } else if (v.getId() == R.id.checkBoxSelectedItem) {

        // The click has already toggled the box, so an unchecked box means the user has just
        // cleared it.
        if (!((CompoundButton) v).isChecked()) {
          //Uncheck for all -> selected data is deleted in list
          for (StockModel stockOper : AppData.selectedStockOperations) {
            // Only the first operation with this product's name is removed; the break also ends
            // the loop right after the removal.
            if (stockOper.stockName.equals(meal.mealName)) {
              AppData.selectedStockOperations.remove(stockOper);
              break;
            }
          }
          // Example: with two products checked, unchecking one leaves one, so observers get
          // MULTI_SELECTED; unchecking the last gives CLEAR.
          if (AppData.selectedStockOperations.size() == 0) {
            isAllChecked = false;
            final File databasePath = AppData.databasePath;
            notifyObservers(meal, AppData.selectedStockOperations, Constants.StockOperaiton.CLEAR.getDescription());
          } else {
            AppData.selectedStockCheckedDelete = true;
            notifyObservers(meal, AppData.selectedStockOperations, Constants.StockOperaiton.MULTI_SELECTED.getDescription());
          }
          return;
        }
        log.info("AdminStockAdapter->  mHolder.checkBox.setOnCheckedChangeListener -> Checked");
        CheckBox checkBox = targetConvertView.findViewById(R.id.checkBoxSelectedItem);

        LinearLayout primaryTargetStock = targetConvertView.findViewById(R.id.primary_target_stock);

        // In the all-checked state a new check is undone at once: the row turns white, the box is
        // unchecked again and the full-selection event is sent.
        if (isAllChecked) {
          primaryTargetStock.setBackgroundColor(Color.WHITE);
          selectedMealName = null;
          checkBox.setChecked(false);

          final File databasePath = AppData.databasePath;
          notifyObservers(meal, AppData.selectedStockOperations, Constants.StockOperaiton.ALL_MULTI_SELECTED.getDescription());
          notifyDataSetChanged();
        } else {
          log.info("AdminStockAdapter->  mHolder.checkBox.setOnCheckedChangeListener -> Unchecked");
          // A missing stock count is written back into the product as 0, so later code can compare
          // it without a null check.
          if (meal.stockNumber == null) {
            meal.stockNumber = 0;
          }

          // isOrder is true for any nonzero stock, negative counts included.
          boolean isOrder = meal.stockNumber != 0;

          StockModel stockModel = new StockModel(meal, meal.mealName, meal.purchasePrice, meal.mealQr, isOrder,
              meal.criticalStockNumber == null ? 0 : meal.criticalStockNumber, meal.stockNumber);
          // Entries are added without checking for an existing one with the same product name.
          AppData.selectedStockOperations.add(stockModel);

          // Example: with 3 products shown, checking the third one makes the sizes equal and sends
          // ALL_MULTI_SELECTED; after one or two it sends MULTI_SELECTED. If the operations ever
          // outnumber the shown products, neither branch runs and nothing is sent or redrawn.
          if (AppData.selectedStockOperations.size() == mealList.size()) {
            AppData.selectedStockCheckedDelete = false;
            notifyObservers(meal, AppData.selectedStockOperations, Constants.StockOperaiton.ALL_MULTI_SELECTED.getDescription());
            notifyDataSetChanged();
          } else if (AppData.selectedStockOperations.size() < mealList.size() && AppData.selectedStockOperations.size() != 0) {
            AppData.selectedStockCheckedDelete = true;
            notifyObservers(meal, AppData.selectedStockOperations, Constants.StockOperaiton.MULTI_SELECTED.getDescription());
            selectedMealName = null;
            notifyDataSetChanged();
          }
        }
      }
    }
  }

  @Override
  public int getCount() {
    return mealList.size();
  }

  @Override
  public Object getItem(int position) {
    return mealList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Uses the product's own id, so the id stays with the product whatever its position.
    return mealList.get(position).id;
  }

  /**
   * Caches the views of one inflated row; it is stored as the row view's tag so a reused row skips
   * the findViewById lookups. Some fields stay null when the inflated layout lacks that view.
   */
  public static class Holder {

    public TextView tvMealName, tvBarcode, tvPrice, tvMealSize, tvPurchasePrice, tvCriticalStock, tvRemain;
    public CheckBox checkBox;
    public ImageButton imgChart;
    public LineChart mChart;
    public LinearLayout row, rowCashStock, llchart, llimgChart;
    public ImageView imgEnabled;

  }

  public final List<StockHistoryModel> stockHistorydaycheck = new ArrayList<>();

  /**
   * Passes this adapter to registerObserver on a newly created fragment instance, not on any
   * fragment already on screen.
   */
  public AdminStockAdapter() {
    new AdminStockContentFragment().registerObserver(this);
  }

  @Override
  public View getView(final int i, View view, ViewGroup viewGroup) {
    View vi = view;
    Holder mHolder;

    // A new row is inflated only when the list has no view to reuse; otherwise the cached Holder
    // is read back from the tag.
    if (view == null) {

      LayoutInflater vi1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      // The layout is chosen by AppData.user.roleCode, while the binding below branches on
      // AppData.role, and the layouts with the tablet suffix are used for screens under 9.0.
      if (AppData.user.roleCode == Constants.RoleCode.ADMIN.getDescription() || AppData.user.roleCode == Constants.RoleCode.SERVICE.getDescription()) {
        if (AppData.screenSize < 9.0) {
          vi = vi1.inflate(R.layout.activity_admin_select_stock_fragment_item_tablet, null);
        } else {
          vi = vi1.inflate(R.layout.activity_admin_select_stock_fragment_item, null);
        }
      } else {
        if (AppData.screenSize < 9.0) {
          vi = vi1.inflate(R.layout.activity_cash_select_stock_fragment_item_tablet, null);
        } else {
          vi = vi1.inflate(R.layout.activity_cash_select_stock_fragment_item, null);
        }
      }

      mHolder = new Holder();
      mHolder.tvMealName = vi.findViewById(R.id.tvMealName);
      mHolder.tvPrice = vi.findViewById(R.id.tvMealPrice);
      mHolder.tvMealSize = vi.findViewById(R.id.text_number_of_meal);
      mHolder.tvCriticalStock = vi.findViewById(R.id.text_critical_number_of_meal);
      mHolder.tvPurchasePrice = vi.findViewById(R.id.tvPurchasePrice);
      mHolder.tvBarcode = vi.findViewById(R.id.tvBarcode);
      mHolder.imgEnabled = vi.findViewById(R.id.imgEnabled);
      mHolder.checkBox = vi.findViewById(R.id.checkBoxSelectedItem);
      mHolder.tvRemain = vi.findViewById(R.id.txtRemain);
      mHolder.llchart = vi.findViewById(R.id.llChart);
      mHolder.row = vi.findViewById(R.id.primary_target_stock);
      mHolder.rowCashStock = vi.findViewById(R.id.primary_target_stockCash);
      mHolder.imgChart = vi.findViewById(R.id.imgchart);
      mHolder.mChart = vi.findViewById(R.id.chart);
      mHolder.llimgChart = vi.findViewById(R.id.llimgchart);


      AdminStockContentFragment adminStockContentFragment = new AdminStockContentFragment();
      // The list of reverse observers is emptied and refilled with this adapter each time a row is
      // inflated, so afterwards it holds this adapter alone.
      AppData.mAdminStockReverseObservers.clear();

      AppData.mAdminStockReverseObservers.add(this);
      vi.setTag(mHolder);

    } else {
      mHolder = (Holder) vi.getTag();
    }

    // Every role other than admin and service gets the cash layout: stock figures, the remaining
    // percentage and the chart controls, with no check box.
    if (!AppData.role.getDescription().equals(Constants.Role.ADMIN.getDescription())
        && !AppData.role.getDescription().equals(Constants.Role.SERVICE.getDescription())) {
      final Product meal = mealList.get(i);

      mHolder.tvMealName.setText(mealList.get(i).mealName);

      double price = mealList.get(i).price;

      mHolder.tvPrice.setText(String.format(Locale.getDefault(), "%.2f", price) + " " + AppData.symbollocale);

      Integer stockNumber = meal.stockNumber;
      if (stockNumber == null) {
        mHolder.tvMealSize.setText(String.valueOf(0));
      } else {
        mHolder.tvMealSize.setText(String.valueOf(stockNumber));
      }

      Integer criticalStockNumber = meal.criticalStockNumber;
      if (criticalStockNumber == null) {
        mHolder.tvCriticalStock.setText(String.valueOf(0));
      } else {
        mHolder.tvCriticalStock.setText(String.valueOf(criticalStockNumber));
      }
      // The row height is the _50sdp dimension on small screens and 75 raw pixels otherwise, set
      // again on every bind because rows are reused.
      ViewGroup.LayoutParams params = mHolder.rowCashStock.getLayoutParams();

      if (AppData.screenSize < 9.0) {
        params.height = (int) LoginActivity.getStringResources().getDimension(R.dimen._50sdp);
        mHolder.rowCashStock.setLayoutParams(params);
      } else {
        params.height = 75;
        mHolder.rowCashStock.setLayoutParams(params);
      }


      // A reused row may still show the chart opened on an earlier product, so it starts
      // collapsed.
      mHolder.llchart.setVisibility(View.GONE);


      mHolder.tvMealSize.setVisibility(View.VISIBLE);
      mHolder.tvCriticalStock.setVisibility(View.VISIBLE);
      mHolder.tvRemain.setVisibility(View.VISIBLE);


      if (AppData.screenSize < 9.0) {
        mHolder.tvRemain.setVisibility(View.VISIBLE);
        // With width 0 and weight 1.5 the name takes its share of the row's free width instead of
        // its text width.
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.5f);

        mHolder.tvMealName.setLayoutParams(params4);

      }

      try {

        // The chart button is shown only when the product has stock history; INVISIBLE keeps its
        // space so columns stay aligned. If the lookup throws, the button keeps the visibility
        // from the row's previous use.
        if (stockHistoryService.getStockHistoryList(meal.id).size() > 0) {
          mHolder.llimgChart.setVisibility(View.VISIBLE);
        } else {
          mHolder.llimgChart.setVisibility(View.INVISIBLE);
        }
      } catch (Throwable t) {
        t.printStackTrace();
      }


      // Both chart controls hide the chart container (llimgChart's listener is replaced below by
      // the one that draws the chart); imgChart also resets the row height and shows the stock
      // columns.
      mHolder.llimgChart.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {


          mHolder.llchart.setVisibility(View.GONE);


        }
      });
      // The chart button expands the row with the product's stock history chart.
      mHolder.llimgChart.setOnClickListener(new AdminStockAdapterClickListener(this, params, meal, mHolder));

      // Collapses the chart and puts the row back to its normal height, 90 pixels on larger
      // screens, with the stock columns visible.
      mHolder.imgChart.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {


          mHolder.llchart.setVisibility(View.GONE);

          ViewGroup.LayoutParams params2 = mHolder.rowCashStock.getLayoutParams();
          if (AppData.screenSize < 9.0) {

            params2.height = (int) LoginActivity.getStringResources().getDimension(R.dimen._50sdp);
            mHolder.rowCashStock.setLayoutParams(params2);

            // This replaces the params set just above, keeping the width and height from params2.
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(params2.width, params2.height, 0.0f);
            mHolder.rowCashStock.setLayoutParams(params3);

            mHolder.tvMealSize.setVisibility(View.VISIBLE);
            mHolder.tvCriticalStock.setVisibility(View.VISIBLE);
            mHolder.tvRemain.setVisibility(View.VISIBLE);
          } else {

            params2.height = 90;
            mHolder.rowCashStock.setLayoutParams(params2);


            mHolder.tvMealSize.setVisibility(View.VISIBLE);
            mHolder.tvCriticalStock.setVisibility(View.VISIBLE);
            mHolder.tvRemain.setVisibility(View.VISIBLE);
          }

        }
      });

      if (stockNumber == null) {
        mHolder.tvMealSize.setText(String.valueOf(0));
      } else {
        mHolder.tvMealSize.setText(String.valueOf(stockNumber));
      }


      // Percentage by which the stock is above (or below) the critical level. A reused row is
      // cleared first, so it keeps neither the previous row's percentage nor its red.
      mHolder.tvRemain.setText("");
      mHolder.tvRemain.setTextColor(mHolder.tvMealSize.getTextColors());
      if (criticalStockNumber != null && criticalStockNumber != 0) {
        // Example: stock 15 with critical 10 gives (15 - 10) * 100 / 10 = 50, shown as "%50.00";
        // stock 5 gives -50, shown as "%-50.00" in red. A missing stock counts as 0, and a zero or
        // missing critical level shows nothing.
        Double a = ((Double.valueOf(stockNumber == null ? 0 : stockNumber) - Double.valueOf(meal.criticalStockNumber)) * 100) / Double.valueOf(meal.criticalStockNumber);
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");

        mHolder.tvRemain.setText("%" + decimalFormat.format(a));
        if (a < 0) {
          mHolder.tvRemain.setTextColor(Color.RED);
        }
      }

    } else {
      final Product meal = mealList.get(i);

      try {
        // The highlight drawable goes on the row whose name matches selectedMealName; every other
        // row, or all rows when nothing is selected, gets the plain border, sized by screen.
        if (selectedMealName != null) {
          if (selectedMealName.equals(meal.mealName)) {
            if (AppData.screenSize < 9.0) {
              mHolder.row.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.selection_rectangle));
            } else {
              mHolder.row.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.selection_rectangle_big));
            }
          } else {
            if (AppData.screenSize < 9.0) {
              mHolder.row.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.border_blue_checkbox));
            } else {
              mHolder.row.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.border_blue_checkbox_big));
            }
          }
        } else {
          if (AppData.screenSize < 9.0) {
            mHolder.row.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.border_blue_checkbox));
          } else {
            mHolder.row.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.border_blue_checkbox_big));
          }
        }

        mHolder.tvMealName.setText(meal.mealName);
        double price = mealList.get(i).price;
        double purchasePrice = mealList.get(i).purchasePrice;

        // A missing or empty barcode is shown as "-".
        if (meal.mealQr != null) {

          if (meal.mealQr.equals("")) {
            mHolder.tvBarcode.setText("-");
          } else {
            mHolder.tvBarcode.setText(meal.mealQr);
          }
        } else {
          mHolder.tvBarcode.setText("-");
        }
        Integer stockNumber = meal.stockNumber;
        if (stockNumber != null) {
          // A red dot marks a missing or zero stock; any other count, negative ones included, gets
          // a blue dot.
          if (stockNumber == 0) {
            mHolder.imgEnabled.setImageResource(R.drawable.red_circle);
          } else {
            mHolder.imgEnabled.setImageResource(R.drawable.blue_circle);
          }
        } else {
          mHolder.imgEnabled.setImageResource(R.drawable.red_circle);
        }
        mHolder.tvPrice.setText(String.format(Locale.getDefault(), "%.2f", price) + " " + AppData.symbollocale);
        mHolder.tvPurchasePrice.setText(String.format(Locale.getDefault(), "%.2f", purchasePrice) + " " + AppData.symbollocale);
        // The row keeps its position as tag for code that reads the tag back.
        mHolder.row.setTag(i);

        // The box is reset first because the row may be reused; it is then checked if everything
        // is checked or any selected operation has this product's name.
        mHolder.checkBox.setChecked(false);
        if (AdminStockFragment.checkAll) {
          mHolder.checkBox.setChecked(true);
        } else {
          for (StockModel sm : AppData.selectedStockOperations) {
            if (mealList.get(i).mealName.equals(sm.meal.mealName)) {
              mHolder.checkBox.setChecked(true);
            }
          }
        }

        if (stockNumber == null) {
          mHolder.tvMealSize.setText(String.valueOf(0));
        } else {
          mHolder.tvMealSize.setText(String.valueOf(stockNumber));
        }

        Integer criticalStockNumber = meal.criticalStockNumber;
        if (criticalStockNumber == null) {
          mHolder.tvCriticalStock.setText(String.valueOf(0));
        } else {
          mHolder.tvCriticalStock.setText(String.valueOf(criticalStockNumber));
        }

        // Listeners are replaced on every bind so they refer to this row's current product and not
        // to one it showed before.
        mHolder.row.setOnClickListener(new DynamicOnClickListener(vi, mealList.get(i), R.id.primary_target_stock));
        mHolder.checkBox.setOnClickListener(new DynamicOnClickListener(vi, mealList.get(i), R.id.checkBoxSelectedItem));

      } catch (Throwable t) {
        // Any failure while binding is logged and the row is returned with whatever was set before
        // the failure.
        log.error("getView error. " + t, (Activity) context);
      }

    }

    return vi;
  }


  /**
   * When a search result is stored in AppData, the caller's list is emptied and filled with those
   * results, so the adapter and the caller both show the search; an empty search list leaves the
   * given products as they are.
   */
  public AdminStockAdapter(Context context, List<Product> mealList, StockHistoryService stockHistoryService) {

    this.mealList = mealList;
    this.context = context;
    this.stockHistoryService = stockHistoryService;


    if (AppData.searchedStockMealList.size() > 0) {
      mealList.clear();
      mealList.addAll(AppData.searchedStockMealList);
    }

    new AdminStockContentFragment().registerObserver(this);

  }

  /**
   * Each observer is called in its own try block, so one that throws does not stop the others from
   * hearing the event.
   */
  public void notifyObservers(Product meal, List<StockModel> stockOperations, String transaction) {
    for (AdminStockObserver observer : AppData.mAdminStockObservers) {
      try {
        observer.onDataChanged(meal, stockOperations, transaction);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Empties the shown products and redraws. The list is the one the adapter was built with, so
   * the caller's list is emptied too.
   */
  public void clear() {
    mealList.clear();
    notifyDataSetChanged();
  }

  /**
   * Appends the products after the shown ones and redraws.
   */
  public void addAll(List<Product> products) {
    mealList.addAll(products);
    notifyDataSetChanged();
  }

  @Override
  public void onDataChanged(boolean isAllSelected, StockModel stockModel) {
    notifyDataSetChanged();
  }
}
