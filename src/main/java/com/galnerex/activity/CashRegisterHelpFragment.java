package com.galnerex.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.galnerex.adapter.CashRegisterHelpVideosAdapter;
import com.galnerex.cashobserver.HelpVideosObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.HelpVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Help screen: lists the help videos; a tapped video (the adapter notifies the HelpVideosObserver
 * list) is opened at its address.
 */
public class CashRegisterHelpFragment extends Fragment implements HelpVideosObserver {

    /**
     * Rebuilt whenever a video is added to helpVideoList.
     */
    public static CashRegisterHelpVideosAdapter helpVideosAdapter;
    public final List<HelpVideo> helpVideoList = new ArrayList<>();
    public Context context;
    public ListView mlistview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        mlistview = new ListView(context);
        helpVideosAdapter = new CashRegisterHelpVideosAdapter(context, helpVideoList);
        mlistview.setAdapter(helpVideosAdapter);
        AppData.mHelpVideosObserver.add(this);
        return mlistview;
    }

    @Override
    public void onDestroyView() {
        AppData.mHelpVideosObserver.remove(this);
        super.onDestroyView();
    }

    @Override
    public void onDataChanged(HelpVideo helpVideo) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(helpVideo.url)));
    }
}
