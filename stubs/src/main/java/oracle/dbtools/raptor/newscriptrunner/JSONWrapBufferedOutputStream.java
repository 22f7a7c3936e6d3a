// Stand-in for the IDE database tool's script runner API: output that writes each text chunk as a string of a JSON array.
package oracle.dbtools.raptor.newscriptrunner;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class JSONWrapBufferedOutputStream extends WrapListenBufferOutputStream {
    private int elements;
    private Long updateCount;

    public JSONWrapBufferedOutputStream(OutputStream out) {
        super(out);
    }

    /** Writes bytes as they are (quote false) or as one JSON string (quote true). */
    public void write(byte[] bytes, boolean quote) throws IOException {
        if (quote) {
            byte[] quoted = quote(new String(bytes, StandardCharsets.UTF_8), true).getBytes(StandardCharsets.UTF_8);
            super.write(quoted, 0, quoted.length);
        } else {
            super.write(bytes, 0, bytes.length);
        }
    }

    /** Text written the plain way becomes the next string of the statement's array. */
    @Override
    public synchronized void write(byte[] bytes, int off, int len) throws IOException {
        String text = new String(bytes, off, len, StandardCharsets.UTF_8);
        byte[] element = ((elements++ > 0 ? "," : "") + quote(text, true)).getBytes(StandardCharsets.UTF_8);
        super.write(element, 0, element.length);
    }

    /** Starts the output of a new statement. */
    public void newStmt() {
        elements = 0;
        updateCount = null;
    }

    void setUpdateCount(long count) {
        updateCount = count;
    }

    /** Writes what is known of the statement beyond its text output: the count of rows it changed. */
    public void writeExtraInfo() throws IOException {
        if (updateCount != null) {
            write((",\"result\":" + updateCount).getBytes(StandardCharsets.UTF_8), false);
        }
    }

    /** The text as a JSON string, with the surrounding quotes when addQuotes. */
    public static String quote(String text, boolean addQuotes) {
        if (text == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(text.length() + 2);
        if (addQuotes) {
            sb.append('"');
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '"':
                sb.append("\\\"");
                break;
            case '\\':
                sb.append("\\\\");
                break;
            case '\n':
                sb.append("\\n");
                break;
            case '\r':
                sb.append("\\r");
                break;
            case '\t':
                sb.append("\\t");
                break;
            default:
                if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
        }
        if (addQuotes) {
            sb.append('"');
        }
        return sb.toString();
    }
}
