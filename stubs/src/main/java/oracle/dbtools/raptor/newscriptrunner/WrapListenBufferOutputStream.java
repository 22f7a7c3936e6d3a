// Stand-in for the IDE database tool's script runner API: the buffered output of a script run, which
// knows the stream it writes to.
package oracle.dbtools.raptor.newscriptrunner;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

public class WrapListenBufferOutputStream extends BufferedOutputStream {

    public WrapListenBufferOutputStream(OutputStream out) {
        super(out);
    }

    /** The buffered stream the output goes to, or this stream when it writes to an unbuffered one. */
    public BufferedOutputStream getMainStream() {
        return out instanceof BufferedOutputStream ? (BufferedOutputStream) out : this;
    }
}
