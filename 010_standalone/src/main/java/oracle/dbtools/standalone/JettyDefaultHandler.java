/*
 * Acts as a fallback Jetty handler that acts only on requests that no earlier handler has marked
 * as handled. In order, it redirects "/" to the configured context path, serves /favicon.ico from
 * a bundled resource, permanently redirects GET requests under the legacy /apex path to the same
 * relative place under the context path, and answers 404 for anything outside both the context
 * path and the static context path. A request that matches none of these cases is left unhandled.
 * The favicon bytes and the start time are fixed at construction.
 */
package oracle.dbtools.standalone;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.dbtools.common.uri.ContextPath;
import oracle.dbtools.common.uri.ContextPaths;
import oracle.dbtools.common.util.Closeables;
import oracle.dbtools.common.util.StreamCopy;
import oracle.dbtools.common.util.URIs;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.handler.AbstractHandler;

/**
 * Jetty Default Handler that will handle any requests that are not otherwise handled.
 * This default handler will either redirect to a context path, or provide an http 404 not found
 *
 */
class JettyDefaultHandler extends AbstractHandler {
    private final ContextPath staticContextPath;
    private final ContextPath contextPath;
    private final byte[] favicon;

    JettyDefaultHandler( String contextPath, String staticContextPath ) {
        this.contextPath = CONTEXT_PATHS.contextPath( contextPath );
        this.staticContextPath = CONTEXT_PATHS.contextPath( staticContextPath );
        byte[] favicon = null;
        try {
            // The resource name is relative, so it resolves against this class's package. Any
            // Throwable while loading leaves favicon null, and isFavIcon then never matches.
            InputStream in = getClass().getResourceAsStream(FAVICON_ICO);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            StreamCopy.drain(in, bytes);
            favicon = bytes.toByteArray();
            Closeables.close(in);
        } catch (Throwable t) {
            favicon = null;
        }
        this.favicon = favicon;
        // This time becomes the icon's Last-Modified header, so the date changes on each restart.
        started = System.currentTimeMillis();
    }

    @Override
    public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        // Handlers that ran earlier take precedence, and a request they already handled is not
        // touched here.
        if( !baseRequest.isHandled() ) {
                boolean handled = false;
            try {
                // The comparison uses the raw request URI, which excludes the query string; for
                // example, if path() gives /ords, the redirect goes to /ords/.
                if( "/".equals( request.getRequestURI() ) ) {
                    response.sendRedirect( contextPath.path() + "/" );
                    handled = true;
                } else if ( isFavIcon( request.getRequestURI() ) ) {
                        favicon( request, response );
                        handled = true;
                } else if (usesLegacyContextPath(request)) {
                        permanentRedirect(request, response);
                        handled = true;
                } else if( !knownPath( request.getRequestURI() ) ) {
                    // not a known path
                        notFound(request, response);
                        handled = true;
                }
                // The response is marked handled and flushed only when one of the branches
                // applied; otherwise the request stays open for other handlers.
                if( handled ) {
                    baseRequest.setHandled(true);
                    response.flushBuffer();
                }
            } catch (Exception e) {
                // An exception is logged and leaves the request unmarked, so other handlers may
                // still answer it.
                Logger.getAnonymousLogger().log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }

    private boolean knownPath(String requestURI) {
        return contextPath.matches( requestURI ) || 
               ( staticContextPath != null && staticContextPath.matches( requestURI ) );
    }

    private boolean isFavIcon(String requestURI) {
        // The icon matches only as exactly /favicon.ico, and only if the bytes were loaded.
        boolean iconRequested = favicon != null && ("/" + FAVICON_ICO).equals( requestURI );
        return iconRequested;
    }

    private void favicon(HttpServletRequest request, HttpServletResponse response) throws IOException {
        if( favicon != null ) {
            response.setContentType( FAVICON_CONTENT_TYPE );
            response.setContentLength( favicon.length );
            // Clients may cache the icon for one day, which is 86400 seconds.
            response.setHeader( "Cache-Control", "max-age=86400, must-revalidate" );
            response.setDateHeader( "Last-Modified", started );
            response.getOutputStream().write( favicon );
            response.flushBuffer();
        }
    }

    private void notFound( HttpServletRequest request, HttpServletResponse response ) throws Exception {
        response.setStatus( HttpServletResponse.SC_NOT_FOUND );
    }
    
    private void permanentRedirect(HttpServletRequest request, HttpServletResponse response) {
        // getRequestURL has no query string, so the query is appended here to carry it through the
        // redirect.
        StringBuffer requestURL = request.getRequestURL();
        if (request.getQueryString() != null) {
            requestURL.append('?');
            requestURL.append(request.getQueryString());
        }
        URI requestUri = URIs.create(requestURL.toString());
        URI baseUri = LEGACY_CONTEXT_PATH.uri(requestUri);
        String relativePath = URIs.relativeTo(baseUri, requestUri);
        if( relativePath == null ) {
            // When relativeTo gives null and the path is exactly the legacy path with no trailing
            // slash, "./" points the target at the context path itself.
            if(LEGACY_CONTEXT_PATH.path().equals(requestUri.getRawPath())) {
                relativePath = "./";
            }
        }
        URI contextPath = this.contextPath.uri(requestUri); 
        URI correctLocation = URIs.resolve(contextPath, relativePath);
        // Sends a 301 so that clients and bookmarks update to the new location.
        response.setStatus(HttpServletResponse.SC_MOVED_PERMANENTLY);
        response.setHeader("Location", correctLocation.toASCIIString());
        
    }

    private boolean usesLegacyContextPath(HttpServletRequest request) {
        // Only GET is redirected. Other methods on /apex go on to the known-path check.
        if ("GET".equalsIgnoreCase(request.getMethod())) {
            if (LEGACY_CONTEXT_PATH.matches(request)) {
                // If the context path itself begins with /apex, the redirect would lead back under
                // /apex, so none is sent.
                if (!contextPath.path().startsWith(LEGACY_CONTEXT_PATH.path())) {
                    return true;
                }    
            }
        }
        return false;
    }


    private final String FAVICON_CONTENT_TYPE = "image/x-icon";
    private final String FAVICON_ICO = "favicon.ico";
    private final long started;
    private static final ContextPaths CONTEXT_PATHS = new ContextPaths();
    /**
     * This is the legacy prefix that gets redirected to the current context path.
     */
    private static final ContextPath LEGACY_CONTEXT_PATH = CONTEXT_PATHS.contextPath("/apex");
}
