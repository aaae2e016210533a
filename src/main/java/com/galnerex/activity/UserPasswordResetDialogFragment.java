package com.galnerex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.model.User;
import com.galnerex.util.GuiUtil;
import com.galnerex.util.Util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Asks whether the user's password should be reset. On OK the password is cleared, the user's
 * "remember" setting is switched off and the password shown in the user list is emptied.
 */
public class UserPasswordResetDialogFragment extends DialogFragment {

    public static final Logger log = LoggerFactory.getLogger(UserPasswordResetDialogFragment.class);

    public View userView;
    public AdminActivity activity;
    public User user;

    /**
     * Sets the user-list view that shows the password, the admin screen whose services do the
     * reset, and the user whose password is reset.
     */
    public void setHelpIconClick(View userView, AdminActivity activity, User user) {
        this.userView = userView;
        this.activity = activity;
        this.user = user;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Recreated after a rotation or a restored process, without the fields that
        // setHelpIconClick set: there is no user to reset, so the dialog closes.
        if (user == null) {
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }
        View dialogView;
        if (AppData.screenSize < 9.0) {
            dialogView = requireActivity().getLayoutInflater().inflate(R.layout.dialog_2button, null);
        } else {
            dialogView = requireActivity().getLayoutInflater().inflate(R.layout.dialog_2button_big, null);
        }
        TextView header = dialogView.findViewById(R.id.txtMessage);
        Button confirmBtn = dialogView.findViewById(R.id.confirm_button);
        Button cancelBtn = dialogView.findViewById(R.id.cancel_button);
        header.setText(LoginActivity.getStringResources().getString(R.string.reset) + ": " + user.username);
        confirmBtn.setText(LoginActivity.getStringResources().getString(R.string.ok));
        cancelBtn.setText(LoginActivity.getStringResources().getString(R.string.cancel));

        confirmBtn.setOnClickListener(v -> {
            try {
                activity.userService.update(user, true);
                activity.settingsService.insertOrUpdate(user.username, "false");
                activity.invalidateOptionsMenu();
                TextView txtPwd = userView.findViewById(R.id.txtPwd);
                if (txtPwd != null) {
                    txtPwd.setText("");
                }
                GuiUtil.showAlert(activity, LoginActivity.getStringResources().getString(R.string.gs_passreset), false);
            } catch (Throwable e) {
                log.error("password reset error. " + Util.getErrorAndShowMsg(e, activity));
            }
            dismiss();
        });
        cancelBtn.setOnClickListener(v -> dismiss());

        return new AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                .setView(dialogView)
                .create();
    }
}
