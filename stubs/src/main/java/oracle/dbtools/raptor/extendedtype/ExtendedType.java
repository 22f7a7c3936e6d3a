// Stand-in for the IDE database tool's extended types: a large value kept in the database, or to be loaded
// from a file.
package oracle.dbtools.raptor.extendedtype;

import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;

public abstract class ExtendedType {
    private URL loadFromURL;
    private boolean setNull;

    /** The saved value's bytes. */
    public abstract InputStream getBinaryStream() throws SQLException;

    public URL getLoadFromURL() {
        return loadFromURL;
    }

    public void setLoadFromURL(URL url) {
        this.loadFromURL = url;
    }

    public boolean isSetNULL() {
        return setNull;
    }

    public void setNULL(boolean setNull) {
        this.setNull = setNull;
    }
}
