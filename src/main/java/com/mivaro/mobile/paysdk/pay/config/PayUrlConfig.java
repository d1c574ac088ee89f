/*
 * Turns an environment code into the service addresses and RSA public key the SDK uses, held in
 * public mutable fields of one shared instance. The constructor applies the environment stored in
 * ConfigCashier, and calling applyEnvironment again overwrites every field. Each call first picks
 * the base URLs and key by environment. It then passes the four base URLs through ServerHost.url,
 * and only after that builds the reminder, register, complete-info and identity URLs from them. As
 * a result, the derived pages always follow whatever host ServerHost returned.
 */
package com.mivaro.mobile.paysdk.pay.config;

import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;
import com.mivaro.tv.ebuy.config2.ServerHost;

/**
 * 支付URL动态配置
 */
public final class PayUrlConfig {

    /**
     * Built at class load, and the constructor reads ConfigCashier's environment (and ServerHost)
     * at that moment, so a later setEnvironment does not move the URLs by itself.
     */
    private static PayUrlConfig instance = new PayUrlConfig();

    /************************ 标准URL ************************/
    /** 登录URL */
    public String passportUrl;
    /** SDK服务URL */
    public String sdkServiceUrl;
    /** 资源URL */
    public String resPayUrl;
    /** RSA公钥 */
    public String publicKey;
    /** 短信余额提醒URL */
    public String remindUrl;
    /** 支付中心URL */
    public String webUrl;
    public static final Integer ZERO = 0;

    /** 注册URL */
    public String registUrl;
    /** 补全信息URL */
    public String completeUrl;
    /** 身份校验URL */
    public String identityUrl;
    /** 注册完成后跳转的URL */
    public String registSuccessUrl = "https://www.pay.example/paysdk/regist/success.html";
    /** 验证完成后跳转的URL */
    public String activateSuccessUrl = "https://www.pay.example/paysdk/activate/success.html";
    /** 身份校验完成后跳转的URL */
    public String authSuccessUrl = "https://www.pay.example/paysdk/auth/success.html";



    /**
     * Field initializers, including the three success URLs, run before this body, so
     * applyEnvironment already sees them set when it appends them as backUrl.
     */
    private PayUrlConfig() {
        applyEnvironment(ConfigCashier.getInstance().getEnvironment());

    }

    public static PayUrlConfig getInstance() {
        return instance;
    }

