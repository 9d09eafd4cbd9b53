/*
 * Finishes the second join of a typed query: it keeps the shared structure and payload, the main
 * class and the pending join type, entity class and optional alias, and each on overload converts
 * its columns with toField, records one FromJoiner and returns a Plus2TableJoined over the same
 * state.
 */
package cn.galvalin.query.plus

import cn.galvalin.query.Field
import cn.galvalin.query.FromJoiner
import cn.galvalin.query.FromJoinerOn
import cn.galvalin.query.JoinType
import cn.galvalin.query.QueryPayload
import cn.galvalin.query.QueryStructure

class PlusOn2Table<MAIN, T1, T2>(
    private val queryStructure: QueryStructure,
    private val payload: QueryPayload,
    private val clazz: Class<MAIN>,
    private val joinType: JoinType,
    private val newClazz: Class<*>,
    private val alias: String? = null
) {

    /**
     * Adds the join to the shared joins list, so calling on twice adds two joins. The table is
     * always toTable(newClazz); the alias, if set, stands beside it.
     */
    private fun <T1, T2> on(left: Field, right: Field): Plus2TableJoined<MAIN, T1, T2> {
        queryStructure.joins.add(
            FromJoiner(
                joinType, toTable(newClazz), listOf(
                    FromJoinerOn(left, right)
                ), alias
            )
        )
        return Plus2TableJoined(queryStructure, payload, clazz)
    }

    fun on(column: Col1<T1>, newTableColumn: Col2<T2>): Plus2TableJoined<MAIN, T1, T2> =
        on(toField(column), toField(newTableColumn))

    /**
     * Unlike the reordered alias overloads, which keep the first table's column on the left, this
     * one puts the new table's column on the left of the condition.
     */
    fun on(newTableColumn: Col2<T2>, column: Col1<T1>): Plus2TableJoined<MAIN, T1, T2> =
        on(toField(newTableColumn), toField(column))

    /**
     * The method's own T2 hides the class's T2, so the aliased column may be of any type and the
     * result marks the second slot as Alias.
     */
    fun <T2> on(table1column: Col1<T1>, table2alias: String, table2column: Col2<T2>): Plus2TableJoined<MAIN, T1, Alias> =
        on(toField(table1column), toField(table2column, table2alias))

    fun <T2> on(
        table2alias: String,
        table2column: Col2<T2>,
        table1column: Col<T1>
    ): Plus2TableJoined<MAIN, T1, Alias> =
        on(toField(table1column), toField(table2column, table2alias))

    /**
     * The method's own T1 hides the class's, so the result's first slot takes the aliased column's
     * type instead of the class's T1.
     */
    fun <T1> on(table1alias: String, table1column: Col1<T1>, table2column: Col2<T2>): Plus2TableJoined<MAIN, T1, T2> =
        on(toField(table1column, table1alias), toField(table2column))

    fun <T1> on(table2column: Col2<T2>, table1alias: String, table1column: Col1<T1>): Plus2TableJoined<MAIN, T1, T2> =
        on(toField(table1column, table1alias), toField(table2column))

    fun <TA, TN> on(
        table1alias: String,
        table1column: Col1<TA>,
        table2alias: String,
        table2column: Col2<TN>
    ): Plus2TableJoined<MAIN, Alias, Alias> =
        on(toField(table1column, table1alias), toField(table2column, table2alias))
}
