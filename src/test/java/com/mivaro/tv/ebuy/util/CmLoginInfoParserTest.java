package com.mivaro.tv.ebuy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mivaro.tv.ebuy.model.CmLoginInfoResponse;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The operator's single-sign-on answer is read for the phone number the home page looks up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CmLoginInfoParserTest {

    @Test
    public void readsThePhoneNumberAndUserInfo() throws Exception {
        // The phone number is padded with spaces inside its element.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<response><result>0</result><phoneNum> 13912345678 </phoneNum>"
                + "<userInfo>tv-user</userInfo></response>";
        CmLoginInfoResponse r = CmLoginInfoParser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        // The padding is gone from the result.
        assertEquals("13912345678", r.getPhoneNum());
        assertEquals("tv-user", r.getUserInfo());
    }

    @Test
    public void brokenXmlGivesNull() throws Exception {
        // XML cut off mid-element makes parse return null rather than throw.
        assertNull(CmLoginInfoParser.parse(new ByteArrayInputStream("<response><phoneNum>1".getBytes("UTF-8"))));
    }
}
