/*
 * Builds, in code, a dialog with Date and Time tab buttons over a ViewSwitcher that holds a
 * DatePicker and a TimePicker, plus Cancel and OK buttons. The constructor creates the dialog and
 * its layout once, and showDialog then loads a Calendar into the pickers and opens on the date
 * tab. Every button reports to onClick, which tells them apart by the ids 100 to 103. The tabs
 * swap the displayed picker and the colours. OK writes the chosen date and time into calendar_date
 * and passes it, with derived names and numbers, to the listener's onSet, and Cancel calls
 * onCancel.
 */
package com.galnerex.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.ViewSwitcher;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomDateTimePicker implements View.OnClickListener {

    public static final Logger log = LoggerFactory.getLogger(CustomDateTimePicker.class);

    public Activity activity;
    public Dialog dialog;
    public Button btn_setTime, btn_setDate;
    public ViewSwitcher viewSwitcher;
    public DatePicker datePicker;
    public TimePicker timePicker;
    /**
     * Receives onSet or onCancel. When it is null, OK neither writes calendar_date nor reports
     * anything, and both buttons only close the dialog.
     */
    public ICustomDateTimeListener iCustomDateTimeListener;
    /**
     * The Calendar that is shown and, on OK, overwritten in place; it is the caller's own object,
     * not a copy.
     */
    public Calendar calendar_date;
    /**
     * Time chosen so far. It is kept by the time-changed listener and by showDialog, and OK reads
     * it instead of the TimePicker.
     */
    public int selectedHour, selectedMinute;
    /**
     * Applied to the TimePicker on each showDialog, so a change takes effect at the next opening.
     */
    public boolean is24HourView = true;

    /**
     * In onSet, monthNumber is 0-based as in Calendar.MONTH, hour12 runs from 1 to 12 and AM_PM is
     * "AM" or "PM".
     */
    public interface ICustomDateTimeListener {
        void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year, String monthFull,
                   String monthShort, int monthNumber, int date, String weekDayFull, String weekDayShort, int hour24, int hour12, int min, int sec, String AM_PM);
        void onCancel();
    }

    public CustomDateTimePicker(Activity a, ICustomDateTimeListener iCustomDateTimeListener, Calendar calendar_date) {
        // The activity and listener are stored first because the layout builder reads activity.
        // Errors are logged and rethrown, so a failed build never yields a picker.
        try{
        this.activity = a;
        this.iCustomDateTimeListener = iCustomDateTimeListener;
        this.calendar_date = calendar_date;

        dialog = new Dialog(activity);
        dialog.setOnDismissListener((dialogInterface) -> {
        });

        is24HourView = true;
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //this is the layout that we are going to attach on Dialog Box
        View dialog_datetime_layout = getDateTimePickerLayout();
        //setup the layout to dialog box
        dialog.setContentView(dialog_datetime_layout);
        }
        catch(Throwable t) {
            log.error("CustomDateTimePicker error. " + Util.getErrorMsg(t));
            throw t;
        }
    }

    // Date picker Layout
    public final View getDateTimePickerLayout() {

        try {

            //LayoutParam's
            LinearLayout.LayoutParams lParam_matchWrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams lParam_wrapWrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            FrameLayout.LayoutParams fParam_matchWrap = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams lParam_matchWrap_weight1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

            //Layout setup's
            int dialogViewPadding = 10;
            // Paddings and margins are raw pixels, not density-independent units.
            int buttonViewPadding = 5;
            // One weighted params object is shared by all four buttons, so each row splits its
            // width equally between its two buttons, with 5 px on every side of each.
            lParam_matchWrap_weight1.setMargins(buttonViewPadding, buttonViewPadding, buttonViewPadding, buttonViewPadding);

            //Parent Layout
            LinearLayout layout_parent = new LinearLayout(activity);
            layout_parent.setLayoutParams(lParam_matchWrap);
            layout_parent.setOrientation(LinearLayout.VERTICAL);
            layout_parent.setPadding(dialogViewPadding, dialogViewPadding, dialogViewPadding, dialogViewPadding);
            layout_parent.setGravity(Gravity.CENTER);

            //Main Layout
            LinearLayout layout_main = new LinearLayout(activity);
            layout_main.setLayoutParams(lParam_wrapWrap);
            layout_main.setPadding(dialogViewPadding, dialogViewPadding, dialogViewPadding, dialogViewPadding);
            layout_main.setOrientation(LinearLayout.VERTICAL);

            //Button Layout
            LinearLayout layout_button = new LinearLayout(activity);
            layout_button.setLayoutParams(lParam_matchWrap);

            //Button Layout : "Set Date"
            btn_setDate = new Button(activity);
            btn_setDate.setLayoutParams(lParam_matchWrap_weight1);
            btn_setDate.setText(activity.getResources().getString(R.string.Date));
            // The ids 100 to 103 are the keys onClick switches on, so an id changed here must be
            // changed there too.
            btn_setDate.setId(100);
            btn_setDate.setBackground(activity.getResources().getDrawable(R.drawable.blue_rectangle));
            btn_setDate.setTextColor(LoginActivity.getStringResources().getColor(R.color.White));
            // Resources.getFont exists only from API 26, so older devices keep the default
            // typeface.
            if (android.os.Build.VERSION.SDK_INT >=  android.os.Build.VERSION_CODES.O) {
                btn_setDate.setTypeface(LoginActivity.getStringResources().getFont(R.font.gothambold), Typeface.BOLD);
            }
            btn_setDate.setOnClickListener(this);

            //Button Layout : "Set Time"
            btn_setTime = new Button(activity);
            btn_setTime.setLayoutParams(lParam_matchWrap_weight1);
            btn_setTime.setText(activity.getResources().getString(R.string.Time));
            btn_setTime.setId(101);
            btn_setTime.setOnClickListener(this);
            btn_setTime.setBackground(activity.getResources().getDrawable(R.drawable.gray_rectangle));
            btn_setTime.setTextColor(LoginActivity.getStringResources().getColor(R.color.White));
            if (android.os.Build.VERSION.SDK_INT >=  android.os.Build.VERSION_CODES.O) {
                btn_setTime.setTypeface(LoginActivity.getStringResources().getFont(R.font.gothambold), Typeface.BOLD);
            }

            //ViewSwitcher
            viewSwitcher = new ViewSwitcher(activity);
            viewSwitcher.setLayoutParams(fParam_matchWrap);
            datePicker = new DatePicker(activity);
            timePicker = new TimePicker(activity);
            // OK reads the time from these fields, so every wheel change is copied here.
            timePicker.setOnTimeChangedListener((timePicker, hour, min) -> {
                selectedHour = hour;
                selectedMinute = min;
            });

            //add the dae & time picker view to the viewSwitcher
            datePicker.setCalendarViewShown(false);
            // The adding order fixes the child indices: 0 is the date picker and 1 the time
            // picker, as setDisplayedChild in onClick expects.
            viewSwitcher.addView(datePicker);
            viewSwitcher.addView(timePicker);

            //add buttons to the button layout
            layout_button.addView(btn_setDate);
            layout_button.addView(btn_setTime);

            //Button Layout : "Set" & "Cancel"
            LinearLayout layout_bottom = new LinearLayout(activity);
            // lParam_matchWrap is the same object already set on layout_parent and layout_button,
            // so all three views carry this top margin.
            lParam_matchWrap.topMargin = 8;
            layout_bottom.setLayoutParams(lParam_matchWrap);

            //button : "cancel"
            Button btn_cancel = new Button(activity);
            btn_cancel.setLayoutParams(lParam_matchWrap_weight1);
            btn_cancel.setText(activity.getResources().getString(R.string.cancel));
            btn_cancel.setId(103);
            btn_cancel.setOnClickListener(this);
            btn_cancel.setBackground(activity.getResources().getDrawable(R.drawable.red_rectangle));
            btn_cancel.setTextColor(LoginActivity.getStringResources().getColor(R.color.White));
            if (android.os.Build.VERSION.SDK_INT >=  android.os.Build.VERSION_CODES.O) {
                btn_cancel.setTypeface(LoginActivity.getStringResources().getFont(R.font.gothambold), Typeface.BOLD);
            }

            //button : "Set"
            Button btn_Set = new Button(activity);
            btn_Set.setLayoutParams(lParam_matchWrap_weight1);
            btn_Set.setText(activity.getResources().getString(R.string.ok));
            btn_Set.setId(102);
            btn_Set.setOnClickListener(this);
            btn_Set.setBackground(activity.getResources().getDrawable(R.drawable.green_rectangle));
            btn_Set.setTextColor(LoginActivity.getStringResources().getColor(R.color.White));
            if (android.os.Build.VERSION.SDK_INT >=  android.os.Build.VERSION_CODES.O) {
                btn_Set.setTypeface(LoginActivity.getStringResources().getFont(R.font.gothambold), Typeface.BOLD);
            }

            //add button to the layout
            layout_bottom.addView(btn_cancel);
            layout_bottom.addView(btn_Set);

            layout_main.addView(layout_button);
            layout_main.addView(viewSwitcher);
            layout_main.addView(layout_bottom);
            layout_parent.addView(layout_main);

            return layout_parent;
        }
        catch(Throwable t) {
            log.error("getDateTimePickerLayout error. " + Util.getErrorMsg(t));
            throw t;
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // The disabled button marks the open tab: the shown picker's button is blue and
                // disabled, and the other is gray and enabled.
                case 100: //button -> "Set Date"
                    btn_setTime.setEnabled(true);
                    btn_setDate.setEnabled(false);
                    viewSwitcher.setDisplayedChild(0);
                    btn_setDate.setBackground(activity.getResources().getDrawable(R.drawable.blue_rectangle));
                    btn_setDate.setTextColor(LoginActivity.getStringResources().getColor(R.color.White));
                    btn_setTime.setBackground(activity.getResources().getDrawable(R.drawable.gray_rectangle));
                    btn_setTime.setTextColor(LoginActivity.getStringResources().getColor(R.color.White));
                    break;

                // Mirror of the date tab, showing child 1, the time picker.
                case 101: //button -> "Set Time"
                    btn_setTime.setEnabled(false);
                    btn_setDate.setEnabled(true);
                    viewSwitcher.setDisplayedChild(1);
                    btn_setDate.setBackground(activity.getResources().getDrawable(R.drawable.gray_rectangle));
                    btn_setDate.setTextColor(LoginActivity.getStringResources().getColor(R.color.White));
                    btn_setTime.setBackground(activity.getResources().getDrawable(R.drawable.blue_rectangle));
                    btn_setTime.setTextColor(LoginActivity.getStringResources().getColor(R.color.White));
                    break;

                case 102: //button -> "Set"
                    // Indexed by Calendar.AM_PM, where 0 is AM and 1 is PM.
                    String[] am_pm = {"AM", "PM"};
                    if (iCustomDateTimeListener != null) {
                        //calender_date : Contain Date selected
                        int month = datePicker.getMonth();
                        int year = datePicker.getYear();
                        int day = datePicker.getDayOfMonth();
                        // DatePicker months are 0-based like Calendar's, so they pass straight
                        // through. This set does not touch seconds or milliseconds, so sec reports
                        // whatever calendar_date held before.
                        calendar_date.set(year, month, day, selectedHour, selectedMinute);

                        // Month names, formatted on a calendar moved to the selected month
                        Calendar monthFullCalendar = Calendar.getInstance();
                        // Day 1 is set before the month so a lenient calendar cannot roll over. On
                        // 31 January, setting February alone would give 3 March (2 March in a leap
                        // year) and the name March.
                        monthFullCalendar.set(Calendar.DAY_OF_MONTH, 1);
                        monthFullCalendar.set(Calendar.MONTH, calendar_date.get(Calendar.MONTH));
                        // The formats use the default locale, so the names follow the device
                        // language.
                        SimpleDateFormat monthFullFormat = new SimpleDateFormat("MMMM");
                        monthFullFormat.setCalendar(monthFullCalendar);
                        String monthFull = monthFullFormat.format(monthFullCalendar.getTime());

                        Calendar monthShortCalendar = Calendar.getInstance();
                        monthShortCalendar.set(Calendar.DAY_OF_MONTH, 1);
                        monthShortCalendar.set(Calendar.MONTH, calendar_date.get(Calendar.MONTH));
                        SimpleDateFormat monthShortFormat = new SimpleDateFormat("MMM");
                        monthShortFormat.setCalendar(monthShortCalendar);
                        String monthShort = monthShortFormat.format(monthShortCalendar.getTime());

                        // Weekday names, formatted on a calendar moved to the selected weekday
                        Calendar weekDayFullCalendar = Calendar.getInstance();
                        // Setting the weekday moves the current date within its week; only the
                        // resulting day name is used.
                        weekDayFullCalendar.set(Calendar.DAY_OF_WEEK, calendar_date.get(Calendar.DAY_OF_WEEK));
                        SimpleDateFormat weekDayFullFormat = new SimpleDateFormat("EEEE");
                        weekDayFullFormat.setCalendar(weekDayFullCalendar);
                        String weekDayFull = weekDayFullFormat.format(weekDayFullCalendar.getTime());

                        Calendar weekDayShortCalendar = Calendar.getInstance();
                        weekDayShortCalendar.set(Calendar.DAY_OF_WEEK, calendar_date.get(Calendar.DAY_OF_WEEK));
                        SimpleDateFormat weekDayShortFormat = new SimpleDateFormat("EE");
                        weekDayShortFormat.setCalendar(weekDayShortCalendar);
                        String weekDayShort = weekDayShortFormat.format(weekDayShortCalendar.getTime());

                        // hour12 maps 0 to 12, lowers 13 to 23 by 12 and leaves 1 to 12 unchanged:
                        // 0 gives 12, 12 gives 12 and 15 gives 3. The dialog passed here is
                        // dismissed right after onSet returns.
                        iCustomDateTimeListener.onSet(dialog,
                                calendar_date,
                                calendar_date.getTime(),
                                calendar_date.get(Calendar.YEAR),
                                monthFull,
                                monthShort,
                                calendar_date.get(Calendar.MONTH),
                                calendar_date.get(Calendar.DAY_OF_MONTH),
                                weekDayFull,
                                weekDayShort,
                                calendar_date.get(Calendar.HOUR_OF_DAY),
                                calendar_date.get(Calendar.HOUR_OF_DAY) == 0 ? 12 : calendar_date.get(Calendar.HOUR_OF_DAY) > 12 ? (calendar_date.get(Calendar.HOUR_OF_DAY) - 12) : calendar_date.get(Calendar.HOUR_OF_DAY),
                                calendar_date.get(Calendar.MINUTE),
                                calendar_date.get(Calendar.SECOND),
                                am_pm[calendar_date.get(Calendar.AM_PM)]);
                    }
                    // Dismissed after the listener call, whether or not a listener is set.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;

                case 103: //button -> "Cancel"
                    // Cancel leaves calendar_date as it was.
                    if (iCustomDateTimeListener != null) {
                        iCustomDateTimeListener.onCancel();
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
            }
        } catch (Throwable t) {
            // Click errors are logged and not rethrown. The inner catch logs a plain message if
            // building the detailed one fails.
            try {
                log.error("onClick error. " + Util.getErrorMsg(t));
            }
            catch(Throwable t1) {
                log.error("onclick error!");
            }
        }
    }

    /**
     * The date and time the next showDialog() opens on; OK writes the choice into this object.
     */
    public void setDate(Calendar calendar) {
        this.calendar_date = calendar;
    }

    /**
     * Opens on the calendar given at construction or by setDate; without one, on now.
     */
    public void showDialog() {
        showDialog(calendar_date != null ? calendar_date : Calendar.getInstance());
    }

    //show date picker method
    public void showDialog(Calendar calendar) {
        try {
            // A call while the dialog is open is ignored, and the given calendar is not stored.
            if (!dialog.isShowing()) {
                // Stored by reference, so OK later writes into the caller's Calendar.
                this.calendar_date = calendar;
                // Seeded from the calendar so that OK reports this time even if the wheels are
                // never moved.
                selectedHour = calendar_date.get(Calendar.HOUR_OF_DAY);
                timePicker.setIs24HourView(is24HourView);
                timePicker.setCurrentHour(selectedHour);
                selectedMinute = calendar_date.get(Calendar.MINUTE);
                timePicker.setCurrentMinute(selectedMinute);
                // updateDate takes the 0-based month straight from Calendar.
                datePicker.updateDate(calendar_date.get(Calendar.YEAR), calendar_date.get(Calendar.MONTH), calendar_date.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                // Runs the date-tab branch of onClick, which resets the button colours and the
                // shown picker left over from the previous opening.
                btn_setDate.performClick(); //go to date picker first
            }
        }
        catch(Throwable t) {
            log.error("showDialog error. " + Util.getErrorMsg(t));
            throw t;
        }
    }

}
