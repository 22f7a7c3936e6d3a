package oracle.dbtools.rest.resource.jdbc;

import javax.inject.Inject;

import oracle.dbtools.plugin.api.di.annotations.Provides;

/**
 * Makes {@link JDBCCollectionResource}s.
 */
@Provides
public class JDBCCollectionResources {
    @Inject
    public JDBCCollectionResources() {
    }

    /**
     * @return a builder of a collection that has no metadata, no links, no ignored fields and takes
     * its page size from the request
     */
    public JDBCCollectionResource.Builder collection() {
        return new JDBCCollectionResource.Builder();
    }
}
