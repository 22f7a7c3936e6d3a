/*
 * Tests a dependency-injection container. Providers are registered on a builder and built into a
 * named scope, and further scopes are extended from it; application() builds the shared scope and
 * each test extends it. The tests check several things: constructor dependencies are resolved by
 * type and qualifier, acquireAll orders by priority ring, application-scoped instances are shared
 * across scopes, missing dependencies are reported, and a type can be hidden in an extended scope.
 * A last test checks that two threads building the same provider at once are not taken for a
 * circular dependency.
 */
package oracle.dbtools.common.di;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;
import javax.inject.Named;

import org.junit.jupiter.api.Test;

import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Priority;
import oracle.dbtools.plugin.api.di.annotations.Provides;

class ServicesTest {

    public interface Greeting {
        String greet();
    }

    @Provides
    @ApplicationScoped
    public static class Counter {
        /**
         * Each constructor that takes a Counter increments this count. The test expects 2: one
         * each from Hello and Bye, sharing the single application-scoped Counter.
         */
        int count;

        @Inject
        Counter() {
        }
    }

    /**
     * Hello has ring 1 and Bye has ring 9, and the test expects hello before bye, so the lower
     * ring comes first in acquireAll.
     */
    @Provides
    @Priority(ring = 1)
    public static class Hello implements Greeting {
        private final String name;

        @Inject
        Hello(@Named("user") String name, Counter counter) {
            this.name = name;
            counter.count++;
        }

        @Override
        public String greet() {
            return "hello " + name;
        }
    }

    @Provides(Greeting.class)
    @Priority(ring = 9)
    public static class Bye implements Greeting {
        @Inject
        Bye(Counter counter) {
            counter.count++;
        }

        @Override
        public String greet() {
            return "bye";
        }
    }

    /**
     * Nothing offers a Runnable, so Needy can never be built.
     */
    @Provides
    public static class Needy {
        @Inject
        Needy(Runnable missing) {
        }
    }

    /** The first one built waits in its constructor until released. */
    @Provides
    public static class Slow {
        /**
         * The latches are static, so they are shared by every Slow instance. Only the first
         * construction finds entered at 1, counts it down and blocks on release; any later
         * construction returns at once.
         */
        static final CountDownLatch entered = new CountDownLatch(1);
        static final CountDownLatch release = new CountDownLatch(1);

        @Inject
        Slow() throws InterruptedException {
            if (entered.getCount() > 0) {
                entered.countDown();
                release.await();
            }
        }
    }

    /**
     * getDeclaredConstructors()[0] relies on Hello declaring just one constructor. Its first
     * parameter's annotations become the constraints under which "ann" is offered as a String.
     */
    private static Services application() {
        return Services.builder().provider(Counter.class).provider(Hello.class).provider(Bye.class)
                .provider(Needy.class)
                .set(String.class, "ann", DependencyConstraints.constraints(Hello.class.getDeclaredConstructors()[0]
                        .getParameterAnnotations()[0]))
                .build("Application");
    }

    @Test
    void providersAreBuiltWithTheirQualifiedDependenciesAndOrderedByPriority() {
        Services app = application();
        Services request = app.extend().build("Request");

        List<String> greetings = new ArrayList<>();
        for (Greeting g : request.acquireAll(Greeting.class, DependencyConstraints.NO_CONSTRAINTS, true)) {
            greetings.add(g.greet());
        }
        assertEquals(List.of("hello ann", "bye"), greetings);
        // the application scoped counter is shared by the scopes and was injected into both
        assertSame(app.acquire(Counter.class), request.acquire(Counter.class));
        assertEquals(2, app.acquire(Counter.class).count);
        // a provider that is not application scoped is built once per scope that asks for it
        assertSame(request.acquire(Hello.class), request.acquire(Greeting.class));
        // A sibling scope extended from the same application builds its own Hello rather than
        // reusing the request scope's instance.
        assertNotSame(request.acquire(Hello.class), app.extend().build("Other").acquire(Hello.class));
    }

    @Test
    void missingAndIgnoredDependenciesAreReported() {
        Services app = application();
        // The exception names the unresolved dependency, Runnable, not the type that was asked
        // for.
        MissingDependencyException e = assertThrows(MissingDependencyException.class, () -> app.acquire(Needy.class));
        assertEquals(Runnable.class, e.type());
        // a provider whose dependencies are missing is left out of acquireAll rather than failing it
        assertEquals(0, count(app.acquireAll(Needy.class, DependencyConstraints.NO_CONSTRAINTS)));
        // unqualified requests do not see qualified offers
        assertThrows(MissingDependencyException.class, () -> app.acquire(String.class));

        // Greeting stays hidden in this scope even though Hello and Bye are registered in its
        // parent.
        Services hidden = app.extend().ignore(Greeting.class).build("Hidden");
        assertThrows(MissingDependencyException.class, () -> hidden.acquire(Greeting.class));
        // A scope extended from the hidden one can offer Greeting again by setting an instance
        // directly.
        assertEquals("bye", hidden.extend().set(Greeting.class, () -> "bye", DependencyConstraints.NO_CONSTRAINTS)
                .build("Again").acquire(Greeting.class).greet());
    }

    @Test
    void aProviderAnotherThreadIsBuildingIsNoCircularDependency() throws Exception {
        Services app = Services.builder().provider(Slow.class).build("Application");
        // The first thread enters Slow's constructor and blocks there, holding the provider
        // mid-construction.
        Thread first = new Thread(() -> app.acquire(Slow.class));
        first.start();
        // Waiting here guarantees the main thread's acquire overlaps the first thread's
        // construction.
        Slow.entered.await();
        try {
            assertNotNull(app.acquire(Slow.class));
        } finally {
            Slow.release.countDown();
            first.join();
        }
    }

    private static int count(Iterable<?> values) {
        int n = 0;
        for (Object o : values) {
            n++;
        }
        return n;
    }
}
