/*
 * Tests MethodInvocationTracer, which wraps objects of chosen interface types in
 * java.lang.reflect.Proxy instances and passes each call through a MethodInvocationDecorator.
 * Recorder is that decorator here and logs the name of each completed call. The tests check that a
 * traced call's result of a traced type is wrapped in turn, that an object of another type is
 * returned as it is, and that a declared checked exception reaches the caller as itself.
 */
package oracle.dbtools.common.reflect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class MethodInvocationTracerTest {

    /** A resource that hands out further resources, and may fail with a declared exception. */
    public interface Source {
        Source child();

        String name();

        void fail() throws IOException;
    }

    static final class SourceImpl implements Source {
        private final String name;

        SourceImpl(String name) {
            this.name = name;
        }

        @Override
        public Source child() {
            // This returns a plain SourceImpl, so when the test sees a proxy, the tracer has
            // wrapped the result.
            return new SourceImpl(name + ".child");
        }

        @Override
        public String name() {
            return name;
        }

        @Override
        public void fail() throws IOException {
            throw new IOException("failed: " + name);
        }
    }

    /**
     * after() records the name and returns the result unchanged, so the caller sees the target's
     * own value.
     */
    static final class Recorder extends MethodInvocationDecorator {
        final List<String> calls = new ArrayList<>();

        @Override
        public Object after(Object result, MethodInvocation invocation) {
            calls.add(invocation.method().getName());
            return result;
        }
    }

    @Test
    void resultsOfTracedCallsAreTracedInTurn() {
        Recorder recorder = new Recorder();
        MethodInvocationTracer tracer = new MethodInvocationTracer(recorder, Source.class);
        Source traced = tracer.trace(new SourceImpl("root"), Source.class);

        Source child = traced.child();
        assertTrue(Proxy.isProxyClass(child.getClass()));
        assertEquals("root.child", child.name());
        // "name" is recorded as well, showing that the call on the child went through the
        // decorator too.
        assertEquals(List.of("child", "name"), recorder.calls);
        // a traced object is not wrapped twice, and equals itself although its target receives the proxy
        assertSame(child, tracer.trace(child, Source.class));
        assertTrue(child.equals(child));
    }

    @Test
    void onlyTheTracedTypesAreWrapped() {
        MethodInvocationTracer tracer = new MethodInvocationTracer(new Recorder(), Source.class);
        List<String> list = new ArrayList<>(List.of("a"));
        Iterator<String> plain = list.iterator();
        // Iterator is not one of the traced types, so the very same iterator comes back.
        assertSame(plain, tracer.trace(plain, Iterator.class));
    }

    @Test
    void declaredExceptionsReachTheCallerUnwrapped() {
        MethodInvocationTracer tracer = new MethodInvocationTracer(new Recorder());
        Source traced = tracer.trace(new SourceImpl("x"), Source.class);
        // Method.invoke reports a target's exception inside an InvocationTargetException; the test
        // expects the IOException itself, with its message intact.
        IOException e = assertThrows(IOException.class, traced::fail);
        assertEquals("failed: x", e.getMessage());
    }
}
