package com.mivaro.tv.ebuy.model;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The collected shops are given to each page fragment as a parcelable list argument
 * ("StoresList"); every shop field the page shows must come back out of the parcel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StoresTest {

    @Test
    public void collectedStoresSurviveTheFragmentArguments() {
        // Every field arrives as a string, even numbers, and the score keeps its unit.
        StoresResult result = new Gson().fromJson("{\"total\":\"1\",\"mStoresList\":[{\"shopId\":\"70001\","
                + "\"shopName\":\"家电旗舰店\",\"shopType\":\"2\",\"shopStatus\":\"1\",\"image\":\"a.jpg\","
                + "\"logoUrl\":\"l.png\",\"saleNum\":\"35\",\"score\":\"4.8分\"}]}", StoresResult.class);
        Bundle args = new Bundle();
        // putParcelableArrayList takes an ArrayList, so the parsed list is copied into one.
        args.putParcelableArrayList("StoresList", new ArrayList<Stores>(result.getmStoresList()));

        Parcel parcel = Parcel.obtain();
        // Writing the Bundle sends each Stores through its own parceling; it is then rewound and
        // read back.
        args.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        Stores store = read.<Stores>getParcelableArrayList("StoresList").get(0);

        // Every field is checked, so a field that is dropped or read in a different order than
        // written fails here.
        assertEquals("70001", store.getShopId());
        assertEquals("家电旗舰店", store.getShopName());
        assertEquals("2", store.getShopType());
        assertEquals("1", store.getShopStatus());
        assertEquals("a.jpg", store.getImage());
        assertEquals("l.png", store.getLogoUrl());
        assertEquals("35", store.getSaleNum());
        assertEquals("4.8分", store.getScore());
    }
}
