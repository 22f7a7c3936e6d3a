package oracle.dbtools.common.di;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.inject.Provider;

import oracle.dbtools.plugin.api.di.PriorityComparator;
import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Provides;

/**
 * The dependency injection container: a scope of services. A scope holds the instances set in it,
 * the instances it built from {@link Provides} classes, and a parent scope it extends (the
 * application scope has none). Looking up a type searches the scope, then its parents; when none of
 * them holds an instance, the {@code @Provides} classes offering the type are built, in the
 * application scope when they are {@link ApplicationScoped}, else in the scope asked. Classes are
 * built through their {@link Inject} constructor, each parameter looked up with the qualifiers it
 * carries; a parameter of type {@code Iterable}, {@code Collection}, {@code List} or {@code Set}
 * receives every instance of its element type, and a {@link Provider} looks its type up when asked.
 * A {@code @Provides} class without listed types is offered as itself and as every interface it
 * implements (but those of the platform). A scope also offers itself as {@link Services} and
 * {@link Factory}.
 */
public final class Services implements Factory, Closeable {

    /** Request attribute holding the scope the request is handled in. */
    public static final String SERVICES_ATTRIBUTE = Services.class.getName();

    /** Request attribute holding the builder of the scope a request will be handled in. */
    public static final String SERVICES_BUILDER_ATTRIBUTE = Services.Builder.class.getName();

    private final Map<Class<?>, List<Binding>> bindings;

    private final Map<Class<?>, Object> built = new LinkedHashMap<Class<?>, Object>();

    /** The classes each thread is building in this scope, to tell a circular dependency. */
    private final ThreadLocal<Set<Class<?>>> building = ThreadLocal.withInitial(HashSet::new);

    private final Set<Class<?>> ignored;

    private final String name;

    private final Services parent;

    private final Registry registry;

    private boolean closed;

    private Services(String name, Services parent, Registry registry, Map<Class<?>, List<Binding>> bindings,
            Set<Class<?>> ignored) {
        this.name = name;
        this.parent = parent;
        this.registry = registry;
        this.bindings = bindings;
        this.ignored = ignored;
    }

    /**
     * A builder of an application scope.
     */
    public static Builder builder() {
        return new Builder(null, new Registry());
    }

    /**
     * A builder of a scope extending this one.
     */
    public Builder extend() {
        return new Builder(this, registry);
    }

    public String name() {
        return name;
    }

    public Services parent() {
        return parent;
    }

    /**
     * The instance of a type offered without qualifiers.
     *
     * @throws MissingDependencyException when no scope offers one
     */
    public <T> T acquire(Class<T> type) {
        return acquire(type, DependencyConstraints.NO_CONSTRAINTS);
    }

    /**
     * The first instance of a type offered under the constraints.
     *
     * @throws MissingDependencyException when no scope offers one
     */
    public <T> T acquire(Class<T> type, DependencyConstraints constraints) {
        List<T> found = lookup(type, constraints, true);
        if (found.isEmpty()) {
            throw new MissingDependencyException(type, constraints, path());
        }
        return found.get(0);
    }

    /**
     * Every instance of a type offered under the constraints, from this scope and the scopes it
     * extends; {@code @Provides} classes whose dependencies are missing are left out.
     */
    public <T> Iterable<T> acquireAll(Class<T> type, DependencyConstraints constraints) {
        return lookup(type, constraints, false);
    }

    /**
     * As {@link #acquireAll(Class, DependencyConstraints)}; when {@code byPriority} is true the
     * instances are ordered by the {@link oracle.dbtools.plugin.api.di.annotations.Priority} of
     * their classes.
     */
    public <T> Iterable<T> acquireAll(Class<T> type, DependencyConstraints constraints, boolean byPriority) {
        List<T> all = lookup(type, constraints, false);
        if (byPriority) {
            List<T> sorted = new ArrayList<T>(all);
            sorted.sort((a, b) -> PRIORITY.compare(a.getClass(), b.getClass()));
            return sorted;
        }
        return all;
    }

