/*
 * Stage reached once a third table has been joined. It offers only further joins and, unlike the
 * two-table stage, has no where(). Each join builds a PlusOn4Table from the same structure,
 * payload and main class, plus the chosen join type and entity.
 */
package cn.galvalin.query.plus

import cn.galvalin.query.JoinType
import cn.galvalin.query.QueryPayload
import cn.galvalin.query.QueryStructure

class Plus3TableJoined<MAIN, T1, T2, T3>(
    private val queryStructure: QueryStructure,
    private val payload: QueryPayload,
    private val clazz: Class<MAIN>
) {
    infix fun <NEW> leftJoin(entity: Class<NEW>): PlusOn4Table<MAIN, T1, T2, T3, NEW> = PlusOn4Table(queryStructure, payload, clazz, JoinType.LEFT_JOIN, entity)
    infix fun <NEW> rightJoin(entity: Class<NEW>): PlusOn4Table<MAIN, T1, T2, T3, NEW> = PlusOn4Table(queryStructure, payload, clazz, JoinType.RIGHT_JOIN, entity)
    infix fun <NEW> innerJoin(entity: Class<NEW>): PlusOn4Table<MAIN, T1, T2, T3, NEW> = PlusOn4Table(queryStructure, payload, clazz, JoinType.INNER_JOIN, entity)

    /**
     * The alias overloads pass the alias string on and put Alias in place of NEW as the last type
     * argument; NEW appears only in the type of entity.
     */
    fun <NEW> leftJoin(entity: Class<NEW>, alias: String): PlusOn4Table<MAIN, T1, T2, T3, Alias> = PlusOn4Table(queryStructure, payload, clazz, JoinType.LEFT_JOIN, entity, alias)
    fun <NEW> rightJoin(entity: Class<NEW>, alias: String): PlusOn4Table<MAIN, T1, T2, T3, Alias> = PlusOn4Table(queryStructure, payload, clazz, JoinType.RIGHT_JOIN, entity, alias)
    fun <NEW> innerJoin(entity: Class<NEW>, alias: String): PlusOn4Table<MAIN, T1, T2, T3, Alias> = PlusOn4Table(queryStructure, payload, clazz, JoinType.INNER_JOIN, entity, alias)
}
