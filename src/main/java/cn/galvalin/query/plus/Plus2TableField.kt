/*
 * Fills QueryField's stage type parameters with the four two-table stage classes and builds each
 * stage on request. Every factory hands on the given structure and payload with this stage's
 * clazz, so the stages of one chain keep the same main class and the same T1 and T2 type
 * arguments.
 */
package cn.galvalin.query.plus

import cn.galvalin.query.QueryField
import cn.galvalin.query.QueryPayload
import cn.galvalin.query.QueryStructure

abstract class Plus2TableField<MAIN, RUN_RES, T1, T2> : QueryField<
        MAIN,
        RUN_RES,
        Plus2TableWhereField<MAIN, RUN_RES, T1, T2>,
        Plus2TableOrderByField<MAIN, RUN_RES, T1, T2>,
        Plus2TableColumnLimiterField<MAIN, RUN_RES, T1, T2>,
        Plus2TableColumnsLimiterField<MAIN, RUN_RES, T1, T2>,
        >() {
    /**
     * The new stage takes qs and payload as passed in, not this stage's own properties, so the
     * caller decides which structure it works on.
     */
    override fun createWhereField(qs: QueryStructure, payload: QueryPayload) = Plus2TableWhereField<MAIN, RUN_RES, T1, T2>(qs, payload, this.clazz)

    override fun createOrderByField(qs: QueryStructure, payload: QueryPayload) = Plus2TableOrderByField<MAIN, RUN_RES, T1, T2>(qs, payload, this.clazz)

    override fun createColumnLimitField(qs: QueryStructure, payload: QueryPayload) = Plus2TableColumnLimiterField<MAIN, RUN_RES, T1, T2>(qs, payload, this.clazz)

    override fun createColumnsLimitField(qs: QueryStructure, payload: QueryPayload) = Plus2TableColumnsLimiterField<MAIN, RUN_RES, T1, T2>(qs, payload, this.clazz)
}
