package cn.galvalin.query

/**
 * The operators that can follow a where field's column; each adds a condition on field and hands
 * back a where field over the same structure.
 */
class QueryKeywords<WHERE_FIELD>(
    private val field: Field,
    private val queryStructure: QueryStructure,
    private val payload: QueryPayload,
    private val createWhereField: (QueryStructure, QueryPayload) -> WHERE_FIELD,
) {
    infix fun equalTo(value: Any?): WHERE_FIELD {
        queryStructure.where.add(ConditionLink(field, value))
        return createWhereField(queryStructure, payload)
    }
}
