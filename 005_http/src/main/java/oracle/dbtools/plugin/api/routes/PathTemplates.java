package oracle.dbtools.plugin.api.routes;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Provides;

/**
 * Tells a servlet which of its path templates a request was dispatched through.
 */
@Provides
@ApplicationScoped
public class PathTemplates {

    /** Request attribute holding the score the request was dispatched with. */
    public static final String DISPATCH_SCORE_ATTRIBUTE = "oracle.dbtools.http.servlet.dispatch.score";

    @Inject
    public PathTemplates() {
    }

    /**
     * The template the request matched, or null when it was not dispatched through a template.
     */
    public PathTemplateMatch matchedTemplate(HttpServletRequest request) {
        Object score = request.getAttribute(DISPATCH_SCORE_ATTRIBUTE);
        return score instanceof PathTemplateMatch ? (PathTemplateMatch) score : null;
    }
}
