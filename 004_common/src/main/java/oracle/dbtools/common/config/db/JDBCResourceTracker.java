/*
 * Keeps track of the JDBC objects opened on each request thread, then logs and closes any still
 * open when the request ends; this only happens when the "debug.trackResources" setting is true.
 * track wraps a pool in a proxy built by MethodInvocationTracer. After each traced call,
 * JDBCTracer either records the returned object in the thread's ThreadTracker or drops the object
 * that close or free was called on. requestStartup has to install a ThreadTracker before any
 * traced call on that thread, because JDBCTracer reaches it through the shared PerThread. startup
 * and shutdown set up and tear down that PerThread as a whole.
 */
package oracle.dbtools.common.config.db;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.NClob;
import java.sql.ResultSet;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;

import oracle.dbtools.common.app.RequestLifecycle;
import oracle.dbtools.common.reflect.MethodInvocation;
import oracle.dbtools.common.reflect.MethodInvocationDecorator;
import oracle.dbtools.common.reflect.MethodInvocationTracer;
import oracle.dbtools.common.util.Closeables;
import oracle.dbtools.common.util.PerThread;
import oracle.dbtools.common.util.PrimitiveTypes;
import oracle.dbtools.common.util.Reflections;
import oracle.dbtools.common.util.Throwables;
import oracle.dbtools.plugin.api.Lifecycle;
import oracle.dbtools.plugin.api.conf.Configuration;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.logging.Log;
import oracle.sql.BLOB;
import oracle.sql.CLOB;
import oracle.ucp.jdbc.PoolDataSource;

/**
 * JDBC resource tracking facility.
 */
@Provides({ JDBCResourceTracker.class, Lifecycle.class, RequestLifecycle.class })
public class JDBCResourceTracker implements Lifecycle, RequestLifecycle {

	private final Configuration conf;

	private final Log log;

	// One ThreadTracker per request thread, shared by every JDBCTracer that track creates; all
	// recorded state lives behind this holder.
	private final PerThread<ThreadTracker> tracker = new PerThread<ThreadTracker>();

	@Inject
	public JDBCResourceTracker(Log log, Configuration conf) {
		this.log = log;
		this.conf = conf;
	}

	@Override
	public void requestStartup() {
		// A new tracker per request means ids and entries from an earlier request on the same
		// thread do not carry into this one.
		tracker.setupThread(new ThreadTracker());
	}

	@Override
	public void requestTeardown() {
		// The report runs first, while this request's tracker is still installed for the current
		// thread.
		tracker.get().report(log);
		tracker.teardownThread();
	}

	@Override
	public void shutdown() {
		tracker.teardown();
	}

	@Override
	public void startup() {
		tracker.setup();
	}

	// Each wrapped pool gets its own JDBCTracer, but all of them read and write the same
	// per-thread trackers.
	PoolDataSource track(PoolDataSource pool) {
		if (enabled()) {
			JDBCTracer tracer = new JDBCTracer(tracker);
			return new MethodInvocationTracer(tracer, TRACED_TYPES).trace(pool, PoolDataSource.class);
		} else {
			return pool;
		}
	}

	private boolean enabled() {
		// The flag is read each time a pool is wrapped and defaults to "false", so pools are
		// returned unwrapped unless it is set.
		return PrimitiveTypes.valueOf(conf.get("debug.trackResources", "false"), Boolean.class);
	}

	// Calls that match CLOSE or FREE end tracking of the object they were made on instead of
	// recording a result.
	private static Method CLOSE = Reflections.method(Closeable.class, "close");

	private static Method FREE = Reflections.method(Clob.class, "free");

	// Results of these types are recorded, and the same list tells MethodInvocationTracer which
	// types to trace.
	private static final Class<?>[] TRACED_TYPES = { PoolDataSource.class, Connection.class, Statement.class,
			ResultSet.class, Array.class, Blob.class, Clob.class, NClob.class, Struct.class, SQLXML.class, BLOB.class,
			CLOB.class };

	private static class JDBCTracer extends MethodInvocationDecorator implements Closeable {

		private final PerThread<ThreadTracker> state;

		public JDBCTracer(PerThread<ThreadTracker> tracker) {
			state = tracker;
		}

		/**
		 * Release is keyed on the proxy the call went through, so it removes an entry only if that
		 * same reference was recorded earlier. For example, a Statement returned by a Connection
		 * call is recorded with the current stack, and a later close on it removes that entry.
		 */
		@Override
		public Object after(Object result, MethodInvocation invocation) {
			Method method = invocation.method();
			if (Reflections.matches(CLOSE, method) || Reflections.matches(FREE, method)) {
				state.get().release(invocation.proxy());
			} else if (isTracked(result)) {
				state.get().track(result, Thread.currentThread().getStackTrace());
			}
			return result;
		}

