/*
 * Columns-limiter field built by PlusField.createColumnsLimitField, holding the same structure,
 * payload and class as its creator.
 */
package cn.galvalin.query.plus

import cn.galvalin.query.QueryFieldType
import cn.galvalin.query.QueryPayload
import cn.galvalin.query.QueryStructure

class PlusColumnsLimiterField<T, RUN_RES>(
    override val queryStructure: QueryStructure,
    override val payload: QueryPayload,
    override val clazz: Class<T>
) : PlusField<T, RUN_RES>() {
    /**
     * Shares OTHER_FIELD with the single-column limiter.
     */
    override val fieldType: QueryFieldType = QueryFieldType.OTHER_FIELD
}
