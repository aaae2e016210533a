/*
 * Robolectric tests for the app's licence and billing paths: the Play subscription market and the
 * background poller, the till's order-size gate, the survey dialog and its upload, the
 * connectivity watcher, a declined card payment against a local payment server, the debt watcher's
 * alerts, and the Google sign-in screens. The app keeps its store client, billing operator and
 * debt and licence flags in static fields, so setUp clears them through reflection before each
 * test. FakeBillingClient is installed into BillingOperator's static client field to stand in for
 * the Play store. Tests seed settings before a screen opens and run posted main-thread work with
 * idle(). Work on other threads is awaited by polling with short sleeps. Each till opened through
 * openTill is collected and torn down after the test.
 */
package com.galnerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener;
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener;
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ExternalOfferAvailabilityListener;
import com.android.billingclient.api.ExternalOfferInformationDialogListener;
import com.android.billingclient.api.ExternalOfferReportingDetailsListener;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.galnerex.activity.AdminActivity;
import com.galnerex.activity.CashRegisterActivity;
import com.galnerex.activity.CashRegisterCarWashOrder;
import com.galnerex.activity.CashRegisterQuickOrder;
import com.galnerex.activity.LoginActivity;
import com.galnerex.activity.PaymentFragment;
import com.galnerex.activity.ServiceManagerActivity;
import com.galnerex.activity.ServiceMarketSplashFragmentGalnerex;
import com.galnerex.cloud.models.SurveyInfo;
import com.galnerex.cloud.services.SurveyControllerService;
import com.galnerex.googlePlayBilling.service.BillingOperator;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.PaymentPackage;
import com.galnerex.model.Survey;
import com.galnerex.service.PaymentExpireService;
import com.galnerex.service.InternetConnectivityServiceJobIntent;
import com.galnerex.service.PlayStoreControllerService;
import com.galnerex.service.SettingsService;
import com.galnerex.util.ClickUtil;
import com.galnerex.util.cardform.CardForm;
import com.galnerex.util.firebase.LoginFirebase;
import com.galnerex.util.firebase.LoginFirebaseSubscribeActivity;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.moka.MokaPaymentService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The Play market and poller, the licence gates, the card payment, the watcher, sign-in, surveys. */
@RunWith(RobolectricTestRunner.class)
public class LicenceBillingTest {

    /**
     * The 24L keeps the product a long, so sums such as currentTimeMillis() + 3 * DAY stay in long
     * arithmetic; one day is 86,400,000 ms.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /** The 10-inch tablet the till is laid out for (as in CashTillTest). */
    private static final String TABLET = "w1280dp-h800dp-land-mdpi";
    /**
     * EXPIRE_DATE and VALIDATION_DATE are written in this pattern. The card test later compares
     * VALIDATION_DATE with the exact string it wrote. SimpleDateFormat is not thread-safe, and
     * this instance is used only on the test thread.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    /**
     * The app's own settings service, taken from the application component: tests seed values in
     * it before a screen opens and read results back from it.
     */
    private SettingsService settings;
    /** The tills a test opened: destroyed after it, so that their layout listeners don't outlive it. */
    private final List<ActivityController<CashRegisterActivity>> tills = new ArrayList<>();

    /**
     * Runs before every test. Static app state survives from one test to the next in the same JVM,
     * so each test starts from the reset done here.
     */
    @Before
    public void setUp() throws Exception {
        // Sends the app's Log output to standard out so it shows in the test report.
        ShadowLog.stream = System.out;
        // This fixed device id is the document name the survey upload test builds its Firestore
        // path with.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // the watcher's NTP query goes to this machine, never to time.google.com
        System.setProperty("galnerex.ntp.host", "127.0.0.1");
        // Relies on the application, and so AppData.mainApplication, having been created by
        // Robolectric before @Before runs.
        settings = AppData.mainApplication.component.getSettingsService();
        // the app keeps these in static fields: start each test unpaid and without a store client
        setBillingClient(null);
        // The operator singleton is cleared along with the client, so no operator built in an
        // earlier test carries into this one.
        Field operator = BillingOperator.class.getDeclaredField("mbillingOperator");
        operator.setAccessible(true);
        operator.set(null, null);
        // Without this reset, an expireDate left in the future by the order-gate test would let a
        // later till past the gate, and a set debt flag would raise alerts on a later login.
        AppData.isDebtor = false;
        AppData.isAlerted = false;
        AppData.debtEndDate = null;
        AppData.lastAlertDate = null;
        AppData.expireDate = null;
        AppData.licenseValidationDate = null;
    }

    /**
     * Runs even when a test fails, so the static client and the open tills are always cleaned up.
     */
    @After
    public void tearDown() throws Exception {
        // Removes the fake store so its purchases cannot reach the next test.
        setBillingClient(null);
        for (ActivityController<CashRegisterActivity> till : tills) {
            // Walks each till back down from resumed in the lifecycle order Android uses.
            till.pause().stop().destroy();
        }
    }

    // ---- the Play subscription market

