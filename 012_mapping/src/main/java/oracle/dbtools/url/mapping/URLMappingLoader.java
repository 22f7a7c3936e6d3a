package oracle.dbtools.url.mapping;

import javax.servlet.ServletRequest;

/**
 * A source of URL mappings, asked by {@link URLMappingCache} for the mapping of a request that no
 * cached mapping matches. Loaders are asked in the order of their priority.
 */
public interface URLMappingLoader {

    /**
     * The mapping of the request, or {@code null} when this loader has none for it.
     */
    URLMapping load(ServletRequest request);

}
