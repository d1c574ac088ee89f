/*
 * Holds the values of the qpayStamp object from the cashier response: a usable flag, a checked
 * string and a list of cards. Each card is parsed as a QPayStampCard that keeps a reference to
 * this stamp. CashierPrepareBean parses it whenever the key is present, whatever the order type.
 */
package com.mivaro.mobile.paysdk.model.cashierprepare;

import com.mivaro.mobile.paysdk.pay.common.net.model.ModelBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.mivaro.mobile.paysdk.pay.common.support.JsonUtils;

public class QPayStamp extends ModelBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean isUsable;

    private String checked;

    /**
     * Null when there is no cards key; otherwise a new list in array order, empty for an empty
     * array.
     */
    private List<QPayStampCard> mCards;

    public QPayStamp(JSONObject o) {
        super(o);
    }

    /**
     * @return the checked
     */
    public String getChecked() {
        return checked;
    }

    /**
     * @return the isUsable
     */
    public boolean isUsable() {
        return isUsable;
    }

    /**
     * @return the mCards
     */
    public List<QPayStampCard> getmCards() {
        // Returns the stored list itself, not a copy.
        return mCards;
    }

    @Override
    protected void json2Bean(JSONObject jObject) throws JSONException {

        if (jObject.has("isUsable")) {
            isUsable = JsonUtils.getJsonBoolean(jObject, "isUsable");
        }
        if (jObject.has("checked")) {
            checked = JsonUtils.getJsonString(jObject, "checked");
        }
        if (jObject.has("cards")) {
            JSONArray a = JsonUtils.getJsonArray(jObject, "cards");
            mCards = new ArrayList<QPayStampCard>();
            for (int i = 0; i < a.length(); i++) {
                // Passes this stamp as the card's parent. A non-object element makes getJSONObject
                // throw JSONException and leaves mCards only partly filled.
                QPayStampCard m = new QPayStampCard(this, a.getJSONObject(i));
                mCards.add(m);
            }
        }
    }

    /**
     * @param checked the checked to set
     */
    public void setChecked(String checked) {
        this.checked = checked;
    }

    /**
     * @param isUsable the isUsable to set
     */
    public void setUsable(boolean isUsable) {
        this.isUsable = isUsable;
    }

    /**
     * @param mCards the mCards to set
     */
    public void setmCards(List<QPayStampCard> mCards) {
        // Cards in the new list keep the parent they were built with, since their parentStamp
        // field is final.
        this.mCards = mCards;
    }

}
