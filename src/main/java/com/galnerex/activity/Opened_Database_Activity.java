/*
 * Lists the tables of a database in a three-column table of name, row count and column count, and
 * shows the same names in a navigation drawer. onCreate builds the header row, then queries
 * DatabaseHelper_vtd for each table name after the first and adds one clickable row per table.
 * After a 100 ms delay it sizes each column from its widest cell. Tapping a row or a drawer entry
 * stores the name in AppData.vtd_chosenTableName and opens Opened_Table_Activity. The static flag
 * closeFromTableActivity is cleared in onCreate, set by the exit menu item and checked in onResume
 * to finish this screen.
 */
package com.galnerex.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Opened_Database_Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    public static final Logger LOGGER = LoggerFactory.getLogger(Opened_Database_Activity.class);
    public NavigationView navigationView;
    public TableLayout headerTable;
    /**
     * Header cells in column order: name, row count, column count. adjustColumnsWidth pads entry i
     * from the width of data column i, so this order must match the data rows.
     */
    public TextView[] headerTextViews;
    public TextView[] childrenTextViews;
    /**
     * Holds one three-cell array per data row, in the same column order as headerTextViews. It is
     * filled in onCreate and read by adjustColumnsWidth.
     */
    private final ArrayList<TextView[]> allChildrenTextViews = new ArrayList<>();
    /**
     * Created in onCreate before fillLeftDrawer runs, because that method reads the database
     * version and table names through it.
     */
    public DatabaseHelper_vtd db;
    /**
     * Static, so it outlives any single instance. onCreate clears it, and onResume finishes this
     * activity while it is true.
     */
    public static boolean closeFromTableActivity;

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; the normal back handling runs only when the drawer is
        // already closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vtd_activity_opened_database);

        // Must exist before fillLeftDrawer and the table loop below, because both query it.
        db = new DatabaseHelper_vtd(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.vtd_navigation_drawer_open, R.string.vtd_navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        fillLeftDrawer(navigationView);

        TableLayout table_main = findViewById(R.id.table);
        headerTable = findViewById(R.id.header_table);

        TableRow header_row = new TableRow(this);
        TextView h_tableName = new TextView(this);
        TextView h_rowCount = new TextView(this);
        TextView h_columnCount = new TextView(this);

        h_tableName.setText(getString(R.string.toString_String, "Table Name"));
        h_tableName.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        h_tableName.setTextSize(25);
        h_tableName.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.MATCH_PARENT));
        h_tableName.setPadding(10, 15, 10, 10);

        h_rowCount.setText(getString(R.string.toString_String,"Row     "));
        h_rowCount.setTextSize(25);
        h_rowCount.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        h_rowCount.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.MATCH_PARENT));
        h_rowCount.setPadding(10, 15, 10, 10);

        h_columnCount.setText(getString(R.string.toString_String, "Column"));
        h_columnCount.setTextSize(25);
        h_columnCount.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        h_columnCount.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.MATCH_PARENT));
        h_columnCount.setPadding(10, 15, 10, 10);

        header_row.addView(h_tableName);
        header_row.addView(h_rowCount);
        header_row.addView(h_columnCount);
        headerTextViews = new TextView[]{h_tableName, h_rowCount, h_columnCount};
        header_row.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.vtd_row_middle));
        headerTable.addView(header_row);

        ArrayList<String> tableNames = db.getTableNames();
        // Flips after each row, so row backgrounds go dark, light, dark, and so on, starting with
        // dark.
        Boolean isDark = true;
        // Starts at 1, so the first name returned by getTableNames is never shown. With names [a,
        // b, c], only b and c get rows. With one name or none, no data rows are added.
        for (int i = 1; i < tableNames.size(); i++) {
            String tableRow = tableNames.get(i); // table name

            //number of columns:
            int columnsCount = db.getColumnCount(tableNames.get(i));

            //number of rows:
            String selectQuery = "SELECT  * FROM " + tableNames.get(i);
            // Counts rows by loading every row of the table into a cursor and reading its count.
            // The cursor is closed right after.
            Cursor c = db.db.rawQuery(selectQuery, null);
            int rowsCount = c.getCount();
            c.close();

            TableRow row = new TableRow(this);
            TextView t_tableName = new TextView(this);
            TextView t_rowCount = new TextView(this);
            TextView t_ColumnCount = new TextView(this);

            t_tableName.setText(tableRow);
            t_tableName.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            t_tableName.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT));
            t_tableName.setPadding(10, 15, 10, 10);

            t_rowCount.setText(getString(R.string.toString_Integer, rowsCount));
            t_rowCount.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            t_rowCount.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT));
            t_rowCount.setPadding(10, 15, 10, 10);

            t_ColumnCount.setText(getString(R.string.toString_Integer, columnsCount));
            t_ColumnCount.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            t_ColumnCount.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT));
            t_ColumnCount.setPadding(10, 15, 10, 10);

            if (isDark) {
                t_tableName.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.vtd_row_dark));
                t_rowCount.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.vtd_row_dark));
                t_ColumnCount.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.vtd_row_dark));
            } else {
                t_tableName.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.vtd_row_light));
                t_rowCount.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.vtd_row_light));
                t_ColumnCount.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.vtd_row_light));
            }

            row.addView(t_tableName);
            row.addView(t_rowCount);
            row.addView(t_ColumnCount);

            row.setClickable(true);
            // tableRow is captured per iteration, so each row opens its own table. The name
            // reaches the next screen through the shared AppData field, not through the intent.
            row.setOnClickListener(view -> {
                AppData.vtd_chosenTableName = tableRow;
                startActivity(new Intent(Opened_Database_Activity.this, Opened_Table_Activity.class));
            });

            // Reassigned for each row, so after the loop it holds only the last row's views; every
            // row's views are also kept in allChildrenTextViews, which adjustColumnsWidth measures.
            childrenTextViews = new TextView[]{t_tableName, t_rowCount, t_ColumnCount};
            allChildrenTextViews.add(childrenTextViews);

            table_main.addView(row);

            isDark = !isDark;
        }

        // Runs adjustColumnsWidth once, 100 ms later, on the handler of the thread running
        // onCreate, after every row has been added.
        new Handler().postDelayed(this::adjustColumnsWidth, 100);
        // Cleared so that a flag left true by an earlier exit does not make onResume finish this
        // new instance at once.
        closeFromTableActivity = false;
    }

    /**
     * Rebuilds the drawer menu. The first item is titled DATABASE followed by the coloured
     * database version. A coloured submenu title follows, with one entry per table name, again
     * skipping index 0.
     */
    private void fillLeftDrawer(NavigationView navigationView) {
        Menu menu = navigationView.getMenu();
        menu.clear();
        SpannableString databaseSpannableStr = new SpannableString("DATABASE");

        // For example, a version of 3 gives the title "DATABASE   version: 3", with only the
        // version part coloured.
        String dbVersionTxt = "   version: " + db.db.getVersion();
        SpannableString dbVersionSpannableStr = new SpannableString(dbVersionTxt);
        dbVersionSpannableStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.vtd_row_changed_dark_text)), 0, dbVersionTxt.length(), 0); // set color

        CharSequence mTitle = TextUtils.concat(databaseSpannableStr, dbVersionSpannableStr);
        menu.add(mTitle);

        String tables = getString(R.string.vtd_navigation_drawer_submenu_title);
        SpannableString spannableStr = new SpannableString(tables);
        spannableStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.vtd_submenu_title)), 0, tables.length(), 0); // set color

        SubMenu tableNamesSubMenu = menu.addSubMenu(spannableStr);
        ArrayList<String> tableNames = db.getTableNames();
        for (int i = 1; i < tableNames.size(); i++) {
            tableNamesSubMenu.add(tableNames.get(i));
        }

        //set first item as checked
        navigationView.getMenu().getItem(0).setCheckable(true).setChecked(true);
        navigationView.invalidate();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        String newTableName = item.toString();
        if (!navigationView.getMenu().getItem(0).getTitle().toString().equals(newTableName)) {
            AppData.vtd_chosenTableName = item.toString();
            startActivity(new Intent(getApplicationContext(), Opened_Table_Activity.class));
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * For each of the three columns, measures every data cell with no size limit and keeps the
     * widest width. That width is then written into the layout params of every cell in the column.
     * The cast holds because TableRow.LayoutParams extends LinearLayout.LayoutParams.
     */
    private void adjustColumnsWidth() {
        for (int i = 0; i < 3; i++) {
            int maxChildWidth = 0;
            for (TextView[] child : allChildrenTextViews) { //for all textViews in each table row
                child[i].measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                int w = child[i].getMeasuredWidth();
                if (w > maxChildWidth) {
                    maxChildWidth = w;
                }
            }

            for (TextView[] child : allChildrenTextViews) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child[i].getLayoutParams();
                params.width = (int) (maxChildWidth);
            }

            // Header padding comes from the same width. For a widest cell of 200 px, left is 47
            // and top is 50, so the side padding is 100 - 47 = 53 and the top padding is 25. With
            // no data rows the width stays 0 and all padding is 0.
            int headerchildLeft = (int) (0.235 * maxChildWidth);
            int headerchildTop = (int) (0.25 * maxChildWidth);
            headerTextViews[i].setPadding(maxChildWidth / 2 - headerchildLeft, headerchildTop / 2, maxChildWidth / 2 - headerchildLeft, 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.vtd_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item only consumes the event and does nothing else.
        if (id == R.id.action_settings) {
            return true;
        } else if(id == R.id.action_exit){
            // Because the flag is static, it stays true after this instance finishes, until a new
            // onCreate clears it.
            closeFromTableActivity = true;
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Being public and static, the flag can be set here or by any other code. While it is
        // true, coming back to this screen finishes it instead of showing it again.
        if(closeFromTableActivity) {
            finish();
        }
    }
}
