/*
 * Where field built by PlusField.createWhereField from its creator's structure, payload and class.
 */
package cn.galvalin.query.plus

import cn.galvalin.query.QueryFieldType
import cn.galvalin.query.QueryPayload
import cn.galvalin.query.QueryStructure

class PlusWhereField<T, RUN_RES>(
    override val queryStructure: QueryStructure,
    override val payload: QueryPayload,
    override val clazz: Class<T>
) : PlusField<T, RUN_RES>() {
    /**
     * Only this plus subtype reports WHERE_FIELD.
     */
    override val fieldType: QueryFieldType = QueryFieldType.WHERE_FIELD
}
