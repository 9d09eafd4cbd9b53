package cn.galvalin.query

/**
 * The kind of statement the structure describes; the same class carries the parts for all four
 * kinds.
 */
enum class QueryType {
    INSERT,
    UPDATE,
    DELETE,
    SELECT,
}

/**
 * One statement under construction. The builders append to these lists, so clauses keep the order
 * in which they were added.
 */
data class QueryStructure(
    val table: Table? = null,
    val type: QueryType,

    val columns: MutableList<Field> = mutableListOf(),
    val groupBy: MutableList<List<Field>> = mutableListOf(),
    val orderBy: MutableList<Pair<Field, Boolean>> = mutableListOf(),

    val from: MutableList<Table> = mutableListOf(),
    val joins: MutableList<JoinCondition> = mutableListOf(),
    val where: MutableList<ConditionLink> = mutableListOf(),
    val having: MutableList<ConditionLink> = mutableListOf(),

    val updateSets: MutableList<Pair<Field, Any?>> = mutableListOf(),
    val insertColumns: MutableList<Field> = mutableListOf(),
    val insertValues: MutableList<List<Any?>> = mutableListOf(),
) {
    /**
     * Lists are rebuilt, so appending to the copy never changes this instance. from keeps the same
     * Table objects and updateSets/insertValues keep the same values.
     */
    fun copy(): QueryStructure {
        return QueryStructure(
            columns = this.columns.map { it.copy() }.toMutableList(),
            type = this.type,
            from = this.from.map { it }.toMutableList(),
            where = this.where.map { it.copy() }.toMutableList(),
            table = this.table,
            updateSets = this.updateSets.map { it.first.copy() to it.second }.toMutableList(),
            insertColumns = this.insertColumns.map { it.copy() }.toMutableList(),
            insertValues = this.insertValues.map { it.map { e -> e } }.toMutableList(),
        )
    }
}
