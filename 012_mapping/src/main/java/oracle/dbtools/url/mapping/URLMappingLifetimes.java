package oracle.dbtools.url.mapping;

import java.time.Duration;

import javax.inject.Inject;

import oracle.dbtools.common.timing.Lifetime;
import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Provides;

/**
 * How long URL mappings stay cached, and how often the cache is purged of expired ones.
 */
@Provides
@ApplicationScoped
public class URLMappingLifetimes {

    private static final Duration DURATION = Duration.ofMinutes(10);

    @Inject
    URLMappingLifetimes() {
    }

    /**
     * A lifetime of ten minutes, starting now.
     */
    public Lifetime lifetime() {
        return new Lifetime(DURATION);
    }

}
