/*
 * Checks the StringUtils helpers that SqlPro's splitter uses: an all-whitespace string reports its
 * length as the first non-whitespace position, and prefix checks ignore case and leading
 * whitespace.
 */
package cn.galvalin.query

import cn.galvalin.query.util.StringUtils
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class StringUtilsTest {
    @Test
    fun `finds text past leading whitespace, ignoring case`() {
        assertEquals(2, StringUtils.beginPosOfNonWhitespace(" \tselect"))
        assertEquals(3, StringUtils.beginPosOfNonWhitespace(" \n "))
        assertTrue(StringUtils.startsWithIgnoreCaseAndWs("\n  SELECT 1", "select"))
        assertFalse(StringUtils.startsWithIgnoreCaseAndWs("  update", "select"))
        // An offset past the text, or a prefix longer than what remains, gives false.
        assertFalse(StringUtils.startsWithIgnoreCase("sel", 1, "select"))
        assertFalse(StringUtils.startsWithIgnoreCase("select", 9, "s"))
    }
}
