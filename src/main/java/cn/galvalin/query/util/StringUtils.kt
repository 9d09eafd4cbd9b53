/*
 * Checks whether text starts with a word, ignoring case and leading whitespace, and turns
 * camel-case names into snake case. The whitespace-skipping check finds the first non-blank index
 * and hands it to the region match.
 */
package cn.galvalin.query.util

object StringUtils {
    fun beginPosOfNonWhitespace(searchIn: String): Int {
        var beginPos = 0
        val inLength = searchIn.length
        while (beginPos < inLength && Character.isWhitespace(searchIn[beginPos])) {
            beginPos++
        }
        // Equals the length for empty or all-blank input, so only an empty searchFor then matches.
        return beginPos
    }


    fun startsWithIgnoreCaseAndWs(
        searchIn: String,
        searchFor: String,
    ): Boolean {
        val beginPos = beginPosOfNonWhitespace(searchIn)
        return startsWithIgnoreCase(searchIn, beginPos, searchFor)
    }

    fun startsWithIgnoreCase(
        searchIn: String,
        startAt: Int,
        searchFor: String,
    ): Boolean {
        return searchIn.regionMatches(
            startAt,
            searchFor, 0, searchFor.length, ignoreCase = true,
        )
    }

    /**
     * The naming rule of tables and columns: UserOrder -> user_order, userId -> user_id.
     */
    fun camelToSnake(name: String): String = buildString {
        name.forEachIndexed { i, c ->
            if (c.isUpperCase() && i > 0) append('_')
            append(c.lowercaseChar())
        }
    }
}