    @Test
    public void marketListsTheFourPlansAndAsksForSignInInsteadOfATrial() throws Exception {
        // The fake answers with the four plans, has no purchases and counts purchase launches.
        FakeBillingClient store = new FakeBillingClient();
        setBillingClient(store);
        ServiceManagerActivity manager = login(R.string.Service1, ServiceManagerActivity.class);
        // The screen shown for position 8 here is the market, as the fragment lookup below
        // requires.
        manager.displayView(8);
        idle();
        // nobody is signed in: the market first opens the subscription sign-in screen
        assertStarted(manager, LoginFirebaseSubscribeActivity.class);

        ServiceMarketSplashFragmentGalnerex market = fragment(manager, ServiceMarketSplashFragmentGalnerex.class);
        GridView grid = market.getView().findViewById(R.id.gridview);
        // The plan list arrives after the store answers. The loop waits up to about 5 s (100 × 50
        // ms) and runs posted main-thread work each time, so the adapter can be set.
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        ListAdapter plans = grid.getAdapter();
        assertNotNull("the plan list never arrived", plans);
        // Four is the number of plans FakeBillingClient.queryProductDetailsAsync returns.
        assertEquals(4, plans.getCount());
        // Passing a null convertView makes the adapter build a fresh row. Position 0 is the first
        // plan the fake lists, the monthly one.
        View monthly = plans.getView(0, null, grid);
        assertEquals("Monthly", ((TextView) monthly.findViewById(R.id.tvProductName)).getText().toString().trim());
        assertEquals(manager.getString(R.string.productstatus1),
                ((TextView) monthly.findViewById(R.id.btnstatus)).getText().toString());

        // no purchase, nobody signed in: choosing a plan asks for sign-in and starts no purchase
        monthly.findViewById(R.id.btnstatus).performClick();
        idle();
        assertStarted(manager, LoginFirebaseSubscribeActivity.class);
        // launches counts calls to launchBillingFlow, so zero proves that the tap started no
        // purchase.
        assertEquals(0, store.launches);
    }

    // ---- the subscription poller

    @Test
    public void pollerLeavesTheSubscribedFlagUnsetWithThePlayStoreUnreachable() throws Exception {
        // setUp left the static client null, so no fake store is present and the poller has to
        // reach a Play store that is not there.
        Robolectric.buildActivity(LoginActivity.class).setup();
        ServiceController<PlayStoreControllerService> poller =
                Robolectric.buildService(PlayStoreControllerService.class).create();
        // A fixed 6.5 s wait gives the poller's background run time to finish. A shorter wait
        // could let the assert below pass before the poller had run at all.
        Thread.sleep(6500);
        idle();
        // assertNotEquals covers both outcomes that count as unsubscribed: the setting never
        // written, or written as anything but "true".
        assertNotEquals("true", settings.getValue("SUBSCRIBERS_PLAYSTORE"));
        // the refused connection ends the run: the app's one scheduler thread is free for the next task
        AppData.galnerexExecutorScheduled.submit(() -> { }).get(5, TimeUnit.SECONDS);
        poller.destroy();
    }

    @Test
    public void pollerStoresSubscribedOnlyForAPurchasedPlanOfTheFour() throws Exception {
        // Purchases added to this list before each poller run are what queryPurchasesAsync
        // returns.
        FakeBillingClient store = new FakeBillingClient();
        // a purchase of some other product does not subscribe
        store.purchases.add(purchase("galnerex.other.product"));
        setBillingClient(store);
        Robolectric.buildActivity(LoginActivity.class).setup();
        ServiceController<PlayStoreControllerService> poller =
                Robolectric.buildService(PlayStoreControllerService.class).create();
        // Waiting for an explicit "false", not merely "not true", shows the poller did run and
        // rejected the other product.
        waitForSetting("SUBSCRIBERS_PLAYSTORE", "false");
        poller.destroy();

        // The list now holds both purchases, so the second run sees the other product and the
        // yearly plan together. The yearly one alone has to turn the flag on.
        store.purchases.add(purchase(Constants.GalnerexSubScriptions.YEARLY.getDescription()));
        // A new service is created because the previous one was destroyed, and the flag is
        // recomputed on its run.
        poller = Robolectric.buildService(PlayStoreControllerService.class).create();
        waitForSetting("SUBSCRIBERS_PLAYSTORE", "true");
        poller.destroy();
    }

    // ---- the order-size gate of the till (more than 1000 orders need a subscription or a licence)