    /**
     * 切换各环境之间URL
     *
     * @param environment
     *            环境
     */
    public void applyEnvironment(String environment) {
        Logger.logDebug("SDK-----use---" + " " + environment + "environment");
        /************************ 环境标准URL ************************/
        //生产环境
        if ("prd".equals(environment)) {
            this.passportUrl = "https://passport.pay.example/ids/trustLogin";//登录SSO
            this.sdkServiceUrl = "https://sdks.pay.example/sdkservice/";
            this.resPayUrl = "https://respay.pay.example/";
            this.publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4a2yQwtEGxWEOps3RcqODzI0IlBXFgqCTkR5m4UoAzvSKEsZ9/z1Lo6aWvJa9H3f9+ts0JfEgCD4LlG2QKmsk2y2F9Pq8se3+VTLsVZWoPX+kN2wNNjGfrbytEIiVFxdiG3v3uFUu3gJLuFgdET6Lw3OGwLwIuyXXCkEURFaBYvbp7A7MbBePcVlBvhRxgXPbcpjRYEsVIdEKDQ3tW0xt0Mx+PC8ZA1fyNmsUVu0dpdORXSpGyz3EMfz/j9VohZ3DJu02Zu401yDTfrpWC/4oLjnKaJyl2QXOW1IEB7UAqv0bafQ+L75KiMbcu7bd3XR6V1BRRrPHhLXNN3xbYIG3wIDAQAB";//RSA公钥
            this.webUrl = "https://mpay.pay.example/epwm/";
        } else if ("pre".equals(environment)) {
            this.passportUrl = "https://passportprexg.paytest.example/ids/trustLogin";
            this.sdkServiceUrl = "https://sdksprexg.paytest.example/sdkservice/";
            this.resPayUrl = "http://respaypre.pay.example/";
            this.publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA348XeSOeOz3Lgfq7oIMv35MN6yPCrpiSkRjDcDYBgZW4m6VbJ2ALzqfM7bb+08A/5CRH2DERJ/sOgaCL2grmdu2I2mqsPq+kUecPIs+aXdmwIOX42IDgGJYM3Wtifc7A0ApFnqww2x0FL83fhli5Nm7wTwrP/1yxb/zpjrowzlBxglGYNHWSsNGQCft0zLe/UIU2PK8zLTCZAtyasETxMcqiCIuqbgZ04WCdiWqUO7EghK8nMfrV8CRzofTjPmcAZK3tI5crE8ImOXt2QtP3uOrJXIlwI6bTC+fYswgC/Co6HocvfI1fMSSFgKDGWLiSK1Yt4Qt9SepGDTrJNc90NwIDAQAB";
            this.webUrl = "https://mpaypre.paytest.example/epwm/";
        } else if ("sit".equals(environment)) {
            this.passportUrl = "https://passportsit.paytest.example/ids/trustLogin";
            this.sdkServiceUrl = "http://sdkssit.paytest.example/sdkservice/";
            this.resPayUrl = "http://respaysit.pay.example/";
            this.publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA348XeSOeOz3Lgfq7oIMv35MN6yPCrpiSkRjDcDYBgZW4m6VbJ2ALzqfM7bb+08A/5CRH2DERJ/sOgaCL2grmdu2I2mqsPq+kUecPIs+aXdmwIOX42IDgGJYM3Wtifc7A0ApFnqww2x0FL83fhli5Nm7wTwrP/1yxb/zpjrowzlBxglGYNHWSsNGQCft0zLe/UIU2PK8zLTCZAtyasETxMcqiCIuqbgZ04WCdiWqUO7EghK8nMfrV8CRzofTjPmcAZK3tI5crE8ImOXt2QtP3uOrJXIlwI6bTC+fYswgC/Co6HocvfI1fMSSFgKDGWLiSK1Yt4Qt9SepGDTrJNc90NwIDAQAB";
            this.webUrl = "https://mpaysit.paytest.example/epwm/";
        } else if ("dev".equals(environment)) {
            this.passportUrl = "https://passportsit.paytest.example/ids/trustLogin";
            // dev points sdkServiceUrl at a fixed host and port instead of a named domain.
            this.sdkServiceUrl = "http://10.24.5.79:8080/sdkservice/";
            this.resPayUrl = "http://respaysit.pay.example/";
            this.publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA348XeSOeOz3Lgfq7oIMv35MN6yPCrpiSkRjDcDYBgZW4m6VbJ2ALzqfM7bb+08A/5CRH2DERJ/sOgaCL2grmdu2I2mqsPq+kUecPIs+aXdmwIOX42IDgGJYM3Wtifc7A0ApFnqww2x0FL83fhli5Nm7wTwrP/1yxb/zpjrowzlBxglGYNHWSsNGQCft0zLe/UIU2PK8zLTCZAtyasETxMcqiCIuqbgZ04WCdiWqUO7EghK8nMfrV8CRzofTjPmcAZK3tI5crE8ImOXt2QtP3uOrJXIlwI6bTC+fYswgC/Co6HocvfI1fMSSFgKDGWLiSK1Yt4Qt9SepGDTrJNc90NwIDAQAB";
            this.webUrl = "https://mpaysit.paytest.example/epwm/";
        } else {
            // Any unrecognized code lands here, and the values below repeat the prd branch, so
            // both blocks must be changed together when production addresses change.
            Logger.logDebug("environment  check it");
            // 未知环境按生产环境处理
            this.passportUrl = "https://passport.pay.example/ids/trustLogin";
            this.sdkServiceUrl = "https://sdks.pay.example/sdkservice/";
            this.resPayUrl = "https://respay.pay.example/";
            this.publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4a2yQwtEGxWEOps3RcqODzI0IlBXFgqCTkR5m4UoAzvSKEsZ9/z1Lo6aWvJa9H3f9+ts0JfEgCD4LlG2QKmsk2y2F9Pq8se3+VTLsVZWoPX+kN2wNNjGfrbytEIiVFxdiG3v3uFUu3gJLuFgdET6Lw3OGwLwIuyXXCkEURFaBYvbp7A7MbBePcVlBvhRxgXPbcpjRYEsVIdEKDQ3tW0xt0Mx+PC8ZA1fyNmsUVu0dpdORXSpGyz3EMfz/j9VohZ3DJu02Zu401yDTfrpWC/4oLjnKaJyl2QXOW1IEB7UAqv0bafQ+L75KiMbcu7bd3XR6V1BRRrPHhLXNN3xbYIG3wIDAQAB";
            this.webUrl = "https://mpay.pay.example/epwm/";
        }

        // 设置了 ServerHost 时各地址指向它（路径不变）
        this.passportUrl = ServerHost.url(passportUrl);
        this.sdkServiceUrl = ServerHost.url(sdkServiceUrl);
        this.resPayUrl = ServerHost.url(resPayUrl);
        // publicKey is not passed through ServerHost and stays as chosen above.
        this.webUrl = ServerHost.url(webUrl);

        //短信余额提醒url
        this.remindUrl = resPayUrl + "eppClientApp/html/remind/MobileMsg.html";

        // Each flow URL is webUrl, then a page path, then backUrl= and the matching success page.
        // For example, in prd with ServerHost leaving the base unchanged, registUrl is the web
        // base ending in /epwm/, followed by regist/doRegistInit.htm?backUrl= and the full
        // registration success address.
        this.registUrl = webUrl + "regist/doRegistInit.htm?backUrl=" + registSuccessUrl;
        this.completeUrl = webUrl + "complete/doCompleteUserInfoInit.htm?backUrl=" + activateSuccessUrl;
        this.identityUrl = webUrl + "identity/toIdentityVerification.htm?backUrl=" + authSuccessUrl;
    }

}
