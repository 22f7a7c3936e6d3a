/*
 * Collects attribute, method and context path changes against one underlying request. Seeding from
 * an ImmutableHttpServletRequest unwraps it and copies its changes. As a result, repeated modify
 * and build cycles keep a single wrapper over the original request instead of stacking wrappers.
 */
package oracle.dbtools.http.servlet;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * Collects changes to a request; {@link #build()} gives a new {@link ImmutableHttpServletRequest}
 * with the changes so far, and the builder can go on collecting.
 */
public class HttpServletRequestBuilder {

    private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

    /**
     * Names hidden from the underlying request; a name is never in both this set and attributes,
     * because adding and removing each clear the other.
     */
    private final Set<String> removed = new HashSet<String>();

    private final HttpServletRequest request;

    /**
     * Null means the underlying request's own value is used, both here and for method.
     */
    private String contextPath;

    private String method;

    HttpServletRequestBuilder(HttpServletRequest request) {
        if (request instanceof ImmutableHttpServletRequest) {
            ImmutableHttpServletRequest immutable = (ImmutableHttpServletRequest) request;
            this.request = immutable.wrapped();
            this.attributes.putAll(immutable.attributes());
            this.removed.addAll(immutable.removed());
            this.method = immutable.methodOverride();
            this.contextPath = immutable.contextPathOverride();
        } else {
            this.request = request;
        }
    }

    public HttpServletRequestBuilder addAttribute(String name, Object value) {
        attributes.put(name, value);
        removed.remove(name);
        return this;
    }

    public HttpServletRequestBuilder removeAttribute(String name) {
        attributes.remove(name);
        removed.add(name);
        return this;
    }

    public HttpServletRequestBuilder method(String method) {
        this.method = method;
        return this;
    }

    public HttpServletRequestBuilder contextPath(String contextPath) {
        this.contextPath = contextPath;
        return this;
    }

    /**
     * The built request copies the map and the set, so later builder calls do not change requests
     * already built.
     */
    public ImmutableHttpServletRequest build() {
        return new ImmutableHttpServletRequest(request, attributes, removed, method, contextPath);
    }
}
