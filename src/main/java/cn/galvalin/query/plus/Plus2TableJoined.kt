/*
 * Stage reached once a second table has been joined: it either joins another entity or starts the
 * where clause. Each join method builds a PlusOn3Table from the same structure, payload and main
 * class, together with the chosen join type and entity.
 */
package cn.galvalin.query.plus

import cn.galvalin.query.JoinType
import cn.galvalin.query.QueryPayload
import cn.galvalin.query.QueryStructure

class Plus2TableJoined<MAIN, T1, T2>(
    private val queryStructure: QueryStructure,
    private val payload: QueryPayload,
    private val clazz: Class<MAIN>
) {
    infix fun <NEW> leftJoin(entity: Class<NEW>): PlusOn3Table<MAIN, T1, T2, NEW> = PlusOn3Table(queryStructure, payload, clazz, JoinType.LEFT_JOIN, entity)
    infix fun <NEW> rightJoin(entity: Class<NEW>): PlusOn3Table<MAIN, T1, T2, NEW> = PlusOn3Table(queryStructure, payload, clazz, JoinType.RIGHT_JOIN, entity)
    infix fun <NEW> innerJoin(entity: Class<NEW>): PlusOn3Table<MAIN, T1, T2, NEW> = PlusOn3Table(queryStructure, payload, clazz, JoinType.INNER_JOIN, entity)

    /**
     * With an alias, the fourth type argument of PlusOn3Table is Alias rather than NEW, and the
     * alias string is handed on with the entity.
     */
    fun <NEW> leftJoin(entity: Class<NEW>, alias: String): PlusOn3Table<MAIN, T1, T2, Alias> = PlusOn3Table(queryStructure, payload, clazz, JoinType.LEFT_JOIN, entity, alias)
    fun <NEW> rightJoin(entity: Class<NEW>, alias: String): PlusOn3Table<MAIN, T1, T2, Alias> = PlusOn3Table(queryStructure, payload, clazz, JoinType.RIGHT_JOIN, entity, alias)
    fun <NEW> innerJoin(entity: Class<NEW>, alias: String): PlusOn3Table<MAIN, T1, T2, Alias> = PlusOn3Table(queryStructure, payload, clazz, JoinType.INNER_JOIN, entity, alias)

    /**
     * where() fixes RUN_RES to List<MAIN>, so this chain's result type is a list of the main
     * class.
     */
    fun where() = Plus2TableWhereField<MAIN, List<MAIN>, T1, T2>(queryStructure, payload, clazz)
}
