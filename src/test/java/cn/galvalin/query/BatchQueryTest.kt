/*
 * Runs BatchQuery scripts on the test database and checks three things: the script yields the last
 * statement's rows as maps, a #TAG line hands its name and a helper to the callback before the
 * next statement runs, and #PRINT logs one statement's rows through java.util.logging.
 */
package cn.galvalin.query

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.time.LocalDate
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

class BatchQueryTest {
    @Test
    fun `runs every statement and returns the last one's rows`() {
        // The semicolon inside 'a;b' and the one after the -- must not split statements.
        val rows = BatchQuery.query(
            """
            drop table if exists bq_item;
            create table bq_item (id int primary key, name varchar(20));
            insert into bq_item values (1, 'a;b'), (2, 'c'); -- not; a statement
            select id, name from bq_item order by id
            """, testDataSource
        )
        assertEquals(listOf(mapOf("id" to 1, "name" to "a;b"), mapOf("id" to 2, "name" to "c")), rows)
        // A script of only whitespace yields no rows.
        assertEquals(emptyList<Map<String, Any>>(), BatchQuery.query(" \n ", testDataSource))
    }

    @Test
    fun `a tag hands the helper to the callback before its statement runs`() {
        val tags = mutableListOf<String>()
        val rows = BatchQuery.query(
            """
            drop table if exists bq_user;
            create table bq_user (id int primary key, name varchar(20), born date);
            insert into bq_user values (1, 'a', null), (2, 'b', null), (3, 'c', null), (4, 'd', null);
            #TAG change
            select id, name, born from bq_user order by id
            """, testDataSource
        ) { tag, helper ->
            tags += tag
            // The id key picks the row; the nickname key names no column, yet the update still
            // succeeds, and row 3 changes only born.
            helper.update(
                "bq_user", "id", listOf(
                    mapOf("id" to 1, "name" to "x", "nickname" to "no such column"),
                    mapOf("id" to 2, "name" to "x"),
                    mapOf("id" to 3, "born" to LocalDate.of(2024, 1, 5)),
                )
            )
            helper.removeByPrimaryKey("bq_user", "id", 4)
            // The select after the tag sees these changes: row 4 gone, row 5 added.
            helper.exec("insert into bq_user values (5, 'e', null)")
            // A map without the primary key column is rejected with the message asserted below.
            val e = assertThrows<RuntimeException> { helper.update("bq_user", "id", listOf(mapOf("name" to "y"))) }
            assertEquals("找不到主键，无法更新", e.message)
            assertThrows<RuntimeException> { helper.removeByPrimaryKey("bq_no_such_table", "id", 1) }
        }
        // The callback ran once, with the text after #TAG as its tag.
        assertEquals(listOf("change"), tags)
        assertEquals(
            listOf("1 x null", "2 x null", "3 c 2024-01-05", "5 e null"),
            rows.map { "${it["id"]} ${it["name"]} ${it["born"]}" }
        )
    }

    @Test
    fun `PRINT logs its statement's rows`() {
        val messages = mutableListOf<String>()
        // The handler listens on the java.util.logging logger named after BatchQuery.
        val logger = Logger.getLogger(BatchQuery::class.java.name)
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { messages += record.message }
            override fun flush() {}
            override fun close() {}
        }
        logger.addHandler(handler)
        // The handler is removed in finally, so it stays off the logger even when the query fails.
        try {
            // #PRINT applies to the statement after it, select 7 as n, not to the script's last
            // one.
            BatchQuery.query("#PRINT\nselect 7 as n;\nselect 1", testDataSource) { _, _ -> }
        } finally {
            logger.removeHandler(handler)
        }
        assertTrue(messages.contains("batch query print: [{n=7}]"), messages.toString())
    }
}
