package com.mivaro.tv.ebuy.model;

import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;

import java.util.Map;

/**
 * 确认订单页的收货人：由服务器返回的一条地址（address 列表中的一项）构造
 */
public class ConsigneeBean extends Address {

    private String usedByEasilyBuy;// 是否为快捷购买地址

    /**
     * value() checks for an absent holder, so a missing key becomes a null field instead of an
     * exception.
     */
    public ConsigneeBean(Map<String, DefaultJSONParser.JSONDataHolder> map) {
        setAddressNo(value(map, "addressNo"));
        setRecipient(value(map, "recipient"));
        setTel(value(map, "tel"));
        setProvince(value(map, "province"));
        setProvinceName(value(map, "provinceName"));
        setCity(value(map, "city"));
        setCityName(value(map, "cityName"));
        setDistrict(value(map, "district"));
        setDistrictName(value(map, "districtName"));
        setTown(value(map, "town"));
        setTownName(value(map, "townName"));
        setAddressContent(value(map, "addressContent"));
        usedByEasilyBuy = value(map, "usedByEasilyBuy");
    }

    /**
     * Returns null for a key that is not in the map. The map itself must not be null.
     */
    private static String value(Map<String, DefaultJSONParser.JSONDataHolder> map, String key) {
        DefaultJSONParser.JSONDataHolder holder = map.get(key);
        return holder == null ? null : holder.getString();
    }

    public void setUsedByEasilyBuy(String usedByEasilyBuy) {
        this.usedByEasilyBuy = usedByEasilyBuy;
    }
}
