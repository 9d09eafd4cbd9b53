/*
 * Binds the generic QueryField to four concrete plus subtypes and supplies the factories that
 * build them. Each factory passes on the given structure and payload together with this field's
 * own clazz, so every derived field keeps the same Class<T>. Because all four subtypes extend
 * PlusField, any of them can create further fields in turn.
 */
package cn.galvalin.query.plus

import cn.galvalin.query.QueryField
import cn.galvalin.query.QueryPayload
import cn.galvalin.query.QueryStructure

/**
 * The type arguments fix which subclass each factory must return.
 */
abstract class PlusField<T, RUN_RES> : QueryField<T, RUN_RES, PlusWhereField<T, RUN_RES>, PlusOrderByField<T, RUN_RES>, PlusColumnLimiterField<T, RUN_RES>, PlusColumnsLimiterField<T, RUN_RES>>() {
    override fun createWhereField(
        qs: QueryStructure,
        payload: QueryPayload
    ): PlusWhereField<T, RUN_RES> {
        return PlusWhereField(qs, payload, clazz)
    }

    override fun createOrderByField(
        qs: QueryStructure,
        payload: QueryPayload
    ): PlusOrderByField<T, RUN_RES> {
        return PlusOrderByField(qs, payload, clazz)
    }

    override fun createColumnLimitField(
        qs: QueryStructure,
        payload: QueryPayload
    ): PlusColumnLimiterField<T, RUN_RES> {
        return PlusColumnLimiterField(qs, payload, clazz)
    }

    override fun createColumnsLimitField(
        qs: QueryStructure,
        payload: QueryPayload
    ): PlusColumnsLimiterField<T, RUN_RES> {
        return PlusColumnsLimiterField(qs, payload, clazz)
    }
}