    /**
     * The {@link Provides} classes known to the application that are offered as the type.
     */
    public List<Class<?>> providers(Class<?> type) {
        return registry.providers(type);
    }

    /**
     * The concrete classes known to the application (discovered, or made known as providers) that
     * carry the annotation.
     */
    public List<Class<?>> annotated(Class<? extends java.lang.annotation.Annotation> annotation) {
        return registry.annotated(annotation);
    }

    @Override
    public <T> T newInstance(Class<T> type) {
        return construct(type);
    }

    /**
     * Closes what this scope built, and the closeable providers set in it, latest first. The scopes
     * it extends are left open.
     */
    @Override
    public void close() throws IOException {
        List<Object> toClose = new ArrayList<Object>();
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
            toClose.addAll(built.values());
            for (List<Binding> list : bindings.values()) {
                for (Binding b : list) {
                    if (b.provider != null) {
                        toClose.add(b.provider);
                    }
                }
            }
        }
        Collections.reverse(toClose);
        Set<Object> done = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        for (Object o : toClose) {
            if (o instanceof AutoCloseable && done.add(o)) {
                try {
                    ((AutoCloseable) o).close();
                } catch (Exception e) {
                    LOG.log(Level.FINE, "Error closing: " + o, e);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "Services [" + path() + "]";
    }

    private String path() {
        return parent == null ? String.valueOf(name) : parent.path() + " > " + name;
    }

    private Services root() {
        return parent == null ? this : parent.root();
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> lookup(Class<T> type, DependencyConstraints constraints, boolean firstOnly) {
        if (type == Services.class || type == Factory.class) {
            return Collections.singletonList((T) this);
        }
        List<T> found = new ArrayList<T>();
        Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        // instances set in, or already built by, this scope and the scopes it extends
        for (Services scope = this; scope != null; scope = scope.parent) {
            for (Binding b : scope.bindings(type)) {
                for (Object instance : b.instances(type, constraints)) {
                    if (seen.add(instance)) {
                        found.add((T) instance);
                    }
                }
            }
            for (Class<?> impl : registry.providers(type)) {
                Object instance = scope.builtInstance(impl);
                if (instance != null && constraints.matches(registry.constraints(impl)) && seen.add(instance)) {
                    found.add((T) instance);
                }
            }
            if (scope.ignored.contains(type)) {
                return found;
            }
            if (firstOnly && !found.isEmpty()) {
                return found;
            }
        }
        // then the @Provides classes not built yet
        for (Class<?> impl : registry.providers(type)) {
            if (!constraints.matches(registry.constraints(impl)) || isBuilt(impl)) {
                continue;
            }
            Services home = impl.isAnnotationPresent(ApplicationScoped.class) ? root() : this;
            try {
                Object instance = home.build(impl);
                if (seen.add(instance)) {
                    found.add((T) instance);
                }
            } catch (DependencyInjectionException e) {
                if (firstOnly) {
                    throw e;
                }
                LOG.log(Level.FINEST, "Leaving out: " + impl.getName() + ": " + e.getMessage(), e);
            }
            if (firstOnly && !found.isEmpty()) {
                return found;
            }
        }
        return found;
    }

    private boolean isBuilt(Class<?> impl) {
        for (Services scope = this; scope != null; scope = scope.parent) {
            if (scope.builtInstance(impl) != null) {
                return true;
            }
        }
        return false;
    }

    private synchronized Object builtInstance(Class<?> impl) {
        return built.get(impl);
    }

    private List<Binding> bindings(Class<?> type) {
        List<Binding> list = bindings.get(type);
        return list == null ? Collections.<Binding>emptyList() : list;
    }

    /**
     * Builds a {@code @Provides} class once in this scope.
     */
    private Object build(Class<?> impl) {
        synchronized (this) {
            Object existing = built.get(impl);
            if (existing != null) {
                return existing;
            }
            if (!building.get().add(impl)) {
                throw new DependencyInjectionException("Circular dependency on: " + impl.getName());
            }
        }
        try {
            Object instance = construct(impl);
            synchronized (this) {
                Object existing = built.get(impl);
                if (existing != null) {
                    return existing;
                }
                built.put(impl, instance);
            }
            return instance;
        } finally {
            synchronized (this) {
                building.get().remove(impl);
            }
        }
    }

    private <T> T construct(Class<T> type) {
        Constructor<?> constructor = constructor(type);
        Type[] types = constructor.getGenericParameterTypes();
        Class<?>[] raw = constructor.getParameterTypes();
        // an inner class' constructor has the outer instance as an extra first parameter
        int offset = raw.length - types.length;
        Object[] args = new Object[raw.length];
        for (int i = 0; i < raw.length; i++) {
            if (i < offset) {
                throw new DependencyInjectionException("Cannot build inner class: " + type.getName());
            }
            DependencyConstraints constraints = DependencyConstraints
                    .constraints(constructor.getParameterAnnotations()[i - offset]);
            args[i] = argument(raw[i], types[i - offset], constraints);
        }
        try {
            constructor.setAccessible(true);
            return type.cast(constructor.newInstance(args));
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof DependencyInjectionException) {
                throw (DependencyInjectionException) cause;
            }
            throw new DependencyInjectionException("Error building: " + type.getName() + ": " + cause, cause);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DependencyInjectionException("Cannot build: " + type.getName() + ": " + e, e);
        }
    }

    private Object argument(Class<?> raw, Type type, final DependencyConstraints constraints) {
        if (raw == Iterable.class || raw == Collection.class || raw == List.class || raw == Set.class
                || raw == Provider.class) {
            final Class<?> element = typeArgument(type);
            if (element == null) {
                throw new DependencyInjectionException("Cannot tell the element type of: " + type);
            }
            if (raw == Provider.class) {
                return (Provider<Object>) () -> acquire(element, constraints);
            }
            List<Object> all = new ArrayList<Object>();
            for (Object o : acquireAll(element, constraints, true)) {
                all.add(o);
            }
            return raw == Set.class ? new LinkedHashSet<Object>(all) : all;
        }
        return acquire(raw, constraints);
    }

    private static Class<?> typeArgument(Type type) {
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
            if (arg instanceof ParameterizedType) {
                return (Class<?>) ((ParameterizedType) arg).getRawType();
            }
        }
        return null;
    }

    private static Constructor<?> constructor(Class<?> type) {
        if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
            throw new DependencyInjectionException("Cannot build abstract type: " + type.getName());
        }
        Constructor<?> noArgs = null;
        for (Constructor<?> c : type.getDeclaredConstructors()) {
            if (c.isAnnotationPresent(Inject.class)) {
                return c;
            }
            if (c.getParameterCount() == 0) {
                noArgs = c;
            }
        }
        if (noArgs == null) {
            throw new DependencyInjectionException(type.getName() + " has neither an @Inject constructor nor one without parameters");
        }
        return noArgs;
    }

