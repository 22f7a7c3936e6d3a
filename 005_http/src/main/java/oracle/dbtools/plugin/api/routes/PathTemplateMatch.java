package oracle.dbtools.plugin.api.routes;

import oracle.dbtools.plugin.api.collections.MultiMap;

/**
 * The path template a request was dispatched through, and the values its path gave the template's
 * parameters.
 */
public interface PathTemplateMatch {

    /**
     * The name of the template (empty when it has none).
     */
    String name();

    /**
     * The template's text.
     */
    String pathTemplate();

    MultiMap<String, String> parameters();

}
