/*
 * Runs the license and SMS purchase screen. It lists packages from the Firebase node Packages in a
 * grid and shows either the active license end date or the open debt. A card form's pay button
 * starts a PaymentDealerTask and reveals the WebView. Purchase records are read from
 * Subscribers/<email>/<android id>/Products, merged into PaymentService by virtualPosOrderId, and
 * drawn when paymentHandler gets message 5. Leaving the WebView looks in Payment_Stack for an
 * entry whose vpsoid equals AppData.trxCode, applies a debt payment, SMS top-up or package
 * purchase, and asks for a refresh with message 1. Most shared state lives in static AppData
 * fields.
 */
package com.galnerex.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galnerex.R;
import com.galnerex.adapter.AdminPaymentCardAdapter;
import com.galnerex.adapter.AdminPaymentSmsCardAdapter;
import com.galnerex.adminobservers.AdminPaymentObserver;
import com.galnerex.adminobservers.AdminPaymentSmsObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.DebtModel;
import com.galnerex.model.FirebaseModelPayment;
import com.galnerex.model.PaymentPackage;
import com.galnerex.model.SmsFirebase;
import com.galnerex.model.SmsPackage;
import com.galnerex.service.PaymentService;
import com.galnerex.service.SettingsService;
import com.galnerex.util.FirebaseUtil;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.SecurityUtil;
import com.galnerex.util.cardform.CardForm;
import com.galnerex.util.dagger.AppComponent;
import com.galnerex.util.firebase.LoginFirebase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Receives package picks from both card adapters through the observer lists it registers itself
 * in, and handles back presses forwarded by the hosting activity.
 */
public class PaymentFragment extends Fragment implements AdminPaymentObserver, IOnBackPressed, AdminPaymentSmsObserver {

    public static final Logger log = LoggerFactory.getLogger(PaymentFragment.class);

    /**
     * Card fields are filled only by the pay button in showPaymentDialog, after the form
     * validates, and are read from this instance by the task started there.
     */
    public String CardNo;
    public String ExpireMonth;
    public String ExpireYear;
    public String Name;
    public String Securtiy;

    public PaymentService paymentService;
    public SettingsService settingsService;

    public AdminPaymentCardAdapter adminPaymentCardAdapter;
    public AdminPaymentSmsCardAdapter adminPaymentSmsCardAdapter;

    public WebView webView;
    public GridView gridView, gridViewsms;
    public LinearLayout llback, llsms, llbackimg, lldebt;
    public Button btnSms;
    public TextView tvLicenseState, tvSmsCount;

    public FirebaseAuth auth;

    /**
     * Copies of the last chosen package or SMS package. showPaymentDialog reads their price, and
     * the SMS branch of onBackPressed adds smsPackageSelected.type to the limit.
     */
    public PaymentPackage paymentPackageSelected;
    public SmsPackage smsPackageSelected;
    /**
     * Action string passed with the last pick. "PurchaseSms" selects the SMS price in the dialog
     * and the SMS branch on back press; any other value follows the package path. It is null until
     * a pick happens, so those equals calls need a prior onDataChanged.
     */
    public String paymentAction;

    /**
     * Replaced on each refresh and each payment start, so at most the latest dialog is referenced
     * here; RefreshFromFirebase dismisses the old one before creating a new one.
     */
    public ProgressDialog progressDialog;

