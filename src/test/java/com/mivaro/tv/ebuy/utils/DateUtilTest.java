package com.mivaro.tv.ebuy.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * The earliest of a list of yyyy-MM-dd dates.
 */
public class DateUtilTest {

    @Test
    public void earliestDatePassesOverAnEntryThatIsNoDate() {
        assertEquals("2014-05-05", DateUtil.SelectMinTime(Arrays.asList("2015-01-01", "明天", "2014-05-05")));
    }
}