		@Override
		public void close() throws IOException {
			state.get().close();
		}

		/**
		 * A null result is never tracked; otherwise the result's runtime class is checked against
		 * each traced type in turn.
		 */
		private boolean isTracked(Object instance) {
			if (instance != null) {
				Class<? extends Object> type = instance.getClass();
				for (Class<?> trackedType : TRACED_TYPES) {
					if (trackedType.isAssignableFrom(type)) {
						return true;
					}
				}
			}
			return false;
		}
	}

	private static class ThreadTracker implements Closeable {

		/**
		 * Gives the recorded resources rising ids starting at 1, which show the order in which
		 * they were created within one tracker.
		 */
		private final AtomicLong count;

		/**
		 * IdentityHashMap compares keys with == and identity hash codes, so storing a resource
		 * never calls its own equals or hashCode.
		 */
		private final IdentityHashMap<Object, TrackedResource> resources = new IdentityHashMap<Object, TrackedResource>();

		public ThreadTracker() {
			count = new AtomicLong(0);
		}

		@Override
		public void close() throws IOException {
			// The loop runs over a copy because closing a traced resource can pass through
			// JDBCTracer and call release, which would change the map during iteration.
			for (final Map.Entry<Object, TrackedResource> leaked : new IdentityHashMap<Object, TrackedResource>(resources).entrySet()) {
				Closeables.close(leaked.getKey());
			}
			resources.clear();
		}

		/**
		 * Visit each leaked resource in a thread, log the resource and its
		 * stack trace, and close the resource.
		 */
		public synchronized void report(Log log) {
			if (!resources.isEmpty()) {
				StringBuilder b = new StringBuilder();
				b.append(resources.size() + " resources leaked in thread: " + Thread.currentThread());
				// The map is cloned for the same reason: the Closeables.close call further down
				// can remove the current entry through release.
				Map<Object, TrackedResource> duplicate = (Map) resources.clone();
				for (Map.Entry<Object, TrackedResource> resource : duplicate.entrySet()) {
					Object r = resource.getKey();
					b.append("Resource:\n\t");
					try {
						// For JDK proxies only the first interface name is written, so toString is
						// never invoked through the proxy.
						if (r != null && Proxy.isProxyClass(r.getClass())) {
							Class<?>[] interfaces = r.getClass().getInterfaces();
							if (interfaces != null && interfaces.length > 0) {
								// for proxies print only the name of the proxied interface
								b.append(interfaces[0].getName());
								b.append("\n");
							} else {
								b.append(r);
								b.append("\n");
							}

						} else {
							b.append(r);
						}
					} catch (Exception e) {
						// If building the description throws, the class name and hex hash code are
						// used instead.
						b.append(r.getClass().getName() + "@" + Integer.toHexString(r.hashCode()));
					}
					b.append("Id:\n\t");
					if (resource != null && resource.getValue() != null)
						b.append(resource.getValue().id);
					b.append("\nCreated at:\n\n");
					Throwables.stackTrace(b, resource.getValue().inception);
					Closeables.close(r);
				}
				log.severe(b.toString());
			}
		}

		ThreadTracker release(Object resource) {
			resources.remove(resource);
			return this;
		}

		ThreadTracker track(Object resource, StackTraceElement[] inception) {
			// A resource recorded twice keeps only its latest id and stack trace, because put
			// replaces the earlier entry.
			resources.put(resource, new TrackedResource(count.incrementAndGet(), inception));
			return this;
		}
	}

	// Holds a resource's creation id and the stack captured when it was returned; equality and
	// hashing use both fields.
	private static class TrackedResource {

		private final long id;

		private final StackTraceElement[] inception;

		private TrackedResource(long id, StackTraceElement[] inception) {
			this.id = id;
			this.inception = inception;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (!(obj instanceof TrackedResource))
				return false;
			TrackedResource other = (TrackedResource) obj;
			if (id != other.id)
				return false;
			if (!Arrays.equals(inception, other.inception))
				return false;
			return true;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + (int) (id ^ (id >>> 32));
			result = prime * result + Arrays.hashCode(inception);
			return result;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("TrackedResource [id=");
			builder.append(id);
			builder.append(", inception=");
			builder.append(Arrays.toString(inception));
			builder.append("]");
			return builder.toString();
		}

	}
}
