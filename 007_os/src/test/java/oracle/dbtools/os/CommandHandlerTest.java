package oracle.dbtools.os;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import oracle.dbtools.common.config.GlobalConfiguration;
import oracle.dbtools.common.config.PropertiesConfiguration;
import oracle.dbtools.common.util.Log;
import oracle.dbtools.json.objects.JSONObjectsProvider;
import oracle.dbtools.plugin.api.routes.PathTemplates;
import oracle.dbtools.plugin.api.security.HasPrivileges;
import oracle.dbtools.plugin.api.security.PrivilegeConstraints;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandHandlerTest {
    /**
     * One command, greet, with six verbs. DIR is replaced by the temporary folder's path before
     * the file is written, so the stream path and the cat target point inside that folder.
     */
    static final String OS_XML = "<commands>\n"
            + " <command>\n"
            + "  <cname>greet</cname>\n"
            + "  <verb><name>hello</name><exec>echo Hello :name</exec>\n"
            + "   <parameter><pname>name</pname><type>ALNUM</type><required>true</required></parameter>\n"
            + "  </verb>\n"
            + "  <verb output=\"JSON\"><name>noop</name><exec></exec></verb>\n"
            + "  <verb><name>many</name><exec>seq 20000</exec></verb>\n"
            + "  <verb><name>show</name><exec>true</exec><stream>DIR/reports/:report</stream>\n"
            + "   <parameter><pname>report</pname><type>CUSTOM</type><required>true</required></parameter>\n"
            + "  </verb>\n"
            + "  <verb><name>quoted</name><exec>echo Hello :name!</exec>\n"
            + "   <parameter><pname>name</pname><type>CUSTOM_SINGLE_QUOTED</type></parameter>\n"
            + "  </verb>\n"
            + "  <verb output=\"DYNAMIC\"><name>doc</name><exec>cat DIR/doc.xml</exec></verb>\n"
            + " </command>\n"
            + "</commands>\n";

    /**
     * JUnit gives each test its own empty folder.
     */
    @TempDir
    Path dir;
    private Harness harness;

    @BeforeEach
    void start() throws Exception {
        Path osXml = dir.resolve("os.xml");
        Files.write(osXml, OS_XML.replace("DIR", dir.toString()).getBytes(StandardCharsets.UTF_8));
        // The global configuration is static and shared by every test in the JVM, which is why
        // stop replaces it.
        GlobalConfiguration.globalConfiguration(new PropertiesConfiguration(Collections.singletonMap("os.cmds", osXml.toString())));
        // With an empty definition list, PrivilegeConstraints maps any privilege to the role of
        // its own name.
        CommandHandler handler = new CommandHandler(new PathTemplates(), new PrivilegeConstraints(Collections.<HasPrivileges>emptyList()),
                new CommandContentTypes(new JSONObjectsProvider()), Log.get(CommandHandlerTest.class));
        // Requests go to /rest/os/..., and the catalogue test expects '/rest/os' as basePath.
        harness = new Harness(handler, "/os/*");
    }

    @AfterEach
    void stop() throws Exception {
        harness.close();
        // Clears os.cmds so later tests do not pick up this test's deleted os.xml.
        GlobalConfiguration.globalConfiguration(new PropertiesConfiguration(Collections.<String, String>emptyMap()));
    }

    @Test
    void postRunsTheCommandAndReturnsItsOutput() throws Exception {
        // name=World fills :name, so "echo Hello :name" prints "Hello World". The verb declares no
        // output type, and Verb defaults to TEXT, which gives text/plain.
        String[] response = harness.request("POST", "/rest/os/greet/hello", "application/x-www-form-urlencoded", "name=World");
        assertEquals("HTTP/1.1 200 OK", response[0], response[2]);
        assertTrue(response[1].contains("Content-Type: text/plain"), response[1]);
        assertEquals("Hello World\n", response[2]);
    }

    @Test
    void postReturnsAnOutputLongerThanAPipeHolds() throws Exception {
        // seq 20000 prints 108894 bytes (the numbers 1 to 20000, each on its own line). Checking
        // the last lines shows the full output reached the body.
        String[] response = harness.request("POST", "/rest/os/greet/many", "application/x-www-form-urlencoded", "");
        assertTrue(response[2].endsWith("\n19999\n20000\n"), response[0]);
    }

    @Test
    void postOfAVerbWithNothingToRunIsNoContent() throws Exception {
        // The noop verb's exec is empty, and the expected status is 204.
        String[] response = harness.request("POST", "/rest/os/greet/noop", "application/x-www-form-urlencoded", "");
        assertEquals("HTTP/1.1 204 No Content", response[0]);
    }

    @Test
    void refusesABadOrMissingParameterValue() throws Exception {
        // The value decodes to "x;touch hacked". Its semicolon and space do not fit ALNUM, so the
        // test expects a 500 and no "Hello" in the body.
        String[] bad = harness.request("POST", "/rest/os/greet/hello", "application/x-www-form-urlencoded", "name=x%3Btouch+hacked");
        assertTrue(bad[0].startsWith("HTTP/1.1 500"), bad[0]);
        assertFalse(bad[2].contains("Hello"), bad[2]);
        // Leaving out the required name is expected to give 400, not 500.
        String[] missing = harness.request("POST", "/rest/os/greet/hello", "application/x-www-form-urlencoded", "");
        assertTrue(missing[0].startsWith("HTTP/1.1 400"), missing[0]);
    }

    @Test
    void anOptionalQuotedParameterMayBeLeftOut() throws Exception {
        // Leaving out the optional name fills :name with nothing, so the output is "Hello !".
        String[] response = harness.request("POST", "/rest/os/greet/quoted", "application/x-www-form-urlencoded", "");
        assertEquals("Hello !\n", response[2], response[0]);
    }

    @Test
    void theStreamPathStaysInItsFolder() throws Exception {
        // april.txt lies inside the stream folder reports; notes.txt lies one level above it.
        Files.createDirectories(dir.resolve("reports"));
        Files.write(dir.resolve("reports/april.txt"), "april".getBytes(StandardCharsets.UTF_8));
        Files.write(dir.resolve("notes.txt"), "notes".getBytes(StandardCharsets.UTF_8));
        String[] inside = harness.request("POST", "/rest/os/greet/show", "application/x-www-form-urlencoded", "report=april.txt");
        assertEquals("april", inside[2]);
        // The value decodes to "../notes.txt", which points outside reports. The test expects a
        // 500, and none of the file's text may appear in the body.
        String[] outside = harness.request("POST", "/rest/os/greet/show", "application/x-www-form-urlencoded", "report=..%2Fnotes.txt");
        assertTrue(outside[0].startsWith("HTTP/1.1 500"), outside[0]);
        assertFalse(outside[2].contains("notes"), outside[2]);
    }

    @Test
    void anOutputDeclaringAnExternalEntityIsXmlWithoutTheEntityRead() throws Exception {
        // The document declares an external entity pointing at a file that does not exist.
        // XPaths.parse disables external general entities, so the DYNAMIC output still parses and
        // is reported as XML.
        Files.write(dir.resolve("doc.xml"), ("<!DOCTYPE a [<!ENTITY e SYSTEM \"" + dir.resolve("absent").toUri()
                + "\">]><a>&e;</a>").getBytes(StandardCharsets.UTF_8));
        String[] response = harness.request("POST", "/rest/os/greet/doc", "application/x-www-form-urlencoded", "");
        assertTrue(response[1].contains("Content-Type: application/xml"), response[1]);
    }

    @Test
    void getOfTheMetadataCatalogueDescribesTheCommands() throws Exception {
        // Null content type and body send a plain GET.
        String[] response = harness.request("GET", "/rest/os/metadata-catalog/os.yaml", null, null);
        assertEquals("HTTP/1.1 200 OK", response[0], response[2]);
        String yaml = response[2];
        // The catalogue's host and basePath come from the request: localhost and the mount path
        // under /rest.
        assertTrue(yaml.contains("host: 'localhost'"), yaml);
        assertTrue(yaml.contains("basePath: '/rest/os'"), yaml);
        assertTrue(yaml.contains("  '/greet/hello':\n    post:\n"), yaml);
        // The handler generates form-style parameters, so name appears as a required formData
        // parameter.
        assertTrue(yaml.contains("        - name: 'name'\n          in: formData\n          required: true\n"), yaml);
        // The catalogue also lists '/internal/version', a path that os.xml does not declare.
        assertTrue(yaml.contains("  '/internal/version':"), yaml);
    }
}
