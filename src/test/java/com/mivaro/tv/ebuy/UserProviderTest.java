package com.mivaro.tv.ebuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user table through UserProvider's URIs, as another app would use it. */
@RunWith(RobolectricTestRunner.class)
public class UserProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * This is the row with user_id 7001, the id that values() puts into every insert.
     */
    private final Uri user = Uri.withAppendedPath(UserProvider.contentUri, "7001");

    private ContentValues values(String name, String password) {
        ContentValues v = new ContentValues();
        v.put("user_id", "7001");
        v.put("login_name", name);
        v.put("login_password", password);
        return v;
    }

    private String loginName(Uri uri) {
        try (Cursor c = resolver.query(uri, new String[] {"login_name", "login_password"}, null, null, null)) {
            // Returns "name/password" for the row, or null when no row matches.
            return c.moveToFirst() ? c.getString(0) + "/" + c.getString(1) : null;
        }
    }

    @Test
    public void insertQueryUpdateDelete() {
        // other apps reach it: the manifest exports it
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider("com.mivaro.tv.ebuy.UserProvider", 0).exported);
        // The insert goes to the table URI and is read back through the row's id URI.
        resolver.insert(UserProvider.contentUri, values("13900000001", "secret1"));
        assertEquals("13900000001/secret1", loginName(user));

        try (Cursor all = resolver.query(UserProvider.contentUri, null, "login_name=?",
                new String[] {"13900000001"}, null)) {
            assertEquals(1, all.getCount());
        }

        assertEquals(1, resolver.update(user, values("13900000001", "secret2"), null, null));
        assertEquals("13900000001/secret2", loginName(user));

        assertEquals(1, resolver.delete(user, null, null));
        assertEquals(null, loginName(user));
    }

    @Test
    public void insertWithoutPasswordIsRefused() {
        ContentValues v = values("13900000001", "x");
        v.remove("login_password");
        try {
            resolver.insert(UserProvider.contentUri, v);
            fail("a user without password was stored");
        } catch (SQLException expected) {
            // The message names the missing column, so the refusal is about the password and not
            // some other failure.
            assertTrue(expected.getMessage().contains("login_password"));
        }
        // The refused insert left no row behind.
        assertFalse(loginName(user) != null);
    }
}
