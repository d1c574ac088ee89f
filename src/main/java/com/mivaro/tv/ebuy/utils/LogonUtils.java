package com.mivaro.tv.ebuy.utils;

import com.mivaro.tv.ebuy.util.Validator;

import java.util.regex.Pattern;

/**
 * 登录、注册输入的格式校验
 */
public final class LogonUtils {

    /**
     * Allows word characters, dots, plus and minus before the @. The domain needs at least one
     * dot.
     */
    private static final Pattern MAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Digits only, 4 to 6 long; a null code is rejected before matching.
     */
    private static final Pattern CHECK_CODE = Pattern.compile("^\\d{4,6}$");

    private LogonUtils() {
    }

    /** 登录名为 11 位手机号 */
    public static boolean matcherLogonId(String logonId) {
        return logonId != null && Validator.isValidPhone(logonId);
    }

    /** 密码 6 到 20 位，且数字、字母、特殊字符中至少两种 */
    public static boolean matcherPassword(String password) {
        return password != null && Validator.isValidPassword(password);
    }

    public static boolean matcherMail(String mail) {
        return mail != null && MAIL.matcher(mail).matches();
    }

    /** 短信验证码为 4 到 6 位数字 */
    public static boolean matcherCheckCode(String code) {
        return code != null && CHECK_CODE.matcher(code).matches();
    }
}
