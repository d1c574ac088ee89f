package com.mivaro.tv.ebuy.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The input checks of the older log-in and register screens.
 */
public class LogonUtilsTest {

    @Test
    public void logonIdIsAnElevenDigitMobileNumber() {
        assertTrue(LogonUtils.matcherLogonId("13912345678"));
        // Ten digits fail.
        assertFalse(LogonUtils.matcherLogonId("1391234567"));
        // The number must start with 1.
        assertFalse(LogonUtils.matcherLogonId("23912345678"));
    }

    @Test
    public void passwordNeedsSixToTwentyCharactersOfTwoKinds() {
        assertTrue(LogonUtils.matcherPassword("abc123"));
        // Letters with symbols count as two kinds.
        assertTrue(LogonUtils.matcherPassword("abc!@#"));
        // Letters alone are one kind.
        assertFalse(LogonUtils.matcherPassword("abcdefgh"));
        // Four characters are under the minimum of six.
        assertFalse(LogonUtils.matcherPassword("ab12"));
        // Twenty-one characters are over the maximum of twenty.
        assertFalse(LogonUtils.matcherPassword("abcdefghij1234567890x"));
    }

    @Test
    public void mailAndSmsCode() {
        assertTrue(LogonUtils.matcherMail("user.name@mail.example.com"));
        assertFalse(LogonUtils.matcherMail("user@"));
        assertTrue(LogonUtils.matcherCheckCode("123456"));
        // The code must be digits only.
        assertFalse(LogonUtils.matcherCheckCode("12a456"));
    }
}
