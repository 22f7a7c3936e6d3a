// Stand-in for the IDE database tool's settings adapter: settings kept under a root key of a preference
// structure, with names encoded so that any text can be a key.
package oracle.dbtools.raptor.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;

public abstract class RaptorHashStructureAdapter extends HashStructureAdapter {

    protected RaptorHashStructureAdapter(HashStructure hash) {
        super(hash);
    }

    /** The key the settings are kept under. */
    protected abstract String getRootKey();

    /** The structure under the root key, created when missing. */
    protected HashStructure getRootHash() {
        return _hash.getOrCreateHashStructure(getRootKey());
    }

    /** A name made fit to be a key. */
    protected String encode(String name) {
        try {
            return URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    protected String decode(String key) {
        try {
            return URLDecoder.decode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
