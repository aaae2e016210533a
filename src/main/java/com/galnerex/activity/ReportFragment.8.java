package com.galnerex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.ListFragment;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.util.CustomDateTimePicker;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.Util;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Report screen with two states: a card overview (llCardScreen) and one report's detail
 * (llReportDetail). The range in beginCalendar/endCalendar is shared by both, and every range
 * change reloads whichever state is visible.
 */
public class ReportFragment extends ListFragment implements IOnBackPressed {

    public static final Logger log = LoggerFactory.getLogger(ReportFragment.class);
	public Activity activity;
	/**
	 * Static, so it holds the list of the most recently created view, shared across all instances
	 * of this fragment.
	 */
	public static ListView lstReport;
	public Spinner spnreportfilters;
	public LinearLayout layoutpie;
	public LinearLayout layoutlist;
	public PieChart pieChart;
	public BarChart barChart;
    public LinearLayout alllayout;

	public BarChart barChart2;
	public BarChart barChart3;

	public TextView tvBeginDateTime;
	public TextView tvEndDateTime;
	public Calendar beginCalendar;
	public Calendar endCalendar;

	public LinearLayout llCardScreen;
	public LinearLayout llReportDetail;

	public CardView cardView1, cardView2, cardView3, cardView4, cardView5, cardView6;
	public TextView reportTitle;
	public PieChart piePaymentTypes, pieUserSales;
	public BarChart barChartSales;
	public BarChart barMostSaled, barMostProfit;
	public String selectedReportType;

    public ImageButton btnBack;
	public ScrollView scrolldetail;
	public LinearLayout llPieChart;
	public LinearLayout llBarChart;
	public BarChart barCriticalStock;
	public String totalPayment, totalCash, totalCredit, totalTicket;
	public String totalUserPayment;
	/**
	 * Parallel to UsersSales: index i of one belongs to index i of the other. The user pie's
	 * selection listener depends on this pairing.
	 */
	public final List<String> Users = new ArrayList<String>();
	public final List<Float> UsersSales = new ArrayList<Float>();

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		log.info("ReportFragment-> onCreateView Started");

