/*
 * Binds a list of service fields to card views, each showing a short label, the detail text, an
 * empty or full status, an enabled dot and a background colour. getView reuses recycled views
 * through a Holder kept in the view's tag, and picks one of two layouts by AppData.screenSize.
 * Clicking a card stores its label in selectedTableName, rebinds all visible cards so the matching
 * one is highlighted, and calls every observer in AppData.mAdminTableObserver with "selected".
 * Cards in ORDER_RECIEVE status only show an error toast when clicked.
 */
package com.galnerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;
import com.galnerex.adminobservers.AdminServiceFieldObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Service_Field;
import com.galnerex.util.Util;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminServiceFieldCardViewAdapter extends BaseAdapter {

    public static final Logger log = LoggerFactory.getLogger(AdminServiceFieldCardViewAdapter.class);

    /**
     * The constructor stores this reference without copying it; getCount, getItem and getItemId
     * index straight into it, so it must not be null when the adapter is asked for items, and the
     * no-argument constructor leaves it null.
     */
    public List<Service_Field> tableModelList;
    public Context context;
    /**
     * Label text of the last clicked card, null until a click; because getView compares labels,
     * every card whose label matches it is highlighted.
     */
    public String selectedTableName;

    public AdminServiceFieldCardViewAdapter(){

    }
    public AdminServiceFieldCardViewAdapter(Context context, List<Service_Field> tableModelList) {
        this.tableModelList = tableModelList;
        this.context = context;
    }


    @Override
    public int getCount() {
        return tableModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return tableModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tableModelList.get(position).id;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        LayoutInflater layoutInflater;


        // Only a freshly inflated view needs the findViewById lookups; a recycled view carries its
        // Holder in the tag set below.
        if (convertView == null) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Values under 9 select the layout named for tablets, and 9 or more the standard one.
            if(AppData.screenSize < 9){
                convertView = layoutInflater.inflate(R.layout.activity_admin_table_fragment_cardview_item_tablet, null);
            }else {
                convertView = layoutInflater.inflate(R.layout.activity_admin_table_fragment_cardview_item, null);
            }
            holder = new Holder();

            holder.tvTableName = convertView.findViewById(R.id.tableName);
            holder.tvTableDetail = convertView.findViewById(R.id.tableDetail);
            holder.imgTableEnabled = convertView.findViewById(R.id.imgTableEnable);
            holder.tvTableStatus = convertView.findViewById(R.id.tableStatus);
            holder.cardView= convertView.findViewById(R.id.cardview_id);

            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }
        final Service_Field model = tableModelList.get(position);
        String name = model.name;

        // Short label: letter prefix plus the digits of the name, or its first two characters
        if (name.length() > 1) {
            // With no digits in the name, its first two characters are shown upper-cased, e.g.
            // "bar" gives "BA".
            if (checkTableName(model.name).equals("")) {
                holder.tvTableName.setText(name.substring(0, 2).toUpperCase());
            } else {
                char[] nameArray = name.toCharArray();
                StringBuilder letters = new StringBuilder();
                for (char c : nameArray) {
                    if (Character.isAlphabetic(c)) {
                        letters.append(c);
                    }
                }
                // An all-digit name shows only its digits, e.g. "12" gives "12"; otherwise the
                // first character, upper-cased, goes before every digit, e.g. "table5" gives "T5",
                // "a1b2" gives "A12" and "5a" gives "55".
                if (Boolean.valueOf(letters.toString().equals(""))) {
                    holder.tvTableName.setText(checkTableName(model.name));
                } else {
                    holder.tvTableName.setText(name.substring(0, 1).toUpperCase() + checkTableName(model.name));
                }
            }
        } else {
            // Names of zero or one character are shown upper-cased as they are; an empty name
            // gives an empty label.
            holder.tvTableName.setText(name.toUpperCase());
        }

        holder.tvTableDetail.setText(model.detail);

        // Status 0 shows the empty text and any other value shows the full text.
        if(model.status == 0){
            holder.tvTableStatus.setText(R.string.empty);
        }else {
            holder.tvTableStatus.setText(R.string.full);
        }

        // The colour is set on every bind because a recycled card would otherwise keep the colour
        // of its last use; unselected cards get the ORDER_RECIEVE colour or RowOdd.
        if(selectedTableName != null) {
            if (selectedTableName.equals(holder.tvTableName.getText().toString())) {
                holder.cardView.setCardBackgroundColor(LoginActivity.getStringResources().getColor(R.color.RowSelection));
            } else {
                if (model.status == Constants.ServiceFieldStatus.ORDER_RECIEVE.getCode()) {
                    holder.cardView.setCardBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
                } else {
                    holder.cardView.setCardBackgroundColor(LoginActivity.getStringResources().getColor(R.color.RowOdd));
                }
            }
        }else {
            if (model.status == Constants.ServiceFieldStatus.ORDER_RECIEVE.getCode()) {
                holder.cardView.setCardBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
            } else {
                holder.cardView.setCardBackgroundColor(LoginActivity.getStringResources().getColor(R.color.RowOdd));
            }
        }
        // enabled 0 shows the red dot and any other value the blue one.
        if(model.enabled == 0) {
            holder.imgTableEnabled.setImageResource(R.drawable.red_circle);
        }else{
            holder.imgTableEnabled.setImageResource(R.drawable.blue_circle);
        }
        // A new listener on each bind ties the card to this position's model and view, replacing
        // the listener left from the view's earlier use.
        holder.cardView.setOnClickListener(new DynamicOnClickListener(convertView,  tableModelList.get(position)));
        return convertView;
    }



    /**
     * Not static, so it reads and writes the adapter's context, selectedTableName and
     * tableModelList.
     */
    public class DynamicOnClickListener implements View.OnClickListener {
        public final View targetConvertView;

        public final Service_Field tableModel;

        public DynamicOnClickListener(View targetConvertView, Service_Field tableModel ) {
            this.tableModel = tableModel;
            this.targetConvertView = targetConvertView;
        }

        @Override
        public void onClick(View v) {
            log.info("AdminServiceFieldCardViewAdapter->  DynamicOnClickListener -> onClick");
            try {
                // Fields in ORDER_RECIEVE status cannot be selected: the toast is the only effect.
                if (tableModel.status == Constants.ServiceFieldStatus.ORDER_RECIEVE.getCode()) {
                    Toast.makeText(context, LoginActivity.getStringResources().getString(R.string.FieldManagement_Error), Toast.LENGTH_SHORT).show();
                } else {
                    // The selection is taken from the label text shown on the card, the same text
                    // getView compares against.
                    TextView textView = (TextView) targetConvertView.findViewById(R.id.tableName);
                    selectedTableName = textView.getText().toString();
                    // Rebinding happens before observers are told, so every visible card moves the
                    // highlight to the new selection.
                    notifyDataSetChanged();
                    for (AdminServiceFieldObserver observer: AppData.mAdminTableObserver) {
                        // Each observer call has its own try, so one failing observer does not
                        // stop the rest; other errors reach the outer catch, which logs the text
                        // returned by Util.getErrorAndShowMsg.
                        try {
                            observer.onDataChanged(tableModel, tableModelList, "selected");
                        }catch (Throwable throwable){
                            throwable.printStackTrace();
                        }
                    }
                }
            }catch (Throwable e) {
                log.error("onClick error. " + Util.getErrorAndShowMsg(e, context));
            }
        }
    }

    /**
     * Keeps every character that Character.isDigit accepts, in order, and drops the rest, e.g.
     * "T-12b" gives "12"; input with no digits gives "" and null input throws.
     */
    public final String checkTableName(String phoneNumber) {
        char[] numberArray = phoneNumber.toCharArray();
        StringBuilder myName = new StringBuilder();
        for (int i = 0; i < numberArray.length; i++) {
            if (Character.isDigit(numberArray[i])) {
                myName.append(numberArray[i]);
            }
        }
        return myName.toString();
    }


    /**
     * Child views found once per inflated card and stored as its tag for reuse.
     */
    public static class Holder {
        public TextView tvTableName;
        public TextView tvTableDetail;
        public TextView tvTableStatus;
        public ImageView imgTableEnabled;
        public CardView cardView;
    }
}
