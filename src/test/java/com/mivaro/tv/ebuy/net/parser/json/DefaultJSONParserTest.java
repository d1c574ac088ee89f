package com.mivaro.tv.ebuy.net.parser.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser.JSONDataHolder;

import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A reply handed to the older requests' JSON listener reaches the processor as nested holders, or as an error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DefaultJSONParserTest {

    /**
     * This keeps only the last callback; parcel stays null unless onParseOver was called.
     */
    private static class Result implements IJSONParseOverListener {
        Map<String, JSONDataHolder> parcel;
        int errorCode;

        @Override
        public void onParseOver(Map<String, JSONDataHolder> map) {
            parcel = map;
        }

        @Override
        public void parserJSONError(int code, String why) {
            errorCode = code;
        }
    }

    @Test
    public void nestedObjectsAndListsAreReadThroughHolders() throws Exception {
        Result result = new Result();
        // This reply covers a string, an int, a decimal, a null, nested objects, and lists of
        // objects, one of them empty.
        String json = "{\"errorCode\":\"0\",\"total\":12,\"price\":100.00,\"memo\":null,"
                + "\"shop\":{\"info\":{\"name\":\"旗舰店\"}},"
                + "\"orders\":[{\"orderId\":\"A1\",\"items\":[{\"qty\":\"2\"}]},{\"orderId\":\"A2\",\"items\":[]}]}";

        new DefaultJSONListener(result).onHttpSuccess(new StringEntity(json, "UTF-8"));

        assertEquals("0", result.parcel.get("errorCode").getString());
        assertEquals(12, result.parcel.get("total").getInt());
        // The decimal comes back as its original text "100.00", with the trailing zeros kept.
        assertEquals("100.00", result.parcel.get("price").getString());
        // A JSON null still gives a holder, whose string is null; the key itself is not missing.
        assertNull(result.parcel.get("memo").getString());
        assertEquals("旗舰店", result.parcel.get("shop").getJsonObjectMap().get("info").getJsonObjectMap()
                .get("name").getString());
        List<Map<String, JSONDataHolder>> orders = result.parcel.get("orders").getList();
        assertEquals(2, orders.size());
        assertEquals("A2", orders.get(1).get("orderId").getString());
        assertEquals(2, orders.get(0).get("items").getList().get(0).get("qty").getInt());
        // An object holder gives null when read as a list.
        assertNull(result.parcel.get("shop").getList());
    }

    @Test
    public void aReplyThatIsNoJsonObjectAndAFailedRequestReachTheErrorCallback() throws Exception {
        Result result = new Result();
        DefaultJSONListener listener = new DefaultJSONListener(result);

        // A body that is not a JSON object reaches only the error callback, with JSON_PARSE_ERROR.
        listener.onHttpSuccess(new StringEntity("<html>busy</html>", "UTF-8"));
        assertEquals(JSONParser.JSON_PARSE_ERROR, result.errorCode);
        assertNull(result.parcel);

        // A failed request passes its HTTP status through as the error code.
        listener.onHttpFailure(500, "500:Http server internal error.");
        assertEquals(500, result.errorCode);
    }
}
