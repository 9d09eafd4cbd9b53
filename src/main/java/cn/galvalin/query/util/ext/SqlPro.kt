/*
 * Splits an SQL script into statements: of wraps the text, and splitter().bySemicolon().split()
 * walks it once by index, stepping over quoted text and comments so only bare semicolons end a
 * statement.
 */
package cn.galvalin.query.util.ext

import cn.galvalin.query.util.StringUtils

class SqlPro private constructor(private val sql: String) {
    fun splitter() = Splitter()

    inner class Splitter {
        fun bySemicolon() = SemicolonSplitter()
    }

    inner class SemicolonSplitter {
        /**
         * The statements of the script, cut at each semicolon outside quotes and comments. Blank
         * pieces are dropped; each piece keeps its own comment lines.
         */
        fun split(): List<String> {
            val pieces = mutableListOf<String>()
            var start = 0
            var i = 0
            while (i < sql.length) {
                val c = sql[i]
                when {
                    // Skips to the matching closing quote; a backslash skips the next character
                    // inside single or double quotes, but not inside backticks.
                    c == '\'' || c == '"' || c == '`' -> {
                        i++
                        while (i < sql.length && sql[i] != c) {
                            if (sql[i] == '\\' && c != '`') i++
                            i++
                        }
                    }
                    // A # or a -- followed by whitespace or the end of text runs to the newline,
                    // and the step below moves past it.
                    c == '#' || sql.startsWith("--", i) && (i + 2 == sql.length || sql[i + 2].isWhitespace()) ->
                        while (i < sql.length && sql[i] != '\n') i++
                    sql.startsWith("/*", i) -> i = sql.indexOf("*/", i + 2).let { if (it < 0) sql.length else it + 1 }
                    c == ';' -> {
                        pieces.add(sql.substring(start, i))
                        start = i + 1
                    }
                }
                // Also moves past a closing quote or the final slash of a block comment; an
                // unclosed one leaves i past the end.
                i++
            }
            // Text after the last semicolon is a statement too.
            pieces.add(sql.substring(start))
            // Drops all-whitespace pieces, so "a;;b" gives two statements, not three.
            return pieces.filter { StringUtils.beginPosOfNonWhitespace(it) < it.length }.map { it.trim() }
        }
    }

    companion object {
        @JvmStatic
        fun of(sql: String) = SqlPro(sql)
    }
}
