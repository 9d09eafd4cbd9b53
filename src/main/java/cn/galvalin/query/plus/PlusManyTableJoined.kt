/*
 * Builds joins once type parameters no longer track each joined table. A join method picks the
 * join type and entity and returns an OnManyTable; its on overloads pass their columns through
 * toField, append one FromJoiner to the shared joins list and hand back a PlusManyTableJoined, so
 * joins can chain without limit.
 */
package cn.galvalin.query.plus

import cn.galvalin.query.Field
import cn.galvalin.query.FromJoiner
import cn.galvalin.query.FromJoinerOn
import cn.galvalin.query.JoinType
import cn.galvalin.query.QueryPayload
import cn.galvalin.query.QueryStructure

class PlusManyTableJoined<MAIN>(
    private val queryStructure: QueryStructure,
    private val payload: QueryPayload,
    private val clazz: Class<MAIN>
) {
    fun <NEW> leftJoin(entity: Class<NEW>): OnManyTable<NEW> =
        OnManyTable(JoinType.LEFT_JOIN, entity)

    fun <NEW> rightJoin(entity: Class<NEW>): OnManyTable<NEW> =
        OnManyTable(JoinType.RIGHT_JOIN, entity)

    fun <NEW> innerJoin(entity: Class<NEW>): OnManyTable<NEW> =
        OnManyTable(JoinType.INNER_JOIN, entity)

    fun <NEW> leftJoin(entity: Class<NEW>, alias: String): OnManyTable<Alias> =
        OnManyTable(JoinType.LEFT_JOIN, entity, alias)

    fun <NEW> rightJoin(entity: Class<NEW>, alias: String): OnManyTable<Alias> =
        OnManyTable(JoinType.RIGHT_JOIN, entity, alias)

    fun <NEW> innerJoin(entity: Class<NEW>, alias: String): OnManyTable<Alias> =
        OnManyTable(JoinType.INNER_JOIN, entity, alias)

    /**
     * Inner class, so it reads and writes the enclosing wrapper's structure, payload and main
     * class; its type parameter is Alias for aliased joins, while newClazz always keeps the real
     * entity class.
     */
    inner class OnManyTable<NEW>(
        private val type: JoinType,
        private val newClazz: Class<*>,
        private val alias: String? = null
    ) {

        // Appends exactly one join and returns a fresh wrapper over the same structure and
        // payload, so further joins add to the same list. Each call adds another join. The table
        // is always toTable(newClazz); the alias, if set, stands beside it.
        private fun on(left: Field, right: Field): PlusManyTableJoined<MAIN> {
            queryStructure.joins.add(
                FromJoiner(
                    type, toTable(newClazz), listOf(
                        FromJoinerOn(left, right)
                    ), alias
                )
            )
            // The result type stays PlusManyTableJoined<MAIN> however many joins are added, unlike
            // the numbered classes that grow a type slot per join.
            return PlusManyTableJoined(queryStructure, payload, clazz)
        }

        fun <T> on(t: Col<T>, tn: Col2<NEW>): PlusManyTableJoined<MAIN> =
            on(toField(t), toField(tn))

        fun <TA> on(table1alias: String, table1column: Col1<TA>, tableNewColumn: Col<NEW>): PlusManyTableJoined<MAIN> =
            on(toField(table1column, table1alias), toField(tableNewColumn))

        // The new table's column comes first in the arguments but still ends up as the right
        // field, matching the overload above.
        fun <TA> on(tableNewColumn: Col<NEW>, table1alias: String, table1column: Col1<TA>): PlusManyTableJoined<MAIN> =
            on(toField(table1column, table1alias), toField(tableNewColumn))

        fun <TA, TN> on(
            table1alias: String,
            table1column: Col1<TA>,
            table2alias: String,
            table2column: Col2<TN>
        ): PlusManyTableJoined<MAIN> = on(toField(table1column, table1alias), toField(table2column, table2alias))
    }
}
