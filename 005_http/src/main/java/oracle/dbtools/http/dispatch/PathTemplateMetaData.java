/*
 * Holds one route pattern of a servlet with its name, pagination and path-syntax settings and its
 * per-method handlers; it is built once through Builder and does not change afterwards. During
 * dispatch, score first applies the path-syntax check, then asks the pattern to match the request,
 * then looks up the request's method. The result is no match, a score listing the allowed methods,
 * or a Score. A Score resolves cross-origin, frame-option and privilege settings by asking the
 * method, then this template, then the servlet, and takes the first level that sets a value.
 */
package oracle.dbtools.http.dispatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import oracle.dbtools.dispatch.DispatchScore;
import oracle.dbtools.http.HttpMethod;
import oracle.dbtools.http.cors.CrossOriginSharingConstraints;
import oracle.dbtools.http.routes.RoutePattern;
import oracle.dbtools.http.routes.RoutePatternMatch;
import oracle.dbtools.plugin.api.collections.MultiMap;
import oracle.dbtools.plugin.api.http.annotations.CrossOriginSharingPolicy;
import oracle.dbtools.plugin.api.http.annotations.PathSyntaxPolicy;
import oracle.dbtools.plugin.api.pagination.PaginationStrategy;
import oracle.dbtools.plugin.api.routes.PathTemplateMatch;

/**
 * One path template of a servlet, with the HTTP methods it handles.
 */
public final class PathTemplateMetaData extends CommonMetaData {

    /**
     * Keyed by upper-case method name, in the order the builder first received each name;
     * unmodifiable.
     */
    private final Map<String, MethodMetaData> methods;

    private final String name;

    private final PaginationStrategy pagination;

    private final PathSyntaxPolicy pathValidation;

    private final RoutePattern pattern;

    private PathTemplateMetaData(Builder b) {
        super(b.values);
        this.pattern = b.pattern;
        // Missing settings get defaults here, so the getters never return null for name,
        // pagination or path validation: an empty name, no pagination and strict path syntax.
        this.name = b.name == null ? "" : b.name;
        this.pagination = b.pagination == null ? PaginationStrategy.NONE : b.pagination;
        this.pathValidation = b.pathValidation == null ? PathSyntaxPolicy.STRICT : b.pathValidation;
        // Copying the builder's map means handlers added to the builder after build do not reach
        // this template.
        this.methods = Collections.unmodifiableMap(new LinkedHashMap<String, MethodMetaData>(b.methods));
    }

    public static Builder builder(RoutePattern pattern) {
        return new Builder(pattern);
    }

    public RoutePattern pattern() {
        return pattern;
    }

    public String name() {
        return name;
    }

    public PaginationStrategy pagination() {
        return pagination;
    }

    public PathSyntaxPolicy pathValidation() {
        return pathValidation;
    }

    /**
     * A fresh array on each call, in insertion order, so callers may change it without touching
     * the template.
     */
    public MethodMetaData[] methods() {
        return methods.values().toArray(new MethodMetaData[methods.size()]);
    }

    /**
     * The handler of an HTTP method (GET also handles HEAD), or null.
     */
    public MethodMetaData method(String name) {
        // The root locale keeps upper-casing independent of the default locale. A null name
        // becomes the empty string, which finds no handler. Lookup only succeeds for handlers
        // added under upper-case names.
        String upper = name == null ? "" : name.toUpperCase(java.util.Locale.ROOT);
        MethodMetaData m = methods.get(upper);
        // Example: a template with only GET receives HEAD; "HEAD" is absent, so the GET handler is
        // returned.
        if (m == null && HttpMethod.HEAD.equals(upper)) {
            m = methods.get(HttpMethod.GET);
        }
        return m;
    }

    /**
     * How well the request fits this template: null when its path does not match, an
     * {@link AllowedMethodsScore} when the path matches but the method is not handled, else a
     * match scored by the specificity of the pattern.
     */
    DispatchScore score(HttpServletRequest request, DispatchMetaData servlet) {
        // Under the strict policy a malformed raw URI is rejected before the pattern is tried.
        if (pathValidation == PathSyntaxPolicy.STRICT && !isWellFormed(request)) {
            return null;
        }
        RoutePatternMatch match = pattern.matches(request);
        if (match == null) {
            return null;
        }
        MethodMetaData method = method(request.getMethod());
        if (method == null) {
            // The path fits but the method does not, so the score carries this template's method
            // names, for example [GET, POST] for a DELETE request.
            return new AllowedMethodsScore(methods.keySet());
        }
        return new Score(this, method, servlet, match);
    }

