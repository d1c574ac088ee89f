package com.mivaro.tv.ebuy.util.assistant.model;

/**
 * Message bean whose d payload is typed as GoodsListBean, added on top of BaseMessageBean.
 */
public class JumpGoodsListMessageBean extends BaseMessageBean {

    private GoodsListBean d;

    public GoodsListBean getD() {
        return d;
    }

    public void setD(GoodsListBean d) {
        this.d = d;
    }
}