		activity = getActivity();
		View rootView = null;
		try {
			// Values below 9 inflate the tablet layout, all others the standard one. Both layouts
			// must contain every id looked up below.
			if (AppData.screenSize < 9) {
				rootView = inflater.inflate(R.layout.activity_cash_register_report_fragment_tablet, container, false);
			} else {
				rootView = inflater.inflate(R.layout.activity_cash_register_report_fragment, container, false);
			}

			tvBeginDateTime = (TextView) rootView.findViewById(R.id.tvBeginDateTime);
			tvEndDateTime = (TextView) rootView.findViewById(R.id.tvEndDateTime);
			ImageButton ibtnSelectBeginDateTime = (ImageButton) rootView.findViewById(R.id.ibtnSelectBeginDateTime);
			ImageButton ibtnSelectEndDateTime = (ImageButton) rootView.findViewById(R.id.ibtnSelectEndDateTime);
			ImageButton ibtnExportExcel = (ImageButton) rootView.findViewById(R.id.ibtnExportExcel);
			ImageButton btnShare = (ImageButton) rootView.findViewById(R.id.ibtnShare);

			spnreportfilters = (Spinner) rootView.findViewById(R.id.spnFilterReport);
			// Filled before the listener is attached. A Spinner still reports its initial
			// selection through onItemSelected once it is laid out.
			fillFilters();

			spnreportfilters.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {

                    Locale loc = Locale.getDefault();
					// Positions follow the order of the spinner entries, so reordering those
					// entries changes which range each case builds.
					switch (position) {
					case 0:
						_access$000(ReportFragment.this);
						break;
					case 3:
						// Only hour and minute are set, so seconds and milliseconds keep the
						// current clock value.
						beginCalendar = GregorianCalendar.getInstance();
						beginCalendar.set(Calendar.HOUR_OF_DAY, 00);
						beginCalendar.set(Calendar.MINUTE, 00);
						endCalendar = GregorianCalendar.getInstance();
						endCalendar.set(Calendar.HOUR_OF_DAY, 23);
						endCalendar.set(Calendar.MINUTE, 59);
						// Calendar.MONTH is zero-based, hence the +1: January (0) prints as 01.
						// The output is day.month.year hour:minute.
						tvBeginDateTime.setText(String.format(loc, "%02d", beginCalendar.get(Calendar.DAY_OF_MONTH)) + "."
								+ String.format("%02d", beginCalendar.get(Calendar.MONTH) + 1) + "."
								+ beginCalendar.get(Calendar.YEAR) + " "
								+ String.format(loc, "%02d", beginCalendar.get(Calendar.HOUR_OF_DAY)) + ":"
								+ String.format("%02d", beginCalendar.get(Calendar.MINUTE)));
						tvEndDateTime.setText(String.format(loc, "%02d", endCalendar.get(Calendar.DAY_OF_MONTH)) + "."
								+ String.format("%02d", endCalendar.get(Calendar.MONTH) + 1) + "."
								+ endCalendar.get(Calendar.YEAR) + " "
								+ String.format(loc, "%02d", endCalendar.get(Calendar.HOUR_OF_DAY)) + ":"
								+ String.format("%02d", endCalendar.get(Calendar.MINUTE)));

						// The visible state decides what reloads: the overview for the new range,
						// or the detail for selectedReportType.
						if (llCardScreen.getVisibility() == View.VISIBLE) {
							new LongOperation(beginCalendar, endCalendar).execute("");
						} else {
							new LongOperationDetail(selectedReportType, beginCalendar, endCalendar).execute("");
						}
						break;
					case 2:
						beginCalendar = Calendar.getInstance();
						// The first day of the week comes from the default locale, so the start
						// day differs between regions.
						beginCalendar.set(Calendar.DAY_OF_WEEK, beginCalendar.getFirstDayOfWeek());
						beginCalendar.set(Calendar.HOUR_OF_DAY, 00);
						beginCalendar.set(Calendar.MINUTE, 00);

						endCalendar = Calendar.getInstance();
						// Resolves to the Sunday of the calendar's current week. When the week
						// starts on Monday, that is the week's last day.
						endCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
						endCalendar.set(Calendar.HOUR_OF_DAY, 23);
						endCalendar.set(Calendar.MINUTE, 59);

						tvBeginDateTime.setText(String.format(loc, "%02d", beginCalendar.get(Calendar.DAY_OF_MONTH)) + "."
								+ String.format("%02d", beginCalendar.get(Calendar.MONTH) + 1) + "."
								+ beginCalendar.get(Calendar.YEAR) + " "
								+ String.format(loc, "%02d", beginCalendar.get(Calendar.HOUR_OF_DAY)) + ":"
								+ String.format("%02d", beginCalendar.get(Calendar.MINUTE)));
						tvEndDateTime.setText(String.format(loc, "%02d", endCalendar.get(Calendar.DAY_OF_MONTH)) + "."
								+ String.format("%02d", endCalendar.get(Calendar.MONTH) + 1) + "."
								+ endCalendar.get(Calendar.YEAR) + " "
								+ String.format(loc, "%02d", endCalendar.get(Calendar.HOUR_OF_DAY)) + ":"
								+ String.format("%02d", endCalendar.get(Calendar.MINUTE)));

						if (llCardScreen.getVisibility() == View.VISIBLE) {
							new LongOperation(beginCalendar, endCalendar).execute("");
						} else {
							new LongOperationDetail(selectedReportType, beginCalendar, endCalendar).execute("");
						}
						break;
					case 1:
						beginCalendar = GregorianCalendar.getInstance();
						beginCalendar.set(Calendar.DAY_OF_MONTH, 1);
						beginCalendar.set(Calendar.HOUR_OF_DAY, 00);
						beginCalendar.set(Calendar.MINUTE, 00);
						endCalendar = GregorianCalendar.getInstance();
						// getActualMaximum follows the month length. In a non-leap February it
						// gives 28, so the range ends on the 28th at 23:59.
						endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
						endCalendar.set(Calendar.HOUR_OF_DAY, 23);
						endCalendar.set(Calendar.MINUTE, 59);

						tvBeginDateTime.setText(String.format(loc, "%02d", beginCalendar.get(Calendar.DAY_OF_MONTH)) + "."
								+ String.format("%02d", beginCalendar.get(Calendar.MONTH) + 1) + "."
								+ beginCalendar.get(Calendar.YEAR) + " "
								+ String.format(loc, "%02d", beginCalendar.get(Calendar.HOUR_OF_DAY)) + ":"
								+ String.format("%02d", beginCalendar.get(Calendar.MINUTE)));
						tvEndDateTime.setText(String.format(loc, "%02d", endCalendar.get(Calendar.DAY_OF_MONTH)) + "."
								+ String.format("%02d", endCalendar.get(Calendar.MONTH) + 1) + "."
								+ endCalendar.get(Calendar.YEAR) + " "
								+ String.format(loc, "%02d", endCalendar.get(Calendar.HOUR_OF_DAY)) + ":"
								+ String.format("%02d", endCalendar.get(Calendar.MINUTE)));

						if (llCardScreen.getVisibility() == View.VISIBLE) {
							new LongOperation(beginCalendar, endCalendar).execute("");
						} else {
							new LongOperationDetail(selectedReportType, beginCalendar, endCalendar).execute("");
						}
						break;
					case 4:
						beginCalendar = Calendar.getInstance();
						// The start is 7 days back at 00:00. The end stays at the current instant,
						// not the end of today.
						beginCalendar.add(Calendar.DAY_OF_MONTH, -7);
						beginCalendar.set(Calendar.HOUR_OF_DAY, 00);
						beginCalendar.set(Calendar.MINUTE, 00);
						endCalendar = Calendar.getInstance();

						tvBeginDateTime.setText(String.format(loc, "%02d", beginCalendar.get(Calendar.DAY_OF_MONTH)) + "."
								+ String.format("%02d", beginCalendar.get(Calendar.MONTH) + 1) + "."
								+ beginCalendar.get(Calendar.YEAR) + " "
								+ String.format(loc, "%02d", beginCalendar.get(Calendar.HOUR_OF_DAY)) + ":"
								+ String.format("%02d", beginCalendar.get(Calendar.MINUTE)));
						tvEndDateTime.setText(String.format(loc, "%02d", endCalendar.get(Calendar.DAY_OF_MONTH)) + "."
								+ String.format("%02d", endCalendar.get(Calendar.MONTH) + 1) + "."
								+ endCalendar.get(Calendar.YEAR) + " "
								+ String.format(loc, "%02d", endCalendar.get(Calendar.HOUR_OF_DAY)) + ":"
								+ String.format("%02d", endCalendar.get(Calendar.MINUTE)));

						if (llCardScreen.getVisibility() == View.VISIBLE) {
							new LongOperation(beginCalendar, endCalendar).execute("");
						} else {
							new LongOperationDetail(selectedReportType, beginCalendar, endCalendar).execute("");
						}
						break;
					case 5:
						beginCalendar = Calendar.getInstance();
						// Same shape as the 7-day preset, starting 30 days back.
						beginCalendar.add(Calendar.DAY_OF_MONTH, -30);
						beginCalendar.set(Calendar.HOUR_OF_DAY, 00);
						beginCalendar.set(Calendar.MINUTE, 00);
						endCalendar = Calendar.getInstance();

						tvBeginDateTime.setText(String.format(loc, "%02d", beginCalendar.get(Calendar.DAY_OF_MONTH)) + "."
								+ String.format("%02d", beginCalendar.get(Calendar.MONTH) + 1) + "."
								+ beginCalendar.get(Calendar.YEAR) + " "
								+ String.format(loc, "%02d", beginCalendar.get(Calendar.HOUR_OF_DAY)) + ":"
								+ String.format("%02d", beginCalendar.get(Calendar.MINUTE)));
						tvEndDateTime.setText(String.format(loc, "%02d", endCalendar.get(Calendar.DAY_OF_MONTH)) + "."
								+ String.format("%02d", endCalendar.get(Calendar.MONTH) + 1) + "."
								+ endCalendar.get(Calendar.YEAR) + " "
								+ String.format(loc, "%02d", endCalendar.get(Calendar.HOUR_OF_DAY)) + ":"
								+ String.format("%02d", endCalendar.get(Calendar.MINUTE)));

						if (llCardScreen.getVisibility() == View.VISIBLE) {
							new LongOperation(beginCalendar, endCalendar).execute("");
						} else {
							new LongOperationDetail(selectedReportType, beginCalendar, endCalendar).execute("");
						}
						break;
					case 6:
						beginCalendar = Calendar.getInstance();
						// Calendar.add clamps the day to the target month. The 31st of May minus 3
						// months becomes the last day of February.
						beginCalendar.add(Calendar.MONTH, -3);
						beginCalendar.set(Calendar.HOUR_OF_DAY, 00);
						beginCalendar.set(Calendar.MINUTE, 00);
						endCalendar = Calendar.getInstance();

						tvBeginDateTime.setText(String.format(loc, "%02d", beginCalendar.get(Calendar.DAY_OF_MONTH)) + "."
								+ String.format("%02d", beginCalendar.get(Calendar.MONTH) + 1) + "."
								+ beginCalendar.get(Calendar.YEAR) + " "
								+ String.format(loc, "%02d", beginCalendar.get(Calendar.HOUR_OF_DAY)) + ":"
								+ String.format("%02d", beginCalendar.get(Calendar.MINUTE)));
						tvEndDateTime.setText(String.format(loc, "%02d", endCalendar.get(Calendar.DAY_OF_MONTH)) + "."
								+ String.format("%02d", endCalendar.get(Calendar.MONTH) + 1) + "."
								+ endCalendar.get(Calendar.YEAR) + " "
								+ String.format(loc, "%02d", endCalendar.get(Calendar.HOUR_OF_DAY)) + ":"
								+ String.format("%02d", endCalendar.get(Calendar.MINUTE)));

						if (llCardScreen.getVisibility() == View.VISIBLE) {
							new LongOperation(beginCalendar, endCalendar).execute("");
						} else {
							new LongOperationDetail(selectedReportType, beginCalendar, endCalendar).execute("");
						}
						break;

					// Any other position leaves the range and the views unchanged.
					default:
						break;
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					// With no selection, this takes the same path as position 0.
					_access$000(ReportFragment.this);
				}
			});

