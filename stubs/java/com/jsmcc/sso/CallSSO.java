// Stand-in for com.jsmcc.sso.CallSSO of the operator single sign-on SDK (China Mobile Jiangsu
// set-top boxes; vendor jar, not served by any registry). prepare() connects to the sign-on
// service and hands its SSOManager to the caller's handler as message 1; its ticket is the one the
// setting -Dsso.ticket names (none when unset). After disconnect() nothing more is sent.
package com.jsmcc.sso;

import android.content.Context;
import android.os.Handler;

public class CallSSO {
    public static final int MSG_SSO_READY = 1;

    private Handler handler;

    public CallSSO(Context context, Handler handler) {
        this.handler = handler;
    }

    public synchronized void prepare() {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_SSO_READY, new SSOManager()));
        }
    }

    public synchronized void disconnect() {
        handler = null;
    }
}
