package cn.galvalin.query.config

import cn.galvalin.query.resolver.QSR

/**
 * The library's settings as they stand, read through computed.
 */
class QueryProConfig {
    private val resolver = QSR()

    fun queryStructureResolver(): QSR = resolver

    companion object {
        @JvmField
        val computed = QueryProConfig()
    }
}