			pieChart = (PieChart) rootView.findViewById(R.id.piechart);
			barChart = (BarChart) rootView.findViewById(R.id.barchart);
			barChart2 = (BarChart) rootView.findViewById(R.id.barchart);
			barChart3 = (BarChart) rootView.findViewById(R.id.barchart);

			// A ListFragment expects its list under android.R.id.list.
			lstReport = (ListView) rootView.findViewById(android.R.id.list);
			lstReport.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.White));
			layoutpie = (LinearLayout) rootView.findViewById(R.id.chartlayout);
			layoutlist = (LinearLayout) rootView.findViewById(R.id.listlayout);
			alllayout = (LinearLayout) rootView.findViewById(R.id.alllayout);

			llCardScreen = (LinearLayout) rootView.findViewById(R.id.llCardScreen);
			llReportDetail = (LinearLayout) rootView.findViewById(R.id.llReportDetail);

			barMostSaled = (BarChart) rootView.findViewById(R.id.barMostSaled);
			barMostProfit = (BarChart) rootView.findViewById(R.id.barMostProfit);
			piePaymentTypes = (PieChart) rootView.findViewById(R.id.piePaymentType);
			pieUserSales = (PieChart) rootView.findViewById(R.id.pieUserSales);
			barCriticalStock = (BarChart) rootView.findViewById(R.id.barCriticalStock);
			barChartSales = (BarChart) rootView.findViewById(R.id.barDateSales);

			cardView1 = (CardView) rootView.findViewById(R.id.card1);
			cardView2 = (CardView) rootView.findViewById(R.id.card2);
			cardView3 = (CardView) rootView.findViewById(R.id.card3);
			cardView4 = (CardView) rootView.findViewById(R.id.card4);
			cardView5 = (CardView) rootView.findViewById(R.id.card5);
			cardView6 = (CardView) rootView.findViewById(R.id.card6);
			reportTitle = (TextView) rootView.findViewById(R.id.reportTitle);
			TextView txt1 = (TextView) rootView.findViewById(R.id.txt1);
			TextView txt2 = (TextView) rootView.findViewById(R.id.txt2);
			TextView txt3 = (TextView) rootView.findViewById(R.id.txt3);
			TextView txt4 = (TextView) rootView.findViewById(R.id.txt4);
			TextView txt5 = (TextView) rootView.findViewById(R.id.txt5);
			TextView txt6 = (TextView) rootView.findViewById(R.id.txt6);

			btnBack = (ImageButton) rootView.findViewById(R.id.imgbtnback);
			scrolldetail = (ScrollView) rootView.findViewById(R.id.scrolldetail);
			llPieChart = (LinearLayout) rootView.findViewById(R.id.llpiechart);
			llBarChart = (LinearLayout) rootView.findViewById(R.id.llbarchart);

			// Called once during setup and again from the back button.
			createReportLayoutView();
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					createReportLayoutView();
				}
			});

			// Card n opens reportTypes[n-1], so this array needs at least six entries. With fewer,
			// tapping a later card throws ArrayIndexOutOfBoundsException.
			final String[] reportTypes = getResources().getStringArray(R.array.reportTypes);
			cardView1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					llCardScreen.setVisibility(View.GONE);
					llReportDetail.setVisibility(View.VISIBLE);
					reportTitle.setText(reportTypes[0]);
					// The detail load gets whatever range is current when the card is tapped.
					new LongOperationDetail(reportTypes[0], beginCalendar, endCalendar).execute("");
				}
			});

			cardView2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					llCardScreen.setVisibility(View.GONE);
					llReportDetail.setVisibility(View.VISIBLE);
					reportTitle.setText(reportTypes[1]);
					new LongOperationDetail(reportTypes[1], beginCalendar, endCalendar).execute("");
				}
			});

			cardView3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					llCardScreen.setVisibility(View.GONE);
					llReportDetail.setVisibility(View.VISIBLE);
					reportTitle.setText(reportTypes[2]);
					new LongOperationDetail(reportTypes[2], beginCalendar, endCalendar).execute("");
				}
			});

			cardView4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					llCardScreen.setVisibility(View.GONE);
					llReportDetail.setVisibility(View.VISIBLE);
					reportTitle.setText(reportTypes[3]);
					new LongOperationDetail(reportTypes[3], beginCalendar, endCalendar).execute("");
				}
			});

			cardView5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					llCardScreen.setVisibility(View.GONE);
					llReportDetail.setVisibility(View.VISIBLE);
					reportTitle.setText(reportTypes[4]);
					new LongOperationDetail(reportTypes[4], beginCalendar, endCalendar).execute("");
				}
			});

			cardView6.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					llCardScreen.setVisibility(View.GONE);
					llReportDetail.setVisibility(View.VISIBLE);
					reportTitle.setText(reportTypes[5]);
					new LongOperationDetail(reportTypes[5], beginCalendar, endCalendar).execute("");
				}
			});

			piePaymentTypes.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
				@Override
				public void onValueSelected(Entry e, Highlight highlight) {
					PieEntry entry = (PieEntry) e;
					// Slice labels are compared with the localized resource strings, so the slices
					// must be labelled from the same resources. A label that matches none leaves
					// the centre text as it was.
					if (entry.getLabel().equals(getString(R.string.Cash))) {
						piePaymentTypes.setCenterText(entry.getLabel() + "\n" + totalCash + " " + AppData.symbollocale);
					} else if (entry.getLabel().equals(getString(R.string.Credit_Card))) {
						piePaymentTypes.setCenterText(entry.getLabel() + "\n" + totalCredit + " " + AppData.symbollocale);
					} else if (entry.getLabel().equals(getString(R.string.Ticket))) {
						piePaymentTypes.setCenterText(entry.getLabel() + "\n" + totalTicket + " " + AppData.symbollocale);
					}
				}

				@Override
				public void onNothingSelected() {
					// Deselecting restores totalPayment alone, without the currency symbol.
					piePaymentTypes.setCenterText(totalPayment);
				}
			});

			pieUserSales.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
				@Override
				public void onValueSelected(Entry e, Highlight highlight) {
					PieEntry entry = (PieEntry) e;
					// indexOf returns the first match. If two users share a name, both slices show
					// the first user's total.
					for (String user : Users)
						if (entry.getLabel().equals(user)) {
							pieUserSales.setCenterText(entry.getLabel() + "\n" + String.valueOf(UsersSales.get(Users.indexOf(user))) + " " + AppData.symbollocale);
						}
				}

				@Override
				public void onNothingSelected() {
					pieUserSales.setCenterText(totalUserPayment);
				}
			});

			// beginCalendar may still be null here, since the spinner's first selection arrives
			// only after layout.
			CustomDateTimePicker customDateTimePickerBegin = new CustomDateTimePicker(getActivity(), new CustomDateTimePicker.ICustomDateTimeListener() {

				@Override
				public void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year, String monthFullName,
						String monthShortName, int monthNumber, int date, String weekDayFullName, String weekDayShortName, int hour24, int hour12,
						int min, int sec, String AM_PM) {
					// Failures while applying the chosen date are logged and shown through
					// Util.getErrorAndShowMsg, and are not propagated.
					try {
						tvBeginDateTime
								.setText(String.format(Locale.getDefault(), "%02d", calendarSelected.get(Calendar.DAY_OF_MONTH)) + "."
										+ String.format("%02d", monthNumber + 1) + "." + year + " " + String.format("%02d", hour24) + ":"
										+ String.format("%02d", min));
						// monthNumber is zero-based here, as the +1 in the display shows. The
						// start is pinned to second 0 of the chosen minute.
						beginCalendar.set(year, monthNumber, calendarSelected.get(Calendar.DAY_OF_MONTH), hour24, min, 00);

						if (llCardScreen.getVisibility() == View.VISIBLE) {
							new LongOperation(beginCalendar, endCalendar).execute("");
						} else {
							new LongOperationDetail(selectedReportType, beginCalendar, endCalendar).execute("");
						}

						log.info("ReportFragment-> customDateTimePickerBegin -> onSet -> Begin Date -> " + tvBeginDateTime.getText().toString());

					} catch (Throwable e) {
						log.error("onSet error. " + Util.getErrorAndShowMsg(e, getActivity()));
					}
				}

				@Override
				public void onCancel() {
				}
			}, beginCalendar);

			// The picker and the fragment share this object. The spinner presets later assign a
			// new Calendar to beginCalendar, and this field keeps the old one.
			if (beginCalendar != null)
				customDateTimePickerBegin.calendar_date = beginCalendar;

			ibtnSelectBeginDateTime.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					customDateTimePickerBegin.showDialog();
				}
			});

			CustomDateTimePicker customDateTimePickerEnd = new CustomDateTimePicker(getActivity(), new CustomDateTimePicker.ICustomDateTimeListener() {

				@Override
				public void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year, String monthFullName,
						String monthShortName, int monthNumber, int date, String weekDayFullName, String weekDayShortName, int hour24, int hour12,
						int min, int sec, String AM_PM) {
					try {
						tvEndDateTime
								.setText(String.format("%02d", calendarSelected.get(Calendar.DAY_OF_MONTH)) + "." + String.format("%02d", monthNumber + 1)
										+ "." + year + " " + String.format("%02d", hour24) + ":" + String.format("%02d", min));
						// The end uses second 59, so choosing 18:30 includes everything up to
						// 18:30:59.
						endCalendar.set(year, monthNumber, calendarSelected.get(Calendar.DAY_OF_MONTH), hour24, min, 59);

						if (llCardScreen.getVisibility() == View.VISIBLE) {
							new LongOperation(beginCalendar, endCalendar).execute("");
						} else {
							new LongOperationDetail(selectedReportType, beginCalendar, endCalendar).execute("");
						}

						log.info("ReportFragment-> customDateTimePickerEnd -> onSet -> End Date -> " + tvEndDateTime.getText().toString());
					} catch (Throwable e) {
						log.error("onSet2 error. " + Util.getErrorAndShowMsg(e, getActivity()));
					}
				}

				@Override
				public void onCancel() {
				}
			}, endCalendar);

			// Same sharing as the begin picker: it keeps the object present now, not later
			// replacements of endCalendar.
			if (endCalendar != null)
				customDateTimePickerEnd.calendar_date = endCalendar;

			ibtnSelectEndDateTime.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					customDateTimePickerEnd.showDialog();
				}
			});

			ibtnExportExcel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exportExcelDialog();
				}
			});

			btnShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exportImageForWhatsapp();
				}
			});
		} catch (Throwable e) {
			log.error("onCreateView error. " + Util.getErrorAndShowMsg(e, getActivity()));
		}
		return rootView;
	}


}
