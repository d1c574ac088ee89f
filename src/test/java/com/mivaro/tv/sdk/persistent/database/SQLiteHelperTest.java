package com.mivaro.tv.sdk.persistent.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.mivaro.tv.ebuy.config.SuningEBuyDBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's local cart table through SQLiteHelper's operations, under Robolectric's SQLite.
 * (SuningTVEBuyApplication does not compile yet, so a plain Application runs these tests.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SQLiteHelperTest {

    private SuningEBuyDBHelper db;

    @Before
    public void setUp() {
        db = new SuningEBuyDBHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Closed after each test so the next one opens its own helper.
        db.close();
    }

    private void insert(String productId, String quantity, String special) {
        ContentValues cv = new ContentValues();
        cv.put("productId", productId);
        cv.put("productquantity", quantity);
        cv.put("productcitycode", "025");
        // The fixed city code "025" is one of the columns the update matches on.
        cv.put("productpackagetype", "0");
        cv.put("productspecial", special);
        db.doInsert("table_shoppingcart", cv);
    }

    private String quantityOf(String productId) {
        // Each quote is doubled for the SQL literal; "O'Brien-1" would otherwise end the string
        // early.
        Cursor c = db.doQuery("select productquantity from table_shoppingcart where productId = '"
                + productId.replace("'", "''") + "'");
        try {
            // Null when no row has the id.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    @Test
    public void updateMatchesEveryGivenColumnAndBindsTheValues() {
        // Two rows share the id and differ only in productspecial; a third row has another id.
        insert("O'Brien-1", "1", "");
        insert("O'Brien-1", "1", "gift");
        insert("102", "1", "");

        ContentValues cv = new ContentValues();
        cv.put("productquantity", "5");
        // All three columns must match, and the values are bound, so the quote in the id needs no
        // escaping here.
        int n = db.doUpdate("table_shoppingcart", cv,
                new String[] { "productId", "productspecial", "productcitycode" },
                new String[] { "O'Brien-1", "", "025" });

        // Only the row with the empty productspecial matches all three columns.
        assertEquals(1, n);
        // Sorted by productspecial so the empty value comes before "gift".
        Cursor c = db.doQuery("select productspecial, productquantity from table_shoppingcart"
                + " where productId = 'O''Brien-1' order by productspecial");
        try {
            c.moveToFirst();
            assertEquals("", c.getString(0));
            assertEquals("5", c.getString(1));
            c.moveToNext();
            assertEquals("gift", c.getString(0));
            assertEquals("1", c.getString(1));
        } finally {
            c.close();
        }
        // The row with another id keeps its quantity.
        assertEquals("1", quantityOf("102"));
    }

    @Test
    public void deleteWithoutColumnsEmptiesTheTable() {
        insert("101", "2", "");
        insert("102", "3", "");

        // Null columns and values delete every row, and the count returned is 2.
        assertEquals(2, db.doDelete("table_shoppingcart", null, null));
        Cursor c = db.doQuery("select count(*) from table_shoppingcart");
        try {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        } finally {
            c.close();
        }
    }
}
