/*
 * Collects shared constants as interface fields, which Java makes public, static and final. They
 * include result and URL tags, environment names, a charset name, flag strings, request keys,
 * response and error codes, and integer request codes. Some values repeat under different names:
 * ALREADY_PAID and CODEERROR_OUT are both "0206", ERROR_SMS and CODEERROR_SMS_ERROR are both
 * "0218", and CREDIT_CARD and TWO are both "2".
 */
package com.mivaro.mobile.paysdk.pay.common;

public interface Strs {
    String TAG_RESULT = "sdk2.0_result";
    String TAG_URL = "sdk2.0_url";

    /** build version **/
    String BUILDER_VERSION = "1002";
    /**
     * "UTF-8" is a standard charset name accepted by the Java charset APIs.
     */
    String UTF_8 = "UTF-8";
    String PRD = "prd";
    String DEV = "dev";
    String SIT = "sit";
    String PRE = "pre";

    /**
     * These single-letter flags differ from the TRUE and FALSE strings below, so the two pairs
     * cannot be swapped.
     */
    String F = "F";
    String T = "T";

    String SUNING = "\u82cf\u5b81";
    String CHINA_MOBILE = "\u79fb\u52a8";
    String CHINA_UNICOM = "\u8054\u901a";
    String CHINA_TELECOM = "\u7535\u4fe1";
    String SNTV = "\u82cf\u5b81TV";
    String SNSL = "\u82cf\u5b81\u5546\u65c5";
    String SNEG = "\u82cf\u5b81\u6613\u8d2d";
    String SNHL = "\u82cf\u5b81\u4e92\u8054";
    String EPP = "\u6613\u4ed8\u5b9d";
    String EPA = "\u6613\u4ed8\u5b9d\u94b1\u5305";
    String CREDITPAY_TYPECODE = "EPP_CREDITPAYMENT";

    /**
     * Kept as a String so the leading zeros survive. As an int it would collapse to 0.
     */
    String NETWORK_RESPONSECODE_SUCCESS = "0000";
    String INVALIDATE_JH = "70015";
    String SERVICE = "service";
    String HTTP_WAP = "wap";
    String CREDIT_CARD = "2";

    String PARTNER = "partner";

    String ONLY_SUPPORT_DEBIT_CARD = "00";

    /**
     * Digit strings from "0" to "10", for use where a value is compared as text rather than as a
     * number.
     */
    String ZERO = "0";
    String ONE = "1";
    String TWO = "2";
    String THREE = "3";
    String FOUR = "4";
    String FIVE = "5";
    String SIX = "6";
    String SEVEN = "7";
    String EIGHT = "8";
    String NINE = "9";
    String TEN = "10";

    String ORDER_TWO_PAIRS ="order_two_pairs";

    String CREDIT = "credit";
    String DEBIT = "debit";

    String ChargeLoan = "BOF_CREDITPAYMENT";

    String APP_ID = "appId";

    String CUST_NO = "custNo";

    String ACCOUNT_NO = "accountNo";

    String TRUE = "true";
    String FALSE = "false";

    String ACCOUNT_TYPE = "AccountType";

    String ALREADY_PAID = "0206";
    String ERROR_PAYPWD = "PAY006";
    String PAYPWD_LOCKED = "PAY003";
    String MOBILEPWD_LOCKED = "PAY005";
    String ERROR_MOBILEPWD = "PAY004";
    String INVALIDATE_SMS = "PAY009";
    String ERROR_SMS = "0218";

    String AUTH_INFO = "authInfo";

    String RESPONSE = "response";

    String ORDERINFOKEY = "orderInfo";

    String ORDERTYPE_RECHARGE = "01";

    /**
     * This group runs from "0214" to "0220". "0206" and "0218" also appear above under other
     * names.
     */
    String CODEERROR_PAYPWD = "0214";
    String CODELOCKED_PAYPWD = "0215";
    String CODEERROR_PHONEPWD = "0216";
    String CODELOCKED_PHONEPWD = "0217";
    String CODEERROR_SMS_ERROR = "0218";
    String CODEERROR_SMS_VALIDATE = "0219";
    String CODEERROR_OVER = "0220";
    String CODEERROR_OUT = "0206";
    /**
     * Three ticket result codes that share the "A900" prefix.
     */
    String TICKET_INVALID = "A9001";
    String TICKET_INSUFFICIENT_BALANCE = "A9002";
    String TICKET_SYS_EXCEPTION = "A9009";
    /**
     * Request codes passed to SdkChannelNetHelper.sendNetRequest and CashierPayRequest.request
     * to tell responses apart; each must stay unique.
     */
    int NETHELP_CHANNEL_CODE = 1000;
    int NETHELP_PAYMENT_CODE = 1001;
    int NETHELP_SENDSMS_CODE = 1002;
    int NETHELP_VALIDASMSPAY_CODE = 1003;
    int NETHELP_INTALLMENTS_DETAIL = 1004;
    /**
     * The request codes are consecutive from 1000 to 1005, so the next unused value is 1006.
     */
    int NETHELP_INTALLMENTS_REQUEST = 1005;
}
