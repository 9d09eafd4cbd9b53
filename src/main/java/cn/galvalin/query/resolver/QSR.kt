package cn.galvalin.query.resolver

import cn.galvalin.query.Field
import cn.galvalin.query.QueryStructure
import cn.galvalin.query.util.SqlLog
import cn.galvalin.query.util.ext.EntityProxy
import cn.galvalin.query.util.log.LogFactory
import org.springframework.jdbc.datasource.DataSourceUtils
import java.sql.ResultSet
import javax.sql.DataSource

/**
 * The query-structure resolver: turns a structure into SQL, and rows into entities.
 */
class QSR {
    private val log = LogFactory.getLog(QSR::class.java)

    /**
     * The SELECT of the first from table's columns that qs describes, with its parameters in
     * order: joins as they were added, then the where conditions joined by AND.
     */
    fun resolveSelect(qs: QueryStructure): Pair<String, List<Any?>> {
        val sql = StringBuilder("SELECT ").append(quote(qs.from.first().name)).append(".* FROM ")
            .append(qs.from.joinToString(", ") { quote(it.name) })
        for (join in qs.joins) {
            sql.append(' ').append(join.joinType.name.replace('_', ' ')).append(' ').append(quote(join.table.name))
            join.alias?.let { sql.append(' ').append(quote(it)) }
            sql.append(" ON ").append(join.on.joinToString(" AND ") { "${toSql(it.left)} = ${toSql(it.right)}" })
        }
        if (qs.where.isNotEmpty()) {
            sql.append(" WHERE ").append(qs.where.joinToString(" AND ") { "${toSql(it.field)} = ?" })
        }
        return sql.toString() to qs.where.map { it.value }
    }

    /**
     * Runs the SELECT of qs on a connection of dataSource and reads each row as a clazz.
     */
    fun <T> select(qs: QueryStructure, dataSource: DataSource, clazz: Class<T>): List<T> {
        val (sql, params) = resolveSelect(qs)
        val proxy = EntityProxy.fromClass(clazz)
        val connection = DataSourceUtils.getConnection(dataSource)
        try {
            return SqlLog.withQuery(log, sql, params.toTypedArray()) {
                connection.prepareStatement(sql).use { statement ->
                    params.forEachIndexed { i, param -> statement.setObject(i + 1, param) }
                    statement.executeQuery().use { resultSet ->
                        val rows = mutableListOf<T>()
                        while (resultSet.next()) rows.add(mapRow(proxy, resultSet))
                        rows
                    }
                }
            }
        } finally {
            DataSourceUtils.releaseConnection(connection, dataSource)
        }
    }

    private fun quote(name: String) = "`$name`"

    private fun toSql(field: Field) = if (field.table == null) field.column else "${quote(field.table)}.${quote(field.column)}"

    /**
     * The current row as an instance of the proxy's type, a value per column label. Callers find
     * it by name.
     */
    private fun <T> mapRow(proxy: EntityProxy<T>, resultSet: ResultSet): T {
        val meta = resultSet.metaData
        val row = proxy.newInstance()
        for (i in 1..meta.columnCount) {
            val label = meta.getColumnLabel(i)
            val type = proxy.propertyType(label)
            proxy.set(row, label, if (type == null) resultSet.getObject(i) else resultSet.getObject(i, type.kotlin.javaObjectType))
        }
        return row
    }
}
