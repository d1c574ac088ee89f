/*
 * Groups, for one commodity, the saved payment choice with the lists of available and unavailable
 * payment types. It uses plain accessors that assign and return the references they are given.
 */
package com.mivaro.tv.ebuy.cart_model;

import java.util.List;

public class Cart2_QueryPayTypeRespCmmdtyItem {

    private Cart2_QueryPayTypeRespSavedPayInfo savedPayInfo;
    /**
     * Both lists stay null until set. The setters store the caller's list object itself, so later
     * changes to that list show through the getters.
     */
    private List<Cart2_QueryPayTypeRespAvailPayType> availPayTypes;
    private List<Cart2_QueryPayTypeRespUnAvailPayType> unavailPayTypes;

    public List<Cart2_QueryPayTypeRespAvailPayType> getAvailPayTypes() {
        return availPayTypes;
    }

    public Cart2_QueryPayTypeRespSavedPayInfo getSavedPayInfo() {
        return savedPayInfo;
    }

    public List<Cart2_QueryPayTypeRespUnAvailPayType> getUnavailPayTypes() {
        return unavailPayTypes;
    }

    public void setAvailPayTypes(List<Cart2_QueryPayTypeRespAvailPayType> availPayTypes) {
        this.availPayTypes = availPayTypes;
    }

    public void setSavedPayInfo(Cart2_QueryPayTypeRespSavedPayInfo savedPayInfo) {
        this.savedPayInfo = savedPayInfo;
    }

    public void setUnavailPayTypes(List<Cart2_QueryPayTypeRespUnAvailPayType> unavailPayTypes) {
        this.unavailPayTypes = unavailPayTypes;
    }

    
    
}
