package cn.galvalin.query.util.log

/**
 * Logs through commons-logging. A pattern takes its arguments at "{}" in turn or at "{0}", "{1}"
 * by index; a Throwable given last is logged with its stack trace. No call throws.
 */
class Log(private val delegate: org.apache.commons.logging.Log) {
    fun info(pattern: String, vararg args: Any?) {
        runCatching { if (delegate.isInfoEnabled) delegate.info(format(pattern, args), args.lastOrNull() as? Throwable) }
    }

    fun warn(pattern: String, vararg args: Any?) {
        runCatching { if (delegate.isWarnEnabled) delegate.warn(format(pattern, args), args.lastOrNull() as? Throwable) }
    }

    private fun format(pattern: String, args: Array<out Any?>): String {
        var next = 0
        return placeholder.replace(pattern) {
            val index = it.groupValues[1].toIntOrNull() ?: next++
            if (index < args.size) args[index].toString() else it.value
        }
    }

    private companion object {
        val placeholder = Regex("""\{(\d*)}""")
    }
}

object LogFactory {
    @JvmStatic
    fun getLog(clazz: Class<*>): Log = Log(org.apache.commons.logging.LogFactory.getLog(clazz))
}
