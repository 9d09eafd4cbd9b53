package cn.galvalin.query.util

import org.apache.commons.logging.LogFactory

/**
 * Caches one BeanProxy per class, keyed by that class.
 */
private val beanProxyCaches = mutableMapOf<Class<*>, BeanProxy<*>>()
/**
 * Log entries are attributed to BeanProxy.
 */
private val logger = LogFactory.getLog(BeanProxy::class.java)
