package cn.galvalin.query.util

import cn.galvalin.query.util.ext.EntityProxy
import org.apache.commons.logging.LogFactory

/**
 * Caches one EntityProxy per class, keyed by that class.
 */
private val beanProxyCaches = mutableMapOf<Class<*>, EntityProxy<*>>()
/**
 * Log entries are attributed to EntityProxy.
 */
private val logger = LogFactory.getLog(EntityProxy::class.java)

@Suppress("UNCHECKED_CAST")
internal fun <T> entityProxyOf(clazz: Class<T>): EntityProxy<T> = synchronized(beanProxyCaches) {
    beanProxyCaches.getOrPut(clazz) { EntityProxy(clazz) } as EntityProxy<T>
}
