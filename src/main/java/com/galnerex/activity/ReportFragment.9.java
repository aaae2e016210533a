package com.galnerex.activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.ListFragment;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Product;
import com.galnerex.model.ReportItem;
import com.galnerex.service.ProductService;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.ReportValueFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportFragment extends ListFragment implements IOnBackPressed {

	public static final Logger log = LoggerFactory.getLogger(ReportFragment.class);

	public ProductService productService;

	public Calendar beginCalendar;
	public Calendar endCalendar;

	public List<Product> stockMealList = new ArrayList<>();

	public ProgressDialog progressDialog;

	public BarChart barChart2;
	public PieChart pieChart;
	public final List<String> Users = new ArrayList<>();
	public final List<Float> UsersSales = new ArrayList<>();
	public Date dateStart;
	public Date dateEnd;

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		requireView().setFocusableInTouchMode(true);
		requireView().requestFocus();
		// Returning true consumes every KEYCODE_BACK event, both down and up, while this view has
		// focus. The two lines above make the view focusable so it receives the keys at all.
		requireView().setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
	}

	/**
	 * The label depends on which flags are set. With none set it is "(HH:mm)". With day only, or
	 * day and week, it is "(dd/MM/ HH:mm)". With all three it also includes the year. Any other
	 * combination returns "".
	 */
	public final String setDateLabels(Calendar calstart, boolean dayBased, boolean weekBased, boolean monthBased) {

		String label = "";
		if ((!dayBased && !weekBased && !monthBased)) {
			label = "("
					+ String.format("%02d", calstart.get(Calendar.HOUR_OF_DAY))
					+ ":"
					+ String.format("%02d", calstart.get(Calendar.MINUTE))
					+ ")";
		} else if (dayBased && !weekBased && !monthBased) {
			label = "("
					+ String.format("%02d", calstart.get(Calendar.DAY_OF_MONTH))
					+ "/"
					+ String.format("%02d", calstart.get(Calendar.MONTH) + 1)
					+ "/ "
					+ String.format("%02d", calstart.get(Calendar.HOUR_OF_DAY))
					+ ":"
					+ String.format("%02d", calstart.get(Calendar.MINUTE))
					+ ")";
		} else if (dayBased && weekBased && !monthBased) {
			label = "("
					+ String.format("%02d", calstart.get(Calendar.DAY_OF_MONTH))
					+ "/"
					+ String.format("%02d", calstart.get(Calendar.MONTH) + 1)
					+ "/ "
					+ String.format("%02d", calstart.get(Calendar.HOUR_OF_DAY))
					+ ":"
					+ String.format("%02d", calstart.get(Calendar.MINUTE))
					+ ")";
		} else if (dayBased && weekBased) {
			label = "("
					+ String.format("%02d", calstart.get(Calendar.DAY_OF_MONTH))
					+ "/"
					+ String.format("%02d", calstart.get(Calendar.MONTH) + 1) + "/" + calstart.get(Calendar.YEAR)
					+ "/ "
					+ String.format("%02d", calstart.get(Calendar.HOUR_OF_DAY))
					+ ":"
					+ String.format("%02d", calstart.get(Calendar.MINUTE))
					+ ")";
		}
		return label;
	}

	public final void stockBasedBarDetail() {
		barChart2.invalidate();
		try {
			// On failure the previous stockMealList is kept and the chart is rebuilt from it.
			stockMealList = productService.getStockProductList();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		ArrayList<BarEntry> qty = new ArrayList<>();
		ArrayList<BarEntry> quantity = new ArrayList<>();
		ArrayList<String> names = new ArrayList<>();
		float barWidth = 0.25f;
		// each group: quantity bar, critical bar, then a gap to the next group
		float gg = -0.125f;
		List<ReportItem.SimpleReportItem> report = getStockNumberListByStockState(stockMealList);
		// Sorting before the loop keeps the bar positions and the names list in the same order. A
		// null name throws here.
		Collections.sort(report, (item1, item2) -> item1.name.compareTo(item2.name));
		for (ReportItem.SimpleReportItem item : report) {
			float q1 = (float) (item.value1 + 0.0f);
			float u1 = (float) (item.value2 + 0.0f);
			String em = item.name;
			names.add(em);
			quantity.add(new BarEntry(gg, q1));
			gg = gg + barWidth;
			qty.add(new BarEntry(gg, u1));
			gg = gg + 0.75f;
		}
		BarDataSet set1 = new BarDataSet(quantity, getString(R.string.StockManagement_Quantity));
		set1.setColor(LoginActivity.getStringResources().getColor(R.color.galnerex_green));
		set1.setValueTextSize(8f);

		BarDataSet set2 = new BarDataSet(qty, getString(R.string.StockManagement_Critical));
		set2.setColor(LoginActivity.getStringResources().getColor(R.color.galnerex_red));
		set2.setValueTextSize(8f);

		BarData barData = new BarData(set1, set2);
		barData.setBarWidth(barWidth);
		barData.setValueFormatter(new ReportValueFormatter());
		Legend legend = barChart2.getLegend();
		legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
		legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
		legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
		legend.setTextSize(12f);

		XAxis xAxis = barChart2.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setValueFormatter(new IndexAxisValueFormatter(names));
		xAxis.setDrawLabels(true);
		xAxis.setGranularity(1f);
		xAxis.setCenterAxisLabels(false);
		// One label per product, with granularity 1 so that labels fall only on the group centres.
		xAxis.setLabelCount(report.size());
		xAxis.setTextSize(8f);
		xAxis.setLabelRotationAngle(-45f);

		barChart2.getDescription().setText("");
		barChart2.setData(barData);
		barChart2.setFitBars(true);
		// At most 4 x-units, which is four product groups, are visible at once. The rest are
		// reached by scrolling, since scaling is turned off.
		barChart2.setVisibleXRangeMaximum(4);
		barChart2.setPinchZoom(false);
		barChart2.setScaleEnabled(false);
	}

	public final void userBasedPieDetail() throws Throwable {
		pieChart.invalidate();
		ArrayList<PieEntry> yValues = new ArrayList<>();
		float sales = 0.0f;
		String em;
		float q1;
		float u1;
		List<ReportItem.SimpleReportItem> reportitem;
		reportitem = getPaymentReportByEmployee();
		// This assumes at least one row: an empty list gives remove(-1), which throws
		// IndexOutOfBoundsException.
		reportitem.remove(reportitem.size()-1); // last row is left out of the chart
		for (ReportItem.SimpleReportItem item : reportitem) {
			q1 = (float) (item.value1 + 0.0f);
			u1 = (float) (item.value2 + 0.0f);
			// The slices are sized by value1, but the centre total is the sum of value3.
			sales = (float) (item.value3 + sales);
			em = item.name;
			yValues.add(new PieEntry(q1, em));
			// Users and UsersSales are appended to and not cleared here, so each call adds another
			// set of entries.
			Users.add(item.name);
			UsersSales.add(u1);
		}

		Legend l = pieChart.getLegend();
		l.setTextSize(12);
		l.setTextColor(Color.BLACK);
		l.setEnabled(false);

		PieDataSet dataSet = new PieDataSet(yValues, "");
		dataSet.setColors(Constants.Report_Chart_Colors_Blues);
		PieData pd = new PieData(dataSet);
		pd.setValueFormatter(new PercentFormatter());
		dataSet.setValueTextColor(Color.BLACK);
		dataSet.setValueTextSize(12);
		dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
		l.setTextColor(Color.BLACK);

		pieChart.setCenterText(this.getString(R.string.TotalUPCASE) + "\n" + sales + " " + AppData.symbollocale);
		pieChart.setCenterTextSize(11f);
		pieChart.setEntryLabelColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));

		pieChart.setData(pd);
		pieChart.getDescription().setText("");

		// This replaces the formatter set earlier. Together with setUsePercentValues(true), slice
		// values are drawn as percentages of the total.
		pd.setValueFormatter(new PercentFormatter(pieChart));
		pieChart.setUsePercentValues(true);
	}

	@Override
	public boolean onBackPressed() {
		return true;
	}

	public class LongOperation extends AsyncTask<String, Void, String> {

		public final Calendar beginCalender1;
		public final Calendar endCalender1;

		public LongOperation(Calendar beginCalender, Calendar endCalender) {

			super();
			this.beginCalender1 = beginCalender;
			this.endCalender1 = endCalender;
		}

		@Override
		public void onPreExecute() {
			// progressDialog is a single fragment field, so starting another task replaces the
			// reference to this dialog.
			progressDialog = new ProgressDialog(getContext());
			progressDialog.setMessage(getText(R.string.report_process));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			progressDialog.setCancelable(false);
		}

		@Override
		public String doInBackground(String... strings) {
			ReportFragment._access$4900(ReportFragment.this, beginCalender1.getTime(), endCalender1.getTime());
			// dateStart and dateEnd come from the fragment's beginCalendar and endCalendar, not
			// from this task's calendars. If either field is null, this throws on the background
			// thread.
			dateStart = beginCalendar.getTime();
			dateEnd = endCalendar.getTime();
			return "Executed";
		}

		@Override
		public void onProgressUpdate(Void... values) {
		}

		@Override
		public void onPostExecute(String result) {
			// This runs on the UI thread after doInBackground. run() executes each card in turn,
			// synchronously, in this order, before the dialog is dismissed.
			card5Thread.run();
			card1Thread.run();
			card2Thread.run();
			card3Thread.run();
			card4Thread.run();
			card6Thread.run();
			if (progressDialog != null)
				progressDialog.dismiss();
		}
	}

	public class LongOperationDetail extends AsyncTask<String, Void, String> {

		public final Calendar beginCalender1;
		public final Calendar endCalender1;
		public final String selectedreport;

		public LongOperationDetail(String selecteditem, Calendar startCalendar, Calendar endCalendar) {
			super();
			this.selectedreport = selecteditem;
			this.beginCalender1 = startCalendar;
			this.endCalender1 = endCalendar;
		}


		@Override
		public void onPreExecute() {
			progressDialog = new ProgressDialog(getContext());
			progressDialog.setMessage(getText(R.string.report_process));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			progressDialog.setCancelable(false);
		}

		@Override
		public String doInBackground(String... strings) {
			ReportFragment._access$4900(ReportFragment.this, beginCalender1.getTime(), endCalender1.getTime());
			dateStart = beginCalendar.getTime();
			dateEnd = endCalendar.getTime();
			return "Executed";
		}

		@Override
		public void onProgressUpdate(Void... values) {
		}

		@Override
		public void onPostExecute(String result) {
			// The selected report is shown only after the background load has finished.
			displayReport(selectedreport);
			if (progressDialog != null)
				progressDialog.dismiss();
		}
	}
}
