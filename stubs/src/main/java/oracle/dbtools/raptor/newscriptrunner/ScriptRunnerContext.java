// Stand-in for the IDE database tool's script runner API: the settings, properties, bind variables and output of a script run.
package oracle.dbtools.raptor.newscriptrunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.dbtools.raptor.query.Bind;

public class ScriptRunnerContext {
    private static String outputEncoding = "UTF-8";

    private final Map<String, Object> properties = new HashMap<>();
    private final Map<String, Bind> varMap = new LinkedHashMap<>();
    private boolean verify = true;
    private boolean substitutionOn = true;
    private boolean jsonOutput;
    private boolean consumerRunning;
    private WrapListenBufferOutputStream outputStream;
    private final Map<String, String> substitutions = new HashMap<>();
    private Connection baseConnection;
    private Connection currentConnection;
    private boolean topLevel = true;
    private boolean closeConnection;
    private boolean exited;
    private boolean echo;
    private boolean runScript;
    private String encoding;
    private URL lastUrl;

    /** The navigator node the script runs for, if any. */
    public Object node;

    /** The encoding of the text output of every script run. */
    public static void setOutputEncoding(String encoding) {
        outputEncoding = encoding;
    }

    static String getOutputEncoding() {
        return outputEncoding;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    public void setSubstitutionOn(boolean substitutionOn) {
        this.substitutionOn = substitutionOn;
    }

    /** Output as JSON: each line a string of the statement's response array. */
    public void setJSONOutput(boolean jsonOutput) {
        this.jsonOutput = jsonOutput;
    }

    boolean isJSONOutput() {
        return jsonOutput;
    }

    public void consumerRuning(boolean running) {
        this.consumerRunning = running;
    }

    public void putProperty(String name, Object value) {
        properties.put(name, value);
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    /** The script's bind variables (VARIABLE commands) by upper case name. */
    public Map<String, Bind> getVarMap() {
        return varMap;
    }

    /** Sets the output, wrapped for JSON output when that is on; a stream already wrapped is kept. */
    public void setOutputStreamWrapper(OutputStream out) {
        if (jsonOutput) {
            outputStream = out instanceof JSONWrapBufferedOutputStream ? (JSONWrapBufferedOutputStream) out
                    : new JSONWrapBufferedOutputStream(out);
        } else {
            outputStream = out instanceof WrapListenBufferOutputStream ? (WrapListenBufferOutputStream) out
                    : new WrapListenBufferOutputStream(out);
        }
    }

    public WrapListenBufferOutputStream getOutputStream() {
        return outputStream;
    }

    public Connection getBaseConnection() {
        return baseConnection;
    }

    public void setBaseConnection(Connection conn) {
        this.baseConnection = conn;
    }

    public Connection getCurrentConnection() {
        return currentConnection;
    }

    public void setCurrentConnection(Connection conn) {
        this.currentConnection = conn;
    }

    /** Whether this context runs a script of its own, not one called from another script. */
    public boolean getTopLevel() {
        return topLevel;
    }

    /** Whether the connection is to be closed when the script ends. */
    public boolean getCloseConnection() {
        return closeConnection;
    }

    /** Whether the script ran EXIT or QUIT. */
    public boolean getExited() {
        return exited;
    }

    void setExited(boolean exited) {
        this.exited = exited;
    }

    public void setEcho(boolean echo) {
        this.echo = echo;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setIsRunScript(boolean runScript) {
        this.runScript = runScript;
    }

    /** Where the running script was read from. */
    public void setLastUrl(URL url) {
        this.lastUrl = url;
    }

    /** The substitution variables: &name (or &&name) in a statement is replaced by the value of name. */
    public Map<String, String> getMap() {
        return substitutions;
    }

    /** The statement with its substitution variables replaced, when substitution is on. */
    String substitute(String sql) {
        if (!substitutionOn || substitutions.isEmpty()) {
            return sql;
        }
        StringBuilder out = new StringBuilder();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("&&?(\\w+)\\.?").matcher(sql);
        while (m.find()) {
            String value = null;
            for (Map.Entry<String, String> e : substitutions.entrySet()) {
                if (e.getKey().equalsIgnoreCase(m.group(1))) {
                    value = e.getValue();
                }
            }
            m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(value != null ? value : m.group()));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** Clears the error state of the last run. */
    public void reInitNoExit() {
        properties.remove("sqldev.error");
        properties.remove("sqldev.last.err.message");
    }

    /** Clears the error state and the EXIT of the last run. */
    public void reInitOnExit() {
        reInitNoExit();
        exited = false;
    }

    /** Tells the output that the connection is being closed. */
    public void writeDisconnectWarning() {
        if (outputStream != null) {
            try {
                outputStream.write(("Disconnected." + System.lineSeparator()).getBytes(Charset.forName(outputEncoding)));
                outputStream.flush();
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
    }
}
