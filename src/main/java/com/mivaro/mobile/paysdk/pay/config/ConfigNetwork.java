/*
 * Picks the server addresses and public key string the payment SDK uses, based on an environment
 * name, and keeps them in public fields of one shared instance. The instance is built on first use
 * of the class with the environment from ConfigCashier, and setUrl can be called again later to
 * switch every field at once. setUrl first chooses the base addresses and the key, then passes
 * each base through ServerHost.url, and only then builds the page addresses from the results.
 * Callers read the fields directly; for example, the password request helper uses sdkServiceUrl as
 * its endpoint prefix.
 */
package com.mivaro.mobile.paysdk.pay.config;

import com.mivaro.mobile.paysdk.pay.common.utils.log.LogUtils;
import com.mivaro.tv.ebuy.config2.ServerHost;

/**
 * 网络配置
 */
public final class ConfigNetwork {

    public static final String ENCODE = "UTF-8";
    public static final int SO_TIME_OUT = 120000;
    public static final int CONNECT_TIME_OUT = 120000;
    /**
     * Base for SDK service calls; callers append endpoint paths with no leading slash, and every
     * declared base ends with one.
     */
    public String sdkServiceUrl;

    private static final String sdkServiceSit = "http://sdks-sit.example/sdkservice/";
    private static final String sdkServiceDev = "http://10.24.5.79:8080/sdkservice/";
    private static final String sdkServicePrd = "https://sdks.example/sdkservice/";
    private static final String sdkServicePre = "http://sdks-pre.example/sdkservice/";


    //respay地址
    public String respayUrl;
    private static final String respaySit = "http://respay-sit.example/";
    /**
     * In dev, the respay, passport and web-page bases reuse the sit addresses, and only the SDK
     * service base differs.
     */
    private static final String respayDev = respaySit;
    private static final String respayPrd = "https://respay.example/";
    private static final String respayPre = "http://respay-pre.example/";

    //公钥
    public String publicKey;


    //统一登录环境
    public  String ebuyPassortUrl ;
    private static final String ebuyPassPrd = "https://passport.example/ids/trustLogin";
    private static final String ebuyPassPre = "https://passport-pre.example/ids/trustLogin";
    private static final String ebuyPassSit = "https://passport-sit.example/ids/trustLogin";
    private static final String ebuyPassDev = ebuyPassSit;


    private static final String epwmSit = "https://mpay-sit.example/epwm/";
    private static final String epwmDev = epwmSit;
    private static final String epwmPrd = "https://mpay.example/epwm/";
    private static final String epwmPre = "https://mpay-pre.example/epwm/";
    //短信提醒
    public String smsUrl;
    //获取网页版相关地址
    public String epwmUrl;
    public String epwmRegist;
    public String epwmComplete;
    public String epwmIdentity;
    //目标URL
    public String epwmRegistTarget = "https://www.shop.example/paysdk/regist/success.html";
    public String epwmCompleteTarget = "https://www.shop.example/paysdk/activate/success.html";
    public String epwmIdentityTarget = "https://www.shop.example/paysdk/auth/success.html";


    /**
     * Created during class initialisation, so the constructor reads whatever environment
     * ConfigCashier reports at that moment; later changes there have no effect until setUrl is
     * called again.
     */
    private static ConfigNetwork instance = new ConfigNetwork();

    public static ConfigNetwork getInstance() {
        return instance;
    }

    private ConfigNetwork() {
        setUrl(ConfigCashier.getInstance().getEnvironment());
    }

