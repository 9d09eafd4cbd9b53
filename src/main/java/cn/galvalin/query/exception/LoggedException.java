/*
 * Runtime exception with one shared instance, since its constructor is private.
 */
package cn.galvalin.query.exception;

public class LoggedException extends RuntimeException {
    public static LoggedException INSTANCE = new LoggedException();

    private LoggedException() {
        super();
    }
}
