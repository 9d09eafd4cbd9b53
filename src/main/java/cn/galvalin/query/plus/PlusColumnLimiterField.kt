/*
 * Column-limiter field built by PlusField.createColumnLimitField from its creator's structure,
 * payload and class.
 */
package cn.galvalin.query.plus

import cn.galvalin.query.QueryFieldType
import cn.galvalin.query.QueryPayload
import cn.galvalin.query.QueryStructure

class PlusColumnLimiterField<T, RUN_RES>(
    override val queryStructure: QueryStructure,
    override val payload: QueryPayload,
    override val clazz: Class<T>
) : PlusField<T, RUN_RES>() {
    /**
     * Tagged OTHER_FIELD, unlike the where and order-by variants.
     */
    override val fieldType: QueryFieldType = QueryFieldType.OTHER_FIELD
}
