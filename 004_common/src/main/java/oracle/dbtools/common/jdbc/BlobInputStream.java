/*
 * Exposes a Blob's binary stream together with its length, placing the Blob first among the
 * objects AlsoClose closes with the stream.
 */
package oracle.dbtools.common.jdbc;

import java.io.InputStream;
import java.sql.Blob;
import java.sql.SQLException;

import oracle.dbtools.common.util.Closeables;

/**
 * A {@link BlobInputStream} closes a {@link Blob} when the stream is closed.
 */
public class BlobInputStream extends Closeables.AlsoClose {

	private final long length;

	public BlobInputStream(Blob blob, Object... dependents) throws SQLException {
		// The length is read once at construction, and the Blob is put ahead of the caller's
		// dependents.
		this(blob.getBinaryStream(), blob.length(), (Object[]) sequence(blob, dependents));
	}

	protected BlobInputStream(InputStream in, long length, Object... dependents) {
		super(in, dependents);
		this.length = length;
	}

	public long length() {
		return length;
	}

	/**
	 * Example: primary b with dependents {rs, st} gives {b, rs, st}. The declared return type is
	 * Object, so callers cast it back to Object[] to pass it as varargs.
	 */
	protected static Object sequence(Object primary, Object[] dependents) {
		Object[] deps = new Object[1 + dependents.length];
		deps[0] = primary;
		System.arraycopy(dependents, 0, deps, 1, dependents.length);
		return deps;
	}
}
