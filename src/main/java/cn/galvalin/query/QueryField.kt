package cn.galvalin.query

import cn.galvalin.query.config.QueryProConfig

enum class QueryFieldType {
    WHERE_FIELD,
    ORDER_BY_FIELD,
    OTHER_FIELD,
}

/**
 * One stage of a query under construction. Every stage shares the queryStructure and payload it
 * was made with, and makes the next stage through its create*Field factories.
 */
abstract class QueryField<T, RUN_RES, WHERE_FIELD, ORDER_BY_FIELD, COLUMN_LIMITER_FIELD, COLUMNS_LIMITER_FIELD> {
    abstract val queryStructure: QueryStructure
    abstract val payload: QueryPayload
    abstract val clazz: Class<T>
    abstract val fieldType: QueryFieldType

    abstract fun createWhereField(qs: QueryStructure, payload: QueryPayload): WHERE_FIELD

    abstract fun createOrderByField(qs: QueryStructure, payload: QueryPayload): ORDER_BY_FIELD

    abstract fun createColumnLimitField(qs: QueryStructure, payload: QueryPayload): COLUMN_LIMITER_FIELD

    abstract fun createColumnsLimitField(qs: QueryStructure, payload: QueryPayload): COLUMNS_LIMITER_FIELD

    /**
     * Runs queryStructure on the payload's DataSource and returns its rows as instances of clazz.
     */
    @Suppress("UNCHECKED_CAST")
    fun run(): RUN_RES =
        QueryProConfig.computed.queryStructureResolver().select(queryStructure, payload.dataSource, clazz) as RUN_RES
}
