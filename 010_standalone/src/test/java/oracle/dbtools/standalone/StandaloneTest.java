package oracle.dbtools.standalone;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.Writer;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.dbtools.common.di.Services;
import oracle.dbtools.json.objects.JSONObjectsProvider;
import oracle.dbtools.plugin.api.json.objects.JSONArray;
import oracle.dbtools.plugin.api.json.objects.JSONObject;

class StandaloneTest {
    @TempDir
    Path conf;

    /**
     * The launcher started on a free loopback port with a configuration folder like the sample's: a
     * static page, and a script run in the schema the sample database maps the alias demo to.
     */
    @Test
    void servesAStaticPageAndRunsAScriptInTheMappedSchema() throws Exception {
        Files.createDirectory(conf.resolve("static"));
        Files.writeString(conf.resolve("static/page.html"), "<p>a page</p>");
        Properties settings = new Properties();
        settings.setProperty("jetty.port", "0");
        settings.setProperty("standalone.context.path", "/rest");
        settings.setProperty("standalone.static.context.path", "/i");
        settings.setProperty("standalone.static.path", conf.resolve("static").toString());
        settings.setProperty("db.customURL", "jdbc:h2:mem:standalone;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM '"
                + new File("config-sample/sample.sql").getAbsolutePath() + "'");
        settings.setProperty("db.username", "sa");
        settings.setProperty("db.password", "");
        settings.setProperty("adhocsql.active", "true");
        try (Writer writer = Files.newBufferedWriter(conf.resolve("settings.properties"))) {
            settings.store(writer, null);
        }

        Services app = Standalone.application(conf.toFile());
        Server server = Standalone.start(app);
        try {
            String base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
            HttpClient http = HttpClient.newHttpClient();

            HttpResponse<String> page = http.send(HttpRequest.newBuilder(URI.create(base + "/i/page")).build(),
                    HttpResponse.BodyHandlers.ofString());
            assertEquals(200, page.statusCode());
            assertEquals("<p>a page</p>", page.body());

            HttpResponse<String> script = http.send(HttpRequest.newBuilder(URI.create(base + "/rest/demo/_/sql/test"))
                    .header("Content-Type", "application/sql")
                    .POST(HttpRequest.BodyPublishers.ofString("select name from emp;\ninsert into emp values (7902, 'FORD');\n"))
                    .build(), HttpResponse.BodyHandlers.ofString());
            assertEquals(200, script.statusCode(), script.body());
            JSONArray items = (JSONArray) ((JSONObject) new JSONObjectsProvider().read(script.body())).get("items");
            JSONArray rows = (JSONArray) ((JSONObject) ((JSONObject) items.get(0)).get("result-set")).get("items");
            assertEquals("KING", ((JSONObject) rows.get(0)).get("name"), script.body());
            assertEquals("1 row inserted.", ((JSONArray) ((JSONObject) items.get(1)).get("response")).get(0), script.body());
        } finally {
            Standalone.stop(server, app);
        }
    }
}
