/*
 * Shows a fixed list of library links as one block of text. The screen orientation and the layout
 * both depend on AppData.screenSize. Below 9 the screen locks to portrait and loads the tablet
 * layout; otherwise it locks to landscape and loads the other layout. The links are joined with
 * blank lines into one string and set on a single text view. Any failure while building the view
 * is caught and logged.
 */
package com.galnerex.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.util.Util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LibraryActivity extends Activity {
    /**
     * Instance logger, used only by the catch block in onCreate.
     */
    public final Logger log = LoggerFactory.getLogger(LibraryActivity.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is requested before setContentView. The same threshold of 9 is checked
        // again below to pick the layout, so the two checks must stay in step.
        if(AppData.screenSize < 9){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        try {
            if (AppData.screenSize < 9) {
                setContentView(R.layout.development_libraries_tablet);
            } else {
                setContentView(R.layout.development_libraries);
            }
            // Both layouts need a view with id tvlibrary; without it, setText below fails and the
            // error goes to the catch block.
            TextView tvDevelopmentLibrary = findViewById(R.id.tvlibrary);
            String materialTapTargetPrompt = "https://github.com/sjwall/MaterialTapTargetPrompt";
            String androidWeekView = "https://github.com/alamkanak/Android-Week-View";
            String UCrop = "https://github.com/Yalantis/uCrop";
            String AndroidViewAnimations = "https://github.com/daimajia/AndroidViewAnimations";
            String AndroidSwipeLayout = "https://github.com/daimajia/AndroidSwipeLayout";
            String AndroidInAppBillingV3 = "https://github.com/anjlab/android-inapp-billing-v3";
            String SSP = "https://github.com/intuit/ssp";
            String SDP = "https://github.com/intuit/sdp";
            String MPAndroidChart = "https://github.com/PhilJay/MPAndroidChart";
            String SlindingDrawer = "https://github.com/umano/AndroidSlidingUpPanel";
            String PDFViewer = "https://github.com/barteksc/PdfiumAndroid";
            String slideButton = "https://github.com/zcweng/SwitchButton";
            String barcodeScannerLibrary = "https://github.com/dm77/barcodescanner";
            String AndroidGifDrawable = "https://mvnrepository.com/artifact/pl.droidsonroids.gif/android-gif-drawable/1.2.8";
            String Glide = "https://github.com/bumptech/glide";
            StringBuilder s =  new StringBuilder();
            // The output order is not the declaration order. The week view link comes first and is
            // followed by a space and a blank line. Each other link is followed by a blank line,
            // and the last one ends with a single newline.
            s.append(androidWeekView).append(" \n\n").append(materialTapTargetPrompt).append("\n\n")
                    .append(UCrop).append("\n\n")
                    .append(AndroidViewAnimations).append("\n\n")
                    .append(AndroidSwipeLayout).append("\n\n")
                    .append(AndroidInAppBillingV3).append("\n\n")
                    .append(SSP).append("\n\n")
                    .append(SDP).append("\n\n")
                    .append(MPAndroidChart).append("\n\n")
                    .append(SlindingDrawer).append("\n\n")
                    .append(PDFViewer).append("\n\n")
                    .append(slideButton).append("\n\n")
                    .append(barcodeScannerLibrary).append("\n\n")
                    .append(AndroidGifDrawable).append("\n\n")
                    .append(Glide).append("\n");
            tvDevelopmentLibrary.setText(s.toString());
        }catch (Throwable t){
            // Catching Throwable means even errors from inflating the layout are logged, with the
            // text returned by Util.getErrorAndShowMsg, instead of leaving onCreate.
            log.error("onCreateView error. " + Util.getErrorAndShowMsg(t, LibraryActivity.this));
        }
    }
}
