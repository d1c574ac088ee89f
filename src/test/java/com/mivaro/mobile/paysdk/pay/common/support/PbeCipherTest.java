package com.mivaro.mobile.paysdk.pay.common.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PbeCipherTest {

    @Test
    public void requestBodyRoundTrip() {
        // a body as CashierPayRequest builds it, sent as the "data" field
        String body = "{\"payOrderId\":\"P20240001\",\"orderType\":\"01\",\"simplePass\":\"2\","
                + "\"payMode\":[{\"payMoney\":1999,\"payTypeCode\":\"EPP_BALANCE\"}]}";
        // A client key has to exist before encrypt or decrypt is called.
        PbeCipher.generatePassword();

        String data = PbeCipher.encrypt(body);

        // The data field is upper-case hex, so the order id cannot show through in plain text.
        assertTrue(data.matches("[0-9A-F]+"));
        assertFalse(data.contains("P20240001"));
        assertEquals(body, PbeCipher.decrypt(data));
    }

    @Test
    public void aNewClientKeyCannotReadTheOldBody() {
        PbeCipher.generatePassword();
        String data = PbeCipher.encrypt("{\"payOrderId\":\"P20240001\"}");

        PbeCipher.generatePassword();

        // The comparison starts from the literal, so it also holds when decrypt returns null.
        assertFalse("{\"payOrderId\":\"P20240001\"}".equals(PbeCipher.decrypt(data)));
    }
}
