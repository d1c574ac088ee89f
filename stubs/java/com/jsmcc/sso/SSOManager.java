// Stand-in for com.jsmcc.sso.SSOManager of the operator single sign-on SDK (China Mobile Jiangsu
// set-top boxes; vendor jar, not served by any registry). No operator account is signed in on
// this device, so there is no ticket to hand out.
package com.jsmcc.sso;

import android.os.RemoteException;

public class SSOManager {

    /** @return the sign-on ticket for the package, "" when nobody is signed in */
    public String accessTicket(String packageName) throws RemoteException {
        return "";
    }
}
