/*
 * Holds one list of parsed JSON rows, which stays null until initCell runs or QEasilyBuyProcessor
 * assigns it.
 */
package com.mivaro.tv.ebuy.logical.easilybuy;

import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EasilyBuyComponent {

    public List<Map<String, DefaultJSONParser.JSONDataHolder>> mList;

    public void initCell() {

        mList = new ArrayList<Map<String, DefaultJSONParser.JSONDataHolder>>();
    }

}
