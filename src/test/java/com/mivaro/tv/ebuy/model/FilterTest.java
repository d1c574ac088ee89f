package com.mivaro.tv.ebuy.model;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The search result's filters (parsed by gson) are handed to the filter screen as a parcelable list extra
 * ("filter_value"); they must come out of the parcel with their names and values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FilterTest {

    @Test
    public void filtersParsedFromSearchResultSurviveTheParcel() {
        // The anonymous TypeToken keeps the element type, so gson builds Filter objects rather
        // than plain maps.
        ArrayList<Filter> parsed = new Gson().fromJson("[{\"fieldName\":\"brand\",\"fieldNameDesc\":\"品牌\","
                + "\"values\":[{\"value\":\"b1\",\"valueDesc\":\"甲\"},{\"value\":\"b2\",\"valueDesc\":\"乙\"}]}]",
                new TypeToken<ArrayList<Filter>>() {}.getType());
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("filter_value", parsed);

        Parcel parcel = Parcel.obtain();
        // Writing the whole Bundle forces the list through Filter's own parceling instead of
        // keeping the object references.
        extras.writeToParcel(parcel, 0);
        // After writing, the position is at the end, so it is rewound before reading.
        parcel.setDataPosition(0);
        // This class loader is needed to find Filter when the list is unparceled.
        Bundle read = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        ArrayList<Filter> filters = read.getParcelableArrayList("filter_value");

        assertEquals(1, filters.size());
        assertEquals("brand", filters.get(0).getFieldName());
        assertEquals("品牌", filters.get(0).getFieldNameDesc());
        assertEquals(2, filters.get(0).getValues().size());
        assertEquals("b2", filters.get(0).getValues().get(1).getValue());
        assertEquals("乙", filters.get(0).getValues().get(1).getValueDesc());
    }
}
