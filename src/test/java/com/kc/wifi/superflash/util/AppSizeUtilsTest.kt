package com.kc.wifi.superflash.util

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AppSizeUtilsTest {
    @Test
    fun isUpdataComparesDottedNumbersPartByPart() {
        assertTrue(AppSizeUtils.isUpdata("1.0.0", "1.0.1"))
        assertTrue(AppSizeUtils.isUpdata("1.0.9", "1.0.10"))
        assertTrue(AppSizeUtils.isUpdata("1.9", "1.10.0"))
        assertTrue(AppSizeUtils.isUpdata("1.0", "1.0.1"))
        assertFalse(AppSizeUtils.isUpdata("1.0.0", "1.0.0"))
        assertFalse(AppSizeUtils.isUpdata("1.0.0", "1.0"))
        assertFalse(AppSizeUtils.isUpdata("1.2.0", "1.1.9"))
        assertFalse(AppSizeUtils.isUpdata("10.0.0", "9.9.9"))
    }
}
