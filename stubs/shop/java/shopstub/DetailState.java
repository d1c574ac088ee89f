/*
 * Part of the shop back-end stand-in: the goods detail part's state. The phone-sale options start
 * from shopstub/detail.json (a test's own call may change the sale window), and the orders placed
 * by phone are kept here.
 */
package shopstub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class DetailState {

    /** validFlag, juFlag, price, startTime, endTime (HH:mm:ss) of the phone sale. */
    public final JsonObject phoneSale = DetailRoutes.DATA.getAsJsonObject("phoneSale").deepCopy();

    /** The phone orders received, oldest first (the app's PhoneShoppingOrderBean). */
    public final List<JsonObject> phoneOrders = new ArrayList<JsonObject>();

    /** Sets the daily window (HH:mm:ss) in which orders by phone are taken. */
    public synchronized void setPhoneSaleWindow(String startTime, String endTime) {
        phoneSale.addProperty("startTime", startTime);
        phoneSale.addProperty("endTime", endTime);
    }

    synchronized JsonObject phoneSale() {
        return phoneSale.deepCopy();
    }

    public synchronized List<JsonObject> phoneOrders() {
        return new ArrayList<JsonObject>(phoneOrders);
    }

    synchronized void addPhoneOrder(JsonObject order) {
        phoneOrders.add(order);
    }
}
