package oracle.dbtools.url.mapping;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.logging.Level;

import javax.inject.Inject;
import javax.servlet.ServletRequest;

import oracle.dbtools.common.app.Version;
import oracle.dbtools.common.timing.Lifetime;
import oracle.dbtools.common.util.Timestamps;
import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.json.JSONWriter;
import oracle.dbtools.plugin.api.logging.Log;

/**
 * Provides the URL mapping cache.
 * 
 * The cache is a collection of currently valid URL mappings that can be used to map an incoming
 * request to the previously determined response.
 * 
 * When no cached mapping matches a request, the mapping is determined by the underlying loaders
 * and then cached.
 * 
 * Each cached mapping has a lifetime; expired mappings are removed from the cache.
 * 
 *
 */
@Provides
@ApplicationScoped
public class URLMappingCache {

    /**
     * Creates a new cache with a life times instance and loaders.
     * 
     * Typically, this would be created by dependency injection, using the "primary" lifetimes
     * instance and all the available loaders.
     */
    @Inject
    URLMappingCache(Log log, URLMappingLifetimes lifetimes, Iterable<URLMappingLoader> loaders) {
        this.log = log;
        this.lifetimes = lifetimes;
        this.loaders = loaders;
        // Times the purge interval. A full purge runs once this lifetime is exceeded.
        lastPurge = lifetimes.lifetime();
        // Keyed in RequestMapperComparator order, so lookup tries mappers by class priority and
        // then by pattern. Mappers that compare equal share one entry.
        cache = new ConcurrentSkipListMap<>(REQUEST_MAPPER_COMPARATOR);
    }

    public synchronized void clear() {
        cache.clear();
    }

    /**
     * Gets the best matched URL mapping for the request.
     * 
     * A cached mapping is used if one matches, otherwise the mapping is loaded and cached. The
     * match is then resolved for the request.
     * 
     * @see #refresh(URLMapping, ServletRequest)
     * 
     * @param request
     *            whose most suitable mapping will be returned
     * @return resolved mapping that best matches the request, or {@code null} if none
     */
    public URLMapping map(ServletRequest request) {
        URLMapping match = null;
        // Checked once per call. A true result also resets the purge timer.
        boolean purgeRequired = purgeRequired();

        // The cache is tried first and the loaders second. Only a non-null loaded mapping is
        // cached.
        match = cachedMapping(request, purgeRequired);
        if (match == null) {
            match = load(request);
            if (match != null) {
                cache(match);
            }
        } else {
            log.finest("Matched cached mapping: " + match);
        }

        /*
         * Ensure that the match is resolved...
         */
        match = resolve(match, request);

        return match;
    }

    /**
     * Refreshes the cached mapping using the incoming request.
     * 
     * <p>
     * This may be used who use exposes a mapping using the incoming request but there is some reason
     * why the expected state is not found. It is possible that the underlying (now stale) mapping
     * only required reestablishment, or perhaps, a different mapping is now in play. In such cases
     * this method will trigger the mapping to be reobtained.
     * </p>
     * 
     * <p>
     * The name of this method may be somewhat of a misnomer.
     * </p>
     * 
     * @see #map(ServletRequest)
     * 
     * @param mapping
     *            of a request to refresh
     * @param request
     *            to refresh the mapping for
     */
    public URLMapping refresh(URLMapping mapping, ServletRequest request) {
        URLMapping match = null;

        // Always reloads from the loaders and skips the cache.
        match = load(request);

        // The old entry is removed when the reload gives a different mapping or none. The new
        // mapping is cached only if resolving it caches it.
        if (!mapping.equals(match)) {
            // Removal is by mapper, so any entry whose mapper compares equal is dropped.
            cache.remove(mapping.mapper());
        }

        /*
         * Ensure that the match is resolved...
         */
        if (match != null) {
            match = resolve(match, request);
        }

        return match;
    }

    public void write(JSONWriter json) {
        Version version = Version.INSTANCE;
        json.startObject();
        {
            json.propertyName("version");
            json.startObject();
            {
                json.property("product-name", version.getProductName());
                json.property("release", version.getVersion());
            }
            json.endObject();
            json.property("last-purge", Timestamps.toString(lastPurge.created()));
            // next-purge is when the current purge interval runs out.
            long nextPurge = lastPurge.expires();

            json.property("next-purge", Timestamps.toString(nextPurge));

            json.propertyName("active-mappings");
            json.startArray();
            {
                // Iterates the live map. Entries added or removed meanwhile may or may not appear.
                for (CachedURLMapping entry : cache.values()) {
                    RequestMapper mapper = entry.mapping.mapper();
                    json.startObject();
                    {
                        json.property("pattern", mapper.pathPattern().toString());
                        json.property("target", entry.mapping.toString());
                        json.property("created", Timestamps.toString(entry.lifetime.created()));
                        json.property("duration", entry.lifetime.duration().toString());
                    }
                    json.endObject();
                }
            }
            json.endArray();
        }
        json.endObject();
    }

