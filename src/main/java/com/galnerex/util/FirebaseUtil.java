/*
 * Keeps the signed-in user's subscription, debt, validation and SMS data in step between the
 * Firebase Realtime Database and the local PaymentService, SettingsService and static AppData
 * fields. Per-user methods build a path of the form "Subscribers/<email without dots>/<Android
 * ID>/<section>" and do no Firebase work when nobody is signed in. The add and update methods
 * write one node with setValue. The get methods register a ValueEventListener and return at once,
 * so their effects, and the contents of any list they return, appear only when Firebase delivers
 * data. Because listeners are never removed, each one runs again on every later change at its
 * path. The payment and SMS package catalogues are read from root paths shared by all users.
 */
package com.galnerex.util;

import android.app.Activity;
import android.content.Context;

import com.galnerex.BuildConfig;
import com.galnerex.model.AppData;
import com.galnerex.model.DebtModel;
import com.galnerex.model.FirebaseModelPayment;
import com.galnerex.model.PaymentPackage;
import com.galnerex.model.SmsFirebase;
import com.galnerex.model.SmsPackage;
import com.galnerex.service.PaymentService;
import com.galnerex.service.SettingsService;
import com.google.android.gms.tasks.Task;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * T is used only by updatePaymentActivation, which acts only when its argument is a
 * FirebaseModelPayment. Every other method is static and needs no instance or fields.
 */
public class FirebaseUtil<T> extends Activity {

    /**
     * Set only by the context constructor. The no-argument constructor leaves these three fields
     * null.
     */
    public PaymentService paymentService;
    public SettingsService settingsService;
    public Context context;
    /**
     * Shared by the static methods and by the anonymous listeners created inside them.
     */
    public static final Logger log = LoggerFactory.getLogger(FirebaseUtil.class);

    /**
     * Reads both services from the component held by AppData.mainApplication, so the application
     * must already be set up when this runs.
     */
    public FirebaseUtil(Context context) {
        this.paymentService = AppData.mainApplication.getComponent().getPaymentService();
        this.settingsService = AppData.mainApplication.getComponent().getSettingsService();
        this.context = context;
    }

    public FirebaseUtil() {
    }

