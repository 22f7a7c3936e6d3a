/*
 * Checks URLMappingCache over a single counting loader. The loader maps requests below /hr/ onto a
 * TargetMapping named by the current value of target, and adds one to loads on every call.
 * Changing target between calls shows whether a result came from the cache or from a new load.
 */
package oracle.dbtools.url.mapping;

import static oracle.dbtools.url.mapping.TestRequests.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import oracle.dbtools.common.di.DependencyConstraints;
import oracle.dbtools.common.di.Services;
import oracle.dbtools.common.logging.GlobalLog;
import oracle.dbtools.plugin.api.logging.Log;

class URLMappingCacheTest {

    /** A mapping of the requests below /hr/ onto a named target. */
    static final class TargetMapping extends URLMappingBase {
        private final String target;

        TargetMapping(RequestMapper mapper, String target) {
            super(mapper);
            this.target = target;
        }

        /**
         * The builder's build keeps the target name, so a mapping rebuilt through modify equals
         * the one it came from.
         */
        @Override
        public Builder modify() {
            return new BuilderBase() {
                @Override
                public URLMapping build() {
                    return new TargetMapping(mapper(), target);
                }
            }.mapper(mapper());
        }

        /**
         * Equality and the hash code depend only on the target name and not on the mapper.
         */
        @Override
        public boolean equals(Object obj) {
            return obj instanceof TargetMapping && target.equals(((TargetMapping) obj).target);
        }

        @Override
        public int hashCode() {
            return target.hashCode();
        }

        @Override
        public String toString() {
            return target;
        }
    }

    private static final RequestMapper HR = new BasePathMapper("hr");

    /**
     * JUnit creates a new instance for each test method, so both this count and the cache start
     * fresh.
     */
    private int loads;

    private String target = "first";

    private final URLMappingCache cache = Services.builder().provider(URLMappingCache.class)
            .provider(URLMappingLifetimes.class)
            .set(Log.class, GlobalLog.getInstance(), DependencyConstraints.NO_CONSTRAINTS)
            .add(URLMappingLoader.class, request -> {
                loads++;
                return HR.matches(request) ? new TargetMapping(HR, target) : null;
            }, DependencyConstraints.NO_CONSTRAINTS).build("Application").acquire(URLMappingCache.class);

    @Test
    void aLoadedMappingIsCachedUntilCleared() {
        URLMapping first = cache.map(get("http://example.com/rest/hr/emp/"));
        assertEquals("first", first.toString());
        // The dept request matches the cached mapping's mapper, so it is answered without a load
        // and loads stays at 1.
        assertSame(first, cache.map(get("http://example.com/rest/hr/dept/")));
        assertEquals(1, loads);

        // A request that the loader maps to null finds nothing in the cache, so the loader is
        // called again and loads rises to 2.
        assertNull(cache.map(get("http://example.com/rest/scott/emp/")));
        assertEquals(2, loads);

        target = "second";
        // The new target stays unseen while the cached mapping keeps being returned; only clear
        // makes the next map load "second".
        assertSame(first, cache.map(get("http://example.com/rest/hr/emp/")));
        cache.clear();
        assertEquals("second", cache.map(get("http://example.com/rest/hr/emp/")).toString());
    }

    @Test
    void refreshReloadsTheMappingAndDropsTheStaleOne() {
        URLMapping first = cache.map(get("http://example.com/rest/hr/emp/"));
        target = "second";
        assertEquals("second", cache.refresh(first, get("http://example.com/rest/hr/emp/")).toString());
        assertEquals("second", cache.map(get("http://example.com/rest/hr/dept/")).toString());
        // Three loader calls in total, counted across the first map, the refresh and the map of
        // the dept request.
        assertEquals(3, loads);
    }
}
