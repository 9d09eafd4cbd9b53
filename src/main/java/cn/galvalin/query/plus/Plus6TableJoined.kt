/*
 * Moves a query from its sixth joined table to the step that names the seventh; every method
 * builds a PlusOn7Table from the shared query structure, payload and main class together with the
 * join type and entity class, without touching the joins list here.
 */
package cn.galvalin.query.plus

import cn.galvalin.query.JoinType
import cn.galvalin.query.QueryPayload
import cn.galvalin.query.QueryStructure

class Plus6TableJoined<MAIN, T1, T2, T3, T4, T5, T6>(
    private val queryStructure: QueryStructure,
    private val payload: QueryPayload,
    private val clazz: Class<MAIN>
) {
    fun <NEW> leftJoin(entity: Class<NEW>): PlusOn7Table<MAIN, T1, T2, T3, T4, T5, T6, NEW> =
        PlusOn7Table(queryStructure, payload, clazz, JoinType.LEFT_JOIN, entity)

    fun <NEW> rightJoin(entity: Class<NEW>): PlusOn7Table<MAIN, T1, T2, T3, T4, T5, T6, NEW> =
        PlusOn7Table(queryStructure, payload, clazz, JoinType.RIGHT_JOIN, entity)

    fun <NEW> innerJoin(entity: Class<NEW>): PlusOn7Table<MAIN, T1, T2, T3, T4, T5, T6, NEW> =
        PlusOn7Table(queryStructure, payload, clazz, JoinType.INNER_JOIN, entity)

    /**
     * Aliased overloads put Alias in the seventh type slot instead of NEW; the alias string and
     * the real entity class both travel on to PlusOn7Table.
     */
    fun <NEW> leftJoin(entity: Class<NEW>, alias: String): PlusOn7Table<MAIN, T1, T2, T3, T4, T5, T6, Alias> =
        PlusOn7Table(queryStructure, payload, clazz, JoinType.LEFT_JOIN, entity, alias)

    fun <NEW> rightJoin(entity: Class<NEW>, alias: String): PlusOn7Table<MAIN, T1, T2, T3, T4, T5, T6, Alias> =
        PlusOn7Table(queryStructure, payload, clazz, JoinType.RIGHT_JOIN, entity, alias)

    fun <NEW> innerJoin(entity: Class<NEW>, alias: String): PlusOn7Table<MAIN, T1, T2, T3, T4, T5, T6, Alias> =
        PlusOn7Table(queryStructure, payload, clazz, JoinType.INNER_JOIN, entity, alias)
}
