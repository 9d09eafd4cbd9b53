/*
 * Builds the ON condition that joins newClazz's table into the query as the fourth typed slot
 * (T3), after the tables in slots T1 and T2. Every public on overload turns its column arguments
 * into two Field values, some qualified with an alias string, and passes them to the private on.
 * That method appends one FromJoiner to the shared queryStructure.joins list and returns a
 * Plus3TableJoined over the same structure, payload and class. Calling on more than once adds one
 * join per call, in call order.
 */
package cn.galvalin.query.plus

import cn.galvalin.query.Field
import cn.galvalin.query.FromJoiner
import cn.galvalin.query.FromJoinerOn
import cn.galvalin.query.JoinType
import cn.galvalin.query.QueryPayload
import cn.galvalin.query.QueryStructure

class PlusOn3Table<MAIN, T1, T2, T3>(
    private val queryStructure: QueryStructure,
    private val payload: QueryPayload,
    private val clazz: Class<MAIN>,
    private val joinType: JoinType,
    private val newClazz: Class<*>,
    private val alias: String? = null
) {
    /**
     * Each caller picks the type parameters, so the alias overloads can return Alias in the new
     * table's slot. The table slot always takes newClazz.toTable(); the alias stands beside it.
     */
    private fun <T1, T2, T3> on(left: Field, right: Field): Plus3TableJoined<MAIN, T1, T2, T3> {
        // The entry holds one left/right pair plus the constructor's joinType and alias; every
        // overload here puts the slot 1 or slot 2 column on the left.
        queryStructure.joins.add(
                FromJoiner(
                        joinType,
                        newClazz.toTable(),
                        listOf(FromJoinerOn(left, right)),
                        alias
                )
        )
        // The returned builder writes to the same queryStructure and payload, so later steps keep
        // extending this query rather than starting a new one.
        return Plus3TableJoined(queryStructure, payload, clazz)
    }

    fun on(t1: Col1<T1>, new: ColNew<T3>): Plus3TableJoined<MAIN, T1, T2, T3> {
        // The explicit type arguments keep the new table's slot typed as T3; the alias overloads
        // below let the expected return type put Alias there instead.
        return on<T1, T2, T3>(t1.toField(), new.toField())
    }

    fun on(t2: Col2<T2>, new: ColNew<T3>): Plus3TableJoined<MAIN, T1, T2, T3> {
        return on<T1, T2, T3>(t2.toField(), new.toField())
    }

    fun on(new: ColNew<T3>, t1: Col1<T1>): Plus3TableJoined<MAIN, T1, T2, T3> {
        // Swapping the argument order only picks a different overload; it forwards, so the stored
        // condition is still (t1, new).
        return on(t1, new)
    }

    fun on(new: ColNew<T3>, t2: Col2<T2>): Plus3TableJoined<MAIN, T1, T2, T3> {
        return on(t2, new)
    }

    fun <TN> on(table1column: Col1<T1>, tableNewAlias: String, tableNewColumn: Col<TN>): Plus3TableJoined<MAIN, T1, T2, Alias> {
        // tableNewAlias only qualifies the new column's field; the FromJoiner still records the
        // constructor's alias, and the slot type becomes Alias.
        return on(table1column.toField(), tableNewColumn.toField(tableNewAlias))
    }

    fun <TN> on(table2column: Col2<T2>, tableNewAlias: String, tableNewColumn: Col<TN>): Plus3TableJoined<MAIN, T1, T2, Alias> {
        return on(table2column.toField(), tableNewColumn.toField(tableNewAlias))
    }

    fun <TN> on(tableNewAlias: String, tableNewColumn: Col<TN>, table1column: Col1<T1>): Plus3TableJoined<MAIN, T1, T2, Alias> {
        return on(table1column.toField(), tableNewColumn.toField(tableNewAlias))
    }

    fun <TN> on(tableNewAlias: String, tableNewColumn: Col<TN>, table2column: Col2<T2>): Plus3TableJoined<MAIN, T1, T2, Alias> {
        return on(table2column.toField(), tableNewColumn.toField(tableNewAlias))
    }

    /**
     * A slot 1 column of any row type TA, read under table1alias, is matched to an unqualified T3
     * column, and the slot stays T3.
     */
    fun <TA> on(table1alias: String, table1column: Col1<TA>, table3column: Col<T3>): Plus3TableJoined<MAIN, T1, T2, T3> {
        return on(table1column.toField(table1alias), table3column.toField())
    }

    fun <TA> on(table3column: Col<T3>, table1alias: String, table1column: Col1<TA>): Plus3TableJoined<MAIN, T1, T2, T3> {
        return on(table1column.toField(table1alias), table3column.toField())
    }

    /**
     * Both sides are alias-qualified columns from slots 1 and 2 and neither is a ColNew, so the
     * condition names no new-table column; the slot type becomes Alias.
     */
    fun <TA, TN> on(table1alias: String, table1column: Col1<TA>, table2alias: String, table2column: Col2<TN>): Plus3TableJoined<MAIN, T1, T2, Alias> {
        return on(table1column.toField(table1alias), table2column.toField(table2alias))
    }
}
