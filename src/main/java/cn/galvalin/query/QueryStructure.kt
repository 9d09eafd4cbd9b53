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
    val joins: MutableList<FromJoiner> = mutableListOf(),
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
            from = this.from.toMutableList(),
            joins = this.joins.map { it.copy() }.toMutableList(),
            groupBy = this.groupBy.map { it.map { f -> f.copy() } }.toMutableList(),
            orderBy = this.orderBy.map { it.first.copy() to it.second }.toMutableList(),
            having = this.having.map { it.copy() }.toMutableList(),
            where = this.where.map { it.copy() }.toMutableList(),
            table = this.table,
            updateSets = this.updateSets.map { it.first.copy() to it.second }.toMutableList(),
            insertColumns = this.insertColumns.map { it.copy() }.toMutableList(),
            insertValues = this.insertValues.map { it.toList() }.toMutableList(),
        )
    }
}

/**
 * A table of the database, named as the database names it.
 */
data class Table(val name: String)

/**
 * A column; table is the table's name or alias, or null where column is written as given.
 */
data class Field(val table: String? = null, val column: String)

/**
 * One condition of a where or having: field = value.
 */
data class ConditionLink(val field: Field, val value: Any?)

enum class JoinType {
    LEFT_JOIN,
    RIGHT_JOIN,
    INNER_JOIN,
}

/**
 * One join: the joined table, its alias when it has one, and the pairs of fields it is joined on.
 */
data class FromJoiner(
    val joinType: JoinType,
    val table: Table,
    val on: List<FromJoinerOn>,
    val alias: String? = null,
)

data class FromJoinerOn(val left: Field, val right: Field)
