/*
 * Builds the help screen's list view over helpVideoList, registers the fragment as a video
 * observer and starts loading. loadVideos resolves the API base through getHelpVideosUrl, starts
 * its own Volley queue, asks for the video ids and queues one title request per id. onDestroyView
 * undoes the registration and stops the queue, and onDataChanged opens a tapped video.
 */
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.galnerex.adapter.CashRegisterHelpVideosAdapter;
import com.galnerex.cashobserver.HelpVideosObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.HelpVideo;
import com.galnerex.service.SettingsService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Help screen: lists the help videos; a tapped video (the adapter notifies the HelpVideosObserver
 * list) is opened at its address. The list and each video's title come from the video API: the
 * HELP_VIDEOS_URL setting, else the galnerex.help.url system property, else HELP_VIDEOS_URL.
 */
public class CashRegisterHelpFragment extends Fragment implements HelpVideosObserver {

    /**
     * Settings key checked first for the API base.
     */
    public static final String HELP_VIDEOS_URL_KEY = "HELP_VIDEOS_URL";
    public static final String HELP_VIDEOS_URL_PROPERTY = "galnerex.help.url";
    /**
     * Last fallback for the base. It ends in a separator because request paths are appended to it
     * directly.
     */
    public static final String HELP_VIDEOS_URL = "https://www.googleapis.com/youtube/v3/";
    /**
     * Prefix of each video's watch address; the video id is appended to it.
     */
    public static final String VIDEO_WATCH_URL = "https://www.youtube.com/watch?v=";

    /**
     * Rebuilt whenever a video is added to helpVideoList.
     */
    public static CashRegisterHelpVideosAdapter helpVideosAdapter;
    public final List<HelpVideo> helpVideoList = new ArrayList<>();
    public Context context;
    public ListView mlistview;
    /**
     * Kept so onDestroyView can stop the queue that loadVideos started.
     */
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context must be set before loadVideos runs, because the cache folder is built from it.
        context = getActivity();
        mlistview = new ListView(context);
        helpVideosAdapter = new CashRegisterHelpVideosAdapter(context, helpVideoList);
        mlistview.setAdapter(helpVideosAdapter);
        // Removed again in onDestroyView, so the shared observer list does not keep a destroyed
        // fragment.
        AppData.mHelpVideosObserver.add(this);
        loadVideos();
        return mlistview;
    }

    /**
     * Asks the video API for the help list, then for each video's title; each answer is added to
     * helpVideoList by CashRegisterHelpVideoResponseListener.
     */
    public final void loadVideos() {
        final String base = getHelpVideosUrl(AppData.mainApplication.component.getSettingsService());
        // The queue Volley.newRequestQueue builds on current Android, without its legacy
        // HttpClient branch.
        final RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        // A queue built by hand dispatches nothing until it is started.
        queue.start();
        requestQueue = queue;
        queue.add(new StringRequest(base + "videos?part=id", response -> {
            try {
                // A reply without an items array throws JSONException, caught below, and no title
                // request is queued.
                JSONArray items = new JSONObject(response).getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    // An item lacking id ends the loop there; requests already queued for earlier
                    // items still run.
                    String id = items.getJSONObject(i).getString("id");
                    // For id "abc", the title is asked at base + "videos?part=snippet&id=abc" and
                    // paired with VIDEO_WATCH_URL + "abc".
                    queue.add(new StringRequest(base + "videos?part=snippet&id=" + id,
                            (Response.Listener) new CashRegisterHelpVideoResponseListener(this, VIDEO_WATCH_URL + id),
                            CashRegisterHelpVideoErrorListener.INSTANCE));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, CashRegisterHelpVideoErrorListener.INSTANCE));
    }

    /**
     * A failing settings lookup is only printed and treated like a missing value, so the fallbacks
     * still apply; a setting value should end in a separator like HELP_VIDEOS_URL.
     */
    public static String getHelpVideosUrl(SettingsService settingsService) {
        String url = null;
        try {
            url = settingsService.getValue(HELP_VIDEOS_URL_KEY);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // An empty setting counts as unset, but a system property that is set to an empty value is
        // returned as it stands.
        if (url == null || url.isEmpty()) {
            url = System.getProperty(HELP_VIDEOS_URL_PROPERTY, HELP_VIDEOS_URL);
        }
        return url;
    }

    @Override
    public void onDestroyView() {
        AppData.mHelpVideosObserver.remove(this);
        // Null when loadVideos never got to assign the queue, and after a first stop.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDataChanged(HelpVideo helpVideo) {
        // Opens the video's address with whichever app handles viewing it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(helpVideo.url)));
    }
}
