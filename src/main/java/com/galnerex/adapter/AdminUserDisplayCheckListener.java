/*
 * Keeps the shared user selection in AppData.selectedUserOperations in step with one row's
 * checkbox, and tells the adapter's observers whether all, some or none of the users are now
 * selected. Checking adds a copy of the row's user, and unchecking removes the first entry with
 * the same username. AppData.selectedUserCheckedDelete is true only while some but not all users
 * are selected. While the adapter's isAllChecked is set, checking a row resets its background and
 * unchecks it instead of adding it.
 */
package com.galnerex.adapter;

import android.widget.CompoundButton;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.User;

public final class AdminUserDisplayCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AdminUserDisplayAdapter adapter;
    /**
     * Used only for alternating backgrounds: even rows White, odd rows login_text_color_flu2, so
     * position 3 gets the second.
     */
    public final int position;
    public final AdminUserDisplayAdapter.Holder holder;
    public final User user;

    @Override
    public final void onCheckedChanged(CompoundButton compundButton, boolean z) {
        int i = this.position;
        AdminUserDisplayAdapter.log.info("AdminUserDisplayAdapter->" + "  mHolder.checkBoxSelect.setOnCheckedChangeListener");
        if (compundButton.isChecked()) {
            AdminUserDisplayAdapter.log.info("AdminUserDisplayAdapter->" + "  mHolder.checkBoxSelect.setOnCheckedChangeListener" + " -> Checked");
            if (adapter.isAllChecked) {
                if (i % 2 == 0) {
                    holder.row.setBackgroundResource(R.color.White);
                } else {
                    holder.row.setBackgroundResource(R.color.login_text_color_flu2);
                }
                // setChecked(false) calls this listener again, which runs the unchecked branch
                // before the lines below execute.
                holder.checkBoxSelect.setChecked(false);
                AppData.selectedUserCheckedDelete = false;
                adapter.notifyObservers(user, AppData.selectedUserOperations, Constants.StockOperaiton.ALL_MULTI_SELECTED.getDescription());
                adapter.notifyDataSetChanged();
                adapter.selecteduserName = null;
                return;
            }
            AppData.selectedUserOperations.add(new User(user.id, user.username, user.password, user.roleCode,user.enabled));
            // With 5 users, a count of 5 sends ALL_MULTI_SELECTED and clears the delete flag, and
            // a count of 1 to 4 sends MULTI_SELECTED and sets it. A count above the list size
            // matches neither branch, so observers are not told.
            if (AppData.selectedUserOperations.size() == adapter.userList.size()) {
                AppData.selectedUserCheckedDelete = false;
                adapter.notifyObservers(user, AppData.selectedUserOperations, Constants.StockOperaiton.ALL_MULTI_SELECTED.getDescription());
                adapter.notifyDataSetChanged();
            } else if (AppData.selectedUserOperations.size() < adapter.userList.size() && (AppData.selectedUserOperations.size() != 0)) {
                AppData.selectedUserCheckedDelete = true;
                adapter.selecteduserName = null;
                adapter.notifyObservers(user, AppData.selectedUserOperations, Constants.StockOperaiton.MULTI_SELECTED.getDescription());
                adapter.notifyDataSetChanged();
            }
        } else {
            AdminUserDisplayAdapter.log.info("AdminUserDisplayAdapter->" + "  mHolder.checkBoxSelect.setOnCheckedChangeListener" + " -> Unchecked");
            // Matches by username rather than id, and stops at the first match so the loop does
            // not continue over a list it has just changed.
            for (User myUser : AppData.selectedUserOperations) {
                if (myUser.username.equals(user.username)) {
                    AppData.selectedUserOperations.remove(myUser);
                    break;
                }
            }
            // An empty selection also resets isAllChecked. The unchecked path does not call
            // notifyDataSetChanged.
            if (AppData.selectedUserOperations.size() == 0) {
                adapter.isAllChecked = false;
                AppData.selectedUserCheckedDelete = false;
                adapter.notifyObservers(user, AppData.selectedUserOperations, Constants.StockOperaiton.CLEAR.getDescription());
                return;
            }
            AppData.selectedUserCheckedDelete = true;
            adapter.notifyObservers(user, AppData.selectedUserOperations, Constants.StockOperaiton.MULTI_SELECTED.getDescription());
        }
    }

    public AdminUserDisplayCheckListener(AdminUserDisplayAdapter adapter, int i, AdminUserDisplayAdapter.Holder holder, User user) {
        this.adapter = adapter;
        this.position = i;
        this.holder = holder;
        this.user = user;
    }
}