    @Test
    @Config(qualifiers = TABLET)
    public void pastAThousandOrdersTheTillStaysClosedUntilThePollerFindsAPaidPlan() throws Exception {
        // 1001 is one past the limit, and an expiry date of yesterday leaves no valid licence, so
        // the gate applies.
        settings.insertOrUpdate("ORDER_ID", "1001");
        settings.insertOrUpdate("EXPIRE_DATE", format.format(new Date(System.currentTimeMillis() - DAY)));
        // the survey was answered (past 25 orders the till asks for it first)
        settings.insertOrUpdate("REVIEW_STATE", "1");
        // Opening the till itself raises the first order-size alert checked below.
        CashRegisterActivity till = openTill();
        // the orders board the till opens on, then quick order and the board from the drawer
        assertNull(till.getSupportFragmentManager().findFragmentById(R.id.frame_container));
        // Each check also dismisses the alert. Without that, a later check would find this same
        // dialog still showing and pass without a new alert.
        assertOrderSizeAlert();
        // Row 1 opens quick order and row 0 opens the car-wash order, as the asserts at the end
        // show. While gated, the frame keeps whatever it held.
        assertFalse(drawer(till, 1) instanceof CashRegisterQuickOrder);
        assertOrderSizeAlert();
        assertFalse(drawer(till, 0) instanceof CashRegisterCarWashOrder);
        assertOrderSizeAlert();

        // The same open till is used after the poller runs, which shows the gate reads the
        // subscription flag on each tap rather than once at start.
        FakeBillingClient store = new FakeBillingClient();
        store.purchases.add(purchase(Constants.GalnerexSubScriptions.MONTHLY.getDescription()));
        setBillingClient(store);
        ServiceController<PlayStoreControllerService> poller =
                Robolectric.buildService(PlayStoreControllerService.class).create();
        waitForSetting("SUBSCRIBERS_PLAYSTORE", "true");
        poller.destroy();
        assertTrue(drawer(till, 1) instanceof CashRegisterQuickOrder);
        assertTrue(drawer(till, 0) instanceof CashRegisterCarWashOrder);
    }

    @Test
    @Config(qualifiers = TABLET)
    public void theOrderSizeGateStartsAfterTheThousandthOrderAndLetsAnUnexpiredLicenceThrough() {
        // At exactly 1000 orders the gate does not apply yet, so the drawer opens quick order with
        // no alert.
        settings.insertOrUpdate("ORDER_ID", "1000");
        settings.insertOrUpdate("EXPIRE_DATE", format.format(new Date(System.currentTimeMillis() - DAY)));
        // the survey was answered (past 25 orders the till asks for it first)
        settings.insertOrUpdate("REVIEW_STATE", "1");
        CashRegisterActivity till = openTill();
        assertTrue(drawer(till, 1) instanceof CashRegisterQuickOrder);

        // Raising the count on an open till shows the gate reads ORDER_ID on each tap. With
        // EXPIRE_DATE still yesterday in settings, only the future AppData.expireDate can let
        // these taps through.
        settings.insertOrUpdate("ORDER_ID", "1001");
        // a card-paid licence that runs until tomorrow, as the watcher keeps it
        AppData.expireDate = new Date(System.currentTimeMillis() + DAY);
        assertTrue(drawer(till, 0) instanceof CashRegisterCarWashOrder);
        assertTrue(drawer(till, 1) instanceof CashRegisterQuickOrder);
    }

    // ---- the survey the till asks for after 25 orders

