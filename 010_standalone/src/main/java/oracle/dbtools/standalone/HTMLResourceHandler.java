package oracle.dbtools.standalone;

import java.io.IOException;
import java.net.MalformedURLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.http.HttpMethod;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.util.URIUtil;
import org.eclipse.jetty.util.resource.Resource;

/**
 * Extension to resource handler with the following improvements:
 * <li>Requests of the form /foo/index.html and /foo/index are redirected to /foo/.
 * <li>Requests of the form /foo.html are redirected to /foo.
 * <li>If /foo.html or /foo.htm exists, then a request for /foo will return that content.
 * <li>Content of type text/html will always have the X-Frame-Options: SAMEORIGIN response header.
 */
public class HTMLResourceHandler extends ResourceHandler {
    public static final String X_FRAME_HEADER = "X-Frame-Options";
    public static final String SAME_ORIGIN_FRAME = "SAMEORIGIN";

    @Override
    public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        // The welcome check must come first. /foo/index.html also ends in .html and would
        // otherwise be sent to /foo/index instead of /foo/.
        if( isWelcomeResource( request ) ) {
            redirect( basePath( request ), baseRequest, response );
        } else if( isHtmlResource( request ) ) {
            redirect( stripSuffix( request ), baseRequest, response );
        } else {
            // Every GET passed on to the superclass gets this header whatever its content type.
            // doResponseHeaders sets it again for text/html.
            if( HttpMethod.GET.is(request.getMethod()) ) {
                response.setHeader( X_FRAME_HEADER, SAME_ORIGIN_FRAME );
            }
            super.handle(target, baseRequest, request, response);
        }
    }

    @Override
    protected void doResponseHeaders(HttpServletResponse response, Resource resource, String mimeType) {
        if( "text/html".equals( mimeType ) ) {
            response.setHeader( X_FRAME_HEADER, SAME_ORIGIN_FRAME );
        }
        super.doResponseHeaders(response, resource, mimeType);
    }
    
    private void redirect( String path, Request baseRequest, HttpServletResponse response ) throws IOException {
        response.sendRedirect( response.encodeRedirectURL( URIUtil.addPaths( baseRequest.getContextPath(), path ) ) );
        // Marks the request as handled so later handlers do not write to the redirected response.
        baseRequest.setHandled( true );
    }

    private String stripSuffix(HttpServletRequest request) {
        String path = pathInContext( request );
        return stripSuffix( path );
    }

    /**
     * Drops everything from the last period onward, e.g. "/docs/page.html" becomes "/docs/page".
     */
    private String stripSuffix(String path) {
        int lastPeriod = path.lastIndexOf( '.' );
        if( lastPeriod == -1 ) {
            return path;
        } else 
            return path.substring( 0, lastPeriod );
    }

    /**
     * Return true if request is for an html resource, extension is .html or .htm.
     */
    private boolean isHtmlResource(HttpServletRequest request) throws MalformedURLException {
        // Calls the superclass lookup, which skips this class's .html/.htm fallback, so only files
        // that exist under the requested name count.
        Resource existing = super.getResource( request );
        // if resource.isDirectory() then it is either:
        // a) a request for a directory, or 
        // b) /index.html or /index.htm and is implemented as a request for "/".
        boolean isFolder = existing != null && existing.isDirectory();
        if( isFolder ) {
            return false;
        }
        String path = pathInContext( request );
        return hasSuffix( path, ".html", ".htm" );
    }

    /**
     * The comparison is case-sensitive and starts at the last period, so "/a.HTML" does not match
     * ".html".
     */
    private boolean hasSuffix(String path, String... suffixes) {
        int lastPeriod = path.lastIndexOf('.');
        if( lastPeriod == -1 )
            return false;
        String suffix = path.substring( lastPeriod );
        for( String expected : suffixes ) {
            if( expected.equals( suffix ) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the trailing slash, e.g. "/foo/index.html" becomes "/foo/".
     */
    private String basePath(HttpServletRequest request) {
        String path = pathInContext( request );
        int lastSlash = path.lastIndexOf('/');
        if( lastSlash == -1 ) {
            return path;
        } else
            return path.substring(0, lastSlash + 1);
    }

    /**
     * Return true if request href/uri resource matches a welcome file pattern. The assumption is
     * that this file exists and any redirection will find the file.
     */
    private boolean isWelcomeResource(HttpServletRequest request) {
        String path = pathInContext( request );
        // Matches both the full welcome name and the name without its extension. With "index.html"
        // configured, "/foo/index" matches too.
        for( String suffix : getWelcomeFiles() ) {
            if( path.endsWith("/" + suffix) )
                return true;
            String withoutExtension = stripSuffix(suffix);
            if( path.endsWith("/" + withoutExtension) )
                return true;
        }
        return false;
    }
    
    @Override
    protected Resource getResource(HttpServletRequest request) throws MalformedURLException {
        Resource resource = super.getResource( request );
        // The fallback runs only when the default lookup returned a resource that does not exist.
        // A null result is returned unchanged.
        if( resource != null && !resource.exists() ) {
            // if the default behavior cannot find the resource then
            // try an additional suffix.
            Resource withSuffix = getWithHtmlSuffix(request);
            if( withSuffix != null && withSuffix.exists() )  {
                resource = withSuffix;
            }
        }
        return resource;
    }

    private Resource getWithHtmlSuffix(HttpServletRequest request) throws MalformedURLException {
        String pathInContext = pathInContext(request);
        Resource withSuffix = null;
        // Paths ending in "/" never get a suffix. "/foo" tries "/foo.html" first, then "/foo.htm".
        if( pathInContext != null && !pathInContext.isEmpty() && !pathInContext.endsWith("/") ) {
            withSuffix = super.getResource( pathInContext + ".html" );
            if( withSuffix == null || !withSuffix.exists() ) {
                // try .htm suffix
                withSuffix = super.getResource( pathInContext + ".htm" );
            }
        }
        return withSuffix;
    }
    
    /**
     * Computes the path in context the same way as Jetty's ServletContextHandler.
     */
    private String pathInContext(HttpServletRequest request) {
        // For an included request, the include attributes hold the included resource's path rather
        // than the outer request's.
        final Boolean included = request.getAttribute( "javax.servlet.include.request_uri" ) != null;
        String servletPath;
        String pathInfo;
        if ( included != null && included)
        {
            servletPath = (String)request.getAttribute("javax.servlet.include.servlet_path");
            pathInfo = (String)request.getAttribute("javax.servlet.include.path_info");

            // If neither include attribute is set, the request's own servlet path and path info
            // are used.
            if (servletPath == null && pathInfo == null)
            {
                servletPath = request.getServletPath();
                pathInfo = request.getPathInfo();
            }
        }
        else
        {
            servletPath = request.getServletPath();
            pathInfo = request.getPathInfo();
        }

        // e.g. servlet path "/static" and path info "/a.html" give "/static/a.html".
        String pathInContext = URIUtil.addPaths(servletPath,pathInfo);
        return pathInContext;
    }
}