    /**
     * An instance or a provider set in a scope, with the constraints it is offered under.
     */
    private static final class Binding {
        final Object instance;
        final ConstrainedProvider<?> provider;
        final DependencyConstraints constraints;

        Binding(Object instance, ConstrainedProvider<?> provider, DependencyConstraints constraints) {
            this.instance = instance;
            this.provider = provider;
            this.constraints = constraints;
        }

        @SuppressWarnings({ "unchecked", "rawtypes" })
        Iterable<?> instances(Class<?> type, DependencyConstraints requested) {
            if (provider != null) {
                ConstrainedProvider p = provider;
                if (p.canProvide(type, requested)) {
                    Iterable<?> provided = p.get(type, requested);
                    return provided == null ? Collections.emptyList() : provided;
                }
                return Collections.emptyList();
            }
            return requested.matches(constraints) ? Collections.singletonList(instance) : Collections.emptyList();
        }
    }

    /**
     * The {@code @Provides} classes known to an application scope and the scopes extending it, by
     * the types they offer.
     */
    private static final class Registry {
        private final Map<Class<?>, List<Class<?>>> providers = new LinkedHashMap<Class<?>, List<Class<?>>>();

        private final Set<Class<?>> known = new LinkedHashSet<Class<?>>();

        synchronized void know(Class<?> type) {
            known.add(type);
        }