    @Test
    @Config(qualifiers = TABLET)
    public void aSurveyIsStoredAndWithNobodySignedInNotUploaded() throws Throwable {
        // 30 orders is past the survey threshold. REVIEW_STATE is not set, so the survey opens
        // with the till. openTill marks the 30-order question as already asked, so only the survey
        // dialog shows.
        settings.insertOrUpdate("ORDER_ID", "30");
        CashRegisterActivity till = openTill();
        // The survey is the latest dialog because no other dialog opens with the till at this
        // count.
        AlertDialog survey = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(survey.isShowing());
        ((RatingBar) survey.findViewById(R.id.rating_bar_review)).setRating(3f);
        EditText comment = survey.findViewById(R.id.txt_review_comment);
        // For a three-star rating the comment field is shown; at five stars it is hidden, as the
        // top-rating test checks.
        assertEquals(View.VISIBLE, comment.getVisibility());
        comment.setText("Receipts print slowly");
        survey.findViewById(R.id.confirm_button).performClick();
        idle();
        assertFalse(survey.isShowing());
        assertEquals(till.getString(R.string.review_message_send), ShadowToast.getTextOfLatestToast());
        // "1" marks the survey as answered; the gate tests seed this same value to skip the
        // survey.
        assertEquals("1", settings.getValue("REVIEW_STATE"));
        List<Survey> stored = AppData.mainApplication.component.getSurveyService().getSurveyList();
        assertEquals(1, stored.size());
        assertEquals("Receipts print slowly", stored.get(0).getMessage());
        // The rating is stored as the float's string form, so 3f is kept as "3.0".
        assertEquals("3.0", stored.get(0).getPoint());

        // the uploader to Firestore works only for a signed-in Google user: here it plans no upload
        ServiceController<SurveyControllerService> uploader =
                Robolectric.buildService(SurveyControllerService.class).create();
        // A null future means the uploader scheduled no upload task.
        assertNull(uploader.get().getFutureSurveyControllerService());
        uploader.destroy();
        // Because nothing was uploaded, the local copy stays in the survey store.
        assertEquals(1, AppData.mainApplication.component.getSurveyService().getSurveyList().size());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void aLowRatingIsRefusedWithoutACommentAndStoredOnceWithIt() throws Throwable {
        // Same start as the survey test: 30 orders and no answered survey, so the dialog opens
        // with the till.
        settings.insertOrUpdate("ORDER_ID", "30");
        CashRegisterActivity till = openTill();
        AlertDialog survey = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) survey.findViewById(R.id.rating_bar_review)).setRating(2f);
        // two taps with the comment left empty: refused, the survey stays open and nothing is stored
        survey.findViewById(R.id.confirm_button).performClick();
        idle();
        survey.findViewById(R.id.confirm_button).performClick();
        idle();
        assertTrue(survey.isShowing());
        // The latest toast is the refusal message, and the empty list shows neither refused tap
        // left a partial entry.
        assertEquals(till.getString(R.string.review_message_not), ShadowToast.getTextOfLatestToast());
        assertTrue(AppData.mainApplication.component.getSurveyService().getSurveyList().isEmpty());
        ((EditText) survey.findViewById(R.id.txt_review_comment)).setText("Too many taps to pay");
        // Once a comment is entered, the same two-star rating is accepted. Exactly one survey is
        // stored, carrying that comment.
        survey.findViewById(R.id.confirm_button).performClick();
        idle();
        assertFalse(survey.isShowing());
        List<Survey> stored = AppData.mainApplication.component.getSurveyService().getSurveyList();
        assertEquals(1, stored.size());
        assertEquals("Too many taps to pay", stored.get(0).getMessage());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void theUploadedSurveyDocumentHoldsItsPointMessageAndState() throws Throwable {
        // Produces a stored survey the same way as the earlier tests, so the upload document can
        // be built from it.
        settings.insertOrUpdate("ORDER_ID", "30");
        openTill();
        AlertDialog survey = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) survey.findViewById(R.id.rating_bar_review)).setRating(3f);
        ((EditText) survey.findViewById(R.id.txt_review_comment)).setText("Receipts print slowly");
        survey.findViewById(R.id.confirm_button).performClick();
        idle();
        // Its fields and date feed the Firestore path and the SurveyInfo written below, the same
        // data the uploader uses.
        Survey stored = AppData.mainApplication.component.getSurveyService().getSurveyList().get(0);
        // the document the uploader writes to Firestore for it (its local copy is deleted after)
        DocumentReference document = FirebaseFirestore.getInstance().collection("owner@mail.example")
                .document("0123456789abcdef").collection("De\u011ferlendirme").document(stored.getDate());
        // The path goes account collection, then device id (the ANDROID_ID from setUp), then the
        // survey subcollection, with the survey's date as the document id.
        document.set(new SurveyInfo(stored.getId(), stored.getPoint(), stored.getMessage(), stored.getDate(), stored.getState()));
        // getResult() is read without waiting, so the get task must already be complete. The Tasks
        // API throws IllegalStateException otherwise.
        java.util.Map<String, Object> sent = document.get().getResult().getData();
        assertEquals("3.0", sent.get("point"));
        assertEquals("Receipts print slowly", sent.get("message"));
        // The state is stored and sent as the string "true", not as a boolean.
        assertEquals("true", sent.get("state"));
        assertEquals(stored.getDate(), sent.get("date"));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void aTopRatingNeedsNoCommentAndGoesOnToTheStoreReview() throws Throwable {
        // 30 orders with no answered survey, so the dialog is open when the till starts.
        settings.insertOrUpdate("ORDER_ID", "30");
        CashRegisterActivity till = openTill();
        AlertDialog survey = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) survey.findViewById(R.id.rating_bar_review)).setRating(5f);
        // With five stars the comment field is hidden, so confirming needs no comment.
        assertEquals(View.GONE, survey.findViewById(R.id.txt_review_comment).getVisibility());
        // a device without the Play Store: nothing answers the in-app review binding
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        survey.findViewById(R.id.confirm_button).performClick();
        // The review request fails in the background before the store page is started. The loop
        // waits up to about 5 s for a started activity, running posted work each round.
        for (int i = 0; i < 100 && shadowOf(till).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertFalse(survey.isShowing());
        // The survey is stored and marked answered before the app turns to the store review.
        assertEquals("1", settings.getValue("REVIEW_STATE"));
        assertEquals("5.0", AppData.mainApplication.component.getSurveyService().getSurveyList().get(0).getPoint());
        // no Play Store here: the review request fails and the store page opens instead
        Intent store = shadowOf(till).getNextStartedActivity();
        assertNotNull(store);
        assertEquals("https://play.google.com/store/apps/details?id=com.galnerex", store.getDataString());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void askLaterPutsTheSurveyOffByAHundredOrdersAndNoRatingStoresNothing() throws Throwable {
        // 30 orders, so the first opening shows the survey.
        settings.insertOrUpdate("ORDER_ID", "30");
        CashRegisterActivity till = openTill();
        AlertDialog survey = ShadowAlertDialog.getLatestAlertDialog();
        // confirming without stars only thanks and stores nothing
        survey.findViewById(R.id.confirm_button).performClick();
        idle();
        assertEquals(till.getString(R.string.review_message_evaluate), ShadowToast.getTextOfLatestToast());
        assertTrue(AppData.mainApplication.component.getSurveyService().getSurveyList().isEmpty());
        // The till is closed and reopened. The survey shows again, since confirming without stars
        // stored nothing and left it unanswered.
        till.finish();

        till = openTill();
        survey = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(survey.isShowing());
        // The cancel button is the ask-later choice.
        survey.findViewById(R.id.cancel_button).performClick();
        idle();
        assertEquals("2", settings.getValue("REVIEW_STATE"));
        // With ORDER_ID at 30, ask-later stores state "2" and moves the next survey to 100 orders.
        assertEquals("100", settings.getValue("NEXT_REVIEW_COUNT"));
        till.finish();

        // Still at 30 orders: the latest dialog is the one already cancelled, so this opening
        // raised no new survey.
        openTill();
        assertEquals(survey, ShadowAlertDialog.getLatestAlertDialog());
        // 101 passes the stored 100, so the next opening shows a new survey dialog with its rating
        // bar.
        settings.insertOrUpdate("ORDER_ID", "101");
        openTill();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotEquals(survey, again);
        assertTrue(again.isShowing());
        assertNotNull(again.findViewById(R.id.rating_bar_review));
    }

    // ---- the connectivity watcher of this (galnerexPlayStore) build

    @Test
    public void connectivityWatcherOfThePlayStoreBuildOnlyLogsAReconnectAndLeavesThePackages() {
        // The login screen is set up first, since the test builds the watcher's intent from it and
        // takes the connectivity service from it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        // packages fetched earlier, and a new one in the Realtime Database replacement
        FirebaseDatabase.getInstance().getReference("Packages/").child("yearly").setValue(new PaymentPackage("Yearly", 2400.0, 12));
        // The list the app already holds has one Monthly package. If the watcher refetched from
        // the database on reconnect, this list would change.
        AppData.paymentPackageList.clear();
        AppData.paymentPackageList.add(new PaymentPackage("Monthly", 250.0, 1));
        // the job the login screen enqueues, as the system runs it
        ServiceController<InternetConnectivityServiceJobIntent> watcher =
                Robolectric.buildService(InternetConnectivityServiceJobIntent.class).create();
        // onHandleWork is called directly on the test thread, in place of the system's job
        // scheduling.
        watcher.get().onHandleWork(new Intent(login, InternetConnectivityServiceJobIntent.class));
        idle();
        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The watcher registers exactly one network callback.
        java.util.Set<ConnectivityManager.NetworkCallback> callbacks = shadowOf(connectivity).getNetworkCallbacks();
        assertEquals(1, callbacks.size());
        for (ConnectivityManager.NetworkCallback callback : callbacks) {
            // Calling onAvailable by hand stands for a network coming back.
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        idle();
        // the refetch belongs to the plain galnerex build; this one keeps the list it has
        assertEquals(1, AppData.paymentPackageList.size());
        assertEquals("Monthly", AppData.paymentPackageList.get(0).getTitle());
        watcher.destroy();
    }

    // ---- the card-paid licence

    @Test
    public void cardPaymentIsDeclinedAndTheLicenceStaysAsItWas() throws Throwable {
        // A local payment server that records each request it gets and declines it.
        MokaPaymentService moka = new MokaPaymentService().start();
        try {
            // The app sends card payments to the URL held in this setting, so here they reach the
            // local server.
            settings.insertOrUpdate("MOKA_PAYMENT_URL", moka.url());
            // A validation date 10 days ahead. Its exact string is compared at the end to show the
            // declined payment did not move it.
            String validation = format.format(new Date(System.currentTimeMillis() + 10 * DAY));
            settings.insertOrUpdate("VALIDATION_DATE", validation);
            AdminActivity admin = login(R.string.Admin1, AdminActivity.class);
            // Position 8 of the admin menu shows the payment fragment found below.
            admin.displayView(8);
            idle();
            // nobody is signed in: the licence screen asks for Google sign-in, and so does a package
            assertStarted(admin, LoginFirebase.class);
            PaymentFragment payment = fragment(admin, PaymentFragment.class);
            // Picking a package while nobody is signed in sends the user to Google sign-in again,
            // not to the card form.
            payment.onDataChanged(new PaymentPackage("Monthly", 250.0, 1), "PurchasePackagePost");
            idle();
            assertStarted(admin, LoginFirebase.class);
            // The number of stored payments before the attempt, to compare against afterwards.
            int payments = payment.paymentService.getPaymentList().size();

            // the card form, as a signed-in user would get it
            payment.showPaymentDialog();
            // showPaymentDialog is called directly, as if the user were signed in, so the card
            // form can be filled.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Children of the card form, by position: 1 holds the name, 2 the card number, 3 a
            // group with month, year and CVV, and child 1 of group 4 is the button that sends the
            // payment.
            CardForm form = dialog.findViewById(R.id.card_form);
            ((EditText) form.getChildAt(1)).setText("Ada Lovelace");
            ((EditText) form.getChildAt(2)).setText("4111111111111111");
            // The expiry year is set to two years after the current one so the form sees a card
            // that has not expired.
            ViewGroup expiry = (ViewGroup) form.getChildAt(3);
            ((EditText) expiry.getChildAt(0)).setText("12");
            ((EditText) expiry.getChildAt(1)).setText(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 2));
            ((EditText) expiry.getChildAt(2)).setText("123");
            ((ViewGroup) form.getChildAt(4)).getChildAt(1).performClick();

            // Waits up to 15 s for the first request at the local server.
            List<JSONObject> requests = moka.awaitReceived(1, 15000);
            assertEquals(1, requests.size());
            assertEquals("4111111111111111", requests.get(0).getString("CardNumber"));
            // The amount sent is the package price of 250.0.
            assertEquals(250.0, requests.get(0).getDouble("Amount"), 0.001);
            String declined = admin.getString(R.string.payment1);
            // The decline comes back asynchronously. The loop waits up to about 5 s for the
            // decline toast.
            for (int i = 0; i < 100 && !declined.equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(50);
                idle();
            }
            assertEquals(declined, ShadowToast.getTextOfLatestToast());
            // Declined, so nothing changed: no new payment record, the same validation string, no
            // licence expiry set, and no page loaded in the web view.
            assertEquals(payments, payment.paymentService.getPaymentList().size());
            assertEquals(validation, settings.getValue("VALIDATION_DATE"));
            assertNull(AppData.expireDate);
            assertNull(payment.webView.getUrl());
        } finally {
            // Stopped in finally so the server's port is released even when an assertion fails.
            moka.stop();
        }
    }

    // ---- the licence, debt and SMS watcher and the alerts on the login screen

    @Test
    public void watcherRaisesTheDebtAlertOnLoginWhenTheDebtDateHasPassed() throws Exception {
        // The watcher is created and started with flags 0 and start id 1, then the debt flags are
        // set. It reads them at the next time tick, not at start.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ServiceController<PaymentExpireService> watcher =
                Robolectric.buildService(PaymentExpireService.class).create().startCommand(0, 1);
        idle();
        AppData.isDebtor = true;
        // A debt end date of yesterday means the debt period has already ended.
        AppData.debtEndDate = new Date(System.currentTimeMillis() - DAY);
        // reminded earlier today, the reminder since dismissed
        AppData.lastAlertDate = new Date();
        // The system sends ACTION_TIME_TICK each minute. Broadcasting it here triggers the
        // watcher's check at once.
        login.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertTrue(alert.isShowing());
        // Even after a reminder today, a passed debt date still raises the ended-debt alert.
        assertEquals(login.getString(R.string.debtinfoended),
                ((TextView) alert.findViewById(R.id.txtMessage)).getText().toString());
        assertTrue(AppData.isAlerted);
        watcher.destroy();
    }

    @Test
    public void watcherRemindsOfAComingDebtOnceADay() throws Exception {
        // Same setup as the previous test: login screen, then the started watcher.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ServiceController<PaymentExpireService> watcher =
                Robolectric.buildService(PaymentExpireService.class).create().startCommand(0, 1);
        idle();
        AppData.isDebtor = true;
        // The extra minute keeps the remaining time above three whole days while the test runs, so
        // the message shows 3.
        AppData.debtEndDate = new Date(System.currentTimeMillis() + 3 * DAY + 60_000);
        login.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) reminder.findViewById(R.id.txtMessage)).getText().toString().contains(" 3 "));
        // The alert is also persisted as ISALERTED, which holds the once-a-day limit.
        assertEquals("true", settings.getValue("ISALERTED"));
        // Confirming dismisses the reminder.
        reminder.findViewById(R.id.confirm_button).performClick();
        idle();

        // A second tick on the same day raises no new dialog: the latest dialog is still the
        // dismissed reminder.
        login.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertEquals(reminder, ShadowAlertDialog.getLatestAlertDialog());
        watcher.destroy();
    }

    // ---- the Google sign-in screens

    @Test
    public void signInScreensStayOnSignIn() {
        // Sign-in from the subscription market.
        LoginFirebaseSubscribeActivity subscribe =
                Robolectric.buildActivity(LoginFirebaseSubscribeActivity.class).setup().get();
        // The Google button starts Google's sign-in screen for a result, and that intent is handed
        // back with a result below.
        subscribe.findViewById(R.id.google).performClick();
        Intent google = shadowOf(subscribe).getNextStartedActivityForResult().intent;
        // Google answers with an account; the Firebase sign-in with it does not succeed here
        shadowOf(subscribe).receiveResult(google, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa("1", "id-token", "ada@example.com",
                        "Ada", null, null, null, System.currentTimeMillis() / 1000 + 3600, "ada", new java.util.HashSet<>())));
        // The Firebase sign-in with this account fails here, so the screen shows the cloud-login
        // toast.
        idle();
        assertEquals(subscribe.getString(R.string.cloudLoginToast), ShadowToast.getTextOfLatestToast());
        // The screen stays open and starts nothing beyond Google's own sign-in.
        assertOnlyGoogleStarted(subscribe);
        assertFalse(subscribe.isFinishing());

        // Sign-in from the licence screen. A cancelled Google result also leaves it open with
        // nothing else started.
        LoginFirebase licence = Robolectric.buildActivity(LoginFirebase.class).setup().get();
        licence.findViewById(R.id.google).performClick();
        google = shadowOf(licence).getNextStartedActivityForResult().intent;
        shadowOf(licence).receiveResult(google, Activity.RESULT_CANCELED, new Intent());
        idle();
        assertOnlyGoogleStarted(licence);
        assertFalse(licence.isFinishing());
    }

    // ---- helpers

    /** The launcher, the seeded cashier (empty password), login: the till the app starts. */
    private CashRegisterActivity openTill() {
        // the first-run tutorial has been seen (its prompt animation never settles under Robolectric)
        settings.insertOrUpdate("CASH_TUTORIAL", "false");
        // the one-time "work with us" question (past 30 orders) was asked before
        settings.insertOrUpdate("WORK_US", "1");
        // the double-tap guard keeps the uptime of an earlier click
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", -1L);
        // Setting up the login screen seeds the app's data so that the cashier's name below
        // resolves.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        // The login button uses this static selected user name.
        LoginActivity.selectedUserName = login.getString(R.string.Cash1);
        // the login button ignores taps in the first two seconds of the clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Tapping login with the cashier selected must start the till. The intent is read back and
        // used to build it with its extras.
        login.findViewById(R.id.btnLogin).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CashRegisterActivity.class.getName(), started.getComponent().getClassName());
        // Built from the login's intent and added to tills so tearDown destroys it.
        ActivityController<CashRegisterActivity> controller =
                Robolectric.buildActivity(CashRegisterActivity.class, started).setup();
        tills.add(controller);
        idle();
        return controller.get();
    }

    /** Taps a row of the till's drawer and returns the screen it shows. */
    private static Fragment drawer(CashRegisterActivity till, int row) {
        // performItemClick runs the list's item click listener as a user tap would.
        shadowOf((ListView) till.findViewById(R.id.list_slidermenu)).performItemClick(row);
        idle();
        // Whatever the frame holds after the tap. It can be null, as on the gated start of the
        // till.
        return till.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * Checks and dismisses the order-size alert. Dismissing means a later check fails if no new
     * alert was raised, because the latest dialog would no longer be showing.
     */
    private static void assertOrderSizeAlert() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(LoginActivity.getStringResources().getString(R.string.ordersizealert),
                ((TextView) alert.findViewById(R.id.txtMessage)).getText().toString());
        alert.dismiss();
        idle();
    }

    /**
     * Runs every main-looper task that is already due, without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to about 10 s (200 × 50 ms) without idling the main looper, so only writes made off
     * the main thread can arrive during the wait. The final assert reports the last value seen.
     */
    private void waitForSetting(String name, String value) throws InterruptedException {
        for (int i = 0; i < 200 && !value.equals(settings.getValue(name)); i++) {
            Thread.sleep(50);
        }
        assertEquals(value, settings.getValue(name));
    }

    /**
     * Starts the launcher, then the screen its login opens for the seeded user, as LoginActivity.dispath
     * does (AppData.user set, the screen started without extras).
     */
    private <T extends Activity> T login(int user, Class<T> screen) {
        // The launcher is set up first so the user service has its seeded users.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        // The user is looked up by its display name from resources. The assert stops early if the
        // seeded user is missing.
        AppData.user = AppData.mainApplication.component.getUserService().getUser(login.getString(user));
        assertNotNull(AppData.user);
        // The screen is started with a bare intent and reads AppData.user, not extras.
        T activity = Robolectric.buildActivity(screen, new Intent(login, screen)).setup().get();
        idle();
        return activity;
    }

    /** Nothing but Google's own sign-in screen was started: no admin or service screen. */
    private static void assertOnlyGoogleStarted(Activity from) {
        // Drains every started intent and requires each to belong to a Google Play services
        // component. An empty queue passes.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            assertTrue(next.toString(), next.getComponent().getClassName().startsWith("com.google.android.gms."));
        }
    }

    /**
     * Takes only the next started intent, consuming it, so a second call checks the one after it.
     */
    private static void assertStarted(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /**
     * Fails with the fragment's name when no fragment of that type is open.
     */
    private static <F extends Fragment> F fragment(Activity activity, Class<F> type) {
        F found = fragmentOrNull(activity, type);
        assertNotNull(type.getSimpleName() + " is not open", found);
        return found;
    }

    /**
     * Searches only fragments added directly to the activity's support manager, not child
     * fragments, and returns the first one of the type.
     */
    private static <F extends Fragment> F fragmentOrNull(Activity activity, Class<F> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Writes BillingOperator's private static client field. The null receiver is what reflection
     * takes for a static field.
     */
    private static void setBillingClient(BillingClient client) throws Exception {
        Field field = BillingOperator.class.getDeclaredField("mBillingClient");
        field.setAccessible(true);
        field.set(null, client);
    }

    /**
     * A purchase built from Play's JSON form with an empty signature. acknowledged is true, and
     * the token is derived from the product id, so two purchases get different tokens.
     */
    private static Purchase purchase(String productId) throws Exception {
        return new Purchase("{\"orderId\":\"GPA.0000-0000\",\"packageName\":\"com.galnerex\",\"productId\":\""
                + productId + "\",\"purchaseTime\":" + System.currentTimeMillis()
                + ",\"purchaseState\":0,\"purchaseToken\":\"token-" + productId + "\",\"acknowledged\":true}", "");
    }

    /**
     * Calls ProductDetails' private JSON constructor through reflection to build a subscription
     * plan with one offer and one pricing phase. priceAmountMicros 99990000 is 99.99 in
     * millionths, matching the formatted price.
     */
    private static ProductDetails plan(String productId, String title) throws Exception {
        Constructor<ProductDetails> c = ProductDetails.class.getDeclaredConstructor(String.class);
        c.setAccessible(true);
        return c.newInstance("{\"productId\":\"" + productId + "\",\"type\":\"subs\",\"title\":\"" + title
                + " (Galnerex)\",\"name\":\"" + title + "\",\"description\":\"\",\"skuDetailsToken\":\"t\","
                + "\"subscriptionOfferDetails\":[{\"offerIdToken\":\"offer-" + productId + "\",\"basePlanId\":\"base\","
                + "\"offerTags\":[],\"pricingPhases\":[{\"priceAmountMicros\":99990000,\"priceCurrencyCode\":\"TRY\","
                + "\"formattedPrice\":\"99,99 TL\",\"billingPeriod\":\"P1M\",\"recurrenceMode\":1,\"billingCycleCount\":0}]}]}");
    }

    /**
     * An OK result; the fake returns it for each call it supports.
     */
    private static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
    }

    /**
     * Test-only Play store: answers with the four plans and the purchases a test gives it. Nothing
     * outside the tests can hand the app a purchase.
     */
    static final class FakeBillingClient extends BillingClient {
        /**
         * Tests add purchases here, and each query returns a copy of the list at that moment.
         */
        final List<Purchase> purchases = new ArrayList<>();
        /**
         * Counts purchase flows started, so a test can show none was.
         */
        int launches;
        /**
         * Set by startConnection and cleared by endConnection; isReady and getConnectionState
         * report it.
         */
        private boolean ready;

        /**
         * Connects at once and calls the listener on the caller's thread, with no real store
         * behind it.
         */
        @Override public void startConnection(BillingClientStateListener listener) {
            ready = true;
            listener.onBillingSetupFinished(ok());
        }
        @Override public boolean isReady() { return ready; }
        @Override public int getConnectionState() { return ready ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED; }
        @Override public void endConnection() { ready = false; }
        /**
         * Ignores the query parameters and always answers with the same four plans in this order.
         * The market test relies on monthly being row 0.
         */
        @Override public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
            List<ProductDetails> plans = new ArrayList<>();
            try {
                plans.add(plan(Constants.GalnerexSubScriptions.MONTHLY.getDescription(), "Monthly"));
                plans.add(plan(Constants.GalnerexSubScriptions.MONTHLY3X.getDescription(), "Three months"));
                plans.add(plan(Constants.GalnerexSubScriptions.MONTHLY6X.getDescription(), "Six months"));
                plans.add(plan(Constants.GalnerexSubScriptions.YEARLY.getDescription(), "Yearly"));
            } catch (Exception e) {
                // Turns the reflection's checked exceptions into an unchecked one, since the
                // listener method cannot throw them.
                throw new IllegalStateException(e);
            }
            listener.onProductDetailsResponse(ok(), plans);
        }
        /**
         * Copying the list means purchases a test adds later do not change a list the app already
         * received.
         */
        @Override public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
            listener.onQueryPurchasesResponse(ok(), new ArrayList<>(purchases));
        }
        /**
         * Only counts and returns OK. No purchase screen opens, so no purchase result follows.
         */
        @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            launches++;
            return ok();
        }
        @Override public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            listener.onAcknowledgePurchaseResponse(ok());
        }
        /**
         * Every feature is reported as supported.
         */
        @Override public BillingResult isFeatureSupported(String feature) { return ok(); }
        /**
         * The remaining operations throw UnsupportedOperationException, so a test that reaches one
         * fails loudly.
         */
        @Override public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) { throw new UnsupportedOperationException(); }
        @Override public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) { throw new UnsupportedOperationException(); }
        @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) { throw new UnsupportedOperationException(); }
        @Override public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) { throw new UnsupportedOperationException(); }
        @Override public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) { throw new UnsupportedOperationException(); }
        @Override public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) { throw new UnsupportedOperationException(); }
        @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void queryPurchaseHistoryAsync(String s, PurchaseHistoryResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void queryPurchasesAsync(String s, PurchasesResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) { throw new UnsupportedOperationException(); }
    }
}
