/*
 * Builds servlet requests, responses and configurations in memory as dynamic proxies, so tests can
 * drive a servlet the way a container would. Request gathers the method, paths, headers, cookies
 * and body through chained calls, and its build() answers servlet API calls from those fields.
 * Response keeps status, headers and body in public fields that its proxy writes into, so a test
 * reads them after the servlet returns. A proxy throws UnsupportedOperationException, naming the
 * method, for any call it has no case for.
 */
package oracle.dbtools.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ReadListener;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Requests and responses held in memory, for driving servlets in tests as a container would.
 */
public final class FakeHttp {

    /**
     * Only a holder for the nested types and static factories.
     */
    private FakeHttp() {
    }

    /** A request to be built. */
    public static final class Request {
        final String method;
        final String contextPath;
        final String path;
        /**
         * Case-insensitive ordering makes "content-type" and "Content-Type" share one list, as
         * HTTP header names do.
         */
        final Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        /**
         * Shared by every proxy built from this Request, so a value set through setAttribute can
         * be read back through getAttribute.
         */
        final Map<String, Object> attributes = new HashMap<>();
        final List<Cookie> cookies = new ArrayList<>();
        /**
         * With the default empty body, getInputStream returns a stream that is already finished.
         */
        byte[] body = new byte[0];

        public Request(String method, String contextPath, String path) {
            this.method = method;
            this.contextPath = contextPath;
            this.path = path;
        }

        public Request header(String name, String value) {
            // Repeating a header appends a value: getHeader returns the first one and getHeaders
            // returns all of them in order.
            headers.computeIfAbsent(name, n -> new ArrayList<>()).add(value);
            return this;
        }

        public Request cookie(String name, String value) {
            cookies.add(new Cookie(name, value));
            return this;
        }

        public Request body(String text) {
            // Replaces any earlier body and encodes it as UTF-8.
            this.body = text.getBytes(StandardCharsets.UTF_8);
            return this;
        }

        public HttpServletRequest build() {
            // The handler reads the Request's fields when each call is made, so headers added
            // after build() are still seen.
            return (HttpServletRequest) Proxy.newProxyInstance(FakeHttp.class.getClassLoader(),
                    new Class<?>[] { HttpServletRequest.class }, (proxy, m, args) -> {
                        switch (m.getName()) {
                        case "getMethod":
                            return method;
                        case "getContextPath":
                            return contextPath;
                        // The servlet path is empty, so the whole path after the context is the
                        // path info. For example, "/rest" and "/tests/items/42" give the URI
                        // "/rest/tests/items/42".
                        case "getServletPath":
                            return "";
                        case "getPathInfo":
                            return path;
                        case "getRequestURI":
                            return contextPath + path;
                        case "getRequestURL":
                            return new StringBuffer("http://localhost" + contextPath + path);
                        case "getScheme":
                            return "http";
                        case "getProtocol":
                            return "HTTP/1.1";
                        case "getServerName":
                            return "localhost";
                        case "getServerPort":
                            return 80;
                        case "isSecure":
                            return false;
                        // No query string, no request encoding and no authenticated user.
                        case "getQueryString":
                        case "getCharacterEncoding":
                        case "getRemoteUser":
                        case "getUserPrincipal":
                            return null;
                        case "getContentType":
                            return first("Content-Type");
                        case "getHeader":
                            return first((String) args[0]);
                        case "getHeaders":
                            return Collections.enumeration(headers.getOrDefault((String) args[0], List.of()));
                        case "getHeaderNames":
                            return Collections.enumeration(new ArrayList<>(headers.keySet()));
                        case "getDateHeader":
                            // -1 is the servlet API's answer for a date header that is absent.
                            return -1L;
                        case "getCookies":
                            // Returns null rather than an empty array when there are no cookies,
                            // as the servlet API specifies.
                            return cookies.isEmpty() ? null : cookies.toArray(new Cookie[0]);
                        case "getAttribute":
                            return attributes.get(args[0]);
                        case "setAttribute":
                            attributes.put((String) args[0], args[1]);
                            return null;
                        case "removeAttribute":
                            attributes.remove(args[0]);
                            return null;
                        case "getAttributeNames":
                            return Collections.enumeration(new ArrayList<>(attributes.keySet()));
                        case "getParameter":
                            // There are no request parameters, which fits the null query string.
                            return null;
                        case "getParameterMap":
                            return Map.of();
                        case "getInputStream":
                            // Each call opens a new stream over the same bytes, so a second call
                            // reads the body from the start.
                            return input(body);
                        case "getLocale":
                            return java.util.Locale.getDefault();
                        case "toString":
                            return method + " " + contextPath + path;
                        case "hashCode":
                            // Identity-based hashCode and equals keep the proxy usable as a map
                            // key.
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        default:
                            throw new UnsupportedOperationException(m.getName());
                        }
                    });
        }

