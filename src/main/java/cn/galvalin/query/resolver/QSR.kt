package cn.galvalin.query.resolver

import cn.galvalin.query.util.ext.EntityProxy
import java.sql.ResultSet

/**
 * The query-structure resolver: turns rows into entities.
 */
class QSR {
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
