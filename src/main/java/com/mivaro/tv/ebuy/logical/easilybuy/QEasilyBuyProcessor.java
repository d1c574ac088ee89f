/*
 * Requests the easily-buy list and turns the reply into one of four message codes sent to a
 * caller's Handler. sendRequest posts a QEasilyBuyRequest. onParseOver reads errorCode at once,
 * then posts a Runnable that stores a non-empty easilyBuyList into the shared EasilyBuyComponent.
 * It also starts a Timer that picks the message from errorCode two seconds later. A parse error
 * sends NET_TIME_OUT instead, and isListNull is static, so every instance shares its value.
 */
package com.mivaro.tv.ebuy.logical.easilybuy;

import android.content.Context;
import android.os.Handler;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.easilybuy.QEasilyBuyRequest;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class QEasilyBuyProcessor implements IJSONParseOverListener {

    public static final int DATA_SUCCESS_ARRIVE = 4000;
    public static final int REQUEST_ERROR = 4001;
    public static final int NET_TIME_OUT = 4002;
    public static final int LIST_IS_NULL = 4003;

    private HttpListenerAdapter mListener;
   
    private EasilyBuyComponent mEasilyBuyComponent;
    private Handler mHandler;

    private String errorCode;
    public static boolean isListNull = false;

    public QEasilyBuyProcessor(Handler handler, EasilyBuyComponent easilyBuyComponent, Context context) {
        mListener = new DefaultJSONListener(this);
        mHandler = handler;
        mEasilyBuyComponent = easilyBuyComponent;
    }

    public void sendRequest() {
        QEasilyBuyRequest request = new QEasilyBuyRequest(mListener);

        request.httpPost();
    }

    @Override
    public void onParseOver(final Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {

        // Read here, before the posted Runnable, so the timer task has the code no matter when the
        // Runnable runs.
        errorCode = jsonParcel.get("errorCode").getString();
        mHandler.post(new Runnable() {

            @Override
            public void run() {

                // An exception while reading the list sends LIST_IS_NULL at once, in addition to
                // whatever the timer sends later.
                try {
                    if (jsonParcel.get("easilyBuyList").getList() != null
                            && jsonParcel.get("easilyBuyList").getList().size() > 0) {
                        mEasilyBuyComponent.mList = jsonParcel.get("easilyBuyList").getList();
                        isListNull = false;
                    } else {
                        isListNull = true;
                    }
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(LIST_IS_NULL);
                    e.printStackTrace();
                }

            }

        });
        // After 2 * 1000 ms: "0" gives REQUEST_ERROR, "5015" gives LIST_IS_NULL and sets
        // isListNull, an empty code gives DATA_SUCCESS_ARRIVE whatever isListNull holds, and any
        // other code sends nothing.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                if ("0".equals(errorCode)) {
                    mHandler.sendEmptyMessage(REQUEST_ERROR);
                } else if ("5015".equals(errorCode)) { // 返回的列表为空
                    isListNull = true;
                    mHandler.sendEmptyMessage(LIST_IS_NULL);
                } else if ("".equals(errorCode) && isListNull) {
                    mHandler.sendEmptyMessage(DATA_SUCCESS_ARRIVE);
                } else if ("".equals(errorCode)) {
                    mHandler.sendEmptyMessage(DATA_SUCCESS_ARRIVE);
                }
            }
        }, 2 * 1000);
    }

    @Override
    public void parserJSONError(int errorCode, String msg) {
        // Any parse error, whatever its code, is reported as NET_TIME_OUT.
        mHandler.sendEmptyMessage(NET_TIME_OUT);
    }

}
