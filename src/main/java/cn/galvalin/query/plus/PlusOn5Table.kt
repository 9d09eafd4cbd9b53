package cn.galvalin.query.plus

import cn.galvalin.query.Field
import cn.galvalin.query.FromJoiner
import cn.galvalin.query.FromJoinerOn
import cn.galvalin.query.JoinType
import cn.galvalin.query.QueryPayload
import cn.galvalin.query.QueryStructure

/**
 * Step after a join of newClazz onto a four-table query that waits for its ON condition. T1..T4
 * are the tables already in the query, and NEW is the table being joined.
 */
class PlusOn5Table<MAIN, T1, T2, T3, T4, NEW>(
    private val queryStructure: QueryStructure,
    private val payload: QueryPayload,
    private val clazz: Class<MAIN>,
    private val joinType: JoinType,
    private val newClazz: Class<*>,
    private val alias: String? = null) {
    // Appends one join on the new table, with its alias if any, and continues with the joined builder.
    private fun <T1, T2, T3, T4, T5> on(left: Field, right: Field): Plus5TableJoined<MAIN, T1, T2, T3, T4, T5> {
        this.queryStructure.joins.add(
            FromJoiner(this.joinType, this.newClazz.toTable(), listOf(FromJoinerOn(left, right)), this.alias)
        )
        return Plus5TableJoined(this.queryStructure, this.payload, this.clazz)
    }

    /**
     * The earlier table's column is the left side, whichever order the caller wrote them in.
     */
    fun on(t1: Col1<T1>, new: ColNew<NEW>): Plus5TableJoined<MAIN, T1, T2, T3, T4, NEW>
            = this.on(t1.toField(), new.toField())

    fun on(t2: Col2<T2>, new: ColNew<NEW>): Plus5TableJoined<MAIN, T1, T2, T3, T4, NEW>
            = this.on(t2.toField(), new.toField())

    fun on(t3: Col3<T3>, new: ColNew<NEW>): Plus5TableJoined<MAIN, T1, T2, T3, T4, NEW>
            = this.on(t3.toField(), new.toField())

    fun on(t4: Col4<T4>, new: ColNew<NEW>): Plus5TableJoined<MAIN, T1, T2, T3, T4, NEW>
            = this.on(t4.toField(), new.toField())

    fun on(new: ColNew<NEW>, t1: Col1<T1>): Plus5TableJoined<MAIN, T1, T2, T3, T4, NEW>
            = this.on(t1, new)

    fun on(new: ColNew<NEW>, t2: Col2<T2>): Plus5TableJoined<MAIN, T1, T2, T3, T4, NEW>
            = this.on(t2, new)

    fun on(new: ColNew<NEW>, t3: Col3<T3>): Plus5TableJoined<MAIN, T1, T2, T3, T4, NEW>
            = this.on(t3, new)

    fun on(new: ColNew<NEW>, t4: Col4<T4>): Plus5TableJoined<MAIN, T1, T2, T3, T4, NEW>
            = this.on(t4, new)

    /**
     * The earlier column is qualified by table1alias; TA is not tied to T1.
     */
    fun <TA> on(table1alias: String, table1column: Col1<TA>, tableNewColumn: Col<NEW>): Plus5TableJoined<MAIN, T1, T2, T3, T4, NEW>
            = this.on(table1column.toField(table1alias), tableNewColumn.toField())

    fun <TA> on(tableNewColumn: Col<NEW>, table1alias: String, table1column: Col1<TA>): Plus5TableJoined<MAIN, T1, T2, T3, T4, NEW>
            = this.on(table1column.toField(table1alias), tableNewColumn.toField())

    fun <TA, TN> on(table1alias: String, table1column: Col1<TA>, table2alias: String, table2column: Col2<TN>): Plus5TableJoined<MAIN, T1, T2, T3, T4, Alias>
            = this.on(table1column.toField(table1alias), table2column.toField(table2alias))

    /**
     * The new column is qualified by tableNewAlias, and the result's last type slot becomes Alias.
     */
    fun <TN> on(table1column: Col1<T1>, tableNewAlias: String, tableNewColumn: Col<TN>): Plus5TableJoined<MAIN, T1, T2, T3, T4, Alias>
            = this.on(table1column.toField(), tableNewColumn.toField(tableNewAlias))

    fun <TN> on(table2column: Col2<T2>, tableNewAlias: String, tableNewColumn: Col<TN>): Plus5TableJoined<MAIN, T1, T2, T3, T4, Alias>
            = this.on(table2column.toField(), tableNewColumn.toField(tableNewAlias))

    fun <TN> on(table3column: Col3<T3>, tableNewAlias: String, tableNewColumn: Col<TN>): Plus5TableJoined<MAIN, T1, T2, T3, T4, Alias>
            = this.on(table3column.toField(), tableNewColumn.toField(tableNewAlias))

    fun <TN> on(table4column: Col4<T4>, tableNewAlias: String, tableNewColumn: Col<TN>): Plus5TableJoined<MAIN, T1, T2, T3, T4, Alias>
            = this.on(table4column.toField(), tableNewColumn.toField(tableNewAlias))

    fun <TN> on(tableNewAlias: String, tableNewColumn: Col<TN>, table1column: Col1<T1>): Plus5TableJoined<MAIN, T1, T2, T3, T4, Alias>
            = this.on(table1column.toField(), tableNewColumn.toField(tableNewAlias))

    fun <TN> on(tableNewAlias: String, tableNewColumn: Col<TN>, table2column: Col2<T2>): Plus5TableJoined<MAIN, T1, T2, T3, T4, Alias>
            = this.on(table2column.toField(), tableNewColumn.toField(tableNewAlias))

    fun <TN> on(tableNewAlias: String, tableNewColumn: Col<TN>, table3column: Col3<T3>): Plus5TableJoined<MAIN, T1, T2, T3, T4, Alias>
            = this.on(table3column.toField(), tableNewColumn.toField(tableNewAlias))

    fun <TN> on(tableNewAlias: String, tableNewColumn: Col<TN>, table4column: Col4<T4>): Plus5TableJoined<MAIN, T1, T2, T3, T4, Alias>
            = this.on(table4column.toField(), tableNewColumn.toField(tableNewAlias))
}
