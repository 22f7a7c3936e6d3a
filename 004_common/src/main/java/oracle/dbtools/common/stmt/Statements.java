/*
 * An injectable, application-scoped entry point that holds no state and hands out empty query or
 * call builders from the static StatementBuilder factories.
 */
package oracle.dbtools.common.stmt;

import javax.inject.Inject;

import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Provides;

/**
 * Starts the building of statements.
 */
@Provides
@ApplicationScoped
public class Statements {

    @Inject
    public Statements() {
    }

    public StatementBuilder query() {
        return StatementBuilder.query();
    }

    public StatementBuilder call() {
        return StatementBuilder.call();
    }
}
