/*
 * Message bean whose d payload is an AddressMessageBean, so the address itself sits at d.data.
 */
package com.mivaro.tv.ebuy.util.assistant.model;

public class RefreshAddressPageBean extends BaseMessageBean{
    private AddressMessageBean d;

    public AddressMessageBean getD() {
        return d;
    }

    public void setD(AddressMessageBean d) {
        this.d = d;
    }
}
