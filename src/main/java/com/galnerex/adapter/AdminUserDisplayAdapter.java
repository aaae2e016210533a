/*
 * Binds a list of users to rows showing the name, the role, an enabled marker and a check box that
 * mirrors membership in the shared set AppData.selectedUserOperations. Tapping a row when nothing
 * is checked highlights that user by name, redraws the list and passes the user to every observer
 * in AppData.mAdminUserObservers with the SELECTED operation text. When any user is checked, a tap
 * clears the highlight instead. Each getView call also leaves this adapter as the single reverse
 * observer, whose onDataChanged callback stores the all-checked flag.
 */
package com.galnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.R;
import com.galnerex.activity.AdminUserFragment;
import com.galnerex.adminobservers.AdminUserObserver;
import com.galnerex.adminobservers.AdminUserReverseObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.User;
import com.galnerex.util.Utils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminUserDisplayAdapter extends BaseAdapter implements AdminUserReverseObserver {

    public static final Logger log = LoggerFactory.getLogger(AdminUserDisplayAdapter.class);
    public Context mContext;
    public List<User> userList;
    public boolean isAllChecked;
    /**
     * Username of the highlighted row, compared against each row's displayed name text; null means
     * no row is highlighted.
     */
    public String selecteduserName;

    public AdminUserDisplayAdapter() {
    }

    public AdminUserDisplayAdapter(Context c, List<User> userList) {
        mContext = c;
        this.userList = userList;
    }

    public int getCount() {
        return userList.size();
    }

    public Object getItem(int position) {
        return userList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Calls each registered admin observer in turn with the user, list and operation text; a
     * Throwable from one observer is printed and the loop continues, so later observers are still
     * called.
     */
    public void notifyObservers(final User user, final List<User> userList, String stockOps) {
        for (AdminUserObserver auo : AppData.mAdminUserObservers) {
            try {
                auo.onDataChanged(user, userList, stockOps);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    public View getView(final int pos, View convertView, ViewGroup parent) {
        View grid;
        Holder holder;
        final User user = userList.get(pos);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A screen size below 9.0 selects the tablet-named row layout; 9.0 and above selects
            // the other one.
            if (AppData.screenSize < 9.0) {
                grid = inflater.inflate(R.layout.activity_admin_user_fragment_item_tablet, null);
            } else {
                grid = inflater.inflate(R.layout.activity_admin_user_fragment_item, null);
            }
            holder = new Holder();

            holder.tvUserName = (TextView) grid.findViewById(R.id.tvUserNameItem);
            holder.tvRole = (TextView) grid.findViewById(R.id.tvUserRoleItem);
            holder.imgEnabled = (ImageView) grid.findViewById(R.id.imgEnabled);
            holder.checkBoxSelect = (CheckBox) grid.findViewById(R.id.cbxAllSelectedUsersItem);
            holder.row = (LinearLayout) grid.findViewById(R.id.primary_target_userItem);
            // Storing the holder as the tag lets a recycled convertView reuse its looked-up
            // children without calling findViewById again.
            grid.setTag(holder);

        } else {
            grid = convertView;
            holder = (Holder) convertView.getTag();
        }
        AdminUserFragment adminStockFragment = new AdminUserFragment();
        // Clearing before adding keeps this adapter as the only entry in the shared
        // reverse-observer list, however many rows are bound.
        AppData.mAdminUserReverseObservers.clear();
        AppData.mAdminUserReverseObservers.add(this);

        holder.tvUserName.setText(userList.get(pos).username);
        holder.tvRole.setText(userList.get(pos).getRole());

        // The check box shows whether this row's user is in the shared selection. The previous
        // listener is detached first so a recycled view does not report a change for another user.
        holder.checkBoxSelect.setOnCheckedChangeListener(null);
        holder.checkBoxSelect.setChecked(AppData.selectedUserOperations.contains(user));
        // When the selection holds as many users as the list, the box is forced on: with 3 users
        // and 3 selected, every row shows checked. The alternating background set here is
        // overwritten further down.
        if (AppData.selectedUserOperations.size() == userList.size()) {
            holder.checkBoxSelect.setChecked(true);
            if (pos % 2 == 0)
                holder.row.setBackgroundResource(R.color.White);
            else
                holder.row.setBackgroundResource(R.color.login_text_color_flu2);
        }
        // An empty selection forces every box off.
        if (AppData.selectedUserOperations.size() == 0) {
            holder.checkBoxSelect.setChecked(false);
            if (pos % 2 == 0)
                holder.row.setBackgroundResource(R.color.White);
            else
                holder.row.setBackgroundResource(R.color.login_text_color_flu2);
        }

        // An enabled value of exactly 1 shows the blue circle; any other value shows the passive
        // one.
        if (userList.get(pos).enabled == 1)
            holder.imgEnabled.setImageResource(R.drawable.blue_circle);
        else
            holder.imgEnabled.setImageResource(R.drawable.passive_circle);

        // A new listener is made on every bind, so a recycled row acts on the user it shows now
        // rather than the one it showed before.
        holder.row.setOnClickListener(new DynamicOnClickListener(grid, userList.get(pos)));
        holder.row.setTag(pos);
        // The final background is decided here: the row whose shown name equals selecteduserName
        // gets the selection colour, and every other row alternates, e.g. pos 4 White, pos 5 the
        // second colour.
        if (selecteduserName != null) {
            if (selecteduserName.equals(holder.tvUserName.getText().toString()))
                holder.row.setBackgroundResource(R.color.RowSelection);
            else if (pos % 2 == 0)
                holder.row.setBackgroundResource(R.color.White);
            else
                holder.row.setBackgroundResource(R.color.login_text_color_flu2);
        } else if (pos % 2 == 0)
            holder.row.setBackgroundResource(R.color.White);
        else
            holder.row.setBackgroundResource(R.color.login_text_color_flu2);

        // The listener is attached only after setChecked above, so the programmatic state is not
        // written back into the shared selection. From here on, user taps add or remove this row's
        // user.
        holder.checkBoxSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                AppData.selectedUserOperations.add(user);
            } else {
                AppData.selectedUserOperations.remove(user);
            }
        });
        return grid;
    }

    /**
     * Click handler bound to one user and the row view it was created for.
     */
    public class DynamicOnClickListener implements View.OnClickListener {
        public final User user;
        public final View targetConvertView;

        public DynamicOnClickListener(View convertView, User user) {
            this.user = user;
            targetConvertView = convertView;
        }

        public void onClick(View v) {
            try {
                TextView txtUserName = (TextView) targetConvertView.findViewById(R.id.tvUserNameItem);
                // Any checked user turns a tap into clearing the highlight; only with an empty
                // selection does a tap highlight the row and notify observers.
                if (AppData.selectedUserOperations.size() > 0) {
                    selecteduserName = null;
                    notifyDataSetChanged();
                } else {
                    // The highlight is keyed by the name text, so every row showing the same text
                    // gets highlighted.
                    selecteduserName = txtUserName.getText().toString();
                    notifyDataSetChanged();
                    notifyObservers(user, userList, Constants.StockOperaiton.SELECTED.getDescription());
                }
            } catch (Throwable ex) {
                // Any failure is logged and reported as a generic error toast; the cast requires
                // mContext to be an Activity.
                log.error("onClick error. ", ex);
                Utils.showToast(Utils.getStringResource(R.string.error, (Activity) mContext), mContext);

            }
        }
    }

    /**
     * Reverse-observer callback that records the all-checked flag.
     */
    @Override
    public void onDataChanged(boolean All, User user) {
        isAllChecked = All;
    }

    /**
     * Cached child views of one inflated row.
     */
    public static class Holder {
        public TextView tvUserName;
        public TextView tvRole;
        public ImageView imgEnabled;
        public CheckBox checkBoxSelect;
        public LinearLayout row;
    }
}
