/*
 * Stage reached once a fourth table has been joined. It offers only further joins, each building a
 * PlusOn5Table from the same structure, payload and main class, together with the chosen join type
 * and the new entity.
 */
package cn.galvalin.query.plus

import cn.galvalin.query.JoinType
import cn.galvalin.query.QueryPayload
import cn.galvalin.query.QueryStructure

class Plus4TableJoined<MAIN, T1, T2, T3, T4>(
    private val queryStructure: QueryStructure,
    private val payload: QueryPayload,
    private val clazz: Class<MAIN>
) {
    infix fun <NEW> leftJoin(entity: Class<NEW>): PlusOn5Table<MAIN, T1, T2, T3, T4, NEW> = PlusOn5Table(queryStructure, payload, clazz, JoinType.LEFT_JOIN, entity)
    infix fun <NEW> rightJoin(entity: Class<NEW>): PlusOn5Table<MAIN, T1, T2, T3, T4, NEW> = PlusOn5Table(queryStructure, payload, clazz, JoinType.RIGHT_JOIN, entity)
    infix fun <NEW> innerJoin(entity: Class<NEW>): PlusOn5Table<MAIN, T1, T2, T3, T4, NEW> = PlusOn5Table(queryStructure, payload, clazz, JoinType.INNER_JOIN, entity)

    /**
     * With an alias, the fifth table's type argument becomes Alias instead of NEW, and the alias
     * string travels with the entity to PlusOn5Table.
     */
    fun <NEW> leftJoin(entity: Class<NEW>, alias: String): PlusOn5Table<MAIN, T1, T2, T3, T4, Alias> = PlusOn5Table(queryStructure, payload, clazz, JoinType.LEFT_JOIN, entity, alias)
    fun <NEW> rightJoin(entity: Class<NEW>, alias: String): PlusOn5Table<MAIN, T1, T2, T3, T4, Alias> = PlusOn5Table(queryStructure, payload, clazz, JoinType.RIGHT_JOIN, entity, alias)
    fun <NEW> innerJoin(entity: Class<NEW>, alias: String): PlusOn5Table<MAIN, T1, T2, T3, T4, Alias> = PlusOn5Table(queryStructure, payload, clazz, JoinType.INNER_JOIN, entity, alias)
}
