/*
 * Validates phone numbers, login names and passwords with regular expressions, compiling each
 * pattern on every call. isValidPasswordPair applies its rules in order: both values present,
 * length 6 to 20, no CJK ideographs, both values equal, then isStrongPassword. isStrongPassword
 * requires every character to come from an allowed set of digits, ASCII letters and listed
 * symbols. It rejects a password made up only of symbols, only of digits, only of uppercase
 * letters or only of lowercase letters.
 */
package com.mivaro.mobile.paysdk.pay.common.support;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 密码相关验证集合. */
public class PasswordValidator {

    /** 验证是否为手机号码. */
    public static boolean isPhoneNumber(String phoneNum) {
        // Spaces are removed first, so "138 0000 0000" is checked as 13800000000; a null input
        // throws.
        phoneNum = phoneNum.replaceAll(" ", "");
        // The number must be 11 digits that begin with 1; with both anchors, find() acts as a full
        // match.
        String regex = "^1\\d{10}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phoneNum);
        return matcher.find();
    }

    /** 验证两个密码（新密码和确认密码）合法性. */
    public static boolean isValidPasswordPair(String newPassword, String confirmPassword) {
        if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
            return false;
        }
        if (newPassword.length() < 6 || newPassword.length() > 20) { // 长度小于6或大于20则密码位数不合规，验证失败
            return false;
        }
        // Only newPassword is checked, because the equality test below ties confirmPassword to it.
        if (containsChinese(newPassword)) { // 密码含中文则验证失败
            return false;
        }
        if (!newPassword.equals(confirmPassword)) { // 新密码与确认密码不相同，验证失败
            return false;
        }
        // For example "abcdef" fails here as all lowercase, but "abcde1" passes.
        if(!isStrongPassword(newPassword))   { 
        	return false;
        }
        return true;
    }

    /** 验证密码（新密码和密码为同一密码）合法性. */
    public static boolean isValidPassword(String passwordText) {
        // A password compared with itself always passes the equality check, so only the other
        // rules decide.
        return isValidPasswordPair(passwordText, passwordText);
    }
    /** 判断是否是强密码. 密码须全部由合法字符组成，且不能全是特殊符号、全是数字、全是大写字母或全是小写字母. */
    public static boolean isStrongPassword(String passwordText)  { 
    	// This pattern covers the whole string with a range of 6 to 20, so it also enforces the
    	// length when called on its own.
    	if(!isAllPasswordChars(passwordText)) {    //不全是合法字符，返回false
    		return false;
    	}else if (isAllSymbols(passwordText)) {    //全是特殊符号，返回false
    		return false;
    	} else if(isAllDigits(passwordText)) {     //全是数字，返回false
    		return false;
    	} else if(isAllUppercase(passwordText)) {  //全是大写字母，返回false 
    		return false;
    	} else if(isAllLowercase(passwordText)) {  //全是小写字母，返回false
    		return false;
    	} else {                        //否则为强密码组合，返回true
    		return true;
    	}
    }
    
    /** 负责匹配用户名.
        只能由4到10位的字母与数字组成，不能包含空格、中文字符。格式："^[a-zA-Z0-9]{4,10}$" 
      */
    public static boolean isValidLoginName(String loginName) {
    	// Null is rejected here before any matcher is built; the regex below repeats the length
    	// and character limits.
    	if (loginName == null || loginName.equals("") || loginName.length() < 4 || loginName.length() > 10) {
    		return false;
    	}
    	if (containsChinese(loginName)) {
    		return false;
    	}
        String regex = "^[a-zA-Z0-9]{4,10}$";
        Pattern pattern = Pattern.compile(regex);
        // With the ^ and $ anchors, find() must match the whole name, e.g. "user01" is true and
        // "user_1" is false.
        return pattern.matcher(loginName).find();//返回find()的结果，找到返回true，找不到返回false
    }
    
    /** 判断全是数字:[0-9]{6,20}.密码最小长度是6，最大长度20*/
    public static boolean isAllDigits(String cs)  {
    	// matches() needs the whole string to match, so "123456" is true, "12345a" is false, and
    	// 21 digits is false.
    	String regexDigits = "[0-9]{6,20}";
        Pattern pDigits = Pattern.compile(regexDigits);
        return pDigits.matcher(cs).matches();//返回matches()的结果，完全匹配返回true，否则返回false
    }
    /** 判断是否包含中文：[\u4e00-\u9fa5]. 范围是0x4e00-0x9fa5，即中文的Unicode范围[\u4e00-\u9fa5] */
    private static boolean containsChinese(String loginName) {
    	// The range covers the common CJK ideograph block; find() succeeds if any single such
    	// character appears anywhere.
    	String regConCh = "[\u4e00-\u9fa5]";
    	Pattern pConCh = Pattern.compile(regConCh);
        return pConCh.matcher(loginName).find();//返回find()的结果，找到返回true，找不到返回false
	}
    
    /** 判断全是小写字母：[a-z]{6,20}. 密码最小长度是6，最大长度20*/
    private static boolean isAllLowercase(String loginName) {
    	String regLowCase = "[a-z]{6,20}";
    	Pattern pLowCase = Pattern.compile(regLowCase);
        return pLowCase.matcher(loginName).matches();//返回matches()的结果，完全匹配返回true，否则返回false
	}
    
    /** 判断全是大写字母：[A-Z]{6,20}. 密码最小长度是6，最大长度20*/
    private static boolean isAllUppercase(String loginName) {
    	String regUpCase = "[A-Z]{6,20}";
    	Pattern pUpCase = Pattern.compile(regUpCase);
        return pUpCase.matcher(loginName).matches();//返回matches()的结果，完全匹配返回true，否则返回false
	}
    
  /** 判断全部是特殊字符:"•~!@#$%\\^\\&*()=\\-_+\\[\\]{}|;:,.<>? ".  密码最小长度是6，最大长度20 */
    private static boolean isAllSymbols(String loginName) {
    	// The space inside the class also counts as a symbol, so six spaces are treated as all
    	// symbols.
    	String regSymbol = "[\u2022~!@#$%\\^\\&*()=\\-_+\\[\\]{}|;:,.<>? ]{6,20}";
    	Pattern pSymbol = Pattern.compile(regSymbol);
        return pSymbol.matcher(loginName).matches();//返回matches()的结果，完全匹配返回true，否则返回false
    }
    
    /**判断是否全是合法字符（特殊符号"•~!@#$%\\^\\&*()=\\-_+\\[\\]{}|;:,.<>? "、数字及大小写字母），长度6到20 */
    private static boolean isAllPasswordChars(String loginName)  {
    	// Uses the same symbol set as isAllSymbols plus digits and ASCII letters, e.g. "Ab1@xy"
    	// passes but a string containing a tab fails.
    	String regexPswd = "[\u2022~!@#$%\\^\\&*()=\\-_+\\[\\]{}|;:,.<>? 0-9a-zA-Z]{6,20}";
        Pattern pPswd = Pattern.compile(regexPswd);
        return pPswd.matcher(loginName).matches();//返回matches()的结果，完全匹配返回true，否则返回false
    }
}
