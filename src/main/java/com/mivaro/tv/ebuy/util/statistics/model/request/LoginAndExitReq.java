/*
 * Plain request model that pairs one GeneralReq with a list of Logindatalist entries; the getters
 * and setters do no checks, so either field stays null until set.
 */
package com.mivaro.tv.ebuy.util.statistics.model.request;

import java.util.List;

public class LoginAndExitReq {
    private GeneralReq general;
    private List<Logindatalist> logindatalist;
    public GeneralReq getGeneral() {
        return general;
    }
    public List<Logindatalist> getLogindatalist() {
        return logindatalist;
    }
    public void setGeneral(GeneralReq general) {
        this.general = general;
    }
    public void setLogindatalist(List<Logindatalist> logindatalist) {
        this.logindatalist = logindatalist;
    }
    
}