    /**
     * Works on the raw request URI, where empty and dot segments fail. Example: "/a//b", "/a/./b"
     * and "/a/.." are rejected, while "/a/b." passes; a null URI passes.
     */
    private static boolean isWellFormed(HttpServletRequest request) {
        String uri = request.getRequestURI();
        return uri == null || !(uri.contains("//") || uri.contains("/./") || uri.contains("/../")
                || uri.endsWith("/.") || uri.endsWith("/.."));
    }

    @Override
    public String toString() {
        return pattern + (name.isEmpty() ? "" : " (" + name + ")") + " " + methods.keySet();
    }

    /**
     * The match of a request with a template and one of its methods.
     */
    public static final class Score implements DispatchScore, CrossOriginSharingConstraints, PathTemplateMatch {
        private final PathTemplateMetaData template;
        private final MethodMetaData method;
        private final DispatchMetaData servlet;
        private final RoutePatternMatch match;

        Score(PathTemplateMetaData template, MethodMetaData method, DispatchMetaData servlet, RoutePatternMatch match) {
            this.template = template;
            this.method = method;
            this.servlet = servlet;
            this.match = match;
        }

        public PathTemplateMetaData template() {
            return template;
        }

        public MethodMetaData method() {
            return method;
        }

        public DispatchMetaData servlet() {
            return servlet;
        }

        @Override
        public boolean isMatch() {
            return true;
        }

        @Override
        public int value() {
            return template.pattern.specificity();
        }

        @Override
        public CrossOriginSharingPolicy policy() {
            // The first level whose policy is not INHERIT decides; when all three inherit, the
            // request is allowed.
            for (CommonMetaData m : levels()) {
                if (m.cors != CrossOriginSharingPolicy.INHERIT) {
                    return m.cors;
                }
            }
            return CrossOriginSharingPolicy.ALLOW;
        }

        @Override
        public Iterable<String> allowedOrigins() {
            // The narrowest level with a non-null origin list wins, even when that list is empty;
            // when no level sets one, the result is an empty list.
            for (CommonMetaData m : levels()) {
                if (m.allowedOrigins != null) {
                    return Arrays.asList(m.allowedOrigins);
                }
            }
            return Collections.emptyList();
        }

        /**
         * The frame options of the narrowest level that sets them, or null.
         */
        public String frameOptions() {
            for (CommonMetaData m : levels()) {
                if (m.frameOptions != null) {
                    return m.frameOptions;
                }
            }
            return null;
        }

        /**
         * The privilege required by the narrowest level that requires one, or null.
         */
        public String requiresPrivilege() {
            for (CommonMetaData m : levels()) {
                if (m.requiresPrivilege != null) {
                    return m.requiresPrivilege;
                }
            }
            return null;
        }

        /**
         * Narrowest first (method, then template, then servlet), so each resolver above returns
         * the most specific setting. A new list is built on every call.
         */
        private List<CommonMetaData> levels() {
            List<CommonMetaData> levels = new ArrayList<CommonMetaData>(3);
            levels.add(method);
            levels.add(template);
            levels.add(servlet);
            return levels;
        }

        @Override
        public String name() {
            return template.name;
        }

        @Override
        public String pathTemplate() {
            return template.pattern.toString();
        }

        @Override
        public MultiMap<String, String> parameters() {
            return match.parameters();
        }

        @Override
        public String toString() {
            return "Score [" + template + " " + method + ", " + value() + "]";
        }
    }

    public static final class Builder extends CommonMetaData.Builder<Builder, PathTemplateMetaData> {
        private final RoutePattern pattern;
        private final Map<String, MethodMetaData> methods = new LinkedHashMap<String, MethodMetaData>();
        private String name;
        private PaginationStrategy pagination;
        private PathSyntaxPolicy pathValidation;

        private Builder(RoutePattern pattern) {
            super(new CommonMetaData());
            this.pattern = pattern;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder pagination(PaginationStrategy pagination) {
            this.pagination = pagination;
            return this;
        }

        public Builder pathValidation(PathSyntaxPolicy pathValidation) {
            this.pathValidation = pathValidation;
            return this;
        }

        /**
         * Adds (or replaces) the handler of an HTTP method.
         */
        public Builder add(MethodMetaData method) {
            // Keyed by the handler's own name, so a second handler for the same name replaces the
            // first and keeps the first one's position.
            methods.put(method.name(), method);
            return this;
        }

        /**
         * True until a handler is added; a template built empty answers every matching path with
         * an empty set of allowed methods.
         */
        public boolean isEmpty() {
            return methods.isEmpty();
        }

        @Override
        public PathTemplateMetaData build() {
            return new PathTemplateMetaData(this);
        }

        @Override
        public String toString() {
            return pattern + " " + methods.keySet();
        }
    }
}
