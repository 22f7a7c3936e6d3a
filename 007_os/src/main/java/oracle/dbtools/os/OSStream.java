package oracle.dbtools.os;

import java.io.InputStream;

/**
 * The output of an executed command: either the text the command printed, or a file the command
 * produced (binary), sent with its name.
 */
public class OSStream {

	private final InputStream stream;
	private final boolean binary;
	private final String fileName;

	/**
	 * Text output of a command
	 * 
	 * @param stream
	 *            the output
	 */
	public OSStream(InputStream stream) {
		this(stream, Boolean.FALSE, null);
	}

	/**
	 * Output of a command
	 * 
	 * @param stream
	 *            the output
	 * @param binary
	 *            true when the output is a file to be downloaded
	 * @param fileName
	 *            name of that file
	 */
	public OSStream(InputStream stream, Boolean binary, String fileName) {
		this.stream = stream;
		this.binary = Boolean.TRUE.equals(binary);
		this.fileName = fileName;
	}

	public InputStream getStream() {
		return stream;
	}

	public boolean isBinary() {
		return binary;
	}

	public String getFileName() {
		return fileName;
	}
}
