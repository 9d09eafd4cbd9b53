/*
 * A two-table query stage that keeps the shared query structure, payload and main class, and
 * reports OTHER_FIELD as its field type.
 */
package cn.galvalin.query.plus

import cn.galvalin.query.QueryFieldType
import cn.galvalin.query.QueryPayload
import cn.galvalin.query.QueryStructure

class Plus2TableColumnLimiterField<MAIN, RUN_RES, T1, T2>(
    override val queryStructure: QueryStructure,
    override val payload: QueryPayload,
    override val clazz: Class<MAIN>
) : Plus2TableField<MAIN, RUN_RES, T1, T2>() {
    override val fieldType = QueryFieldType.OTHER_FIELD
}
