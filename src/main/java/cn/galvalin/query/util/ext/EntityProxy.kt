package cn.galvalin.query.util.ext

import cn.galvalin.query.util.StringUtils
import cn.galvalin.query.util.entityProxyOf
import java.beans.Introspector

/**
 * Makes instances of clazz and sets their values by column: a Map by the column's label, a bean
 * through the property the column names (user_name -> userName).
 */
class EntityProxy<T> internal constructor(private val clazz: Class<T>) {
    private val properties = if (Map::class.java.isAssignableFrom(clazz)) emptyMap() else
        Introspector.getBeanInfo(clazz).propertyDescriptors
            .filter { it.writeMethod != null }
            .associateBy { StringUtils.camelToSnake(it.name) }

    fun newInstance(): T = clazz.getDeclaredConstructor().newInstance()

    /**
     * The type of the property the column names, or null where no property takes it.
     */
    fun propertyType(column: String): Class<*>? = properties[column]?.propertyType

    @Suppress("UNCHECKED_CAST")
    fun set(instance: T, column: String, value: Any?) {
        if (instance is MutableMap<*, *>) {
            (instance as MutableMap<String, Any?>)[column] = value
        } else {
            properties[column]?.writeMethod?.invoke(instance, value)
        }
    }

    companion object {
        @JvmStatic
        fun <T> fromClass(clazz: Class<T>): EntityProxy<T> = entityProxyOf(clazz)
    }
}