        private String first(String name) {
            List<String> values = headers.get(name);
            // Returns null both when the header is absent and when its list is empty.
            return values == null || values.isEmpty() ? null : values.get(0);
        }
    }

    /** A response kept in memory. */
    public static final class Response {
        /**
         * Starts at 200, as a container's response does.
         */
        public int status = 200;
        /**
         * Holds one value per name and, unlike the request, the names are case-sensitive.
         * addHeader behaves like setHeader, keeping only the last value.
         */
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final ByteArrayOutputStream body = new ByteArrayOutputStream();
        /**
         * Autoflush acts only on println, printf and format, so output from print can stay
         * buffered until text() flushes it.
         */
        private final PrintWriter writer = new PrintWriter(body, true, StandardCharsets.UTF_8);
        /**
         * Set only by sendError.
         */
        boolean committed;

        public String text() {
            // The flush moves anything still buffered in the writer into body before it is
            // decoded.
            writer.flush();
            return body.toString(StandardCharsets.UTF_8);
        }

        public HttpServletResponse build() {
            return (HttpServletResponse) Proxy.newProxyInstance(FakeHttp.class.getClassLoader(),
                    new Class<?>[] { HttpServletResponse.class }, (proxy, m, args) -> {
                        switch (m.getName()) {
                        case "setStatus":
                            status = (Integer) args[0];
                            return null;
                        case "getStatus":
                            return status;
                        case "sendError":
                            // Records the status and marks the response committed, but writes no
                            // error body.
                            status = (Integer) args[0];
                            committed = true;
                            return null;
                        case "setHeader":
                        case "addHeader":
                            headers.put((String) args[0], (String) args[1]);
                            return null;
                        case "getHeader":
                            return headers.get(args[0]);
                        case "containsHeader":
                            return headers.containsKey(args[0]);
                        case "setContentType":
                            headers.put("Content-Type", (String) args[0]);
                            return null;
                        case "getContentType":
                            return headers.get("Content-Type");
                        case "setCharacterEncoding":
                        // These settings are accepted and ignored.
                        case "setContentLength":
                        case "setContentLengthLong":
                        case "setLocale":
                        case "setBufferSize":
                        case "flushBuffer":
                            return null;
                        case "getCharacterEncoding":
                            // Reports UTF-8, which matches the writer's charset.
                            return "UTF-8";
                        case "isCommitted":
                            return committed;
                        case "getWriter":
                            return writer;
                        case "getOutputStream":
                            // A new stream on each call, writing into the same body as the writer.
                            // Bytes written through the writer can appear after these until it is
                            // flushed.
                            return output(body);
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "Response " + status;
                        default:
                            throw new UnsupportedOperationException(m.getName());
                        }
                    });
        }
    }

    /** The configuration of a servlet in a context holding the attributes. */
    public static ServletConfig config(Map<String, Object> contextAttributes) {
        // The context answers only getAttribute from the given map, an empty context path, and
        // log, which it ignores.
        ServletContext context = (ServletContext) Proxy.newProxyInstance(FakeHttp.class.getClassLoader(),
                new Class<?>[] { ServletContext.class }, (proxy, m, args) -> {
                    switch (m.getName()) {
                    case "getAttribute":
                        return contextAttributes.get(args[0]);
                    case "getContextPath":
                        return "";
                    case "log":
                        return null;
                    default:
                        throw new UnsupportedOperationException(m.getName());
                    }
                });
        // A servlet named "test" with no init parameters, whose context is the one built above.
        return (ServletConfig) Proxy.newProxyInstance(FakeHttp.class.getClassLoader(),
                new Class<?>[] { ServletConfig.class }, (proxy, m, args) -> {
                    switch (m.getName()) {
                    case "getServletContext":
                        return context;
                    case "getServletName":
                        return "test";
                    case "getInitParameter":
                        return null;
                    case "getInitParameterNames":
                        return Collections.emptyEnumeration();
                    default:
                        throw new UnsupportedOperationException(m.getName());
                    }
                });
    }

    private static ServletInputStream input(byte[] bytes) {
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        return new ServletInputStream() {
            @Override
            public int read() {
                return in.read();
            }

            @Override
            public boolean isFinished() {
                // Reports finished once no bytes remain. isReady is always true and the listener
                // is ignored, so only blocking reads are supported.
                return in.available() == 0;
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setReadListener(ReadListener listener) {
            }
        };
    }

    private static ServletOutputStream output(ByteArrayOutputStream out) {
        // Writes go straight into the response's body. The stream is always ready and the listener
        // is ignored.
        return new ServletOutputStream() {
            @Override
            public void write(int b) throws IOException {
                out.write(b);
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setWriteListener(WriteListener listener) {
            }
        };
    }
}