    /**
     * Registers a listener on the user's Products node. On every delivery it marks each product
     * whose virtualPosOrderId equals the argument's id: it sets active to 0 and status to
     * "Expired". Repeated calls add more listeners, and each one keeps writing the same values to
     * matching entries.
     */
    public void updatePaymentActivation(T obj) {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser != null) {
            String email = currentUser.getEmail();
            final String subString = email.replace(".", "");

            if (obj instanceof FirebaseModelPayment) {

                try {
                    // The try only covers building the reference and registering the listener.
                    // Exceptions thrown later inside onDataChange are not caught here.
                    final DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Subscribers/" + subString + "/" + SecurityUtil.getAndroidId(context) + "/Products");
                    ValueEventListener postListener = new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            Iterator<DataSnapshot> iterator = dataSnapshot.getChildren().iterator();
                            while (iterator.hasNext()) {
                                final DataSnapshot snapshot = iterator.next();
                                FirebaseModelPayment remoteObject = snapshot.getValue(FirebaseModelPayment.class);
                                // Stops the callback with a NullPointerException if a child cannot
                                // be read as a FirebaseModelPayment. Any remaining children are
                                // then left unprocessed.
                                Objects.requireNonNull(remoteObject);
                                String virtualPosOrderId = remoteObject.getVirtualPosOrderId();

                                // equals is called on the argument's id, so a remote entry with a
                                // null order id never matches.
                                boolean eq = ((FirebaseModelPayment) obj).getVirtualPosOrderId().equals(virtualPosOrderId);

                                if (eq) {
                                    // setValue only starts an asynchronous write. The null check
                                    // confirms that a Task was returned, not that the write
                                    // succeeded.
                                    Task<Void> aVoid = snapshot.getRef().child("active").setValue(0);
                                    Objects.requireNonNull(aVoid);

                                    Task<Void> aVoid1 = snapshot.getRef().child("status").setValue("Expired");
                                    Objects.requireNonNull(aVoid1);

                                }
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                        }
                    };
                    reference.addValueEventListener(postListener);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Mutates the caller's debt object, setting state 1 and amount 0, and then overwrites the
     * Debt/<id> node with the whole object. In getDebtWithEmail, state 0 sets AppData.isDebtor to
     * true and any other state sets it to false, so a debt written here reads back as not in debt.
     */
    public static void updateDebtWithEmail(final DebtModel debt, Context context) {
        try {
            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            FirebaseUser currentUser = mAuth.getCurrentUser();
            if (currentUser != null) {
                String email = currentUser.getEmail();
                final String subString = email.replace(".", "");
                FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                // The numeric id becomes the child key, so debt 1 is written to "Debt/1". This is
                // the same key that addDebtWithEmail uses.
                final String debtId = String.valueOf(debt.getId());
                final String androidId = SecurityUtil.getAndroidId(context);

                try {
                    debt.setState(1);
                    debt.setAmount(0);

                    firebaseDatabase.getReference("Subscribers/" + subString + "/" + androidId + "/Debt/" + debtId).setValue(debt);

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the shared AppData.paymentPackageList right away and returns that same list object.
     * At return the list is still empty. It is filled in place when the Packages/ listener fires,
     * so callers that hold the reference see it grow later.
     */
    public static List<PaymentPackage> getPackagesFromFirebase() {
        log.info("getPackagesFromFirebase Started");
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        AppData.paymentPackageList.clear();
        final DatabaseReference reference = firebaseDatabase.getReference("Packages/");

        ValueEventListener postListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Iterator<DataSnapshot> iterator = dataSnapshot.getChildren().iterator();
                while (iterator.hasNext()) {
                    final DataSnapshot snapshot = iterator.next();
                    // Each getValue call converts the snapshot into a new PaymentPackage. Only
                    // title, price and type are kept.
                    String title = snapshot.getValue(PaymentPackage.class).getTitle();
                    double price = snapshot.getValue(PaymentPackage.class).getPrice();
                    int type = snapshot.getValue(PaymentPackage.class).getType();

                    try {
                        final PaymentPackage aPackage = new PaymentPackage(title, price, type);
                        boolean isExist = false;
                        // Removes duplicates by title. The first package with a given title wins,
                        // and later deliveries never update its price or type. The check also
                        // keeps the list from filling with duplicates when several listeners from
                        // earlier calls deliver the same data.
                        Iterator<PaymentPackage> iter = AppData.paymentPackageList.iterator();
                        while (iter.hasNext()) {
                            PaymentPackage _aPackage = iter.next();
                            if (_aPackage.getTitle().equals(aPackage.getTitle())) {
                                isExist = true;
                                break;
                            }
                        }
                        if (isExist == false) {
                            AppData.paymentPackageList.add(aPackage);
                            log.info("Packages : " + aPackage.getTitle());
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        reference.addValueEventListener(postListener);
        return AppData.paymentPackageList;
    }

    /**
     * Works like getPackagesFromFirebase, but uses SmsPackages/ and AppData.smsPackageList. Remote
     * entries are read as PaymentPackage and rebuilt as SmsPackage from the same three fields.
     */
    public static List<SmsPackage> getSmsPackagesFromFirebase() {
        log.info("getPackagesFromFirebase Started");
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        AppData.smsPackageList.clear();
        final DatabaseReference reference = firebaseDatabase.getReference("SmsPackages/");

        ValueEventListener postListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Iterator<DataSnapshot> iterator = dataSnapshot.getChildren().iterator();
                while (iterator.hasNext()) {
                    final DataSnapshot snapshot = iterator.next();
                    // The catalogue entries must contain title, price and type fields that map
                    // onto PaymentPackage.
                    String title = snapshot.getValue(PaymentPackage.class).getTitle();
                    double price = snapshot.getValue(PaymentPackage.class).getPrice();
                    int type = snapshot.getValue(PaymentPackage.class).getType();

                    try {
                        final SmsPackage aPackage = new SmsPackage(title, price, type);
                        boolean isExist = false;
                        Iterator<SmsPackage> iter = AppData.smsPackageList.iterator();
                        while (iter.hasNext()) {
                            SmsPackage _aPackage = iter.next();
                            if (_aPackage.getTitle().equals(aPackage.getTitle())) {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            AppData.smsPackageList.add(aPackage);
                            log.info("SmsPackages : " + aPackage.getTitle());
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        reference.addValueEventListener(postListener);
        return AppData.smsPackageList;
    }

    /**
     * Returns a new list that is empty when the method returns and is filled later by the
     * callback. The callback also merges each remote product into PaymentService, matching on
     * virtualPosOrderId: it updates the matching stored payment or inserts a new one. For every
     * product with active == 1 it stores the end date in AppData.expireDate and in the EXPIRE_DATE
     * setting. The last active product processed therefore sets the final value.
     */
    public static List<FirebaseModelPayment> getFirebasePayments(Context context, PaymentService paymentService1, SettingsService settingsService) {
        List<FirebaseModelPayment> paymentList = new ArrayList<>();

        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser != null) {
            String email = currentUser.getEmail();
            final String subString = email.replace(".", "");

            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();

            try {
                final DatabaseReference reference = firebaseDatabase.getReference("Subscribers/" + subString + "/" + SecurityUtil.getAndroidId(context) + "/Products");
                ValueEventListener postListener = new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Iterator<DataSnapshot> iterator = dataSnapshot.getChildren().iterator();
                        while (iterator.hasNext()) {
                            final DataSnapshot snapshot = iterator.next();
                            String packageName = snapshot.getValue(FirebaseModelPayment.class).getPackageName();
                            String purchasedDate = snapshot.getValue(FirebaseModelPayment.class).getPurcDate();
                            String endDate = snapshot.getValue(FirebaseModelPayment.class).getExpDate();
                            String virtualPosOrderId = snapshot.getValue(FirebaseModelPayment.class).getVirtualPosOrderId();
                            int active = snapshot.getValue(FirebaseModelPayment.class).getActive();
                            double paidPrice = snapshot.getValue(FirebaseModelPayment.class).getPaidPrice();
                            int paymentType = snapshot.getValue(FirebaseModelPayment.class).getType();
                            String _status = snapshot.getValue(FirebaseModelPayment.class).getStatus();
                            int refreshedTimes = snapshot.getValue(FirebaseModelPayment.class).getRefreshedMonths();
                            // Both stored dates must match "yyyy/MM/dd HH:mm:ss". If either fails
                            // to parse, the catch below skips the whole entry, so it is neither
                            // listed nor saved.
                            SimpleDateFormat formatStar = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

                            try {
                                Date started = formatStar.parse(purchasedDate);
                                Date finished = formatStar.parse(endDate);
                                FirebaseModelPayment payment = new FirebaseModelPayment(packageName, started, finished, virtualPosOrderId, active, paidPrice, paymentType, _status, refreshedTimes);
                                // The payment is added to the returned list before the local
                                // merge. If the service calls below throw, it still stays in the
                                // list.
                                paymentList.add(payment);
                                // Re-read for every child, so a payment inserted for an earlier
                                // child is found here and updated instead of inserted twice.
                                final List<FirebaseModelPayment> existPayments = paymentService1.getPaymentList();
                                boolean paymentUpdated = false;
                                for (FirebaseModelPayment _payment : existPayments) {
                                    if (_payment.getVirtualPosOrderId().equals(payment.getVirtualPosOrderId())) {
                                        // The dates are parsed again into fresh Date objects
                                        // rather than reusing started and finished.
                                        _payment.setPurchasedDate(formatStar.parse(purchasedDate));
                                        _payment.setEndDate(formatStar.parse(endDate));
                                        _payment.setPackageName(packageName);
                                        _payment.setActive(active);
                                        _payment.setPaidPrice(paidPrice);
                                        _payment.setType(paymentType);
                                        _payment.setStatus(_status);
                                        _payment.setRefreshedMonths(refreshedTimes);
                                        paymentService1.update(_payment);
                                        paymentUpdated = true;
                                        break;
                                    }
                                }
                                if (!paymentUpdated) {
                                    paymentService1.insert(payment);
                                }

                                // Only active entries update the expiry. An inactive entry leaves
                                // AppData.expireDate and the setting as they were.
                                if (payment.getActive() == 1) {
                                    try {
                                        Date dateExp = formatStar.parse(endDate);
                                        AppData.expireDate = dateExp;
                                        settingsService.insertOrUpdate("EXPIRE_DATE", formatStar.format(AppData.expireDate));
                                        log.info("getFirebasePayments Expire_Date : " + formatStar.format(AppData.expireDate));
                                        File file = AppData.databasePath;
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                };
                reference.addValueEventListener(postListener);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return paymentList;
    }

    /**
     * Passes the id of each previously stored debt to paymentService.delete before any remote data
     * arrives, and then listens on the Debt node. If the node has no children, it writes and
     * stores an initial debt (id 1, amount 0, state 1, with start and expiry both set to the
     * formatted BUILD_TIME). Writing to the listened path fires the listener again, and that
     * second delivery then sees the one child. For each remote debt, the local record with the
     * same id is updated, and the debtor flag and dates are derived from the remote state.
     */
    public static void getDebtWithEmail(final Context context, final PaymentService paymentService, final SettingsService settingsService) {

        final List<DebtModel> existDebts = paymentService.getDebtList();
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser != null) {
            String email = currentUser.getEmail();
            final String subString = email.replace(".", "");

            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();

            for (DebtModel mainDebt : existDebts) {
                paymentService.delete(mainDebt.getId());
            }

            try {
                final DatabaseReference reference = firebaseDatabase.getReference("Subscribers/" + subString + "/" + SecurityUtil.getAndroidId(context) + "/Debt/");

                ValueEventListener postListener = new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        int myCount = 0;

                        // This loop only counts the children. An empty Debt node counts as zero.
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            myCount++;
                        }

                        if (myCount == 0) {

                            String dateStarExpire = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(BuildConfig.BUILD_TIME);
                            String dateExpire = dateStarExpire;
                            int debtState = 1;
                            double amount = 0;
                            int debtId = 1;

                            final DebtModel initialDebtModel = new DebtModel(debtId, amount, dateStarExpire, dateExpire, debtState);
                            addDebtWithEmail(initialDebtModel, context);

                            paymentService.insertDebt(initialDebtModel);
                        }

                        Iterator<DataSnapshot> iterator = dataSnapshot.getChildren().iterator();
                        while (iterator.hasNext()) {
                            final DataSnapshot snapshot = iterator.next();
                            int id = snapshot.getValue(DebtModel.class).getId();
                            double amount = snapshot.getValue(DebtModel.class).getAmount();
                            String startDate = snapshot.getValue(DebtModel.class).getStartDate();
                            int state = snapshot.getValue(DebtModel.class).getState();
                            String expireDate = snapshot.getValue(DebtModel.class).getExpireDate();
                            SimpleDateFormat formatStar = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

                            final DebtModel debtModel = new DebtModel(id, amount, startDate, expireDate, state);

                            // This shadows the outer existDebts and reads the local store again. A
                            // debt inserted earlier in the same callback is therefore visible.
                            final List<DebtModel> existDebts = paymentService.getDebtList();
                            for (DebtModel _debt : existDebts) {
                                if (_debt.getId() == debtModel.getId()) {
                                    _debt.setAmount(amount);
                                    _debt.setStartDate(startDate);
                                    _debt.setState(state);
                                    _debt.setExpireDate(expireDate);
                                    paymentService.updateDebt(_debt);
                                }
                                // This branch sits inside the loop over local debts. It runs once
                                // per stored debt, whether or not the ids match, and it does not
                                // run at all when the local store is empty.
                                if (state == 0) {
                                    AppData.isDebtor = true;
                                    try {

                                        // If the expiry fails to parse, AppData.debtEndDate keeps
                                        // its previous value, and that older value is the one
                                        // saved below.
                                        AppData.debtEndDate = formatStar.parse(expireDate);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    settingsService.insertOrUpdate("DEBT_EXPIRE_DATE", formatStar.format(AppData.debtEndDate));
                                    File file = AppData.databasePath;
                                } else {
                                    AppData.isDebtor = false;


                                    // The licence validation date is the debt expiry plus 15 days.
                                    // Calendar carries the days into the next month, so day 20 of
                                    // a 30-day month becomes day 5 of the following month.
                                    Calendar c = Calendar.getInstance();

                                    try {
                                        Date date = formatStar.parse(expireDate);
                                        Objects.requireNonNull(date);
                                        c.setTime((Date) date);
                                        c.add(Calendar.DATE, 15);
                                        AppData.licenseValidationDate = c.getTime();
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // If parsing failed above, the previous
                                    // AppData.licenseValidationDate is saved instead.
                                    settingsService.insertOrUpdate("VALIDATION_DATE", formatStar.format(AppData.licenseValidationDate));
                                    File file = AppData.databasePath;

                                }
                            }

                            // When nothing is stored locally, the remote debt is written back to
                            // its own path unchanged and inserted locally. This fires the listener
                            // once more, and that delivery then updates the inserted record.
                            if (existDebts.size() == 0) {
                                addDebtWithEmail(debtModel, context);
                                paymentService.insertDebt(debtModel);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                };
                reference.addValueEventListener(postListener);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overwrites Debt/<id> with the whole debt object. The id becomes the child key, so writing a
     * debt whose id already exists replaces that entry.
     */
    public static void addDebtWithEmail(final DebtModel debt, Context context) {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser != null) {
            String email = currentUser.getEmail();
            final String subString = email.replace(".", "");

            try {
                FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                firebaseDatabase.getReference("Subscribers/" + subString + "/" + SecurityUtil.getAndroidId(context) + "/Debt/");
                // This is the reference that is written. The one built on the line above is not
                // used.
                final DatabaseReference reference = firebaseDatabase.getReference("Subscribers/" + subString + "/" + SecurityUtil.getAndroidId(context) + "/Debt/" + String.valueOf(debt.getId()));

                reference.setValue(debt);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Listens on the Validation node. For each child it reads the "validationDate" string and
     * saves it unparsed as the VALIDATION_DATE setting before parsing it into
     * AppData.licenseValidationDate. If there are several children, the last one wins.
     */
    public static void getValidationDate(final Context context, final SettingsService settingsService) {

        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser != null) {
            String email = currentUser.getEmail();
            final String subString = email.replace(".", "");

            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();

            try {
                final DatabaseReference reference = firebaseDatabase.getReference("Subscribers/" + subString + "/" + SecurityUtil.getAndroidId(context) + "/Validation/");

                ValueEventListener postListener = new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        Iterator<DataSnapshot> iterator = dataSnapshot.getChildren().iterator();
                        while (iterator.hasNext()) {
                            final DataSnapshot snapshot = iterator.next();

                            final String validationDate = snapshot.child("validationDate").getValue(String.class);
                            // Every child needs a string field named validationDate. The try below
                            // only catches ParseException.
                            Objects.requireNonNull(validationDate);
                            try {

                                SimpleDateFormat formatStar = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                // The setting is written before parsing. If parsing fails, the
                                // setting holds the new string while AppData.licenseValidationDate
                                // keeps its old value.
                                settingsService.insertOrUpdate("VALIDATION_DATE", validationDate);
                                AppData.licenseValidationDate = formatStar.parse(validationDate);
                                Calendar c = Calendar.getInstance();
                                c.setTime((Date) formatStar.parse(validationDate));
                                c.add(Calendar.DATE, 15);
                                c.getTime();
                                File file = AppData.databasePath;

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                };
                reference.addValueEventListener(postListener);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes a map with the single key "validationDate" to the fixed child Validation/1. Each call
     * replaces the previous value, which is the entry getValidationDate reads back.
     */
    public static void addValidationDate(final String validationdate, Context context) {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser != null) {
            String email = currentUser.getEmail();
            final String subString = email.replace(".", "");

            try {
                FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                // The key is always 1, so at most one validation entry comes from this method.
                final DatabaseReference reference = firebaseDatabase.getReference("Subscribers/" + subString + "/" + SecurityUtil.getAndroidId(context) + "/Validation/" + String.valueOf(1));

                Map<String, String> map = new HashMap<>();
                map.put("validationDate", validationdate);

                reference.setValue(map);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overwrites the fixed child SmsPack/1 with the given SmsFirebase object, so the node keeps a
     * single SMS record.
     */
    public static void addSmsWithEmail(final SmsFirebase sms, Context context) {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser != null) {
            String email = currentUser.getEmail();
            final String subString = email.replace(".", "");

            try {
                FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                final DatabaseReference reference = firebaseDatabase.getReference("Subscribers/" + subString + "/" + SecurityUtil.getAndroidId(context) + "/SmsPack/" + String.valueOf(1));

                reference.setValue(sms);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Listens on the SmsPack node. If it has no children, it seeds the node with a record built
     * from the formatted BUILD_TIME and the current AppData.SMS_LIMIT. Writing to the listened
     * path fires the listener again, and that delivery reads the new record.
     */
    public static void getSmsWithEmail(final Context context, final SettingsService settingsService1) {

        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser != null) {
            String email = currentUser.getEmail();
            final String subString = email.replace(".", "");

            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();

            try {
                final DatabaseReference reference = firebaseDatabase.getReference("Subscribers/" + subString + "/" + SecurityUtil.getAndroidId(context) + "/SmsPack/");

                ValueEventListener postListener = new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        int myCount = 0;

                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            myCount++;
                        }

                        if (myCount == 0) {
                            // The seed uses the build time, not the current time, as its start
                            // date.
                            final String dateStart = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(BuildConfig.BUILD_TIME);
                            int smsCount = AppData.SMS_LIMIT;
                            final SmsFirebase initialSms = new SmsFirebase(dateStart, smsCount);
                            addSmsWithEmail(initialSms, context);
                        }

                        Iterator<DataSnapshot> iterator = dataSnapshot.getChildren().iterator();
                        while (iterator.hasNext()) {
                            final DataSnapshot snapshot = iterator.next();
                            // Stops the callback with a NullPointerException if a child cannot be
                            // read as SmsFirebase.
                            Objects.requireNonNull(snapshot.getValue(SmsFirebase.class));
                            int smsCount = snapshot.getValue(SmsFirebase.class).getCount();
                            SimpleDateFormat formatStar = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

                            // Each remote count replaces AppData.SMS_LIMIT and the saved setting.
                            // If there are several children, the last one processed wins.
                            AppData.SMS_LIMIT = smsCount;
                            settingsService1.insertOrUpdate("CASH_REGISTER_SMS_LIMIT ", String.valueOf(AppData.SMS_LIMIT));
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                };
                reference.addValueEventListener(postListener);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


}
