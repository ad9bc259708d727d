package app.net.speedtest

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

class SizeUtilsTest {
    private fun shown(kb: Long) = SizeUtils.formartkbSize(kb).let { SizeUtils.formatDouble(it.value) + it.unit }

    @Test
    fun speedsInKbAreShownInKbMbOrGbWithTwoDecimals() {
        assertEquals("0.00KB", shown(0))
        assertEquals("1023.00KB", shown(1023))
        assertEquals("1.00MB", shown(1024))
        assertEquals("1.50MB", shown(1536))
        assertEquals("1.00GB", shown(1024L * 1024))
    }

    @Test
    fun formattedSpeedReadsBackAsANumberInAnyLocale() {
        val before = Locale.getDefault()
        try {
            Locale.setDefault(Locale.GERMANY)
            assertEquals("2.35", SizeUtils.formatDouble(2.345678))
            assertEquals(2.35f, SizeUtils.formatDouble(2.345678).toFloat())
        } finally {
            Locale.setDefault(before)
        }
    }
}
