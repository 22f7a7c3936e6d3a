package oracle.dbtools.http.servlet;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * A request seen through changes made by a {@link HttpServletRequestBuilder}: other attributes, a
 * method or a context path of its own. The request it wraps is never changed; setting an attribute
 * on this request changes only this request.
 */
public class ImmutableHttpServletRequest extends HttpServletRequestWrapper {

    private final Map<String, Object> attributes;

    private final Set<String> removed;

    private final String contextPath;

    private final String method;

    ImmutableHttpServletRequest(HttpServletRequest request, Map<String, Object> attributes, Set<String> removed,
            String method, String contextPath) {
        super(request);
        this.attributes = new HashMap<String, Object>(attributes);
        this.removed = new HashSet<String>(removed);
        this.method = method;
        this.contextPath = contextPath;
    }

    /**
     * A builder seeded with this request's changes, of a request wrapping the same request.
     */
    public HttpServletRequestBuilder modify() {
        return new HttpServletRequestBuilder(this);
    }

    HttpServletRequest wrapped() {
        return (HttpServletRequest) getRequest();
    }

    Map<String, Object> attributes() {
        return attributes;
    }

    Set<String> removed() {
        return removed;
    }

    String methodOverride() {
        return method;
    }

    String contextPathOverride() {
        return contextPath;
    }

    @Override
    public Object getAttribute(String name) {
        if (attributes.containsKey(name)) {
            return attributes.get(name);
        }
        if (removed.contains(name)) {
            return null;
        }
        return super.getAttribute(name);
    }

    @Override
    public Enumeration<String> getAttributeNames() {
        Set<String> names = new LinkedHashSet<String>();
        for (Enumeration<String> e = super.getAttributeNames(); e.hasMoreElements();) {
            String name = e.nextElement();
            if (!removed.contains(name)) {
                names.add(name);
            }
        }
        names.addAll(attributes.keySet());
        return Collections.enumeration(names);
    }

    @Override
    public void setAttribute(String name, Object value) {
        if (value == null) {
            removeAttribute(name);
        } else {
            attributes.put(name, value);
            removed.remove(name);
        }
    }

    @Override
    public void removeAttribute(String name) {
        attributes.remove(name);
        removed.add(name);
    }

    @Override
    public String getMethod() {
        return method == null ? super.getMethod() : method;
    }

    @Override
    public String getContextPath() {
        return contextPath == null ? super.getContextPath() : contextPath;
    }

    /**
     * With a context path of its own, the request is served at its context path: the servlet path
     * is empty and the path info is the rest of the request URI.
     */
    @Override
    public String getServletPath() {
        return contextPath == null ? super.getServletPath() : "";
    }

    @Override
    public String getPathInfo() {
        if (contextPath == null) {
            return super.getPathInfo();
        }
        String uri = getRequestURI();
        String rest = uri != null && uri.startsWith(contextPath) ? uri.substring(contextPath.length()) : uri;
        if (rest == null || rest.isEmpty()) {
            return null;
        }
        try {
            return new java.net.URI(rest).getPath();
        } catch (java.net.URISyntaxException e) {
            return rest;
        }
    }

    @Override
    public String toString() {
        return getMethod() + " " + getRequestURI();
    }
}