        synchronized List<Class<?>> annotated(Class<? extends java.lang.annotation.Annotation> annotation) {
            List<Class<?>> found = new ArrayList<Class<?>>();
            for (Class<?> type : known) {
                if (type.isAnnotationPresent(annotation)) {
                    found.add(type);
                }
            }
            return found;
        }

        synchronized void add(Class<?> impl) {
            known.add(impl);
            Provides provides = impl.getAnnotation(Provides.class);
            Set<Class<?>> types = new LinkedHashSet<Class<?>>();
            if (provides == null || provides.value().length == 0) {
                types.add(impl);
                interfaces(impl, types);
            } else {
                Collections.addAll(types, provides.value());
            }
            for (Class<?> type : types) {
                if (!type.isAssignableFrom(impl)) {
                    throw new DependencyInjectionException(impl.getName() + " is not a " + type.getName());
                }
                List<Class<?>> list = providers.computeIfAbsent(type, t -> new ArrayList<Class<?>>());
                if (!list.contains(impl)) {
                    list.add(impl);
                    list.sort(PRIORITY);
                }
            }
        }

        /**
         * The interfaces a class implements, directly or through its superclasses and
         * superinterfaces, but for those of the platform (java.*).
         */
        private static void interfaces(Class<?> type, Set<Class<?>> found) {
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                for (Class<?> i : c.getInterfaces()) {
                    if (!i.getName().startsWith("java.") && found.add(i)) {
                        interfaces(i, found);
                    }
                }
            }
        }

        synchronized List<Class<?>> providers(Class<?> type) {
            List<Class<?>> list = providers.get(type);
            return list == null ? Collections.<Class<?>>emptyList() : new ArrayList<Class<?>>(list);
        }

