/*
 * Reads the settings of a configuration folder into one application scope of services, then either
 * serves HTTP or runs one named command line command. For serving, start brings up every Lifecycle
 * service and a Jetty server on the loopback address, and stop takes them down in reverse order.
 * The server's handlers are the optional static files, the REST entry point and a default handler.
 * For commands, run maps the remaining command line values onto the arguments declared by the
 * matching @Command class. application also replaces the global configuration, so code reading the
 * global settings sees this folder's values once it has run.
 */
package oracle.dbtools.standalone;

import static oracle.dbtools.common.di.DependencyConstraints.NO_CONSTRAINTS;

import java.io.File;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.inject.Named;

import oracle.dbtools.common.app.ApplicationContext;
import oracle.dbtools.common.config.GlobalConfiguration;
import oracle.dbtools.common.config.PropertiesConfiguration;
import oracle.dbtools.common.di.DependencyConstraints;
import oracle.dbtools.common.di.Services;
import oracle.dbtools.common.logging.GlobalLog;
import oracle.dbtools.common.service.ServiceLocator;
import oracle.dbtools.common.uri.ContextPath;
import oracle.dbtools.common.uri.ContextPaths;
import oracle.dbtools.common.util.Files;
import oracle.dbtools.http.entrypoint.EntryPointServlet;
import oracle.dbtools.plugin.api.Lifecycle;
import oracle.dbtools.plugin.api.cmdline.CommandProvider;
import oracle.dbtools.plugin.api.cmdline.annotations.Argument;
import oracle.dbtools.plugin.api.cmdline.annotations.Command;
import oracle.dbtools.plugin.api.conf.Configuration;
import oracle.dbtools.plugin.api.di.Annotations;
import oracle.dbtools.plugin.api.logging.Log;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandler;
import org.eclipse.jetty.server.handler.HandlerList;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * Starts the standalone server, or runs a command, with the settings of a configuration folder:
 * <code>--config DIR serve</code> or <code>--config DIR COMMAND ARGUMENTS...</code>. The settings are
 * read from <code>DIR/settings.properties</code>.
 */
public final class Standalone {
    private Standalone() {
    }

    /**
     * Fewer than three values, or a first value other than --config, ends with the usage text and
     * status 2. A bad command name or argument count ends the same way, while other failures
     * propagate out of main.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 3 || !"--config".equals(args[0])) {
            System.err.println(USAGE);
            System.exit(2);
        }
        Services app = application(new File(args[1]));
        if ("serve".equals(args[2])) {
            Server server = start(app);
            // The hook runs stop on JVM shutdown, so the services shut down after the server; join
            // keeps the main thread waiting until then.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    stop(server, app);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }));
            server.join();
        } else {
            try {
                // Everything after the command name is passed on: --config conf user alice admin
                // gives run the name user and the values alice, admin.
                run(app, args[2], Arrays.copyOfRange(args, 3, args.length));
            } catch (IllegalArgumentException | IllegalStateException e) {
                System.err.println(e.getMessage());
                System.exit(2);
            }
        }
    }

    /**
     * The application scope: the <code>@Provides</code> classes of the parts, with the settings of the
     * folder.
     */
    static Services application(File conf) throws Exception {
        Properties props = new Properties();
        // The settings are read in full and the reader closed before any service is built.
        try (Reader reader = Files.reader(new File(conf, SETTINGS))) {
            props.load(reader);
        }
        Configuration settings = new PropertiesConfiguration(props);
        // Also installed as the global configuration, so code that reads GlobalConfiguration
        // directly, such as OSDirs and OSProperties, sees the same values as services given the
        // Configuration.
        GlobalConfiguration.globalConfiguration(settings);
        // Without standalone.context.path the REST API is served under /rest.
        ContextPath contextPath = CONTEXT_PATHS.contextPath(settings.get(CONTEXT_PATH, "/rest"));
        // Services come from the classes discovered under oracle.dbtools. The folder is bound only
        // under the conf-folder constraint, and the other values with no constraints.
        return Services.builder().discover(Standalone.class.getClassLoader(), "oracle.dbtools")
                .set(Log.class, GlobalLog.getInstance(), NO_CONSTRAINTS)
                .set(Configuration.class, settings, NO_CONSTRAINTS)
                .set(ContextPath.class, contextPath, NO_CONSTRAINTS)
                .set(File.class, conf, CONF_FOLDER)
                .build("Application");
    }

