/*
 * Lists the users of one role in a ListView, choosing the role from the "title" argument.
 * onCreateView inflates the layout, gets UserService and keeps the list view. onViewCreated, which
 * runs afterwards, maps the title to a numeric type, loads that type's users through getUserList
 * and binds them with an AdminUserDisplayAdapter. The list view is static and shared by every
 * instance, and onDestroyView releases it only while it still belongs to this instance.
 */
package com.galnerex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.galnerex.R;
import com.galnerex.adapter.AdminUserDisplayAdapter;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.User;
import com.galnerex.service.UserService;
import com.galnerex.util.Util;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminUserContentFragment extends Fragment {
    public static final Logger log = LoggerFactory.getLogger(AdminUserContentFragment.class);
    public UserService userService;

    /**
     * Shared across instances; each onCreateView replaces it.
     */
    public static ListView mListView;
    /**
     * Holds a tab's title and its indicator and divider colors, all fixed at construction.
     */
    public static class SamplePagerItem {
        public final CharSequence mTitle;
        public final int mIndicatorColor;
        public final int mDividerColor;
        public SamplePagerItem(CharSequence title, int indicatorColor, int dividerColor) {
            mTitle = title;
            mIndicatorColor = indicatorColor;
            mDividerColor = dividerColor;
        }
    }

    /**
     * Stores the title, both colors and tabIndex in the arguments; on failure it logs and returns
     * null. Only "title" is read by this fragment.
     */
    public static AdminUserContentFragment newInstance(int receivedTabIndex, CharSequence title, int indicatorColor, int dividerColor) {
        AdminUserContentFragment fragment = null;
        try {
            Bundle bundle = new Bundle();
            bundle.putCharSequence("title", title);
            bundle.putInt("indicator_color", indicatorColor);
            bundle.putInt("divider_color", dividerColor);
            bundle.putInt("tabIndex", receivedTabIndex);
            fragment = new AdminUserContentFragment();
            fragment.setArguments(bundle);
        } catch (Throwable e) {
            log.error("newInstance2 error. " + Util.getErrorMsg(e));
        }
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userService = AppData.mainApplication.component.getUserService();
        View view = inflater.inflate(R.layout.activity_admin_user_fragment_container, container, false);
        mListView = (ListView) view.findViewById(android.R.id.list);
        // With setItemsCanFocus(false), focusable child views inside rows do not take focus, so
        // selection stays with the list rows.
        mListView.setItemsCanFocus(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long mealListId) {
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            String title = (String)getArguments().getCharSequence("title");
            // The title is compared with each role's description. For example, the KITCHEN
            // description gives 5 and SERVICE gives 2. A title that matches none keeps the
            // starting 1, the same value CASH_REGISTER gets.
            int rTYpe = 1;
            if (title.equals(Constants.Role.CASH_REGISTER.getDescription())){
                rTYpe = 1;
            } else if (title.equals(Constants.Role.SERVICE.getDescription())) {
                rTYpe = 2;
            } else if (title.equals(Constants.Role.ADMIN.getDescription())) {
                rTYpe = 3;
            } else if (title.equals(Constants.Role.KITCHEN.getDescription())) {
                rTYpe = 5;
            }
            List<User> adminUserDisplayList = userService.getUserList(rTYpe);
            AdminUserDisplayAdapter adminUserDisplayAdapter = new AdminUserDisplayAdapter(getActivity(), adminUserDisplayList);
            // The list was set up in onCreateView, which runs before this method, so it can be
            // given its adapter here.
            mListView.setAdapter(adminUserDisplayAdapter);
        } catch (Throwable e) {
            // A failure is logged and the list is left without an adapter.
            log.error("onViewCreated error. " + Util.getErrorAndShowMsg(e,getActivity()));
        }
    }

    @Override
    public void onDestroyView() {
        View view = getView();
        // Checks identity with this view's list so that a list belonging to a newer instance is
        // not cleared.
        if (view != null && mListView == view.findViewById(android.R.id.list)) {
            mListView = null;
        }
        super.onDestroyView();
    }
}
