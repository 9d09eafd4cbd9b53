/*
 * Order-by field built by PlusField.createOrderByField; it keeps its creator's structure, payload
 * and class.
 */
package cn.galvalin.query.plus

import cn.galvalin.query.QueryFieldType
import cn.galvalin.query.QueryPayload
import cn.galvalin.query.QueryStructure

class PlusOrderByField<T, RUN_RES>(
    override val queryStructure: QueryStructure,
    override val payload: QueryPayload,
    override val clazz: Class<T>
) : PlusField<T, RUN_RES>() {
    /**
     * Only this plus subtype reports ORDER_BY_FIELD.
     */
    override val fieldType: QueryFieldType = QueryFieldType.ORDER_BY_FIELD
}
