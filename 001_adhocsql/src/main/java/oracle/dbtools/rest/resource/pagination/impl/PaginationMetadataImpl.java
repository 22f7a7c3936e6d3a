package oracle.dbtools.rest.resource.pagination.impl;

import oracle.dbtools.plugin.api.pagination.PaginationMetadata;
import oracle.dbtools.plugin.api.pagination.PaginationStrategy;

/**
 * A fixed page size and pagination strategy.
 */
public class PaginationMetadataImpl implements PaginationMetadata {
    public PaginationMetadataImpl(long limit, PaginationStrategy strategy) {
        this.limit = limit;
        this.strategy = strategy;
    }

    @Override
    public long limit() {
        return limit;
    }

    @Override
    public PaginationStrategy strategy() {
        return strategy;
    }

    private final long limit;
    private final PaginationStrategy strategy;
}
