/*
 * Describes one annotated servlet as a dispatch candidate. Its builder collects the common
 * settings and the path templates. canDispatch asks each template to score the request, passing
 * this metadata so the template can read the servlet-level settings. A real match beats any
 * AllowedMethodsScore, and scores from templates that matched only the path are merged, so every
 * method they allow can be reported.
 */
package oracle.dbtools.http.dispatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import oracle.dbtools.dispatch.DispatchScore;
import oracle.dbtools.dispatch.Dispatchable;

/**
 * What a servlet annotated with {@code @Dispatches} handles: its path templates and settings.
 */
public final class DispatchMetaData extends CommonMetaData implements Dispatchable<ServletRequest> {

    private final List<PathTemplateMetaData> pathTemplates;

    private DispatchMetaData(Builder b) {
        super(b.values);
        // Copying the list means later builder calls cannot change a built instance; declaration
        // order is kept, and it settles ties.
        this.pathTemplates = Collections.unmodifiableList(new ArrayList<PathTemplateMetaData>(b.pathTemplates));
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The best match among the templates; when only paths matched, the methods they allow; else
     * {@link DispatchScore#CANNOT_DISPATCH}.
     */
    @Override
    public DispatchScore canDispatch(ServletRequest request) {
        if (!(request instanceof HttpServletRequest)) {
            return DispatchScore.CANNOT_DISPATCH;
        }
        HttpServletRequest req = (HttpServletRequest) request;
        DispatchScore best = null;
        AllowedMethodsScore allowed = null;
        for (PathTemplateMetaData template : pathTemplates) {
            DispatchScore score = template.score(req, this);
            if (score == null) {
                continue;
            }
            if (score.isMatch()) {
                // Only a strictly greater score replaces the current one, so among equal scores
                // the first template in declaration order is kept.
                if (best == null || score.compareTo(best) > 0) {
                    best = score;
                }
            } else if (score instanceof AllowedMethodsScore) {
                // Merging unions the method sets in the order they are met: a template allowing
                // GET and then one allowing PUT and GET give [GET, PUT].
                allowed = allowed == null ? (AllowedMethodsScore) score : (AllowedMethodsScore) allowed.merge(score);
            }
        }
        if (best != null) {
            return best;
        }
        // When there are no templates, or every template returned null or a non-match other than
        // AllowedMethodsScore, this servlet cannot dispatch.
        return allowed != null ? allowed : DispatchScore.CANNOT_DISPATCH;
    }

    @Override
    public String toString() {
        return "DispatchMetaData " + pathTemplates;
    }

    public static final class Builder extends CommonMetaData.Builder<Builder, DispatchMetaData> {
        private final List<PathTemplateMetaData> pathTemplates = new ArrayList<PathTemplateMetaData>();

        private Builder() {
            // Each builder starts from new, unset settings, which build() then copies into the
            // DispatchMetaData.
            super(new CommonMetaData());
        }

        public Builder pathTemplate(PathTemplateMetaData pathTemplate) {
            pathTemplates.add(pathTemplate);
            return this;
        }

        @Override
        public DispatchMetaData build() {
            return new DispatchMetaData(this);
        }
    }
}
