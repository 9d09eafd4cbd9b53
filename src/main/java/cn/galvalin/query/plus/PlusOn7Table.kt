/*
 * Builds the ON condition that joins one more table, the one derived from newClazz, onto a query
 * that already has a main type and six joined types. Every public on overload turns its two
 * columns into Field values through toField, adding an alias when one is given, and passes them to
 * the private on. That method appends one join with a single condition pair to
 * queryStructure.joins, which changes the shared QueryStructure in place. It then returns a
 * PlusManyTableJoined built on the same structure, payload and main class. Calling on twice on one
 * instance adds two joins.
 */
package cn.galvalin.query.plus

import cn.galvalin.query.Field
import cn.galvalin.query.FromJoiner
import cn.galvalin.query.FromJoinerOn
import cn.galvalin.query.JoinType
import cn.galvalin.query.QueryPayload
import cn.galvalin.query.QueryStructure

/**
 * T1 to T6 fix the value types that Col1 to Col6 arguments must carry, and NEW fixes the type for
 * ColNew, so a column whose type does not match its position is rejected at compile time.
 */
class PlusOn7Table<MAIN, T1, T2, T3, T4, T5, T6, NEW>(
    private val queryStructure: QueryStructure,
    private val payload: QueryPayload,
    private val clazz: Class<MAIN>,
    private val joinType: JoinType,
    private val newClazz: Class<*>,
    private val alias: String? = null
) {

    fun on(t1: Col1<T1?>, new: ColNew<NEW?>): PlusManyTableJoined<MAIN> {
        return on(toField(t1), toField(new))
    }

    fun on(t2: Col2<T2?>, new: ColNew<NEW?>): PlusManyTableJoined<MAIN> {
        return on(toField(t2), toField(new))
    }

    fun on(t3: Col3<T3?>, new: ColNew<NEW?>): PlusManyTableJoined<MAIN> {
        return on(toField(t3), toField(new))
    }

    fun on(t4: Col4<T4?>, new: ColNew<NEW?>): PlusManyTableJoined<MAIN> {
        return on(toField(t4), toField(new))
    }

    fun on(t5: Col5<T5?>, new: ColNew<NEW?>): PlusManyTableJoined<MAIN> {
        return on(toField(t5), toField(new))
    }

    fun on(t6: Col6<T6?>, new: ColNew<NEW?>): PlusManyTableJoined<MAIN> {
        return on(toField(t6), toField(new))
    }

    /**
     * These four overloads only swap their arguments and delegate, so the already joined column
     * still ends up on the left of the stored pair.
     */
    fun on(new: ColNew<NEW?>, t1: Col1<T1?>): PlusManyTableJoined<MAIN> {
        return on(t1, new)
    }

    fun on(new: ColNew<NEW?>, t2: Col2<T2?>): PlusManyTableJoined<MAIN> {
        return on(t2, new)
    }

    fun on(new: ColNew<NEW?>, t3: Col3<T3?>): PlusManyTableJoined<MAIN> {
        return on(t3, new)
    }

    fun on(new: ColNew<NEW?>, t4: Col4<T4?>): PlusManyTableJoined<MAIN> {
        return on(t4, new)
    }

    /**
     * The alias qualifies only the new-side field, and its column type TN is free rather than tied
     * to NEW; the join's own alias is still the constructor's alias.
     */
    fun <TN> on(table1column: Col1<T1?>, tableNewAlias: String, tableNewColumn: Col<TN?>): PlusManyTableJoined<MAIN> {
        return on(toField(table1column), toField(tableNewColumn, tableNewAlias))
    }

    fun <TN> on(table2column: Col2<T2?>, tableNewAlias: String, tableNewColumn: Col<TN?>): PlusManyTableJoined<MAIN> {
        return on(toField(table2column), toField(tableNewColumn, tableNewAlias))
    }

    fun <TN> on(table3column: Col3<T3?>, tableNewAlias: String, tableNewColumn: Col<TN?>): PlusManyTableJoined<MAIN> {
        return on(toField(table3column), toField(tableNewColumn, tableNewAlias))
    }

    fun <TN> on(table4column: Col4<T4?>, tableNewAlias: String, tableNewColumn: Col<TN?>): PlusManyTableJoined<MAIN> {
        return on(toField(table4column), toField(tableNewColumn, tableNewAlias))
    }

    fun <TN> on(table5column: Col5<T5?>, tableNewAlias: String, tableNewColumn: Col<TN?>): PlusManyTableJoined<MAIN> {
        return on(toField(table5column), toField(tableNewColumn, tableNewAlias))
    }

    fun <TN> on(table6column: Col6<T6?>, tableNewAlias: String, tableNewColumn: Col<TN?>): PlusManyTableJoined<MAIN> {
        return on(toField(table6column), toField(tableNewColumn, tableNewAlias))
    }

    /**
     * This is the same as the aliased overloads above with the argument order reversed; the
     * joined-table column is still passed as left.
     */
    fun <TN> on(tableNewAlias: String, tableNewColumn: Col<TN?>, table1column: Col1<T1?>): PlusManyTableJoined<MAIN> {
        return on(toField(table1column), toField(tableNewColumn, tableNewAlias))
    }

    fun <TN> on(tableNewAlias: String, tableNewColumn: Col<TN?>, table2column: Col2<T2?>): PlusManyTableJoined<MAIN> {
        return on(toField(table2column), toField(tableNewColumn, tableNewAlias))
    }

    fun <TN> on(tableNewAlias: String, tableNewColumn: Col<TN?>, table3column: Col3<T3?>): PlusManyTableJoined<MAIN> {
        return on(toField(table3column), toField(tableNewColumn, tableNewAlias))
    }

    fun <TN> on(tableNewAlias: String, tableNewColumn: Col<TN?>, table4column: Col4<T4?>): PlusManyTableJoined<MAIN> {
        return on(toField(table4column), toField(tableNewColumn, tableNewAlias))
    }

    fun <TN> on(tableNewAlias: String, tableNewColumn: Col<TN?>, table5column: Col5<T5?>): PlusManyTableJoined<MAIN> {
        return on(toField(table5column), toField(tableNewColumn, tableNewAlias))
    }

    fun <TN> on(tableNewAlias: String, tableNewColumn: Col<TN?>, table6column: Col6<T6?>): PlusManyTableJoined<MAIN> {
        return on(toField(table6column), toField(tableNewColumn, tableNewAlias))
    }

    /**
     * The alias qualifies the left column, and TA is free rather than tied to T1, so this can name
     * a column of any aliased table.
     */
    fun <TA> on(table1alias: String, table1column: Col1<TA?>, tableNewColumn: Col<NEW?>): PlusManyTableJoined<MAIN> {
        return on(toField(table1column, table1alias), toField(tableNewColumn))
    }

    fun <TA> on(tableNewColumn: Col<NEW?>, table1alias: String, table1column: Col1<TA?>): PlusManyTableJoined<MAIN> {
        return on(toField(table1column, table1alias), toField(tableNewColumn))
    }

    /**
     * Both sides carry aliases and neither is a NEW column, yet the join that is added still
     * targets toTable(newClazz).
     */
    fun <TA, TN> on(table1alias: String, table1column: Col1<TA?>, table2alias: String, table2column: Col2<TN?>): PlusManyTableJoined<MAIN> {
        return on(toField(table1column, table1alias), toField(table2column, table2alias))
    }

    /**
     * Every overload above ends here, and this call builds FromJoinerOn(left, right) in the order
     * it was given.
     */
    private fun on(left: Field, right: Field): PlusManyTableJoined<MAIN> {
        // The table is always the one derived from newClazz; a non-null alias stands beside it.
        queryStructure.joins.add(FromJoiner(joinType, toTable(newClazz), listOf(FromJoinerOn(left, right)), alias))
        // The returned builder holds the same mutated queryStructure, so later calls on it see
        // this join.
        return PlusManyTableJoined(queryStructure, payload, clazz)
    }
}
