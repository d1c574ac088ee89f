// Stand-in for com.jsmcc.sso.SSOManager of the operator single sign-on SDK (China Mobile Jiangsu
// set-top boxes; vendor jar, not served by any registry). The operator account signed in on this
// device is the setting -Dsso.ticket=TICKET (the shop stand-in's users.json maps tickets to phone
// numbers); unset, nobody is signed in and there is no ticket to hand out.
package com.jsmcc.sso;

import android.os.RemoteException;

public class SSOManager {

    /** @return the sign-on ticket for the package, "" when nobody is signed in */
    public String accessTicket(String packageName) throws RemoteException {
        return System.getProperty("sso.ticket", "");
    }
}
