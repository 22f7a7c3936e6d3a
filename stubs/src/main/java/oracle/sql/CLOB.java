// Stand-in for the database driver's character large object: hands on to the database's Clob.
package oracle.sql;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;

public class CLOB extends Datum implements Clob {
    public static final int DURATION_SESSION = 10;
    public static final int MODE_READWRITE = 1;

    private final Clob clob;

    public CLOB(Connection connection, Clob clob) {
        this.clob = clob;
    }

    /** A new empty CLOB of the connection, freed by {@link #freeTemporary()}. */
    public static CLOB createTemporary(Connection conn, boolean cache, int duration) throws SQLException {
        // The cache and duration arguments are ignored here, so the value lasts until it is freed,
        // while in the driver the duration bounds a temporary CLOB to the session or the call.
        return new CLOB(conn, conn.createClob());
    }

    public void freeTemporary() throws SQLException {
        clob.free();
    }

    /** The database's large objects need no opening before they are written. */
    public void open(int mode) throws SQLException {
    }

    /**
     * This does nothing here, while in the driver close ends the open state that open begins.
     */
    public void close() throws SQLException {
    }

    @Override
    public Object toJdbc() {
        return clob;
    }

    @Override
    public String stringValue() throws SQLException {
        return getSubString(1, (int) length());
    }

    @Override
    public long length() throws SQLException {
        return clob.length();
    }

    @Override
    public String getSubString(long pos, int length) throws SQLException {
        return clob.getSubString(pos, length);
    }

    @Override
    public Reader getCharacterStream() throws SQLException {
        return clob.getCharacterStream();
    }

    @Override
    public Reader getCharacterStream(long pos, long length) throws SQLException {
        return clob.getCharacterStream(pos, length);
    }

    @Override
    public InputStream getAsciiStream() throws SQLException {
        return clob.getAsciiStream();
    }

    @Override
    public long position(String searchstr, long start) throws SQLException {
        return clob.position(searchstr, start);
    }

    @Override
    public long position(Clob searchstr, long start) throws SQLException {
        return clob.position(searchstr, start);
    }

    @Override
    public int setString(long pos, String str) throws SQLException {
        return clob.setString(Math.max(pos, 1), str);
    }

    @Override
    public int setString(long pos, String str, int offset, int len) throws SQLException {
        return clob.setString(Math.max(pos, 1), str, offset, len);
    }

    @Override
    public OutputStream setAsciiStream(long pos) throws SQLException {
        return clob.setAsciiStream(Math.max(pos, 1));
    }

    /** A writer from pos on; positions count from 1, and 0 means the start too. */
    @Override
    public Writer setCharacterStream(long pos) throws SQLException {
        return clob.setCharacterStream(Math.max(pos, 1));
    }

    @Override
    public void truncate(long len) throws SQLException {
        clob.truncate(len);
    }

    @Override
    public void free() throws SQLException {
        clob.free();
    }
}
