package oracle.dbtools.os.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import oracle.dbtools.common.config.GlobalConfiguration;
import oracle.dbtools.common.config.PropertiesConfiguration;
import oracle.dbtools.common.util.Log;
import oracle.dbtools.json.objects.JSONObjectsProvider;
import oracle.dbtools.os.CommandContentTypes;
import oracle.dbtools.os.Harness;
import oracle.dbtools.plugin.api.security.HasPrivileges;
import oracle.dbtools.plugin.api.security.PrivilegeConstraints;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CLIHandlerTest {
    @TempDir
    Path dir;

    @Test
    void runsACommandOfAToolFromTheCLIConfiguration() throws Exception {
        // The verb is marked DYNAMIC and its command prints a JSON object. The first request
        // expects that object back as an application/json body, including echo's trailing newline.
        CLIHandler handler = greeterTool("<verb output=\"DYNAMIC\"><name>hello</name>"
                + "<exec>echo {\\\"greeting\\\":\\\"Hello :name\\\"}</exec>");
        try (Harness harness = new Harness(handler, "/os/_tools/*")) {
            // Path segments after _tools are the tool's path (greeter), the command's cname
            // (greet) and the verb's name (hello). The body's name value takes the place of :name.
            String[] response = harness.request("POST", "/rest/os/_tools/greeter/greet/hello", "application/json", "{\"name\":\"World\"}");
            // The body is passed as the failure message, so a wrong status shows what the handler
            // wrote.
            assertEquals("HTTP/1.1 200 OK", response[0], response[2]);
            assertTrue(response[1].contains("Content-Type: application/json"), response[1]);
            assertEquals("{\"greeting\":\"Hello World\"}\n", response[2]);

            // A tool path that the tool list does not contain is expected to give 404.
            String[] unknown = harness.request("POST", "/rest/os/_tools/nosuchtool/greet/hello", "application/json", "{}");
            assertTrue(unknown[0].startsWith("HTTP/1.1 404"), unknown[0]);
        } finally {
            GlobalConfiguration.globalConfiguration(new PropertiesConfiguration(Collections.<String, String>emptyMap()));
        }
    }

    @Test
    void aBodyThatIsNotAJsonObjectIsABadRequest() throws Exception {
        CLIHandler handler = greeterTool("<verb><name>hello</name><exec>echo Hello :name</exec>");
        try (Harness harness = new Harness(handler, "/os/_tools/*")) {
            // A body cut off after the property name is not a complete JSON object and must give
            // 400.
            String[] truncated = harness.request("POST", "/rest/os/_tools/greeter/greet/hello", "application/json", "{\"name\":");
            assertTrue(truncated[0].startsWith("HTTP/1.1 400"), truncated[0] + truncated[2]);
            // A trailing comma inside the object must also be rejected with 400, not accepted
            // leniently.
            String[] trailingComma = harness.request("POST", "/rest/os/_tools/greeter/greet/hello", "application/json", "{\"name\":\"World\",}");
            assertTrue(trailingComma[0].startsWith("HTTP/1.1 400"), trailingComma[0] + trailingComma[2]);
        } finally {
            GlobalConfiguration.globalConfiguration(new PropertiesConfiguration(Collections.<String, String>emptyMap()));
        }
    }

    /** A handler for the tool greeter, whose command greet has the given verb start and the parameter name. */
    private CLIHandler greeterTool(String verb) throws Exception {
        // The verb text is spliced in open, and this method closes it after adding the ALNUM
        // parameter name.
        Path osXml = dir.resolve("greeter.xml");
        Files.write(osXml, ("<commands><command><cname>greet</cname>" + verb
                + "<parameter><pname>name</pname><type>ALNUM</type></parameter></verb>"
                + "</command></commands>").getBytes(StandardCharsets.UTF_8));
        Path cliXml = dir.resolve("cli.xml");
        // The tool refers to its commands by the absolute path of the file written just above.
        Files.write(cliXml, ("<tools><tool><name>Greeter</name><path>greeter</path><commands>" + osXml + "</commands></tool></tools>")
                .getBytes(StandardCharsets.UTF_8));
        // This must be set before the handler is constructed, since the handler is built right
        // after with no other source for the tool list.
        GlobalConfiguration.globalConfiguration(new PropertiesConfiguration(Collections.singletonMap("cli.properties", cliXml.toString())));
        // An empty list of privileges goes into the constraints, so this test sets none.
        return new CLIHandler(new CommandContentTypes(new JSONObjectsProvider()),
                new PrivilegeConstraints(Collections.<HasPrivileges>emptyList()), Log.get(CLIHandlerTest.class));
    }
}
