package oracle.dbtools.http.dispatch.hooks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.dbtools.http.servlet.DispatchableServlet;
import oracle.dbtools.plugin.api.di.annotations.Provides;

/**
 * Runs the {@link DispatchHook}s of the scope, in order of priority, before a servlet handles a
 * request.
 */
@Provides
public class DispatchHooks {

    private final List<DispatchHook> hooks;

    @Inject
    public DispatchHooks(Iterable<DispatchHook> hooks) {
        this.hooks = new ArrayList<DispatchHook>();
        for (DispatchHook hook : hooks) {
            this.hooks.add(hook);
        }
    }

    /**
     * @return the request each hook passed on, or null as soon as one answers the request itself
     */
    public HttpServletRequest before(DispatchableServlet servlet, HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        HttpServletRequest current = request;
        for (DispatchHook hook : hooks) {
            current = hook.before(servlet, current, response);
            if (current == null) {
                return null;
            }
        }
        return current;
    }
}
