// Stand-in for the diagram library's input stream (ilog.views.io): reads the named fields of saved graphics.
package ilog.views.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The stream holds "name=value" lines, as written by java.util.Properties. */
public class IlvInputStream {
  private final Properties fields = new Properties();

  public IlvInputStream(InputStream stream) throws IOException {
    fields.load(stream);
  }

  public String readString(String field) throws IlvReadFileException {
    String value = fields.getProperty(field);
    if (value == null)
      throw new IlvReadFileException("missing field " + field);
    return value;
  }

  public float readFloat(String field) throws IlvReadFileException {
    try {
      return Float.parseFloat(readString(field));
    } catch (NumberFormatException e) {
      throw new IlvReadFileException("bad number in field " + field);
    }
  }
}