    /**
     * Adds the mapping unless an entry with an equal mapper exists. An existing entry is replaced
     * only when its lifetime compares lower than the new one.
     */
    private void cache(URLMapping mapping) {
        RequestMapper mapper = mapping.mapper();
        CachedURLMapping cached = new CachedURLMapping(mapping, lifetimes.lifetime());
        CachedURLMapping existing = cache.putIfAbsent(mapper, cached);
        boolean updated = false;

        if (existing == null) {
            updated = true;
        } else {
            if (existing.lifetime.compareTo(cached.lifetime) < 0) {
                // replace succeeds only if the entry is still the one read, so a concurrent update
                // is not overwritten.
                updated = cache.replace(mapper, existing, cached);
            }
        }

        boolean loggable = log.isLoggable(Level.FINEST);

        if (loggable) {
            if (updated) {
                log.finest("updated url mappings cache with: " + mapping.toString());
            } else {
                log.finest("failed to update url mappings cache with: " + mapping.toString());
            }
        }
    }

    /**
     * Without a purge, the scan stops at the first match. With one, it walks the whole map so
     * every expired entry is removed. Expired entries met before the match are removed either way.
     */
    private URLMapping cachedMapping(ServletRequest request, boolean purgeExpired) {
        URLMapping match = null;
        Iterator<Map.Entry<RequestMapper, CachedURLMapping>> mappings = cache.entrySet().iterator();
        while (mappings.hasNext()) {
            Map.Entry<RequestMapper, CachedURLMapping> mapping = mappings.next();
            RequestMapper mapper = mapping.getKey();
            CachedURLMapping target = mapping.getValue();

            if (target.expired()) {
                mappings.remove();
            } else if (match == null && target.mapping.mapper().matches(request)) {
                match = target.mapping;

                if (!purgeExpired) {
                    break;
                }
            }
        }
        return match;
    }

    private URLMapping load(ServletRequest request) {
        URLMapping match = null;
        // Loaders are asked in iteration order, and the first non-null mapping wins. The result is
        // null when all decline or there are no loaders.
        for (URLMappingLoader loader : loaders) {
            match = loader.load(request);
            if (match != null) {
                break;
            }
        }
        return match;
    }

    private boolean purgeRequired() {
        boolean required = lastPurge.exceeded();
        if (required) {
            lastPurge.reset();
        }
        return required;
    }

    /**
     * Returns null for a null match. A replacement from resolve is cached. If resolve gives null,
     * loading is retried once, and the retry is cached when it resolves to non-null.
     */
    private URLMapping resolve(URLMapping existingMatch, ServletRequest request) {
        URLMapping match = null;
        if (existingMatch != null) {
            URLMapping resolved = existingMatch.resolve(request);
            // Identity test: only the same instance counts as already resolved.
            if (resolved == existingMatch) {
                match = existingMatch;
            } else if (resolved == null) {
                // TODO: isolate and decouple specific behaviors

                URLMapping retry = load(request);
                if (retry != null) {
                    URLMapping resolvedRetry = retry.resolve(request);
                    if (resolvedRetry != null) {
                        /* this is a little dubious.... */
                        cache(resolvedRetry);
                        match = resolvedRetry;
                    }
                }
            } else {
                cache(resolved);
                match = resolved;
            }
        }
        return match;
    }

    private static final Comparator<RequestMapper> REQUEST_MAPPER_COMPARATOR = new RequestMapperComparator();

    private final ConcurrentSkipListMap<RequestMapper, CachedURLMapping> cache;
    private final Lifetime lastPurge;
    private final URLMappingLifetimes lifetimes;
    private final Iterable<URLMappingLoader> loaders;
    private final Log log;

    /**
     * Pairs a mapping with the lifetime it was cached with.
     */
    private static class CachedURLMapping {

        CachedURLMapping(URLMapping mapping, Lifetime lifetime) {
            this.mapping = mapping;
            this.lifetime = lifetime;
        }

        @Override
        public String toString() {
            return mapping.toString();
        }

        /**
         * Expired entries are dropped lazily by cachedMapping.
         */
        boolean expired() {
            return lifetime.exceeded();
        }

        final Lifetime lifetime;
        final URLMapping mapping;
    }

}