    /**
     * Matching is exact and case-sensitive: "prd", "pre", "sit" and "dev" each pick their own set,
     * and anything else, including null or "PRD", gets the production values. Every branch assigns
     * the same five fields, so nothing from an earlier environment survives a switch.
     */
    public void setUrl(String environment) {

        LogUtils.d("SDK-----use--- " + environment + "environment");
        if ("prd".equals(environment)) {
            ebuyPassortUrl = ebuyPassPrd;
            sdkServiceUrl = sdkServicePrd;
            respayUrl = respayPrd;
            // The pre, sit and dev branches assign one identical key string; prd and the fallback
            // assign another.
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4a2yQwtEGxWEOps3RcqODzI0IlBXFgqCTkR5m4UoAzvSKEsZ9/z1Lo6aWvJa9H3f9+ts0JfEgCD4LlG2QKmsk2y2F9Pq8se3+VTLsVZWoPX+kN2wNNjGfrbytEIiVFxdiG3v3uFUu3gJLuFgdET6Lw3OGwLwIuyXXCkEURFaBYvbp7A7MbBePcVlBvhRxgXPbcpjRYEsVIdEKDQ3tW0xt0Mx+PC8ZA1fyNmsUVu0dpdORXSpGyz3EMfz/j9VohZ3DJu02Zu401yDTfrpWC/4oLjnKaJyl2QXOW1IEB7UAqv0bafQ+L75KiMbcu7bd3XR6V1BRRrPHhLXNN3xbYIG3wIDAQAB";
            epwmUrl = epwmPrd;
        }else if ("pre".equals(environment)) {
            ebuyPassortUrl = ebuyPassPre;
            sdkServiceUrl = sdkServicePre;
            respayUrl = respayPre;
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA348XeSOeOz3Lgfq7oIMv35MN6yPCrpiSkRjDcDYBgZW4m6VbJ2ALzqfM7bb+08A/5CRH2DERJ/sOgaCL2grmdu2I2mqsPq+kUecPIs+aXdmwIOX42IDgGJYM3Wtifc7A0ApFnqww2x0FL83fhli5Nm7wTwrP/1yxb/zpjrowzlBxglGYNHWSsNGQCft0zLe/UIU2PK8zLTCZAtyasETxMcqiCIuqbgZ04WCdiWqUO7EghK8nMfrV8CRzofTjPmcAZK3tI5crE8ImOXt2QtP3uOrJXIlwI6bTC+fYswgC/Co6HocvfI1fMSSFgKDGWLiSK1Yt4Qt9SepGDTrJNc90NwIDAQAB";
            epwmUrl = epwmPre;
        }
        else if ("sit".equals(environment)) {
            ebuyPassortUrl = ebuyPassSit;
            sdkServiceUrl = sdkServiceSit;
            respayUrl = respaySit;
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA348XeSOeOz3Lgfq7oIMv35MN6yPCrpiSkRjDcDYBgZW4m6VbJ2ALzqfM7bb+08A/5CRH2DERJ/sOgaCL2grmdu2I2mqsPq+kUecPIs+aXdmwIOX42IDgGJYM3Wtifc7A0ApFnqww2x0FL83fhli5Nm7wTwrP/1yxb/zpjrowzlBxglGYNHWSsNGQCft0zLe/UIU2PK8zLTCZAtyasETxMcqiCIuqbgZ04WCdiWqUO7EghK8nMfrV8CRzofTjPmcAZK3tI5crE8ImOXt2QtP3uOrJXIlwI6bTC+fYswgC/Co6HocvfI1fMSSFgKDGWLiSK1Yt4Qt9SepGDTrJNc90NwIDAQAB";
            epwmUrl = epwmSit;
        } else if ("dev".equals(environment)) {
            ebuyPassortUrl = ebuyPassDev;
            sdkServiceUrl = sdkServiceDev;
            respayUrl = respayDev;
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA348XeSOeOz3Lgfq7oIMv35MN6yPCrpiSkRjDcDYBgZW4m6VbJ2ALzqfM7bb+08A/5CRH2DERJ/sOgaCL2grmdu2I2mqsPq+kUecPIs+aXdmwIOX42IDgGJYM3Wtifc7A0ApFnqww2x0FL83fhli5Nm7wTwrP/1yxb/zpjrowzlBxglGYNHWSsNGQCft0zLe/UIU2PK8zLTCZAtyasETxMcqiCIuqbgZ04WCdiWqUO7EghK8nMfrV8CRzofTjPmcAZK3tI5crE8ImOXt2QtP3uOrJXIlwI6bTC+fYswgC/Co6HocvfI1fMSSFgKDGWLiSK1Yt4Qt9SepGDTrJNc90NwIDAQAB";
            epwmUrl = epwmDev;
        }
        else {
            // Unknown names log this hint and then behave exactly like "prd".
            LogUtils.d("environment  check it");
            //默认正式环境
            ebuyPassortUrl = ebuyPassPrd;
            sdkServiceUrl = sdkServicePrd;
            respayUrl = respayPrd;
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4a2yQwtEGxWEOps3RcqODzI0IlBXFgqCTkR5m4UoAzvSKEsZ9/z1Lo6aWvJa9H3f9+ts0JfEgCD4LlG2QKmsk2y2F9Pq8se3+VTLsVZWoPX+kN2wNNjGfrbytEIiVFxdiG3v3uFUu3gJLuFgdET6Lw3OGwLwIuyXXCkEURFaBYvbp7A7MbBePcVlBvhRxgXPbcpjRYEsVIdEKDQ3tW0xt0Mx+PC8ZA1fyNmsUVu0dpdORXSpGyz3EMfz/j9VohZ3DJu02Zu401yDTfrpWC/4oLjnKaJyl2QXOW1IEB7UAqv0bafQ+L75KiMbcu7bd3XR6V1BRRrPHhLXNN3xbYIG3wIDAQAB";
            epwmUrl = epwmPrd;
        }
        // 各地址的主机跟随应用的统一主机设置（未设置时不变）
        ebuyPassortUrl = ServerHost.url(ebuyPassortUrl);
        sdkServiceUrl = ServerHost.url(sdkServiceUrl);
        respayUrl = ServerHost.url(respayUrl);
        epwmUrl = ServerHost.url(epwmUrl);
        //地址初始化
        smsUrl = respayUrl + "eppClientApp/html/remind/MobileMsg.html";
        epwmRegist = epwmUrl+"regist/doRegistInit.htm?backUrl="+epwmRegistTarget;
        epwmComplete = epwmUrl+"complete/doCompleteUserInfoInit.htm?backUrl="+epwmCompleteTarget;
        epwmIdentity = epwmUrl+"identity/toIdentityVerification.htm?backUrl="+epwmIdentityTarget;
    }

    //SDK内部接口不重试
    public final static Integer MAX_RETRIES = 0;
}
