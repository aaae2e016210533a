/*
 * Defines the JSON shapes for a payment dealer call and its result, mapped by Jackson annotations.
 * A caller builds a PaymentDealerAuthentication, whose constructor derives a SHA-256 check key
 * from dealer code, username and password. It also builds a PaymentDealerRequest carrying card,
 * amount, currency, installment, client IP and redirect data. Both go into a Values wrapper, which
 * serializes to one object keyed by those two names. ApiResponse3D holds a result with Data,
 * ResultCode, ResultMessage and Exception, and JSON is the okhttp media type for a UTF-8 JSON
 * body.
 */
package com.galnerex.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.MediaType;

public class MokaJavaLib {
    /**
     * Parsed once and shared as a constant, so every caller uses the same media type instance.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Null fields are left out of the serialized object, and the fields that remain are written in
     * the order Data, ResultCode, ResultMessage, Exception. The public fields and the annotated
     * accessors map to the same four JSON names, so either path reads or writes the same values.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({"Data", "ResultCode", "ResultMessage", "Exception"})
    public static class ApiResponse3D {
        @JsonProperty("Data")
        public Object data;
        @JsonProperty("Exception")
        public Object exception;
        @JsonProperty("ResultCode")
        public String resultCode;
        @JsonProperty("ResultMessage")
        public String resultMessage;

        @JsonProperty("Data")
        public Object getData() {
            return this.data;
        }

        @JsonProperty("Exception")
        public Object getException() {
            return this.exception;
        }

        @JsonProperty("ResultCode")
        public String getResultCode() {
            return this.resultCode;
        }

        @JsonProperty("ResultMessage")
        public String getResultMessage() {
            return this.resultMessage;
        }

        @JsonProperty("Data")
        public void setData(Object data) {
            this.data = data;
        }

        @JsonProperty("Exception")
        public void setException(Object exception) {
            this.exception = exception;
        }

        @JsonProperty("ResultCode")
        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }

        @JsonProperty("ResultMessage")
        public void setResultMessage(String resultMessage) {
            this.resultMessage = resultMessage;
        }
    }

    /**
     * The check key is fixed at construction, and there are no setters, so changing a credential
     * means building a new instance. Jackson writes all four fields through their field
     * annotations; the check key has no getter and leaves the object only that way or through
     * toString.
     */
    public static class PaymentDealerAuthentication {
        @JsonProperty("CheckKey")
        private final String checkKey;
        @JsonProperty("DealerCode")
        private final String dealerCode;
        @JsonProperty("Password")
        private final String password;
        @JsonProperty("Username")
        private final String username;

        public PaymentDealerAuthentication(String dealerCode, String username, String password) {
            super();
            this.dealerCode = dealerCode;
            this.username = username;
            this.password = password;
            // The hashed text joins the three credentials with fixed separators: dealer code D1,
            // username u and password p give D1MKuPDp. getBytes() uses the platform default
            // charset, so non-ASCII credentials hash according to that setting.
            String plain = dealerCode + "MK" + username + "PD" + password;
            byte[] digest;
            try {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                md.update(plain.getBytes());
                digest = md.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                digest = null;
            }
            // The check key is the lowercase hex form of the SHA-256 digest
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Adding 256 to the unsigned byte forces three hex digits, and substring(1) drops
                // the leading 1, so each byte yields exactly two digits: 0x0A gives 266, then 10a,
                // then 0a; -1 gives 255 + 256 = 511, then 1ff, then ff.
                hex.append(Integer.toString((b & 0xff) + 256, 16).substring(1));
            }
            this.checkKey = hex.toString();
        }

        public String getDealerCode() {
            return this.dealerCode;
        }

        public String getPassword() {
            return this.password;
        }

        public String getUsername() {
            return this.username;
        }

