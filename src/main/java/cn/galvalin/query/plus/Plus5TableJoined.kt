/*
 * Hands a query under construction from its fifth joined table to the step that names the sixth:
 * each method passes the shared query structure, payload and main class, plus the chosen join type
 * and entity class, to a new PlusOn6Table and adds no join itself.
 */
package cn.galvalin.query.plus

import cn.galvalin.query.JoinType
import cn.galvalin.query.QueryPayload
import cn.galvalin.query.QueryStructure

class Plus5TableJoined<MAIN, T1, T2, T3, T4, T5>(
    private val queryStructure: QueryStructure,
    private val payload: QueryPayload,
    private val clazz: Class<MAIN>
) {
    fun <NEW> leftJoin(entity: Class<NEW>): PlusOn6Table<MAIN, T1, T2, T3, T4, T5, NEW> =
        PlusOn6Table(queryStructure, payload, clazz, JoinType.LEFT_JOIN, entity)

    fun <NEW> rightJoin(entity: Class<NEW>): PlusOn6Table<MAIN, T1, T2, T3, T4, T5, NEW> =
        PlusOn6Table(queryStructure, payload, clazz, JoinType.RIGHT_JOIN, entity)

    fun <NEW> innerJoin(entity: Class<NEW>): PlusOn6Table<MAIN, T1, T2, T3, T4, T5, NEW> =
        PlusOn6Table(queryStructure, payload, clazz, JoinType.INNER_JOIN, entity)

    /**
     * With an alias the sixth type slot becomes Alias rather than NEW, while the entity class
     * itself is still passed on beside the alias string.
     */
    fun <NEW> leftJoin(entity: Class<NEW>, alias: String): PlusOn6Table<MAIN, T1, T2, T3, T4, T5, Alias> =
        PlusOn6Table(queryStructure, payload, clazz, JoinType.LEFT_JOIN, entity, alias)

    fun <NEW> rightJoin(entity: Class<NEW>, alias: String): PlusOn6Table<MAIN, T1, T2, T3, T4, T5, Alias> =
        PlusOn6Table(queryStructure, payload, clazz, JoinType.RIGHT_JOIN, entity, alias)

    fun <NEW> innerJoin(entity: Class<NEW>, alias: String): PlusOn6Table<MAIN, T1, T2, T3, T4, T5, Alias> =
        PlusOn6Table(queryStructure, payload, clazz, JoinType.INNER_JOIN, entity, alias)
}
