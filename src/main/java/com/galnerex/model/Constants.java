/*
 * Maps the app's named states, roles, payment kinds, actions and options to the int codes or
 * strings stored or shown for them, and holds shared paths, a list and chart colors. Many enum
 * labels are read from string resources through LoginActivity.getStringResources() when each enum
 * is first used, so that source must be ready by then, and the label stays fixed for the rest of
 * the process. Several enums come in pairs with the same constant names, one holding the code and
 * one the label, and Role.getCode joins such a pair by name. The directory paths are built when
 * Constants itself is first loaded, from MainApplication.appContext and external storage.
 */
package com.galnerex.model;

import android.graphics.Color;
import android.os.Environment;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;
import com.galnerex.util.dagger.MainApplication;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    /**
     * Each state holds a fixed literal returned by getDescription; unlike the resource-based
     * labels below, these strings do not change with the device language.
     */
    public enum QuickOrderState {
        SELECTED("Secilen"),
        UNEFFECTED("Etkilenmeyen"),
        CLEAR("Sıfırlayan"),
        SWIPE("KAYAN"),
        DECREASE("AZALT"),
        GIFT("GIFT"),
        CLICK("TIKLA"),
        DISCOUNTCLICK("INDIRIM_TIKLA"),
        DELETING("SILINEN");

        private final String code;

        QuickOrderState(String code) {
            this.code = code;
        }

        public String getDescription() {
            return this.code;
        }

    }

    /**
     * Codes run 1 to 11 in declaration order, so each code equals ordinal() + 1, for example
     * REPORT is ordinal 4 and code 5.
     */
    public enum ProgressType {
        DELALLMEALS(1),
        UPDATEALLMEALS(2),
        UPDATEALLSTOCKMEALS(3),
        ALLCHECKITEM(4),
        REPORT(5),
        REPORTCARD1(6),
        REPORTCARD2(7),
        REPORTCARD3(8),
        REPORTCARD4(9),
        REPORTCARD5(10),
        REPORTCARD6(11);
        private final int code;

        ProgressType(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * Codes do not follow declaration order (KITCHEN is first but has code 5, CASH_REGISTER has
     * 1), so look a role up by name or by getDescription, never by ordinal; getDescription returns
     * the int code despite its name.
     */
    public enum RoleCode {
        KITCHEN(5),
        ADMIN(3),
        WAITER(4),
        CASH_REGISTER(1),
        SERVICE(2);

        private final int code;

        RoleCode(int code) {
            this.code = code;
        }

        public int getDescription() {
            return this.code;
        }
    }

    /**
     * Has no WAITER constant; every one of its four names also exists in RoleCode, which getCode
     * needs.
     */
    public enum Role {
        KITCHEN(LoginActivity.getStringResources().getString(R.string.KitchenDB)),
        ADMIN(LoginActivity.getStringResources().getString(R.string.AdminDB)),
        CASH_REGISTER(LoginActivity.getStringResources().getString(R.string.CashDB)),
        SERVICE(LoginActivity.getStringResources().getString(R.string.ServiceDB));

        private final String description;

        Role(String description) {
            this.description = description;
        }

        public String getDescription() {
            return this.description;
        }

        /**
         * The numeric role code stored in USER.ROLE: the RoleCode of the same name.
         */
        public int getCode() {
            // Joins the two enums by constant name, for example ADMIN resolves to RoleCode.ADMIN
            // and returns 3; a name present here but missing from RoleCode would make valueOf
            // throw IllegalArgumentException.
            return RoleCode.valueOf(name()).getDescription();
        }
    }
    /**
     * Codes run 0 to 10 in declaration order, so code equals ordinal(); the description is a
     * localized label read from resources.
     */
    public enum ExpenseTypes {
        YEVMIYE(LoginActivity.getStringResources().getString(R.string.wage), 0),
        ELECTRIC_BILL(LoginActivity.getStringResources().getString(R.string.electric_bill), 1),
        WATER_BILL(LoginActivity.getStringResources().getString(R.string.water_bill), 2),
        GAS_BILL(LoginActivity.getStringResources().getString(R.string.gas_bill), 3),
        INTERNET_BILL(LoginActivity.getStringResources().getString(R.string.ethernet_bill), 4),
        SHOP_CONTRIBUTION(LoginActivity.getStringResources().getString(R.string.shop_cont), 5),
        SHOP_RENT(LoginActivity.getStringResources().getString(R.string.shop_rent), 6),
        EQUIPMENT(LoginActivity.getStringResources().getString(R.string.equipment), 7),
        CONSUMABLES(LoginActivity.getStringResources().getString(R.string.consumables), 8),
        DISH(LoginActivity.getStringResources().getString(R.string.dish), 9),
        OTHERS(LoginActivity.getStringResources().getString(R.string.others), 10);
        private final String description;
        private final int code;

        ExpenseTypes(String description, int code) {
            this.description = description;
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }


        public String getDescription() {
            return this.description;
        }
    }

    /**
     * Codes run 1 to 12 in declaration order; getDescription returns the int code, not text.
     */
    public enum OrderDetailCode {

        ORDER_COMPLETED(1),
        DELETED(2),
        EDITED(3),
        ORDERING(4),
        MERGE(5),
        LINKED(6),
        ACCEPTED(7),
        REJECTED(8),
        PREPARING(9),
        ONDELIVERY(10),
        DELIVIRED(11),
        ORDER_RECIEVED_WITH_PAYMENT(12);


        private final int code;


        OrderDetailCode(int code) {
            this.code = code;
        }

        public int getDescription() {
            return code;
        }
    }

    /**
     * Carries localized labels for five of OrderDetailCode's names, so turning an OrderDetailCode
     * into an OrderDetail by name only works for ORDER_COMPLETED, DELETED, EDITED, ORDERING and
     * ORDER_RECIEVED_WITH_PAYMENT.
     */
    public enum OrderDetail {

        ORDER_COMPLETED(LoginActivity.getStringResources().getString(R.string.OrderStatus_Completed)),
        DELETED(LoginActivity.getStringResources().getString(R.string.OrderStatus_Canceled)),
        EDITED(LoginActivity.getStringResources().getString(R.string.orderDetailUpdated)),
        ORDERING(LoginActivity.getStringResources().getString(R.string.Order_Recieved)),

        ORDER_RECIEVED_WITH_PAYMENT(LoginActivity.getStringResources().getString(R.string.orderDetailReceivedWithPayment));


        private final String code;

        OrderDetail(String code) {
            this.code = code;
        }


        public String getDescription() {
            return this.code;
        }
    }
    /**
     * 0 marks an empty field and 1 one with an order received.
     */
    public enum ServiceFieldStatus {
        EMPTY(0),
        ORDER_RECIEVE(1);

        private final int code;


        ServiceFieldStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

    }
    public enum ServiceState {
        STATE_PREPARE(LoginActivity.getStringResources().getString(R.string.stateprepare)),
        STATE_STARTED(LoginActivity.getStringResources().getString(R.string.stateprocess)),
        STATE_COMPLETED(LoginActivity.getStringResources().getString(R.string.statecompleted));

        private final String code;

        ServiceState(String code) {
            this.code = code;
        }


        public String getDescription() {
            return this.code;
        }
    }
    /**
     * ANY carries -1, below every other code; the rest run 0 to 4, which is ordinal() - 1. These
     * numbers differ from OrderDetailCode for the same names (ORDER_COMPLETED is 0 here but 1
     * there), so the two cannot be swapped by code.
     */
    public enum OrderState {
        ANY(-1),
        ORDER_COMPLETED(0),
        DELETED(1),
        EDITED(2),
        ORDER_RECIEVED(3),

        ORDER_RECIEVED_WITH_PAYMENT(4);

        private final int code;


        OrderState(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * Codes 1 to 5 in declaration order; the names match PaymentType, so the same name pairs a
     * code with its label.
     */
    public enum PaymentTypeCode {
        CASH(1),
        CREDIT_CARD(2),
        MEAL_PLUG(3),
        SODEKSO(4),
        MULTINET(5);

        private final int code;

        PaymentTypeCode(int code) {
            this.code = code;
        }

        public int getDescription() {
            return code;
        }
    }

    /**
     * The first three labels come from resources and follow the device language, while SODEKSO and
     * MULTINET use fixed literals that stay the same in every language.
     */
    public enum PaymentType {

        CASH(LoginActivity.getStringResources().getString(R.string.Cash)),
        CREDIT_CARD(LoginActivity.getStringResources().getString(R.string.Credit_Card)),
        MEAL_PLUG(LoginActivity.getStringResources().getString(R.string.Ticket)),
        SODEKSO("Sodekso"),
        MULTINET("Multinet");

        private final String description;

        PaymentType(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }
    /**
     * Codes 1 to 7 in declaration order, read through getCode.
     */
    public enum UserAuthorizations {
        REVIEW_OLD_ORDERS(1),
        CANCEL_ORDERS(2),
        EDIT_ORDERS(3),
        DISCOUNT(4),
        STOCK_REVIEW(5),
        REPORT_REVIEW(6),
        EXPENSE_REVIEW(7);

        private final int code;

        UserAuthorizations(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Codes 0 to 3 in declaration order.
     */
    public enum OrderActionType {
        QUICK_ORDER(0),
        UPDATE(1),
        GIFT_INSERT(2),
        GIFT_UPDATE(3);

        private final int code;


        OrderActionType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Order types of gift sales. The codes lie outside the stored order types (0 service order,
     * 1, 2 quick sale, 3 gift update), which the quick sale hands on in the same field.
     */
    public enum OrderType {
        GIFT_SALES(4),
        GIFT_SALES_UPDATE(5);

        private final int code;

        OrderType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Which field of a service order row was clicked, passed to the row's observers.
     */
    public static final class ButtonClicks {
        public static final String BUTTON_CLICK_TXTMEALPRICE = "TXTMEALPRICE";
        public static final String BUTTON_CLICK_TXTMEALSIZE = "TXTMEALSIZE";
    }

    /**
     * Codes are explicit, not ordinal-based, and leave gaps (no 5, nothing between 14 and 20), so
     * compare actions by getCode and not by ordinal().
     */
    public enum Action {
        INSERT(1),
        UPDATE(2),
        DELETE(3),
        INSERT_AFTER_ORDER_COMPLETED(4),
        CHANGE_TABLE_NO(6),
        ADD_PAYMENT(7),
        SET_PAYMENT(8),
        DISCOUNT(9),
        VERIFY_PAYMENT(10),
        READY(11),
        UPSERT(12),
        RESET_DISCOUNT(13),
        PARTIAL_PAYMENT(14),
        INSERT_POCKET_ORDER(14),
        BUSY(20);

        private final int code;

        Action(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
    /**
     * Each operation holds a fixed literal label returned by getDescription, not a resource
     * string.
     */
    public enum StockOperaiton {
        SELECTED("Seçim"),
        MULTI_SELECTED("Çoklu Seçim"),
        ALL_MULTI_SELECTED("Tümünü Seç"),
        CLEAR("Temizle"),
        CHECKED("İşaretle"),
        DECHECKED("İşareti Kaldır"),
        DELETE("Sil"),
        UPDATE("Güncelle");

        private final String code;

        StockOperaiton(String code) {
            this.code = code;
        }

        public String getDescription() {
            return this.code;
        }
    }



    /**
     * Each flavor holds a key string returned by getDescription.
     */
    public enum FlavorType {
        GALNEREX("galnerex"),
        CAREPOS("carepos"),
        GALNEREX_PLAYSTORE("galnerexPlayStore"),
        SERVICEPOS("servicepos"),
        TAILORPOS("tailorpos");

        private final String code;

        FlavorType(String code) {
            this.code = code;
        }

        public String getDescription() {
            return this.code;
        }
    }

    /**
     * Each list type holds the name of the view style returned by getDescription.
     */
    public enum ListType {
        LIST("ListView"),
        CARD("CardView");

        private final String code;

        ListType(String code) {
            this.code = code;
        }

        public String getDescription() {
            return this.code;
        }
    }



    /**
     * Codes 0 to 2 in declaration order.
     */
    public enum SMSOption {
        DEVICE(0), NETGSM(1), WHATSAPP(2);

        private final int code;

        SMSOption(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
    /**
     * Each constant holds a dotted identifier string returned by getDescription.
     */
    public enum GalnerexSubScriptions{
        MONTHLY("galnerex.full.subscriptions.monthly"),
        MONTHLY3X("galnerex.full.subscriptions.3xmonthly"),
        MONTHLY6X("galnerex.full.subscriptions.6xmonthly"),
        YEARLY("galnerex.full.subscriptions.yearly");

        private final String code;

        GalnerexSubScriptions(String code) {
            this.code = code;
        }

        public String getDescription() {
            return this.code;
        }
    }
    /**
     * One database file name per constant; there is no GALNEREX_PLAYSTORE, so only four of
     * FlavorType's five names have a constant of the same name here.
     */
    public enum Database_Name{
        GALNEREX("Galnerex.db"),
        CAREPOS("CarePOS.db"),
        SERVICEPOS("ServicePOS.db"),
    TAILORPOS("TailorPOS.db");
        private final String code;

        Database_Name(String code) {
            this.code = code;
        }

        public String getDescription() {
            return this.code;
        }
    }
    public static final String MSG_RESTORE_PLEASE_WAIT = "Veritabanı geri yükleniyor, lütfen bekleyin...";
    /**
     * Request code of the SMS permission asked for by the SMS switches (124 and 125 are taken by
     * caller ID and reservation notice).
     */
    public static final int REQUEST_PERMISSION_READ_MESSAGE = 126;
    /**
     * Ids of the orders opened for editing, in the order they were opened.
     */
    public static List<Long> editedOrderIds = new ArrayList<>();

    /**
     * Built once at class load from the app-specific external files directory, so
     * MainApplication.appContext must already be set before anything touches Constants; the
     * report, log and image folders below all hang off this path.
     */
    public static final String DIRECTORY_MAIN = MainApplication.appContext.getExternalFilesDir(null) + "/GalneRex";
    /**
     * Points at the shared public Documents folder instead; only the database backup folder is
     * built under it.
     */
    public static final String DIRECTORY_MAIN_PUBLIC = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() + "/GalneRex";
    public static final String DIRECTORY_REPORT_PROBLEM = DIRECTORY_MAIN + "/reportProblem";
    public static final String DIRECTORY_DATABASE_BACKUPS = DIRECTORY_MAIN_PUBLIC + "/databaseBackup";
    public static final String DIRECTORY_LOG_FILES = DIRECTORY_MAIN + "/logs";
    public static final String DIRECTORY_IMAGE_FILES = DIRECTORY_MAIN + "/Images";
    /**
     * Seven colors in order, five blue shades from light to dark and then two cyan tones, so valid
     * indexes are 0 to 6.
     */
    public static final int[] Report_Chart_Colors_Blues = new int[]{
            Color.rgb(204, 229, 255),
            Color.rgb(102, 178, 255),
            Color.rgb(51, 153, 255),
            Color.rgb(0, 102, 204),
            Color.rgb(0, 76, 153),
            Color.rgb(0, 255, 255),
            Color.rgb(0, 153, 153)
    };
}
