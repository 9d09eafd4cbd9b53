package cn.galvalin.query.util

import cn.galvalin.query.util.log.Log

object SqlLog {
    /**
     * Logs sql with its params, then runs action and returns what it returns.
     */
    @JvmStatic
    fun <T> withQuery(log: Log, sql: String, params: Array<out Any?>, action: () -> T): T {
        log.info("sql: {}, params: {}", sql, params.contentToString())
        return action()
    }
}
