/*
 * Logs for one request. Each message is prefixed with the request's execution context id, written
 * to the shared request logger, then passed to every sink given at construction.
 */
package oracle.dbtools.http.entrypoint;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import oracle.dbtools.common.ecid.ECID;
import oracle.dbtools.common.logging.LogSink;
import oracle.dbtools.common.util.Log;

/**
 * The log of one request: each record is marked with the request's execution context id, written
 * to the application log and handed to the log sinks.
 */
public class RequestLog extends Log {

    private final ECID ecid;

    private final String request;

    private final List<LogSink> sinks = new ArrayList<LogSink>();

    public RequestLog(HttpServletRequest request, ECID ecid, Iterable<LogSink> sinks) {
        super(Logger.getLogger("oracle.dbtools.http.request"));
        this.ecid = ecid;
        // Method and URI are captured once, for toString; the request object itself is not kept.
        this.request = request.getMethod() + " " + request.getRequestURI();
        for (LogSink sink : sinks) {
            this.sinks.add(sink);
        }
    }

    public ECID ecid() {
        return ecid;
    }

    @Override
    protected void log(Level level, String msg, Throwable t) {
        // Example: id X and message "done" give "[X] done", the same text for the logger and every
        // sink.
        String marked = "[" + ecid + "] " + msg;
        super.log(level, marked, t);
        for (LogSink sink : sinks) {
            sink.log(level, marked, t);
        }
    }

    @Override
    public boolean isLoggable(Level level) {
        // Any registered sink makes every level loggable, so sinks can see messages the logger's
        // own level would drop.
        return !sinks.isEmpty() || super.isLoggable(level);
    }

    @Override
    public String toString() {
        return "RequestLog [" + ecid + " " + request + "]";
    }
}
