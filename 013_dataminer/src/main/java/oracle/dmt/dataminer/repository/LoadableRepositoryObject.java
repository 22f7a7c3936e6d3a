package oracle.dmt.dataminer.repository;

import java.math.BigDecimal;

/**
 * A repository object whose content is read from the repository tables on load and dropped on
 * unload; it remembers whether it is loaded.
 */
public abstract class LoadableRepositoryObject extends RepositoryObject implements Loadable {
    private boolean _loaded;

    public LoadableRepositoryObject(String name, BigDecimal id, BigDecimal parentId) {
        super(name, id, parentId);
    }

    public LoadableRepositoryObject(BigDecimal id, BigDecimal parentId) {
        super(id, parentId);
    }

    public void setLoaded(boolean isLoaded) {
        _loaded = isLoaded;
    }

    public boolean isLoaded() {
        return _loaded;
    }
}