    /**
     * Starts the services and serves the application at its context path, the static files at theirs,
     * on the loopback address.
     */
    static Server start(Services app) throws Exception {
        ServiceLocator.install(app);
        // Each Lifecycle service is started before the server is created, so no request can reach
        // a service before its startup has run.
        for (Lifecycle service : app.acquireAll(Lifecycle.class, NO_CONSTRAINTS)) {
            service.startup();
        }
        Configuration settings = app.acquire(Configuration.class);
        String contextPath = app.acquire(ContextPath.class).path();
        String staticContextPath = settings.get(STATIC_CONTEXT_PATH);
        String staticPath = settings.get(STATIC_PATH);
        // jetty.port defaults to 8080; a value that is not a whole number ends start with a
        // NumberFormatException.
        int port = Integer.parseInt(settings.get(PORT, "8080"));
        // Bound to the loopback address only, so the server is not reachable from other hosts.
        Server server = new Server(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        HandlerList handlers = new HandlerList();
        // Static files are served only when both their context path and their folder are set;
        // otherwise the list holds just the REST context and the default handler.
        if (staticContextPath != null && staticPath != null) {
            HTMLResourceHandler files = new HTMLResourceHandler();
            files.setResourceBase(staticPath);
            ContextHandler statics = new ContextHandler(staticContextPath);
            statics.setHandler(files);
            handlers.addHandler(statics);
        }
        // All paths below the context path go to the entry point servlet, and the
        // ApplicationContext wrapping the services is set as a context attribute.
        ServletContextHandler rest = new ServletContextHandler(null, contextPath);
        rest.setAttribute(ApplicationContext.APPLICATION_CONTEXT, new ApplicationContext(app));
        rest.addServlet(EntryPointServlet.class, "/*");
        handlers.addHandler(rest);
        // The list offers a request to each handler in turn until one handles it, so this one,
        // added last, only sees requests neither context took.
        handlers.addHandler(new JettyDefaultHandler(contextPath, staticContextPath));
        server.setHandler(handlers);
        server.start();
        return server;
    }

    /**
     * Stops the server, then the services.
     */
    static void stop(Server server, Services app) throws Exception {
        // The server stops first, so no request arrives at services that are shutting down.
        server.stop();
        for (Lifecycle service : app.acquireAll(Lifecycle.class, NO_CONSTRAINTS)) {
            service.shutdown();
        }
    }

    /**
     * Runs the command of the name, each of its declared arguments given the value in the same
     * place; an argument of an array type takes the remaining values.
     */
    static void run(Services app, String name, String[] values) throws Exception {
        // Arguments are matched by position. For NAME and an array ROLES, the values alice, admin,
        // dba give NAME=alice and ROLES=[admin, dba]. The value alice alone gives ROLES an empty
        // array, since Math.min keeps the copy start within the values.
        for (Class<?> type : app.annotated(Command.class)) {
            Command command = type.getAnnotation(Command.class);
            if (command.name().equals(name)) {
                Map<String, Object> arguments = new HashMap<>();
                Argument[] declared = command.arguments();
                for (int i = 0; i < declared.length; i++) {
                    if (declared[i].type().isArray()) {
                        arguments.put(declared[i].name(), Arrays.copyOfRange(values, Math.min(i, values.length), values.length));
                    } else if (i < values.length) {
                        arguments.put(declared[i].name(), values[i]);
                    } else {
                        // A missing non-array value ends the command with the usage text before
                        // the command class is instantiated.
                        throw new IllegalArgumentException(USAGE);
                    }
                }
                ((CommandProvider) app.newInstance(type)).execute(arguments);
                return;
            }
        }
        // No @Command class carries this name.
        throw new IllegalArgumentException(USAGE);
    }

    private static final String SETTINGS = "settings.properties";
    private static final String PORT = "jetty.port";
    private static final String CONTEXT_PATH = "standalone.context.path";
    private static final String STATIC_CONTEXT_PATH = "standalone.static.context.path";
    private static final String STATIC_PATH = "standalone.static.path";
    /**
     * Shown for every command line that main or run rejects.
     */
    private static final String USAGE = "Usage: --config DIR serve | --config DIR user NAME ROLE...";
    private static final ContextPaths CONTEXT_PATHS = new ContextPaths();
    private static final DependencyConstraints CONF_FOLDER = DependencyConstraints
            .constraints(new Annotation[] { Annotations.INSTANCE.literal(Named.class, "conf-folder") });
}