    /**
     * Set in onCreateView to the last debt with state 0. It supplies the amount in the card dialog
     * and is passed to FirebaseUtil.updateDebtWithEmail after a matching debt payment.
     */
    public DebtModel debtModel = null;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the fragment. Background threads post messages here to reach the UI. Codes: 1
     * reloads from Firebase, 2 only dismisses the progress dialog, 5 redraws the license text and
     * package grid.
     */
    public final Handler paymentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                progressDialog.dismiss();
            }

            if(msg.what == 1){
                RefreshFromFirebase(requireActivity().getApplicationContext(), paymentService);
            }

            // Message 5 is sent after RefreshFromFirebase has merged the remote purchases into
            // PaymentService, so the list read here already holds the updated records.
            if(msg.what == 5){
                final List<FirebaseModelPayment> firebaseModelPaymentList = paymentService.getPaymentList();
                for (FirebaseModelPayment firebaseModelPayment2 : firebaseModelPaymentList) {
                    // If several records are active, each overwrites the text, so the last active
                    // one in list order is shown.
                    if (firebaseModelPayment2.active == 1) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        tvLicenseState.setText(LoginActivity.getStringResources().getString(R.string.enddate) + "\n" + simpleDateFormat.format(firebaseModelPayment2.endDate));
                    }
                }

                final FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();

                // The list is emptied before the listener fills it. If the package fetch never
                // answers, the grid keeps whatever adapter it had, and nothing rebuilds it from
                // this empty list.
                AppData.paymentPackageList.clear();

                DatabaseReference myRefProducts = firebaseDatabase.getReference("Packages/");

                // addValueEventListener stays registered and fires again on every later change
                // under Packages. The title check below keeps a second delivery from adding a
                // package twice.
                myRefProducts.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            // Each field deserializes the snapshot again. requireNonNull throws if
                            // a child cannot be read as a PaymentPackage, and that happens outside
                            // the try below.
                            String packageName = Objects.requireNonNull(snapshot.getValue(PaymentPackage.class)).title;
                            double packagePrice = Objects.requireNonNull(snapshot.getValue(PaymentPackage.class)).price;
                            int packageType = Objects.requireNonNull(snapshot.getValue(PaymentPackage.class)).type;

                            try {
                                PaymentPackage paymentPackageFB = new PaymentPackage(packageName, packagePrice, packageType);

                                boolean isExists = false;
                                // Packages are treated as duplicates by title alone. Two remote
                                // entries with the same title but different prices keep only the
                                // first one seen.
                                for (PaymentPackage paymentPackage : AppData.paymentPackageList) {
                                    if (paymentPackage.title.equals(paymentPackageFB.title)) {
                                        isExists = true;
                                    }
                                }
                                if (!isExists) {
                                    AppData.paymentPackageList.add(paymentPackageFB);
                                    log.info("FirebasePayments : " + paymentPackageFB.title);
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        // Hidden first and shown again only for debtors, so a debt that has been
                        // cleared since the last draw no longer shows its panel.
                        lldebt.setVisibility(View.GONE);

                        adminPaymentCardAdapter = new AdminPaymentCardAdapter(getContext(), AppData.paymentPackageList, firebaseModelPaymentList);
                        gridView.setAdapter(adminPaymentCardAdapter);

                        if(AppData.isDebtor){
                            lldebt.setVisibility(View.VISIBLE);

                            List<DebtModel> debtModels = paymentService.getDebtList();
                            // This local shadows the field of the same name, so the debt found
                            // here only changes the text. The debtModel field keeps the value set
                            // in onCreateView.
                            DebtModel debtModel = null;
                            // When several debts have state 0, the last one in list order wins.
                            for (DebtModel d: debtModels) {
                                if(d.state == 0){
                                    debtModel = d;
                                }
                            }

                            if (debtModel != null) {
                                tvLicenseState.setText(LoginActivity.getStringResources().getString(R.string.debtamountalert) + debtModel.amount + " " + AppData.symbollocale);
                            }
                        }else{
                            boolean isLicensed = false;
                            List<FirebaseModelPayment> firebaseModelPaymentList = paymentService.getPaymentList();
                            for (FirebaseModelPayment firebaseModelPayment2 : firebaseModelPaymentList) {
                                if (firebaseModelPayment2.active == 1) {

                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                    tvLicenseState.setText(LoginActivity.getStringResources().getString(R.string.enddate) + "\n" + simpleDateFormat.format(firebaseModelPayment2.endDate));
                                    isLicensed = true;

                                }
                            }

                            // Non-debtors with no record where active == 1 see the unlicensed text
                            // instead of an end date.
                            if (!isLicensed) {
                                tvLicenseState.setText(LoginActivity.getStringResources().getString(R.string.UnLicensed));
                            }
                        }

                        llsms.setVisibility(View.VISIBLE);
                        // Remaining SMS is the limit minus the used count; for example, a limit of
                        // 500 with 120 used shows 380.
                        int rem = AppData.SMS_LIMIT - AppData.smsCount;
                        tvSmsCount.setText(LoginActivity.getStringResources().getString(R.string.smsRemain) +" : " + rem);
                        // The spinner from RefreshFromFirebase is closed only here, once the
                        // package data has arrived, so a fetch that never returns leaves it
                        // showing.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });

            }
        }
    };

    /**
     * Returns a random number with exactly n decimal digits: m = 10^(n-1), and the result is m
     * plus a value from 0 to 9m-1. For n = 4 that is 1000 + [0, 8999], so 1000 to 9999. n = 0
     * gives m = 0 and nextInt(0) throws. From n = 10 upward, the int cast clamps m and 9 * m
     * overflows to a negative bound, which also throws.
     */
    public static int generateRandomDigits(int n) {
        int m = (int) Math.pow(10, n - 1);
        return m + new Random().nextInt(9 * m);
    }

    /**
     * Shows a spinner, then on a new thread refreshes the validation date, debts and SMS data
     * through FirebaseUtil, and subscribes to this device's Products node. Each purchase it
     * receives is upserted into paymentService, and message 5 is posted to draw the result. The
     * spinner is closed by the message-5 path.
     */
    public final void RefreshFromFirebase(final Context context, final PaymentService paymentService) {
        log.info("RefreshFromFirebase called");

        // Closing any earlier spinner first keeps the repeated refreshes triggered by message 1
        // from stacking dialogs.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(LoginActivity.getStringResources().getString(R.string.checkpurchases));
        progressDialog.show();

        new Thread() {
            @Override
            public void run() {

                try {
                    // The one-second pause runs on the worker thread before the Firebase calls, so
                    // the UI thread is not held.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                FirebaseUtil.getValidationDate(getContext(), settingsService);

                FirebaseUtil.getDebtWithEmail(getContext(), paymentService, settingsService);

                FirebaseUtil.getSmsWithEmail(getContext(), settingsService);

                FirebaseUser firebaseUser = auth.getCurrentUser();
                // A signed-in Firebase user is required here. Without one this throws on the
                // worker thread before any listener is registered.
                Objects.requireNonNull(firebaseUser);
                // Dots are stripped because Realtime Database keys may not contain '.', so the
                // e-mail can serve as a path segment.
                String email = firebaseUser.getEmail().replace(".", "");

                final FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();

                try {
                    DatabaseReference myRefProducts = firebaseDatabase.getReference("Subscribers/" + email + "/" +
                            SecurityUtil.getAndroidId(context) + "/Products");

                    myRefProducts.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                String packageName = Objects.requireNonNull(snapshot.getValue(FirebaseModelPayment.class)).packageName;
                                String purcDate = Objects.requireNonNull(snapshot.getValue(FirebaseModelPayment.class)).purcDate;
                                String expDate = Objects.requireNonNull(snapshot.getValue(FirebaseModelPayment.class)).expDate;
                                String virtualPosOrderId = Objects.requireNonNull(snapshot.getValue(FirebaseModelPayment.class)).virtualPosOrderId;
                                int active = Objects.requireNonNull(snapshot.getValue(FirebaseModelPayment.class)).active;
                                double paidPrice = Objects.requireNonNull(snapshot.getValue(FirebaseModelPayment.class)).paidPrice;
                                int type = Objects.requireNonNull(snapshot.getValue(FirebaseModelPayment.class)).type;
                                String status = Objects.requireNonNull(snapshot.getValue(FirebaseModelPayment.class)).status;
                                int refreshedMonths = Objects.requireNonNull(snapshot.getValue(FirebaseModelPayment.class)).refreshedMonths;
                                // The same pattern is used to parse purcDate and expDate and to
                                // store EXPIRE_DATE, so remote dates must follow it. A parse
                                // failure lands in the catch at the end and skips that record
                                // entirely.
                                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

                                try {
                                    FirebaseModelPayment firebaseModelPayment2 = new FirebaseModelPayment(packageName, simpleDateFormat.parse(purcDate), simpleDateFormat.parse(expDate), virtualPosOrderId, active, paidPrice, type, status, refreshedMonths);

                                    boolean isExists = false;
                                    // Local records are matched to remote ones by
                                    // virtualPosOrderId. A match is overwritten field by field and
                                    // updated; no match inserts the new record, so repeated
                                    // deliveries do not duplicate purchases.
                                    List<FirebaseModelPayment> firebaseModelPaymentList = paymentService.getPaymentList();
                                    for (FirebaseModelPayment firebaseModelPayment : firebaseModelPaymentList) {
                                        if (firebaseModelPayment.virtualPosOrderId.equals(firebaseModelPayment2.virtualPosOrderId)) {
                                            firebaseModelPayment.purchasedDate = simpleDateFormat.parse(purcDate);
                                            firebaseModelPayment.endDate = simpleDateFormat.parse(expDate);
                                            firebaseModelPayment.packageName = packageName;
                                            firebaseModelPayment.active = active;
                                            firebaseModelPayment.paidPrice = paidPrice;
                                            firebaseModelPayment.type = type;
                                            firebaseModelPayment.status = status;
                                            firebaseModelPayment.refreshedMonths = refreshedMonths;

                                            paymentService.update(firebaseModelPayment);

                                            isExists = true;
                                            break;
                                        }
                                    }
                                    if (!isExists) {
                                        paymentService.insert(firebaseModelPayment2);
                                    }
                                    // For every active remote record, the expiry goes to AppData
                                    // and to the EXPIRE_DATE setting. With several active records,
                                    // the last one processed sets the value.
                                    if (active == 1) {
                                        try {
                                            Date expire_date = simpleDateFormat.parse(expDate);
                                            AppData.expireDate = expire_date;
                                            settingsService.insertOrUpdate("EXPIRE_DATE", simpleDateFormat.format(expire_date));
                                            log.info("getFirebasePayments Expire_Date : " + simpleDateFormat.format(AppData.expireDate));
                                            File sdcardPath = AppData.databasePath;
                                        } catch (Throwable d) {

                                            d.printStackTrace();

                                        }
                                    }

                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                            }

                            log.info("RefreshFromFirebase success!");
                            // Posted once per delivery of the Products listener. Because that
                            // listener stays registered, later remote changes trigger the merge
                            // and a redraw again.
                            paymentHandler.sendEmptyMessage(5);
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                        }
                    });
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Always returns true, so the hosting activity treats the press as consumed. If the payment
     * WebView is showing, it is hidden and one of three Payment_Stack checks starts, chosen by
     * debtor state, then paymentAction. If only the SMS grid is showing, the package grid comes
     * back instead.
     */
    @Override
    public boolean onBackPressed() {
        if (webView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            tvLicenseState.setVisibility(View.VISIBLE);
            llback.setVisibility(View.GONE);

            // Debtor path: the code is captured now so a later change to AppData.trxCode does not
            // affect the comparison made when the listener fires.
            if(AppData.isDebtor){
                log.info("isPaymentSuccessful Started");
                log.info("AppData.trxCode1->" + AppData.trxCode);
                final String checkCode = AppData.trxCode;

                Thread worker = new Thread() {
                    @Override
                    public void run() {
                        final FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                        DatabaseReference myRefProducts = firebaseDatabase.getReference("Payment_Stack/");

                        // Each Payment_Stack child is scanned for a vpsoid equal to the captured
                        // code. Null or empty vpsoid entries are ignored. Only the first match is
                        // applied, and its node is removed so it cannot be applied twice.
                        myRefProducts.addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                                    String vpsoid = snapshot.child("vpsoid").getValue(String.class);

                                    log.info("AppData.trxCode2->" + checkCode);
                                    log.info("vpsoid->" + vpsoid);

                                    if(vpsoid != null && !vpsoid.equals("")){

                                        if(vpsoid.equals(checkCode)){
                                            log.info("isPaymentSuccessful true");

                                            // The debt record stored in the field is marked
                                            // through FirebaseUtil, and isDebtor is cleared so the
                                            // next redraw shows license text instead of the debt
                                            // panel.
                                            FirebaseUtil.updateDebtWithEmail(debtModel, requireActivity().getApplicationContext());


                                            AppData.isDebtor = false;

                                            snapshot.getRef().removeValue();

                                            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                            Calendar cal = Calendar.getInstance();
                                            try {
                                                // The new validation date is the debt's expireDate
                                                // plus 15 days. If parsing fails, the calendar keeps
                                                // the current time, giving now plus 15 days. A null
                                                // parse result makes requireNonNull throw, which
                                                // this catch does not handle.
                                                Date dt = simpleDateFormat.parse(debtModel.expireDate);
                                                cal.setTime(Objects.requireNonNull(dt));
                                            } catch (ParseException e1) {
                                                e1.printStackTrace();
                                            }
                                            cal.add(Calendar.DAY_OF_MONTH, 15);
                                            AppData.licenseValidationDate = cal.getTime();

                                            final Date validationDate = AppData.licenseValidationDate;
                                            settingsService.insertOrUpdate("VALIDATION_DATE", simpleDateFormat.format(validationDate));
                                            FirebaseUtil.addValidationDate(simpleDateFormat.format(AppData.licenseValidationDate), getContext());

                                            // Message 1 reruns RefreshFromFirebase so the screen
                                            // reflects the paid debt.
                                            paymentHandler.sendEmptyMessage(1);

                                            break;
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });
                        // Sent right after the listener is registered, so a refresh starts whether
                        // or not a matching entry has arrived yet. The match inside the listener
                        // sends another one.
                        paymentHandler.sendEmptyMessage(1);

                    }
                };
                worker.start();

            }else{
                if(paymentAction.equals("PurchaseSms")){
                    log.info("PurchaseSms Started");
                    log.info("AppData.trxCode1->" + AppData.trxCode);
                    final String checkCode = AppData.trxCode;

                    // SMS path: same Payment_Stack match on the captured trxCode, but a match
                    // raises the SMS limit instead of touching the license.
                    Thread worker = new Thread() {
                        @Override
                        public void run() {
                            final FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                            DatabaseReference myRefProducts = firebaseDatabase.getReference("Payment_Stack/");

                            myRefProducts.addValueEventListener(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                                        String vpsoid = snapshot.child("vpsoid").getValue(String.class);

                                        log.info("AppData.trxCode2->" + checkCode);
                                        log.info("vpsoid->" + vpsoid);

                                        if(vpsoid != null && !vpsoid.equals("")){

                                            if(vpsoid.equals(checkCode)){
                                                log.info("PurchaseSms isPaymentSuccessful true");

                                                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

                                                // The limit grows by the chosen SMS package's type;
                                                // for example, a limit of 500 with a package type of
                                                // 250 becomes 750. The new total is then saved
                                                // locally and sent to Firebase with the current
                                                // time.
                                                AppData.SMS_LIMIT = AppData.SMS_LIMIT + smsPackageSelected.type;

                                                settingsService.insertOrUpdate("CASH_REGISTER_SMS_LIMIT ", String.valueOf(AppData.SMS_LIMIT));
                                                FirebaseUtil.addSmsWithEmail(new SmsFirebase(simpleDateFormat.format(new Date(System.currentTimeMillis())), AppData.SMS_LIMIT),
                                                        requireActivity().getApplicationContext());
                                                snapshot.getRef().removeValue();

                                                paymentHandler.sendEmptyMessage(1);

                                                break;
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });
                            // As in the debtor path, an immediate refresh is requested right after
                            // the listener is registered.
                            paymentHandler.sendEmptyMessage(1);

                        }
                    };
                    worker.start();

                }else{
                    // Package path runs only when a transaction code exists and a pending payment
                    // model is set. Otherwise, leaving the WebView just restores the grid.
                    if (!AppData.trxCode.equals("") && AppData.paymentModel != null) {

                        log.info("isPaymentSuccessful Started");
                        log.info("AppData.trxCode1->" + AppData.trxCode);
                        final String checkCode = AppData.trxCode;

                        final FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();

                        // The package list is emptied here and refilled by the message-5 path
                        // after the refresh this branch requests.
                        AppData.paymentPackageList.clear();

                        Thread worker = new Thread() {
                            @Override
                            public void run() {
                                DatabaseReference myRefProducts = firebaseDatabase.getReference("Payment_Stack/");

                                myRefProducts.addValueEventListener(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                                            String vpsoid = snapshot.child("vpsoid").getValue(String.class);

                                            log.info("AppData.trxCode2->" + checkCode);
                                            log.info("vpsoid->" + vpsoid);

                                            if(vpsoid != null && !vpsoid.equals("")){
                                                if(vpsoid.equals(checkCode)){
                                                    log.info("isPaymentSuccessful true");

                                                    // Queued payment records are each saved through
                                                    // runOnUiThread because the listener is not tied to
                                                    // this fragment's thread. The queue is cleared once
                                                    // they are posted.
                                                    for (FirebaseModelPayment payment: AppData.firebaseModelPaymentsforUpdate ) {
                                                        requireActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                paymentService.update(payment);
                                                            }
                                                        });
                                                    }

                                                    AppData.firebaseModelPaymentsforUpdate.clear();

                                                    AppData.isExpired = false;
                                                    log.info("paymentModel->" + AppData.paymentModel.toString());
                                                    // sendCustomerInfo clears AppData.paymentModel, so keep it for the date below
                                                    final FirebaseModelPayment paidModel = AppData.paymentModel;
                                                    // Writes the paid model under this device's Products
                                                    // node, then clears trxCode and paymentModel. This
                                                    // runs before removing the stack entry, so later
                                                    // listener deliveries find no pending model in
                                                    // AppData.
                                                    sendCustomerInfo(AppData.paymentModel);

                                                    snapshot.getRef().removeValue();

                                                    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                                    Calendar cal = Calendar.getInstance();
                                                    try {
                                                        // The license validation date becomes the paid
                                                        // model's expDate plus 15 days. On a parse failure
                                                        // it falls back to the current time plus 15 days.
                                                        Date dt = simpleDateFormat.parse(paidModel.expDate);
                                                        cal.setTime(Objects.requireNonNull(dt));
                                                    } catch (ParseException e1) {
                                                        e1.printStackTrace();
                                                    }
                                                    cal.add(Calendar.DAY_OF_MONTH, 15);
                                                    AppData.licenseValidationDate = cal.getTime();

                                                    final Date validationDate = AppData.licenseValidationDate;
                                                    settingsService.insertOrUpdate("VALIDATION_DATE", simpleDateFormat.format(validationDate));
                                                    FirebaseUtil.addValidationDate(simpleDateFormat.format(AppData.licenseValidationDate), getContext());

                                                    paymentHandler.sendEmptyMessage(1);

                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                    }
                                });
                                // Requests a refresh as soon as the listener is registered; a
                                // matching payment sends another one.
                                paymentHandler.sendEmptyMessage(1);
                            }
                        };
                        worker.start();

                    }
                }
            }

        } else if (gridViewsms.getVisibility() == View.VISIBLE) {
            gridViewsms.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            btnSms.setText(LoginActivity.getStringResources().getString(R.string.ger));
            btnSms.setTag("purchase");

        }
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Pulls both services from the app component, picks a layout by screen diagonal, wires the
     * views and buttons, and registers this fragment as the only payment and SMS observer. It then
     * draws locally stored license and debt data at once. If a Firebase user exists, it starts
     * RefreshFromFirebase; if not, it opens LoginFirebase.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, final Bundle savedInstanceState) {
        AppComponent appComponent = AppData.mainApplication.component;
        Objects.requireNonNull(appComponent);
        paymentService = appComponent.getPaymentService();

        appComponent = AppData.mainApplication.component;
        Objects.requireNonNull(appComponent);
        settingsService = appComponent.getSettingsService();

        // The screen diagonal is computed once per process and cached in AppData. It is width and
        // height in inches combined by Pythagoras; for example, 1080x1920 pixels at 400 dpi gives
        // 2.7 and 4.8 inches, and a diagonal of about 5.5.
        if(AppData.screenSize == null){
            DisplayMetrics dm = new DisplayMetrics();
            requireActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            double x = Math.pow((double) dm.widthPixels / dm.xdpi, 2);
            double y = Math.pow((double) dm.heightPixels / dm.ydpi, 2);
            AppData.screenSize = Math.sqrt(x + y);
        }

        View view;
        // Diagonals under 9 inches inflate the layout named
        // activity_admin_payment_activity_tablet; 9 inches and larger use
        // activity_admin_payment_activity.
        if(AppData.screenSize < 9.0){
             view = inflater.inflate(R.layout.activity_admin_payment_activity_tablet, parent, false);
        }else{
             view = inflater.inflate(R.layout.activity_admin_payment_activity, parent, false);
        }

        gridView = (GridView) view.findViewById(R.id.gridview);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

        gridViewsms = (GridView) view.findViewById(R.id.gridviewsms);
        gridViewsms.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

        auth = FirebaseAuth.getInstance();

        webView = (WebView) view.findViewById(R.id.webview);

        llback = (LinearLayout) view.findViewById(R.id.llback);

        llsms = (LinearLayout) view.findViewById(R.id.llsms);

        llbackimg = (LinearLayout) view.findViewById(R.id.llbackimg);

        ImageButton imgback = (ImageButton) view.findViewById(R.id.imgback);

        Button btnDebt = (Button) view.findViewById(R.id.btnDebt);

        lldebt = (LinearLayout) view.findViewById(R.id.lldebt);

        tvSmsCount = (TextView) view.findViewById(R.id.tvSmsCount);

        btnSms = (Button) view.findViewById(R.id.btnSms);

        tvLicenseState = view.findViewById(R.id.tvLicenseState);

        // Pays the debt as a package pick titled DEBTPAYMENT with type -1 and the price of the
        // first loaded package. The dialog shows the debt amount for debtors, but this call needs
        // paymentPackageList to hold at least one entry, or get(0) throws.
        btnDebt.setOnClickListener(view1 -> {

            onDataChanged(new PaymentPackage(getString(R.string.DEBTPAYMENT), AppData.paymentPackageList.get(0).price, -1), "PurchasePackagePost");

        });

        llbackimg.setOnClickListener(view1 -> {

            onBackPressed();

        });

        // Swaps this screen for CashRegAdminFragment in subAdminContainer and records the new tag
        // on BaseAdminActivity. The transaction goes on the back stack, so the system back action
        // returns here.
        imgback.setOnClickListener(view1 -> {

            CashRegAdminFragment cashRegAdminFragment = new CashRegAdminFragment();
            final FragmentTransaction transaction2 = getFragmentManager().beginTransaction();
            transaction2.replace(R.id.subAdminContainer, cashRegAdminFragment);
            ((BaseAdminActivity) getActivity()).currentFragmentTag = CashRegAdminFragment.class.getName();
            transaction2.addToBackStack(null);
            transaction2.commit();

        });

        new AdminPaymentCardAdapter();
        // Clearing before adding leaves this fragment as the sole observer, so picks in either
        // adapter reach only the newest PaymentFragment.
        AppData.mAdminPaymentObservers.clear();
        AppData.mAdminPaymentObservers.add(this);

        new AdminPaymentSmsCardAdapter();
        AppData.mAdminPaymentSmsObservers.clear();
        AppData.mAdminPaymentSmsObservers.add(this);

        // Drawn from local storage before any network data, so the last known end date appears
        // immediately. AppData.expireDate takes the last active record's end date.
        final List<FirebaseModelPayment> firebaseModelPaymentList = paymentService.getPaymentList();
        for (FirebaseModelPayment firebaseModelPayment : firebaseModelPaymentList) {
            if (firebaseModelPayment.active == 1) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                tvLicenseState.setText(LoginActivity.getStringResources().getString(R.string.enddate) + "\n" + simpleDateFormat.format(firebaseModelPayment.endDate));
                AppData.expireDate = firebaseModelPayment.endDate;
            }
        }

        int rem = AppData.SMS_LIMIT - AppData.smsCount;
        tvSmsCount.setText(LoginActivity.getStringResources().getString(R.string.smsRemain) +" : " + rem);

        lldebt.setVisibility(View.GONE);

        // The first grid uses whatever AppData.paymentPackageList holds now; message 5 later
        // replaces the adapter with freshly fetched packages.
        adminPaymentCardAdapter = new AdminPaymentCardAdapter(getContext(), AppData.paymentPackageList, firebaseModelPaymentList);

        gridView.setAdapter(adminPaymentCardAdapter);

        btnSms.setTag("puchase");
        // Tag "purchase" swaps to the SMS grid and sets the tag to "ger"; any other tag goes
        // through onBackPressed, which, with the WebView hidden, restores the package grid and
        // sets the tag back to "purchase".
        btnSms.setOnClickListener(view1 -> {
            String hold = (String) btnSms.getTag();

            if(hold.equals("purchase")){

                gridView.setVisibility(View.GONE);

                gridViewsms.setVisibility(View.VISIBLE);

                btnSms.setText(R.string.purchases);

                btnSms.setTag("ger");
            }else{

                onBackPressed();
            }


        });

        if(AppData.isDebtor){
            lldebt.setVisibility(View.VISIBLE);

            List<DebtModel> debtModels = paymentService.getDebtList();

            // Stores the last debt with state 0 in the field. The card dialog and the debtor
            // branch of onBackPressed depend on it being non-null while isDebtor is set.
            for (DebtModel d: debtModels) {
                if(d.state == 0){
                    debtModel = d;
                }
            }

            if(debtModel != null){
                tvLicenseState.setText(LoginActivity.getStringResources().getString(R.string.debtamountalert) + debtModel.amount + " " + AppData.symbollocale);
            }

        }

        auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();

        if (user == null) {
            log.info("checkIsUserLogin -> User null -> startActivity -> paymentFragment");
            startActivity(new Intent(getContext(), LoginFirebase.class));
        } else {

            try {
                AppData.googleAccount = user.getEmail();
                settingsService.insertOrUpdate("GOOGLE_ACCOUNT", AppData.googleAccount);
                log.info("getInstance GOOGLE_ACCOUNT ->" + AppData.googleAccount);

                // When AppData marks the license as expired, every stored payment is saved again
                // through paymentService before the refresh.
                if (AppData.isExpired) {
                    for (FirebaseModelPayment payment: paymentService.getPaymentList() ) {
                        requireActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                paymentService.update(payment);
                            }
                        });
                    }
                }

                RefreshFromFirebase(requireActivity().getApplicationContext(), paymentService);

            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return view;
    }

    /**
     * Called by AdminPaymentCardAdapter when a package is picked. It stores the action and a copy
     * of the package, then opens the card dialog for a signed-in user or starts LoginFirebase
     * otherwise.
     */
    @Override
    public void onDataChanged(PaymentPackage paymentPackage, String action) {
        paymentAction = action;

        paymentPackageSelected = new PaymentPackage(paymentPackage.title, paymentPackage.price, paymentPackage.type);

        auth = FirebaseAuth.getInstance();

        if (auth.getCurrentUser() != null) {
            showPaymentDialog();
        } else {
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(getContext(), LoginFirebase.class));
                }
            });
        }

    }

    /**
     * Loads every requested URL inside the same WebView and returns true, so links do not leave
     * the app.
     */
    public static class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Writes the given payment under a fresh push key below this user's and device's Subscribers
     * path. Whether or not a user is signed in, it then clears AppData.trxCode and
     * AppData.paymentModel, so callers must read the model before calling.
     */
    public void sendCustomerInfo(FirebaseModelPayment object) {
        FirebaseUtil firebaseUtil = new FirebaseUtil(getContext());
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            // Dots are removed from the e-mail to form a valid Realtime Database key, matching the
            // path used by RefreshFromFirebase.
            String email = user.getEmail().replace(".", "");

            if (object instanceof FirebaseModelPayment) {
                try {

                    final FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();

                    String userID = SecurityUtil.getAndroidId(firebaseUtil.context);

                    DatabaseReference databaseReference = firebaseDatabase.getReference("Subscribers/" + email + "/" + userID + "Products/");

                    // push().getKey() only generates a unique key locally; the write happens
                    // through setValue on the path built with it.
                    String autKey = databaseReference.push().getKey();

                    DatabaseReference databaseRef = firebaseDatabase.getReference("Subscribers/" + email + "/" + userID + "/Products/" + autKey);

                    databaseRef.setValue(object);

                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }else if((Object) object instanceof PaymentPackage){
                try {

                    final FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();

                    DatabaseReference databaseReference = firebaseDatabase.getReference("Packages/");

                    String autKey = databaseReference.push().getKey();

                    DatabaseReference databaseRef = firebaseDatabase.getReference("Packages/" + autKey);

                    databaseRef.setValue(object);

                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }else if((Object) object instanceof SmsPackage){
                try {

                    final FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();

                    DatabaseReference databaseReference = firebaseDatabase.getReference("SmsPackages/");

                    String autKey = databaseReference.push().getKey();

                    DatabaseReference databaseRef = firebaseDatabase.getReference("SmsPackages/" + autKey);

                    databaseRef.setValue(object);

                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }else{
                try {
                    final FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();

                    String userID = SecurityUtil.getAndroidId(firebaseUtil.context);

                    DatabaseReference databaseReference = firebaseDatabase.getReference("Subscribers/" + email + "/" + userID + "/");

                    String autKey = databaseReference.push().getKey();

                    DatabaseReference databaseRef = firebaseDatabase.getReference("Subscribers/" + email + "/" + userID + "/" + autKey);

                    databaseRef.setValue(object);

                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

        }

        AppData.trxCode = "";
        AppData.paymentModel = null;

    }

    /**
     * Builds a non-cancelable card dialog whose amount depends on state: the open debt for
     * debtors, else the SMS price for "PurchaseSms", else the package price. The debtor case needs
     * debtModel to be non-null.
     */
    @SuppressLint("InflateParams")
    public final void showPaymentDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);

        View cardForm = getLayoutInflater().inflate(R.layout.dialog_credit_card, null);

        final CardForm form = cardForm.findViewById(R.id.card_form);

        if(AppData.isDebtor){
            form.setAmount(String.valueOf(debtModel.amount));
        }else{

            if(paymentAction.equals("PurchaseSms")){
                form.setAmount(String.valueOf(smsPackageSelected.price));
            }else{
                form.setAmount(String.valueOf(paymentPackageSelected.price));
            }
        }

        form.setCardNameError(LoginActivity.getStringResources().getString(R.string.cardnameerror));
        form.setCardNumberError(LoginActivity.getStringResources().getString(R.string.cardnumbererror));
        form.setCvcError(LoginActivity.getStringResources().getString(R.string.cardcvcerror));
        form.setExpiryDateError(LoginActivity.getStringResources().getString(R.string.carddateerror));
        // The error texts are set before invalidate so the form shows them from its first draw.
        form.invalidate();
        builder.setView(cardForm);
        final AlertDialog myAlertDialog = builder.create();
        myAlertDialog.setCancelable(false);

        form.setCancelBtnClickListner(view -> {
            myAlertDialog.cancel();
        });

        // The form is looked up again from the dialog. Nothing happens until isValid passes. A
        // valid form copies the card fields, closes the dialog, shows the WebView with the back
        // bar, and starts a spinner before running PaymentDealerTask on a new thread.
        form.setPayBtnClickListner(view -> {
            final CardForm payForm = (CardForm) myAlertDialog.findViewById(R.id.card_form);
            if (payForm.isValid()) {
                Name = payForm.getCardholderCardName();

                CardNo = payForm.getCardNumber();

                ExpireMonth = payForm.getExpireMonth();

                ExpireYear = payForm.getExpireYear();

                Securtiy = payForm.getSecurityCode();

                payForm.setVisibility(View.GONE);
                // The dialog is closed before the grid is hidden, so the WebView is visible by the
                // time onBackPressed can run the Payment_Stack checks.
                myAlertDialog.cancel();

                gridView.setVisibility(View.GONE);
                tvLicenseState.setVisibility(View.GONE);
                llback.setVisibility(View.VISIBLE);
                webView.setVisibility(View.VISIBLE);

                progressDialog = new ProgressDialog(getActivity());
                progressDialog.show();
                new Thread(new PaymentDealerTask(this)).start();
            }
        });

        myAlertDialog.show();
    }

    /**
     * Called by AdminPaymentSmsCardAdapter for SMS packages. It stores a copy in
     * smsPackageSelected, which the dialog price and the SMS limit update read. Like the package
     * variant, it opens the card dialog only for a signed-in user.
     */
    @Override
    public void onDataChanged(SmsPackage smsPackage, String action) {
        paymentAction = action;

        smsPackageSelected = new SmsPackage(smsPackage.title, smsPackage.price, smsPackage.type);

        auth = FirebaseAuth.getInstance();

        if (auth.getCurrentUser() != null) {
            showPaymentDialog();
        } else {
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(getContext(), LoginFirebase.class));
                }
            });
        }
    }
}
