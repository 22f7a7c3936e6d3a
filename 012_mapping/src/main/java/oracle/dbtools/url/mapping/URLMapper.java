package oracle.dbtools.url.mapping;

import javax.servlet.ServletRequest;

/**
 * Maps requests to the URL mappings that serve them.
 */
public interface URLMapper {

    /**
     * The mapping that serves the request, or {@code null} when none does.
     */
    URLMapping map(ServletRequest request);

}
