package oracle.dbtools.dispatch.db;

import java.lang.annotation.Annotation;

import javax.inject.Named;

import oracle.dbtools.common.di.DependencyConstraints;
import oracle.dbtools.plugin.api.di.Annotations;

/**
 * The qualifiers of the database connections a request is given besides the connection to its own
 * schema.
 */
public abstract class NamedConnections {

    private NamedConnections() {
    }

    /**
     * The connection the PL/SQL gateway calls procedures with, asked for as
     * {@code @Named("plsql") Connection}.
     */
    public static final DependencyConstraints NAMED_PLSQL_CONSTRAINT = DependencyConstraints
            .constraints(new Annotation[] { Annotations.INSTANCE.literal(Named.class, "plsql") });

}
