package oracle.dbtools.http.plsql;

import java.util.regex.Pattern;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Tells the requests for the PL/SQL gateway: the path below their context path is one segment
 * naming a procedure, qualified or not by its package and schema, for example
 * {@code /hr.emp_pkg.list}.
 */
public abstract class PLSQLRequests {

    private PLSQLRequests() {
    }

    public static boolean matches(ServletRequest request) {
        if (!(request instanceof HttpServletRequest)) {
            return false;
        }
        HttpServletRequest req = (HttpServletRequest) request;
        String uri = req.getRequestURI();
        String context = req.getContextPath();
        if (uri == null) {
            return false;
        }
        String path = context != null && uri.startsWith(context) ? uri.substring(context.length()) : uri;
        return PROCEDURE.matcher(path).matches();
    }

    private static final String NAME = "[A-Za-z][A-Za-z0-9_$#]*";

    private static final Pattern PROCEDURE = Pattern.compile("/" + NAME + "(\\." + NAME + "){0,2}");
}
