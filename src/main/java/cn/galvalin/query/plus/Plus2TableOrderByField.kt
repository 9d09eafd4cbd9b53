/*
 * Order-by stage of a two-table query: it keeps the shared structure, payload and main class and
 * reports ORDER_BY_FIELD as its field type.
 */
package cn.galvalin.query.plus

import cn.galvalin.query.QueryFieldType
import cn.galvalin.query.QueryPayload
import cn.galvalin.query.QueryStructure

class Plus2TableOrderByField<MAIN, RUN_RES, T1, T2>(
    override val queryStructure: QueryStructure,
    override val payload: QueryPayload,
    override val clazz: Class<MAIN>
) : Plus2TableField<MAIN, RUN_RES, T1, T2>() {
    override val fieldType = QueryFieldType.ORDER_BY_FIELD
}
