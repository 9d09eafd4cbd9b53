/*
 * Builds the ON condition that joins newClazz's table into the query as the fifth typed slot (T4),
 * after the tables in slots T1, T2 and T3. Each public on overload reduces its column arguments to
 * a left and a right Field, qualifying a column with toField(alias) when an alias string is given.
 * The private on turns that pair into one FromJoiner carrying the constructor's joinType and alias
 * and appends it to queryStructure.joins, which is shared with the builder that created this
 * object. It then hands back a Plus4TableJoined over the same structure, payload and class, so the
 * caller continues building the same query.
 */
package cn.galvalin.query.plus

import cn.galvalin.query.Field
import cn.galvalin.query.FromJoiner
import cn.galvalin.query.FromJoinerOn
import cn.galvalin.query.JoinType
import cn.galvalin.query.QueryPayload
import cn.galvalin.query.QueryStructure

class PlusOn4Table<MAIN, T1, T2, T3, T4>(
    private val queryStructure: QueryStructure,
    private val payload: QueryPayload,
    private val clazz: Class<MAIN>,
    private val joinType: JoinType,
    private val newClazz: Class<*>,
    private val alias: String? = null
) {
    private fun <T1, T2, T3, T4> on(left: Field, right: Field): Plus4TableJoined<MAIN, T1, T2, T3, T4> {
        // One call adds exactly one join with a single equality pair; a second call on the same
        // object would append a second join rather than replace the first.
        queryStructure.joins.add(
                FromJoiner(
                        joinType,
                        newClazz.toTable(),
                        listOf(FromJoinerOn(left, right)),
                        alias
                )
        )
        // No copy is made: the next builder mutates this same queryStructure.
        return Plus4TableJoined(queryStructure, payload, clazz)
    }

    fun on(t1: Col1<T1>, new: ColNew<T4>): Plus4TableJoined<MAIN, T1, T2, T3, T4> {
        // Explicit type arguments fix the result's slots to the class's own T1 to T4; the Alias
        // overloads instead rely on the declared return type.
        return on<T1, T2, T3, T4>(t1.toField(), new.toField())
    }

    fun on(t2: Col2<T2>, new: ColNew<T4>): Plus4TableJoined<MAIN, T1, T2, T3, T4> {
        return on<T1, T2, T3, T4>(t2.toField(), new.toField())
    }

    fun on(t3: Col3<T3>, new: ColNew<T4>): Plus4TableJoined<MAIN, T1, T2, T3, T4> {
        return on<T1, T2, T3, T4>(t3.toField(), new.toField())
    }

    fun on(new: ColNew<T4>, t1: Col1<T1>): Plus4TableJoined<MAIN, T1, T2, T3, T4> {
        // The reversed overloads exist only for call-site order; they forward so the existing
        // table's column always ends up on the left.
        return on(t1, new)
    }

    fun on(new: ColNew<T4>, t2: Col2<T2>): Plus4TableJoined<MAIN, T1, T2, T3, T4> {
        return on(t2, new)
    }

    fun on(new: ColNew<T4>, t3: Col3<T3>): Plus4TableJoined<MAIN, T1, T2, T3, T4> {
        return on(t3, new)
    }

    fun <TN> on(table1column: Col1<T1>, tableNewAlias: String, tableNewColumn: Col<TN>): Plus4TableJoined<MAIN, T1, T2, T3, Alias> {
        // The alias qualifies only the new column's Field; FromJoiner still receives the
        // constructor's alias, and the result's last slot becomes Alias.
        return on(table1column.toField(), tableNewColumn.toField(tableNewAlias))
    }

    fun <TN> on(table2column: Col2<T2>, tableNewAlias: String, tableNewColumn: Col<TN>): Plus4TableJoined<MAIN, T1, T2, T3, Alias> {
        return on(table2column.toField(), tableNewColumn.toField(tableNewAlias))
    }

    fun <TN> on(table3column: Col3<T3>, tableNewAlias: String, tableNewColumn: Col<TN>): Plus4TableJoined<MAIN, T1, T2, T3, Alias> {
        return on(table3column.toField(), tableNewColumn.toField(tableNewAlias))
    }

    fun <TN> on(tableNewAlias: String, tableNewColumn: Col<TN>, table1column: Col1<T1>): Plus4TableJoined<MAIN, T1, T2, T3, Alias> {
        return on(table1column.toField(), tableNewColumn.toField(tableNewAlias))
    }

    fun <TN> on(tableNewAlias: String, tableNewColumn: Col<TN>, table2column: Col2<T2>): Plus4TableJoined<MAIN, T1, T2, T3, Alias> {
        return on(table2column.toField(), tableNewColumn.toField(tableNewAlias))
    }

    fun <TN> on(tableNewAlias: String, tableNewColumn: Col<TN>, table3column: Col3<T3>): Plus4TableJoined<MAIN, T1, T2, T3, Alias> {
        return on(table3column.toField(), tableNewColumn.toField(tableNewAlias))
    }

    /**
     * TA lets a slot 1 column from a differently typed alias join an unqualified T4 column while
     * the result keeps T4 in the new slot.
     */
    fun <TA> on(table1alias: String, table1column: Col1<TA>, tableNewColumn: Col<T4>): Plus4TableJoined<MAIN, T1, T2, T3, T4> {
        return on(table1column.toField(table1alias), tableNewColumn.toField())
    }

    fun <TA> on(tableNewColumn: Col<T4>, table1alias: String, table1column: Col1<TA>): Plus4TableJoined<MAIN, T1, T2, T3, T4> {
        return on(table1column.toField(table1alias), tableNewColumn.toField())
    }

    /**
     * Both fields come from slots 1 and 2 under their own aliases, with table1alias on the left,
     * and the new slot is typed Alias.
     */
    fun <TA, TN> on(table1alias: String, table1column: Col1<TA>, table2alias: String, table2column: Col2<TN>): Plus4TableJoined<MAIN, T1, T2, T3, Alias> {
        return on(table1column.toField(table1alias), table2column.toField(table2alias))
    }
}
