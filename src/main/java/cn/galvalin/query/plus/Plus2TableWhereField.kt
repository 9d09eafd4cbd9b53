/*
 * Where stage of a two-table query. Each column overload wraps a Field in a QueryKeywords together
 * with the shared structure and payload, and passes createWhereField so that the next step can
 * build a fresh where stage.
 */
package cn.galvalin.query.plus

import cn.galvalin.query.Field
import cn.galvalin.query.QueryFieldType
import cn.galvalin.query.QueryKeywords
import cn.galvalin.query.QueryPayload
import cn.galvalin.query.QueryStructure

class Plus2TableWhereField<MAIN, RUN_RES, T1, T2>(
    override val queryStructure: QueryStructure,
    override val payload: QueryPayload,
    override val clazz: Class<MAIN>
) : Plus2TableField<MAIN, RUN_RES, T1, T2>() {
    override val fieldType = QueryFieldType.WHERE_FIELD

    /**
     * A plain string becomes a Field whose table is null, so the column is written as given.
     */
    infix fun column(column: String) = QueryKeywords(Field(column = column), queryStructure, payload, this::createWhereField)

    /**
     * Col1 and Col2 restrict references to T1 or T2.
     */
    infix fun column(column: Col1<T1>): QueryKeywords<Plus2TableWhereField<MAIN, RUN_RES,T1, T2>> {
        return QueryKeywords(column.toField(), queryStructure, payload, this::createWhereField)
    }

    infix fun column(column: Col2<T2>): QueryKeywords<Plus2TableWhereField<MAIN, RUN_RES,T1, T2>> {
        return QueryKeywords(column.toField(), queryStructure, payload, this::createWhereField)
    }
}
