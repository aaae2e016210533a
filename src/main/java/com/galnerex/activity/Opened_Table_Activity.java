/*
 * Shows one SQLite table as a grid of text cells, lets the user edit any cell through a dialog,
 * and offers a side drawer that lists the other tables to switch to. onCreate builds the drawer
 * menu and then calls createTable, which reads columns, types and rows and draws the header and
 * body; setDimensions then gives every cell in a column the same size once layout has run. Each
 * cell edit calls updateDatabase and then rebuilds the whole grid with createTable. initialValues
 * keeps each edited cell's first value, so changed cells can be highlighted and haveAnyChanging
 * can trigger the save prompt. Leaving the table or switching to another one with changes pending
 * asks whether to run saveDatabase first.
 */
package com.galnerex.activity;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.util.Util;
import com.google.android.material.navigation.NavigationView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Opened_Table_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public TableLayout headerTable, table;
    public NavigationView navigationView;
    /**
     * Holds one header view per column and is rebuilt by every createTable call; setDimensions
     * sizes these views to match the body columns.
     */
    public TextView[] headerTextViews;
    /**
     * After createTable it holds the views of the last row drawn; if the table has no rows every
     * slot stays null, which setDimensions checks.
     */
    public TextView[] childrenTextViews;
    /**
     * Parallel to columnTypes: index j in both arrays describes the same column, and also matches
     * the cell order in each row.
     */
    public String[] columnNames;
    public String[] columnTypes;

    public String chosenTableName;
    public DatabaseHelper_vtd dataBaseHelper;

    /**
     * Reset to false at the start of each createTable and set again while drawing if any cell
     * differs from its recorded first value; the exit, back and switch handlers read it to decide
     * whether to ask about saving.
     */
    public boolean haveAnyChanging;
    /**
     * Keys are "row-column" cursor positions, for example "3-2" for the fourth row and third
     * column; values are the cell's value before its first edit, with "vtd%null&value" standing
     * for SQL NULL.
     */
    public Hashtable<String, String> initialValues;

    public static final Logger LOGGER = LoggerFactory.getLogger(Opened_Table_Activity.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vtd_activity_opened_table);

        //Setting toolbar as actionBar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Setting DrawerLayout and DrawerToggle
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.vtd_navigation_drawer_open,
                R.string.vtd_navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        //Calling an instance of NavigationView and setting an NavigationItemSelected Listener on it
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The helper's db handle is used by createMenu, createTable and updateDatabase, so it must
        // exist before either builder runs.
        dataBaseHelper = new DatabaseHelper_vtd(getApplicationContext());
        //create menu with adding subMenu
        createMenu(navigationView, dataBaseHelper);

        //get the chosen table name
        chosenTableName = AppData.vtd_chosenTableName;

        table = findViewById(R.id.table);
        headerTable = findViewById(R.id.header_table);
        //create table
        initialValues = new Hashtable<>();
        createTable();
    }

    /**
     * create menu
     */
    public final void createMenu(NavigationView navView, DatabaseHelper_vtd dataBaseHelper) {
        Menu menu = navView.getMenu();
        // Clearing first lets actionOfNavigationItemClick call this again on each table switch
        // without duplicating items.
        menu.clear();

        //view database text at top
        String viewDatabaseStr = "DATABASE";
        SpannableString viewDatabaseSpannable = new SpannableString(viewDatabaseStr);
        //add database version
        String dbVersionStr = "   version: " + dataBaseHelper.db.getVersion();
        SpannableString dbVersionSpannable = new SpannableString(dbVersionStr);
        dbVersionSpannable.setSpan(new ForegroundColorSpan(
                ContextCompat.getColor(getApplicationContext(), R.color.vtd_row_changed_dark_text)), 0, dbVersionStr.length(), 0);
        // This first top-level item is the one actionOfNavigationItemClick recognises, by its
        // plain-text title, as the choice to return to the database screen.
        menu.add(TextUtils.concat(viewDatabaseSpannable, dbVersionSpannable));

        //create subMenu consists of table names
        String submenuTitle = getString(R.string.vtd_navigation_drawer_submenu_title);
        SpannableString spannableAsSubmenuTitle = new SpannableString(submenuTitle);
        spannableAsSubmenuTitle.setSpan(new ForegroundColorSpan(
                ContextCompat.getColor(getApplicationContext(), R.color.vtd_submenu_title)), 0, submenuTitle.length(), 0);
        SubMenu subMenu = menu.addSubMenu(spannableAsSubmenuTitle);

        ArrayList<String> tableNames = dataBaseHelper.getTableNames();
        // The loop starts at index 1, so the first name getTableNames returns is never listed, and
        // submenu positions are one less than list positions. For example, a chosen table at list
        // index 3 is submenu item 2, which is the item checked below.
        int checkedPosition = -1;
        //adding the names as menu item to the menu
        for (int i = 1; i < tableNames.size(); i++) {
            subMenu.add(tableNames.get(i));
            if (AppData.vtd_chosenTableName.equals(tableNames.get(i))) {
                checkedPosition = i;
            }
        }

        //check the previous chosen menu item
        subMenu.getItem(checkedPosition - 1).setCheckable(true).setChecked(true);

        // Forces a redraw so the rebuilt menu and the checked item show at once.
        navView.invalidate();
    }

    /**
     * create a table from SQL database.
     */
    public void createTable() {
        // Cleared here because the drawing loop below sets it again for each cell that still
        // differs from its first value.
        haveAnyChanging = false;

        // Removes the previous rows so a rebuild replaces the grid instead of adding to it.
        table.removeAllViews();
        TextView text_tableName = findViewById(R.id.text_tableName);
        text_tableName.setText(chosenTableName);

        //get column names (use text header)
        headerTable.removeAllViews();
        TableRow headerRow = new TableRow(this);
        // Only the column names are needed from this query, so a single row is enough.
        Cursor headerCursor = dataBaseHelper.db.rawQuery("SELECT * FROM " + chosenTableName + " LIMIT 1", null);
        columnNames = headerCursor.getColumnNames();

        //get column types
        String[] columnTypeNames = new String[dataBaseHelper.getColumnCount(chosenTableName)];
        Cursor pragmaCursor = dataBaseHelper.db.rawQuery("PRAGMA table_info(" + chosenTableName + ")", null);
        int typeColumnIndex = pragmaCursor.getColumnIndexOrThrow("type");
        int k = 0;
        while (pragmaCursor.moveToNext()) {
            columnTypeNames[k] = pragmaCursor.getString(typeColumnIndex);
            k++;
        }
        pragmaCursor.close();
        columnTypes = columnTypeNames;

        headerTextViews = new TextView[columnNames.length];

        headerCursor.moveToPosition(0);
        for (int j = 0; j < columnNames.length; j++) {

            TextView tv = new TextView(this);

            String columnName = columnNames[j];
            SpannableString spColumnName = new SpannableString(columnName);
            // AbsoluteSizeSpan with one argument sizes in pixels: the name is drawn at 50 px and
            // the type suffix at 25 px, so a header reads like "NAME (TEXT)" with a smaller type.
            spColumnName.setSpan(new AbsoluteSizeSpan(50), 0, columnName.length(), 0);

            String columnType = " (" + columnTypes[j] + ")";
            SpannableString spColumnType = new SpannableString(columnType);
            spColumnType.setSpan(new AbsoluteSizeSpan(25), 0, columnType.length(), 0);

            tv.setText(TextUtils.concat(spColumnName, spColumnType));
            tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
            tv.setPadding(15, 15, 15, 15);
            headerRow.addView(tv);

            headerTextViews[j] = tv;
        }
        headerCursor.close();
        // The header sits in its own TableLayout, separate from the body, which is why
        // setDimensions has to match column widths between the two.
        headerRow.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.vtd_row_middle));
        headerTable.addView(headerRow);

        //get data from table
        childrenTextViews = new TextView[columnNames.length];
        Cursor cursor = null;
        String query = "SELECT * FROM " + chosenTableName;
        try {
            // The array is reused for every row, but each slot gets a new TextView at the start of
            // each row, so views already added to earlier rows stay in place.
            TextView[] row = new TextView[columnNames.length];
            cursor = dataBaseHelper.db.rawQuery(query, null);

            int rowNum = 0;
            // Starts dark for row 0 and flips after each row, giving alternating row backgrounds.
            boolean dark = true;

            while (cursor.moveToNext()) {
                TableRow tr = new TableRow(this);

                for (int j = 0; j < row.length; j++) {
                    row[j] = new TextView(this);
                    childrenTextViews[j] = row[j];
                }

                String value;
                boolean nullValue;
                // Typing exactly this token in the edit dialog stores SQL NULL instead of text.
                final String whiteSpace = "<whiteSpace>";
                // Keeps the raw values, with null left as null rather than the "null" display
                // text, so the change check further down can compare them with initialValues.
                String[] currentValues = new String[columnNames.length];

                for (int j = 0; j < row.length; j++) {
                    // The cursor position is captured for the click handler; updateDatabase later
                    // uses it with moveToPosition to find the same row again.
                    final int row_finalized = rowNum;
                    final int index = j;
                    value = null;
                    nullValue = false;
                    // For an IMAGE_DATA column the cell shows the word BLOB when bytes are
                    // present, or null when they are not; the bytes are never shown as text.
                    if(columnNames[j].equals("IMAGE_DATA")){
                        if (cursor.getBlob(cursor.getColumnIndex(columnNames[j])) != null)
                            value =  "BLOB";
                    }else{
                        value = cursor.getString(cursor.getColumnIndex(columnNames[j]));
                    }
                    currentValues[j] = value;

                    // A real NULL is displayed as the red word "null". The flag keeps it apart
                    // from a cell that actually holds the text "null".
                    if (value == null) {
                        nullValue = true;
                        value = "null";

                        row[j].setTextColor(Color.RED);
                    }

                    row[j].setText(value);

                    // Built now, while this cell's value is known, because the click handler runs
                    // much later.
                    String toastMsg_tableName = getResources().getString(R.string.vtd_dialog_chosen) + " '" + columnNames[j] + "=" + value + "'";
                    final String cellValue = value;
                    final boolean cellIsNull = nullValue;
                    row[j].setOnClickListener(v -> {
                        //create table name toast
                        Toast toast = Toast.makeText(getApplicationContext(), toastMsg_tableName, Toast.LENGTH_LONG);
                        // Text toasts have no view to style from Android 11 on (targetSdk 30+).
                        LinearLayout l = (LinearLayout) toast.getView();
                        if (l != null) {
                            TextView tv = (TextView) l.getChildAt(0);
                            tv.setGravity(Gravity.CENTER);
                            tv.setTextColor(ContextCompat.getColor(Opened_Table_Activity.this, R.color.vtd_row_changed_dark_text));
                        }
                        toast.show();

                        //create dialog (with editText)
                        Dialog dialog = new Dialog(Opened_Table_Activity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // Not cancelable, so only the two buttons can close the dialog.
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.vtd_dialog_textview_button_edittext_button);

                        try {
                            if (dialog.getWindow() != null) {
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            }
                        } catch (Exception e1) {
                            LOGGER.error("Error in onCreateDialog: " + e1.getMessage());
                        }

                        String chosenRow = getResources().getString(R.string.vtd_dialog_chosen);
                        String chosenColumn = "'" + columnNames[index] + "'";
                        // If the cell was edited before, the dialog shows its recorded first
                        // value, with the NULL marker turned back into "null"; otherwise it shows
                        // the current value. For example, a cell changed from "a" to "b" still
                        // shows "a" here.
                        String initV = getResources().getString(R.string.vtd_dialog_initial_v) + ((initialValues.containsKey(row_finalized + "-" + index)) ?
                                ("vtd%null&value".equals(initialValues.get(row_finalized + "-" + index)) ? "null" : initialValues.get(row_finalized + "-" + index)) : cellValue);
                        String str = chosenRow + " " + chosenColumn + " " + initV;
                        TextView dialogTextView = dialog.findViewById(R.id.dialog_textview);
                        // For a NULL cell the last four characters of the message are painted red.
                        if (cellIsNull) {
                            SpannableString ss = new SpannableString(str);
                            int a = str.length() - 4;
                            ss.setSpan(new ForegroundColorSpan(Color.RED), a, a + 4, 0);
                            dialogTextView.setText(ss);
                        } else if (initV.equals(getResources().getString(R.string.vtd_dialog_initial_v))) {
                            SpannableString ss = new SpannableString(str);
                            int a = chosenRow.length() + 1 + chosenColumn.length() + 1 + getResources().getString(R.string.vtd_dialog_initial_v).length();
                            ss.setSpan(new ForegroundColorSpan(Color.RED), a, a + cellValue.length(), 0);
                            dialogTextView.setText(ss);
                        } else {
                            dialogTextView.setText(str);
                        }

                        final EditText editText = dialog.findViewById(R.id.dialog_textview_editText);
                        // The box starts empty whenever the shown value is "null", which includes
                        // every NULL cell, so saving an untouched box writes an empty string, not
                        // the word.
                        if (!cellValue.equals("null"))
                            editText.setText(cellValue);

                        Button btn_cancel = dialog.findViewById(R.id.dialog_btn_cancel);
                        btn_cancel.setOnClickListener(view -> dialog.dismiss());

                        Button ok = dialog.findViewById(R.id.dialog_btn_ok);
                        ok.setOnClickListener(view -> {
                            // Trimming means leading and trailing spaces typed by the user are
                            // never stored, and the "nnew" and whitespace tokens match only when
                            // typed exactly.
                            String newValue = editText.getText().toString().trim();

                            //special situation: add a new empty row
                            if (newValue.equals("nnew")) {
                                // Typing "nnew" inserts an empty row, and a returned id of 0
                                // leaves the table as shown. Execution then stops here, so the
                                // update below does not run.
                                int newRowId = (int) dataBaseHelper.addEmptyRow(chosenTableName);
                                if (newRowId != 0) {
                                    Opened_Table_Activity.this.createTable();
                                }

                                //a toast for to notify of success
                                Toast successToast = Toast.makeText(Opened_Table_Activity.this, "Success! At row=" + newRowId, Toast.LENGTH_LONG);
                                LinearLayout successToastLayout = (LinearLayout) successToast.getView();
                                if (successToastLayout != null) {
                                    TextView successToastText = (TextView) successToastLayout.getChildAt(0);
                                    successToastText.setGravity(Gravity.CENTER);
                                    successToastText.setTextColor(ContextCompat.getColor(Opened_Table_Activity.this, R.color.vtd_row_changed_dark_text));
                                }
                                successToast.show();
                                dialog.dismiss();
                                return;
                            }
                            // Only the exact whitespace token becomes null; any other text,
                            // including an empty box, is stored as typed.
                            newValue = (newValue.equals(whiteSpace)) ? null : newValue;

                            // updateDatabase records the first value and writes the new one;
                            // createTable then redraws so the new value and its highlight appear.
                            updateDatabase(row_finalized, index, cellValue, newValue, cellIsNull);
                            Opened_Table_Activity.this.createTable();

                            dialog.dismiss();
                        });
                        dialog.show();
                    });

                    // The one-argument setTextSize uses sp units, unlike the pixel spans in the
                    // header.
                    row[j].setTextSize(15);
                    row[j].setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                    row[j].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                    row[j].setPadding(15, 15, 15, 15);

                    if (dark) {
                        row[j].setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.vtd_row_dark));
                    } else {
                        row[j].setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.vtd_row_light));
                    }

                    // Only cells edited since this table was opened have an entry, so untouched
                    // cells skip the comparison.
                    if (initialValues.containsKey(rowNum + "-" + index)) {
                        String initialV = initialValues.get(rowNum + "-" + index);
                        String currentV = currentValues[index];

                        // A cell counts as unchanged when its original and current values are both
                        // NULL or are equal strings, so editing a value back to its original
                        // removes the highlight.
                        if ((initialV.equals("vtd%null&value") && currentV == null) || (initialV.equals(currentV))) {
                            //no changing
                        } else {
                            haveAnyChanging = true;

                            // Row 0 is even and uses the dark highlight, matching the dark=true
                            // background of the first row.
                            row[j].setBackgroundColor((rowNum % 2 == 0) ? ContextCompat.getColor(getApplicationContext(), R.color.vtd_row_changed_dark_background) :
                                    ContextCompat.getColor(getApplicationContext(), R.color.vtd_row_changed_light_background));

                            SpannableString ss = new SpannableString(row[j].getText());
                            // The first value is added to the cell text, so a changed cell reads,
                            // for example, "b   //initial value: a".
                            String a = "   //initial value: " + initialValues.get(rowNum + "-" + index);
                            SpannableString initialValue = new SpannableString(a);
                            initialValue.setSpan(new ForegroundColorSpan(
                                    ContextCompat.getColor(getApplicationContext(), R.color.vtd_row_changed_dark_text)), 0, a.length(), 0);

                            // For a NULL original the suffix is rebuilt with the word null. The
                            // prefix "   //initial value: " is 3 spaces plus 17 characters, 20 in
                            // all, so characters 20 to 24 are exactly "null" and get a colour that
                            // depends on row parity.
                            if (Objects.requireNonNull(initialValues.get(rowNum + "-" + index)).equals("vtd%null&value")) {
                                a = "   //initial value: " + "null";
                                initialValue = new SpannableString(a);
                                initialValue.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                                        getApplicationContext(), R.color.vtd_row_changed_dark_text)), 0, (a).length(), 0);

                                //color the "null" part depending on the row's parity
                                if (!(rowNum % 2 == 0))
                                    initialValue.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                                            getApplicationContext(), R.color.vtd_row_changed_light_null)), 20, 24, 0);
                                else
                                    initialValue.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                                            getApplicationContext(), R.color.vtd_row_changed_dark_null)), 20, 24, 0);
                            }
                            row[j].setText(TextUtils.concat(ss, initialValue));
                        }
                    }
                    tr.addView(row[j]);
                }

                // Each row is added only after all its cells are built, and the row counter and
                // colour flag advance together so numbering and shading stay in step.
                table.addView(tr);
                rowNum++;
                dark = !dark;
            }
            // Closed here on success; the finally block closes it if an exception skipped this
            // line.
            cursor.close();

            //set header's and row's dimensions (at the end)
            setDimensions();

        } catch (Throwable ex) {
            // The error is logged and then rethrown, so a failed build still reaches the caller.
            LOGGER.error("Error: while creating table. " + ex.getMessage());
            throw ex;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Setting table's row's and column's width. All cells must have same width.
     */
    public final void setDimensions() {
        // With no rows there are no body cells to size against.
        if(childrenTextViews[0] == null){
            //table has no rows
            return;
        }
        // A Handler created on the UI thread runs the sizing 100 ms later, after the new views
        // have been laid out and measured; read earlier, their heights and widths would be 0.
        Handler handler = new Handler();
        handler.postDelayed(
                () -> {
                    //col size
                    for (int i = 0; i < columnNames.length; i++) {

                        //row size
                        int height = 0;
                        // Takes a starting height from the view at row i, column i; if that row
                        // does not exist the exception is ignored and height stays 0.
                        try {
                            TableRow tableRowTemp = (TableRow) table.getChildAt(i);
                            TextView textViewTemp = (TextView) tableRowTemp.getChildAt(i);
                            height = textViewTemp.getHeight();
                        } catch (Exception ignored) {
                        }
                        TableRow tableRow = ((TableRow) headerTable.getChildAt(0));
                        // The header cell and every body cell in column i raise height to the
                        // largest value found.
                        height = Math.max(height, tableRow.getChildAt(i).getHeight());
                        for (int j = 0; j < table.getChildCount(); j++) {
                            TableRow row = (TableRow) table.getChildAt(j);
                            int rowHeight = row.getChildAt(i).getHeight();
                            height = Math.max(height, rowHeight);
                        }

                        // Adds 20 percent, for example 50 px becomes 60 px.
                        height = (int) (height * 1.2);


                        //width size
                        int width = 0;
                        try {
                            TableRow tableRowTemp = (TableRow) table.getChildAt(i);
                            TextView textViewTemp = (TextView) tableRowTemp.getChildAt(i);
                            width = textViewTemp.getMeasuredWidth();
                        } catch (Exception ignored) {
                        }
                        // The header's width counts only when its measured width is larger than
                        // the starting width.
                        if (headerTextViews[i].getMeasuredWidth() > width) {
                            width = headerTextViews[i].getWidth();
                        }
                        for (int j = 0; j < table.getChildCount(); j++) {
                            TableRow n = (TableRow) table.getChildAt(j);
                            TextView m = (TextView) n.getChildAt(i);
                            int q = m.getMeasuredWidth();
                            if (q > width) {
                                // Whenever a body cell is wider than the current value, width
                                // becomes that cell's width plus 4 px.
                                width = q + 4;
                            }
                        }
                        // For example, 500 px becomes 501 px.
                        width = (int) (width * 1.002);//to consume extra pixel that can emerge from TableRow's dimension

                        //set size
                        headerTextViews[i].setHeight(height);
                        headerTextViews[i].setWidth(width);
                        for (int j = 0; j < table.getChildCount(); j++) {
                            TableRow row = (TableRow) table.getChildAt(j);
                            row.getChildAt(i).getLayoutParams().height = height;
                            row.getChildAt(i).getLayoutParams().width = width;
                        }
                    }
                }, 100
        );
    }

    /**
     * need to be followed by createTable() method.
     * update database.
     *
     * @param rowNumber data table's row number (0 ...)
     * @param colNumber data table's column number (0 ...)
     * @param initialV  current value ('null' can be a value)
     * @param newV      new value (if value is null, set it to null)
     */
    public final void updateDatabase(int rowNumber, int colNumber, String initialV, String newV, boolean initialIsNull) {
        Cursor cursor = null;
        try {
            // All of the update runs in one transaction; unless setTransactionSuccessful is
            // reached, endTransaction in the finally block rolls it back.
            dataBaseHelper.db.beginTransaction();

            String query = "SELECT * FROM " + chosenTableName;
            // Re-runs createTable's query and moves to the same position to get the current values
            // of the edited row, so it depends on both queries returning rows in the same order.
            cursor = dataBaseHelper.db.rawQuery(query, null);

            String where = " WHERE ";
            String condition;
            StringBuilder sb = new StringBuilder(where);
            ArrayList<Object> bindArgs = new ArrayList<>();

            cursor.moveToPosition(rowNumber);

            // The WHERE clause matches every column of that row. For example, with ID "5" and NAME
            // NULL it builds " WHERE ID=? AND NAME IS NULL AND " with bindArgs ["5"]; BLOB columns
            // are bound as byte arrays.
            for (String columnName : columnNames) {
                int columnIndex = cursor.getColumnIndex(columnName);
                Object columnValue = (cursor.getType(columnIndex) == Cursor.FIELD_TYPE_BLOB) ? cursor.getBlob(columnIndex) : cursor.getString(columnIndex);
                condition = (columnValue == null) ? " IS NULL" : "=?";
                if (columnValue != null) {
                    bindArgs.add(columnValue);
                }
                sb.append(columnName).append(condition).append(" AND ");
            }
            String whereClose = sb.toString();
            // Drops the trailing " AND ", which is 5 characters.
            whereClose = whereClose.substring(0, whereClose.length() - 5);

            //a null new value is written as SQL NULL
            if (newV != null) {
                query = "UPDATE " + chosenTableName + " SET " + columnNames[colNumber]
                        + "=? " + whereClose;
                // newV is inserted at index 0 because the SET placeholder comes before all WHERE
                // placeholders.
                bindArgs.add(0, newV);
                dataBaseHelper.db.execSQL(query, bindArgs.toArray());
            } else {
                // Concatenating null gives the text "=null", which SQL reads as a NULL value; the
                // bind arguments are then only the WHERE values.
                query = "UPDATE " + chosenTableName + " SET " + columnNames[colNumber]
                        + "=" + null + " " + whereClose;
                dataBaseHelper.db.execSQL(query, bindArgs.toArray());
            }
            cursor.close();

            // Only a cell's first edit records its value, so later edits are still compared with
            // the value the table had when it was opened.
            if (!initialValues.containsKey(rowNumber + "-" + colNumber)) {
                if (initialIsNull) //this is special string meaning that the initial value was 'null'
                    initialValues.put(rowNumber + "-" + colNumber, "vtd%null&value");
                else
                    initialValues.put(rowNumber + "-" + colNumber, initialV);
            }
            dataBaseHelper.db.setTransactionSuccessful();
        } catch (Throwable e) {
            LOGGER.error("db error. update: " + e.getMessage());

            //creating a dialog to notify the problem to user
            Dialog dialog = new Dialog(Opened_Table_Activity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.vtd_dialog_textview_button_button);
            try {
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            } catch (Exception e1) {
                LOGGER.error("Error while setting dialog background: " + e1.getMessage());
            }
            TextView dialogTextView = dialog.findViewById(R.id.dialog_textview);
            String str = "Error while updating database. You can see deteails below:\n" + e.getMessage();
            SpannableString sSpan = new SpannableString(str);
            // The first 58 characters are the sentence before the line break, so only that heading
            // is underlined, not the error message.
            sSpan.setSpan(new UnderlineSpan(), 0, 58, 0);
            dialogTextView.setText(sSpan);
            Button btn_cancel = dialog.findViewById(R.id.dialog_btn_cancel);
            // With the cancel button hidden, OK is the only way to close this non-cancelable
            // dialog.
            btn_cancel.setVisibility(View.GONE);
            Button ok = dialog.findViewById(R.id.dialog_btn_ok);
            ok.setText(R.string.vtd_dialog_ok);
            ok.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Checking inTransaction first means endTransaction is called only when a transaction
            // is still open.
            if (dataBaseHelper.db.inTransaction()) {
                dataBaseHelper.db.endTransaction();
            }
        }
        setDimensions();//for setting all cells dimensions
    }

    /**
     * Action of the item click.
     *
     * @param menuItemName name of clicking menu item (or subMenu's item)
     */
    public final void actionOfNavigationItemClick(String menuItemName) {
        Menu menu = navigationView.getMenu();
        // The first menu item's title is the "DATABASE   version: N" header built in createMenu,
        // compared as plain text with the clicked item's title.
        String viewDatabaseStr = menu.getItem(0).getTitle().toString();
        if (viewDatabaseStr.equals(menuItemName)) {
            // Clearing the chosen table and finishing goes back from the table view.
            AppData.vtd_chosenTableName = "";
            finish();
        } else {
            AppData.vtd_chosenTableName = menuItemName;
            // Rebuilding the menu moves the check mark to the new table. initialValues is replaced
            // because its row-column keys refer to the previous table.
            dataBaseHelper = new DatabaseHelper_vtd(getApplicationContext());
            //create menu with adding subMenu
            createMenu(navigationView, dataBaseHelper);

            //get the chosen table name
            chosenTableName = AppData.vtd_chosenTableName;

            //create table
            initialValues = new Hashtable<>();
            createTable();
        }
        // The drawer is closed on both paths.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // For a menu item, toString gives its title, which is the table name or the database
        // header.
        String menuItemName = item.toString();

        // With unsaved edits the user answers first. Both answers switch tables, and "yes"
        // calls saveDatabase before switching; a failed save stays on this table.
        if (haveAnyChanging) {
            Dialog dialog = new Dialog(Opened_Table_Activity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.vtd_dialog_textview_button_button);
            try {
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            } catch (Exception e1) {
                LOGGER.error("Error while setting dialog background: " + e1.getMessage());
            }
            TextView dialogTextView = dialog.findViewById(R.id.dialog_textview);
            dialogTextView.setText(R.string.vtd_dialog_save_changes);
            Button btn_cancel = dialog.findViewById(R.id.dialog_btn_cancel);
            btn_cancel.setText(R.string.vtd_dialog_no);
            // "No" switches tables at once without saving.
            btn_cancel.setOnClickListener(v -> {
                dialog.dismiss();
                actionOfNavigationItemClick(menuItemName);
            });
            Button ok = dialog.findViewById(R.id.dialog_btn_ok);
            ok.setText(R.string.vtd_dialog_yes);
            ok.setOnClickListener(v -> {
                if (!saveDatabase()) return;
                actionOfNavigationItemClick(menuItemName);
                dialog.dismiss();
            });
            dialog.show();
        } else {
            actionOfNavigationItemClick(menuItemName);
        }
        return true;
    }

    //write the copied database to database
    public final boolean saveDatabase() {
        // Copies DB_PATH + "copy.db" over AppData.databasePath in 1024-byte chunks. read returns
        // -1 at end of file, which ends the loop. An error is logged and shown, and false tells
        // the caller to stay on the table with its changes.
        //read the copy db and write it to our db
        try (InputStream input = new FileInputStream(dataBaseHelper.DB_PATH + "copy.db");
             OutputStream output = new FileOutputStream(AppData.databasePath)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
        } catch (Exception e) {
            DatabaseHelper_vtd.LOGGER.error("Error in writeDatabase: " + Util.getErrorAndShowMsg(e, this));
            return false;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.vtd_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }
        if (id == R.id.action_exit) {
            if (haveAnyChanging) {
                Dialog dialog = new Dialog(Opened_Table_Activity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.vtd_dialog_textview_button_button);
                try {
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                } catch (Exception e1) {
                    LOGGER.error("Error while setting dialog background: " + e1.getMessage());
                }
                TextView dialogTextView = dialog.findViewById(R.id.dialog_textview);
                dialogTextView.setText(R.string.vtd_dialog_save_changes);
                Button btn_cancel = dialog.findViewById(R.id.dialog_btn_cancel);
                btn_cancel.setText(R.string.vtd_dialog_no);
                btn_cancel.setOnClickListener(v -> {
                    // The static flag is set before finishing; onResume here finishes whenever it
                    // is set, so anything that checks the flag closes as well.
                    Opened_Database_Activity.closeFromTableActivity = true;
                    dialog.dismiss();
                    finish();
                });
                Button ok = dialog.findViewById(R.id.dialog_btn_ok);
                ok.setText(R.string.vtd_dialog_yes);
                ok.setOnClickListener(v -> {
                    // If saving fails the dialog stays open and nothing is finished.
                    if (!saveDatabase()) return;
                    Opened_Database_Activity.closeFromTableActivity = true;
                    dialog.dismiss();
                    finish();
                });
                dialog.show();
            } else {
                Opened_Database_Activity.closeFromTableActivity = true;
                finish();
            }
            return true;
        }

        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first and is only closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (haveAnyChanging) {
                Dialog dialog = new Dialog(Opened_Table_Activity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.vtd_dialog_textview_button_button);
                try {
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                } catch (Exception e1) {
                    LOGGER.error("Error while setting dialog background: " + e1.getMessage());
                }
                TextView dialogTextView = dialog.findViewById(R.id.dialog_textview);
                dialogTextView.setText(R.string.vtd_dialog_save_changes);
                Button btn_cancel = dialog.findViewById(R.id.dialog_btn_cancel);
                btn_cancel.setText(R.string.vtd_dialog_no);
                // "No" leaves without saving.
                btn_cancel.setOnClickListener(v -> {
                    dialog.dismiss();
                    finish();
                    super.onBackPressed();
                });
                Button ok = dialog.findViewById(R.id.dialog_btn_ok);
                ok.setText(R.string.vtd_dialog_yes);
                ok.setOnClickListener(v -> {
                    // A failed save returns early, so the user stays on the table with the dialog
                    // still open.
                    if (!saveDatabase()) return;
                    super.onBackPressed();
                    finish();
                    dialog.dismiss();
                });
                dialog.show();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once the exit flag is set, this activity closes whenever it comes back to the
        // foreground.
        if (Opened_Database_Activity.closeFromTableActivity) {
            finish();
        }
    }
}