        public String toString() {
            return "PaymentDealerAuthentication{dealerCode=\'" + this.dealerCode + '\'' + ", username=\'" + this.username + '\'' + ", password=\'" + this.password + '\'' + ", checkKey=\'" + this.checkKey + '\'' + '}';
        }
    }

    /**
     * Card payment request in which every field except redirectUrl is final and none has a setter,
     * so all values arrive through the constructor in its parameter order.
     */
    public static class PaymentDealerRequest {
        @JsonProperty("Amount")
        private final double amount;
        @JsonProperty("CardHolderFullName")
        private final String cardHolderFullName;
        @JsonProperty("CardNumber")
        private final String cardNumber;
        @JsonProperty("ClientIP")
        private final String clientIP;
        @JsonProperty("Currency")
        private final String currency;
        @JsonProperty("CvcNumber")
        private final String cvcNumber;
        @JsonProperty("ExpMonth")
        private final String expMonth;
        @JsonProperty("ExpYear")
        private final String expYear;
        @JsonProperty("InstallmentNumber")
        private final String installmentNumber;
        @JsonProperty("OtherTrxCode")
        private final String otherTrxCode;
        @JsonProperty("RedirectUrl")
        private String redirectUrl;

        public PaymentDealerRequest(String cardHolderFullName, String cardNumber, String expMonth, String expYear, String cvcNumber, Double amt, String cur, String installemnt, String cliendIP, String redirectUrl, String otherTrxCode) {
            super();
            this.cardHolderFullName = cardHolderFullName;
            this.cardNumber = cardNumber;
            this.expMonth = expMonth;
            this.expYear = expYear;
            this.cvcNumber = cvcNumber;
            // amt is unboxed into the primitive field, so a null amount throws
            // NullPointerException here; getAmount boxes the value again.
            this.amount = amt;
            this.currency = cur;
            this.installmentNumber = installemnt;
            this.clientIP = cliendIP;
            this.redirectUrl = redirectUrl;
            this.otherTrxCode = otherTrxCode;
        }

        public Double getAmount() {
            return this.amount;
        }

        public String getCardHolderFullName() {
            return this.cardHolderFullName;
        }

        public String getCardNumber() {
            return this.cardNumber;
        }

        public String getClientIP() {
            return this.clientIP;
        }

        public String getCurrency() {
            return this.currency;
        }

        public String getCvcNumber() {
            return this.cvcNumber;
        }

        public String getExpMonth() {
            return this.expMonth;
        }

        public String getExpYear() {
            return this.expYear;
        }

        public String getInstallmentNumber() {
            return this.installmentNumber;
        }

        public String getOtherTrxCode() {
            return this.otherTrxCode;
        }

        public String getRedirectUrl() {
            return this.redirectUrl;
        }

        public String toString() {
            return "PaymentDealerRequest{cardHolderFullName=\'" + this.cardHolderFullName + '\'' + ", cardNumber=\'" + this.cardNumber + '\'' + ", expMonth=\'" + this.expMonth + '\'' + ", expYear=\'" + this.expYear + '\'' + ", cvcNumber=\'" + this.cvcNumber + '\'' + ", amount=" + this.amount + ", currency=\'" + this.currency + '\'' + ", installmentNumber=\'" + this.installmentNumber + '\'' + ", clientIP=\'" + this.clientIP + '\'' + ", redirectUrl=\'" + this.redirectUrl + '\'' + ", otherTrxCode='" + this.otherTrxCode + '\'' + '}';
        }
    }

    /**
     * Top-level request body that serializes to an object with PaymentDealerAuthentication and
     * PaymentDealerRequest keys. It has setters but no getters, so Jackson reads both parts
     * through the annotated fields.
     */
    public static class Values {
        @JsonProperty("PaymentDealerAuthentication")
        private MokaJavaLib.PaymentDealerAuthentication paymentDealerAuthentication;
        @JsonProperty("PaymentDealerRequest")
        private MokaJavaLib.PaymentDealerRequest paymentDealerRequest;

        public void setPaymentDealerAuthentication(MokaJavaLib.PaymentDealerAuthentication obj) {
            this.paymentDealerAuthentication = obj;
        }

        public void setPaymentDealerRequest(MokaJavaLib.PaymentDealerRequest dealerRequest) {
            this.paymentDealerRequest = dealerRequest;
        }
    }
}