        DependencyConstraints constraints(Class<?> impl) {
            return DependencyConstraints.constraints(impl.getAnnotations());
        }
    }

    /**
     * Collects what a scope holds. A builder can be built more than once; each build gives a new
     * scope holding what was set so far.
     */
    public static final class Builder {

        private final Map<Class<?>, List<Binding>> bindings = new LinkedHashMap<Class<?>, List<Binding>>();

        private final Set<Class<?>> ignored = new HashSet<Class<?>>();

        private final Services parent;

        private final Registry registry;

        private Builder(Services parent, Registry registry) {
            this.parent = parent;
            this.registry = registry;
        }

        /**
         * Offers the instance as the type, in place of anything set for the type before.
         */
        public <T> Builder set(Class<T> type, T instance, DependencyConstraints constraints) {
            List<Binding> list = new ArrayList<Binding>();
            list.add(new Binding(type.cast(instance), null, constraints));
            bindings.put(type, list);
            ignored.remove(type);
            return this;
        }

        /**
         * Offers the instances the provider supplies as the type, in place of anything set for the
         * type before.
         */
        public <T> Builder set(Class<T> type, ConstrainedProvider<T> provider) {
            List<Binding> list = new ArrayList<Binding>();
            list.add(new Binding(null, provider, DependencyConstraints.ANY_CONSTRAINTS));
            bindings.put(type, list);
            ignored.remove(type);
            return this;
        }

        /**
         * Offers the instance as the type, beside what was set for the type before.
         */
        public <T> Builder add(Class<T> type, T instance, DependencyConstraints constraints) {
            bindings.computeIfAbsent(type, t -> new ArrayList<Binding>())
                    .add(new Binding(type.cast(instance), null, constraints));
            ignored.remove(type);
            return this;
        }

        /**
         * Hides the type: the scope, and the scopes extending it, offer no instance of it unless one
         * is set in them.
         */
        public Builder ignore(Class<?> type) {
            bindings.remove(type);
            ignored.add(type);
            return this;
        }

        /**
         * Makes a {@link Provides} class known to the application.
         */
        public Builder provider(Class<?> impl) {
            registry.add(impl);
            return this;
        }

        /**
         * Makes known every concrete annotated class the class loader finds in the package and its
         * sub packages (in directories and jar files); the {@link Provides} classes among them are
         * offered.
         */
        public Builder discover(ClassLoader loader, String packageName) {
            for (Class<?> type : scan(loader, packageName)) {
                if (type.isAnnotationPresent(Provides.class)) {
                    provider(type);
                } else {
                    registry.know(type);
                }
            }
            return this;
        }

        /**
         * Makes a concrete class known to the application without offering it (for
         * {@link Services#annotated(Class)}).
         */
        public Builder type(Class<?> type) {
            registry.know(type);
            return this;
        }

        public Services build(String name) {
            Map<Class<?>, List<Binding>> copy = new LinkedHashMap<Class<?>, List<Binding>>();
            for (Map.Entry<Class<?>, List<Binding>> e : bindings.entrySet()) {
                copy.put(e.getKey(), new ArrayList<Binding>(e.getValue()));
            }
            return new Services(name, parent, registry, copy, new HashSet<Class<?>>(ignored));
        }

        @Override
        public String toString() {
            return "Services.Builder [" + (parent == null ? "" : parent.path() + " > ") + bindings.keySet() + "]";
        }
    }

    static List<Class<?>> scan(ClassLoader loader, String packageName) {
        String path = packageName.replace('.', '/');
        Set<String> names = new LinkedHashSet<String>();
        try {
            Enumeration<URL> roots = loader.getResources(path);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    File dir = new File(url.toURI());
                    collect(dir, packageName, names);
                } else if ("jar".equals(url.getProtocol())) {
                    URLConnection conn = url.openConnection();
                    if (conn instanceof JarURLConnection) {
                        conn.setUseCaches(false);
                        try (JarFile jar = ((JarURLConnection) conn).getJarFile()) {
                            Enumeration<JarEntry> entries = jar.entries();
                            while (entries.hasMoreElements()) {
                                String entry = entries.nextElement().getName();
                                if (entry.startsWith(path + "/") && entry.endsWith(".class")) {
                                    names.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new DependencyInjectionException("Cannot scan: " + packageName, e);
        }
        List<Class<?>> found = new ArrayList<Class<?>>();
        for (String name : names) {
            if (name.endsWith("package-info") || name.endsWith("module-info")) {
                continue;
            }
            try {
                Class<?> type = Class.forName(name, false, loader);
                if (!type.isInterface() && !type.isAnnotation() && !Modifier.isAbstract(type.getModifiers())
                        && type.getAnnotations().length > 0) {
                    found.add(type);
                }
            } catch (ClassNotFoundException | LinkageError | RuntimeException e) {
                // a class whose own dependencies are absent offers nothing
                LOG.log(Level.FINEST, "Skipping: " + name, e);
            }
        }
        return found;
    }

    private static void collect(File dir, String packageName, Set<String> names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, packageName + "." + f.getName(), names);
            } else if (f.getName().endsWith(".class")) {
                names.add(packageName + "." + f.getName().substring(0, f.getName().length() - 6));
            }
        }
    }

    private static final PriorityComparator PRIORITY = new PriorityComparator();

    private static final Logger LOG = Logger.getLogger(Services.class.getName());
}
