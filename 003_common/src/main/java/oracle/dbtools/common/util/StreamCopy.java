package oracle.dbtools.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Copies streams, and converts between streams and text (UTF-8).
 */
public abstract class StreamCopy {

    private StreamCopy() {
    }

    /**
     * Copies all of the input to the output; neither is closed.
     *
     * @return the number of bytes copied
     */
    public static long drain(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        return total;
    }

    /**
     * All the text of the stream, which is not closed.
     */
    public static String string(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        drain(in, out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * A stream of the text; null gives null.
     */
    public static InputStream toInputStream(String text) throws IOException {
        return text == null ? null : new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }
}
