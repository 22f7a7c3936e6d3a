/*
 * Bundles the dispatch hooks and the request helper that dispatching a request to a servlet needs,
 * so both arrive through one injected object; the accessors return them exactly as given to the
 * constructor.
 */
package oracle.dbtools.http.servlet;

import javax.inject.Inject;

import oracle.dbtools.http.dispatch.hooks.DispatchHooks;
import oracle.dbtools.plugin.api.di.annotations.Provides;

/**
 * What the dispatch of a request to a servlet needs.
 */
@Provides
public class DispatchableServletDependencies {

    private final DispatchHooks hooks;

    private final HttpRequests requests;

    @Inject
    public DispatchableServletDependencies(DispatchHooks hooks, HttpRequests requests) {
        this.hooks = hooks;
        this.requests = requests;
    }

    public DispatchHooks hooks() {
        return hooks;
    }

    public HttpRequests requests() {
        return requests;
    }
}
