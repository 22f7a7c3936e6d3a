// Stand-in for the IDE database tool's script runner API: the listeners told when a script begins and ends.
package oracle.dbtools.raptor.newscriptrunner;

import java.sql.Connection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommandRegistry {
    /** Hears scripts beginning and ending. */
    public interface ScriptListener {
        void beginScript(Connection conn, ScriptRunnerContext ctx);

        void endScript(Connection conn, ScriptRunnerContext ctx);
    }

    private static final List<ScriptListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void addScriptListener(ScriptListener listener) {
        LISTENERS.add(listener);
    }

    public static void fireBeginScriptListeners(Connection conn, ScriptRunnerContext ctx) {
        for (ScriptListener l : LISTENERS) {
            l.beginScript(conn, ctx);
        }
    }

    public static void fireEndScriptListeners(Connection conn, ScriptRunnerContext ctx) {
        for (ScriptListener l : LISTENERS) {
            l.endScript(conn, ctx);
        }
    }
}
