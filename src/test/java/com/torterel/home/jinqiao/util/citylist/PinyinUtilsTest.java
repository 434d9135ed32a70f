/*
 * Checks the section header that PinyinUtils.getFirstLetter gives for the city index: an
 * upper-case initial for a pinyin name, and fixed headers for "1", "0" and null.
 */
package com.torterel.home.jinqiao.util.citylist;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinyinUtilsTest {

    @Test
    public void headerOfTheCityIndex() {
        assertEquals("B", PinyinUtils.getFirstLetter("beijing"));
        assertEquals("热门", PinyinUtils.getFirstLetter("1"));
        assertEquals("定位", PinyinUtils.getFirstLetter("0"));
        assertEquals("定位", PinyinUtils.getFirstLetter(null));
    }
}
