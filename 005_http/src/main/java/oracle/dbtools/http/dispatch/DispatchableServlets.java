package oracle.dbtools.http.dispatch;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import oracle.dbtools.common.di.Services;
import oracle.dbtools.common.immutables.ImmutableMap;
import oracle.dbtools.common.immutables.Immutables;
import oracle.dbtools.http.servlet.DispatchableServlet;
import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.http.annotations.Dispatches;

/**
 * The servlets of the application: those annotated with {@link Dispatches} (with their metadata),
 * and the {@link DispatchableServlet}s offered by {@code @Provides} classes.
 */
@Provides
@ApplicationScoped
public class DispatchableServlets {

    private final ImmutableMap<DispatchMetaData, Class<?>> annotated;

    private final List<Class<? extends DispatchableServlet>> dispatchable;

    @Inject
    public DispatchableServlets(Services application, MetaDataFactory metadata) {
        ImmutableMap.Builder<DispatchMetaData, Class<?>> annotated = Immutables.maps().builder();
        for (Class<?> type : application.annotated(Dispatches.class)) {
            annotated.add(metadata.forType(type), type);
        }
        this.annotated = annotated.build();
        this.dispatchable = new ArrayList<Class<? extends DispatchableServlet>>();
        for (Class<?> type : application.providers(DispatchableServlet.class)) {
            if (!type.isAnnotationPresent(Dispatches.class)) {
                this.dispatchable.add(type.asSubclass(DispatchableServlet.class));
            }
        }
    }

    /**
     * The metadata of each servlet annotated with {@link Dispatches}, and its class.
     */
    public ImmutableMap<DispatchMetaData, Class<?>> annotatedServlets() {
        return annotated;
    }

    /**
     * The classes of the servlets that decide themselves which requests they handle.
     */
    public Iterable<Class<? extends DispatchableServlet>> dispatchableServlets() {
        return dispatchable;
    }
}
