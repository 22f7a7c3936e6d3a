package oracle.dbtools.os.cli;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.dbtools.common.config.GlobalConfiguration;
import oracle.dbtools.common.util.StreamCopy;
import oracle.dbtools.http.ContentType;
import oracle.dbtools.http.ContentTypes;
import oracle.dbtools.http.HttpHeader;
import oracle.dbtools.http.errors.BadRequestException;
import oracle.dbtools.http.errors.InternalServerException;
import oracle.dbtools.http.errors.NotFoundException;
import oracle.dbtools.http.errors.Reason;
import oracle.dbtools.json.objects.JSONObjectsProvider;
import oracle.dbtools.os.CommandContentTypes;
import oracle.dbtools.os.CommandExecutor;
import oracle.dbtools.os.OSStream;
import oracle.dbtools.os.Types;
import oracle.dbtools.os.model.OSCommand;
import oracle.dbtools.os.model.Verb;
import oracle.dbtools.os.yaml.YAMLGenerator;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.http.annotations.Dispatches;
import oracle.dbtools.plugin.api.http.annotations.PathTemplate;
import oracle.dbtools.plugin.api.json.objects.JSONObject;
import oracle.dbtools.plugin.api.json.objects.JSONObjects;
import oracle.dbtools.plugin.api.logging.Log;
import oracle.dbtools.plugin.api.security.AuthorizationConstraint;
import oracle.dbtools.plugin.api.security.PrivilegeConstraints;
import oracle.dbtools.plugin.api.servlet.HttpServletBase;

import org.apache.commons.fileupload.util.Streams;

/*
 * Exposed CLI part of the API 
 * _tools
 * 
 * RBAC
 */


@Provides
@Dispatches({ @PathTemplate(value = "/os/_tools/*", methods = { "POST",
		"GET" }) })
public class CLIHandler extends HttpServletBase {

	private final CommandContentTypes contentTypes;
	private final PrivilegeConstraints privileges;
	// Read once at construction from os.protected, defaulting to false; when true, getConstraint
	// requires OS_PRIVILEGE.
	private final boolean isProtected;

	private final Log LOG;

	// Assigned by doPost whenever the command matches, overwriting earlier values (verb is null if
	// the option did not match); destroy reads these three.
	private Verb verb;
	private Map<String, String> parameters;
	private String invoker;

	static final String OS_PRIVILEGE = "oracle.dbtools.os.osadmin";

	@Inject
	CLIHandler(CommandContentTypes contentTypes,
			PrivilegeConstraints privileges, Log log) {
		this.LOG = log;
		this.contentTypes = contentTypes;
		this.privileges = privileges;
		this.isProtected = Boolean.parseBoolean(GlobalConfiguration
				.globalConfiguration().get("os.protected", "false"));
	}

	@Override
	public AuthorizationConstraint getConstraint(HttpServletRequest request)
			throws ServletException, IOException {
		if (this.isProtected) {
			return privileges.constraint(OS_PRIVILEGE);
		} else {
			return super.getConstraint(request);
		}
	}

	private void handleMetadataRequest(HttpServletRequest request, HttpServletResponse response ) {
		String uri = request.getRequestURL().toString();
		String beforePathLeader = "_tools/";
		String pathLimit = uri.substring(uri
				.lastIndexOf(beforePathLeader)
				+ beforePathLeader.length());
		String[] parts = pathLimit.split("/");
		// Stays empty when only one segment follows _tools/, and CLIConfig then matches only a
		// tool whose path is empty or a lone slash.
		String toolName = "";
		if (parts.length > 1) {
			toolName = parts[0];
		}

		Tool tool = CLIConfig.searchForTool(toolName);
		if (tool == null) {
			throw new NotFoundException();
		}
		
		String contextPath = request.getContextPath();
		String host = null;
		String scheme=request.getScheme();

		// Host is everything before the first occurrence of the context path with the scheme
		// prefix removed, so the context path must appear in the URL.
		host = uri.substring(0, uri.indexOf(contextPath))
				.replaceFirst(scheme+"://", "");
		String basePath = uri.substring(
				uri.indexOf(contextPath), uri.toLowerCase().indexOf("/metadata-catalog"))
				+ "/";

		YAMLGenerator generator = new YAMLGenerator(tool.getCommands(), YAMLGenerator.FORMAT.JSON);
		String result = generator.generate(host, scheme, basePath);
		
		try{
			OutputStream out = response.getOutputStream();
			InputStream executeStream = StreamCopy.toInputStream(result);
			
			if (executeStream != null) {
				Streams.copy(executeStream, out, false);
			}
			out.flush();
		}catch (IOException ioe) {
			throw new InternalServerException(ioe);
		}

	}

	// need to handle a URL like...
	// ORDS generated metadata:
	// https://localhost:8443/ords/oci/_tools/metadata-catalog/clitest.yaml
	// https://localhost:8443/ords/oci/_tools/metadata-catalog
	// e.g.
	// https://localhost:8443/ords/oci/_tools/metadata-catalog
	// Custom preset metadata for a command:
	// e.g.
	// https://localhost:8443/ords/oci/osbackup/metadata-catalog
	@Override
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) {

		// GET serves only the catalog: at least three segments after _tools/ are needed, the last
		// two being metadata-catalog in any case and a name ending in .yaml; anything else is 404.
		String uri = request.getRequestURL().toString();
		String beforePathLeader = "_tools/";
		String pathLimit = uri.substring(uri
				.lastIndexOf(beforePathLeader)
				+ beforePathLeader.length());
		String[] parts = pathLimit.split("/");

		if (parts.length>2) {
			String tentativeMeta = parts[parts.length - 2];
			String tentativeYAML = parts[parts.length - 1];
			if ("metadata-catalog".equalsIgnoreCase(tentativeMeta)
					&& tentativeYAML != null && tentativeYAML.endsWith(".yaml")) {
				handleMetadataRequest(request, response);
				return;
			}
		}

		throw new NotFoundException();
	}

	@Override
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) {

		String uri = request.getRequestURL().toString();
		String beforePathLeader = "_tools/";
		String pathLimit = uri.substring(uri
				.lastIndexOf(beforePathLeader)
				+ beforePathLeader.length());
		String[] parts = pathLimit.split("/");

		// Same catalog shortcut as doGet, so a POST to a catalog URL returns the catalog without
		// reading the body.
		if (parts.length>2) {
			String tentativeMeta = parts[parts.length - 2];
			String tentativeYAML = parts[parts.length - 1];
			if ("metadata-catalog".equalsIgnoreCase(tentativeMeta)
					&& tentativeYAML != null && tentativeYAML.endsWith(".yaml")) {
				handleMetadataRequest(request, response);
				return;
			}
		}

		String command = null;
		String verb = null;
		String format = null;

		String invoker = request.getRemoteUser();

		/* Get the json request stuff */
		String jsonbody = "";
		// Holds every top-level property of the JSON body as its toString value; command, option
		// and format are read from it and the whole map goes to the executor.
		Map<String, String> rmap = new HashMap<String, String>();
		try {
			
			// A read failure is only printed, leaving the body empty so the request carries on as
			// if none was sent.
			jsonbody = StreamCopy.string(request.getInputStream());
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		LOG.finest("[OSC] Body contents: " + jsonbody);

		JSONObject root = null;
		try {
			root = (JSONObject) JSON.read(jsonbody);
			for (String n : root.propertyNames()) {
				rmap.put(n, root.get(n).toString());

			}
		} catch (Throwable t) {
			t.printStackTrace();
			// A blank body is accepted and yields an empty map; a non-blank body that does not
			// parse gives 400.
			if (root == null && !"".equals(jsonbody.trim())) {
				throw new BadRequestException(new Exception(
						"request body is not a valid JSON object", t));
			}
		}
		
		String servletContext = this.getServletContext().getContextPath();
		String base=request.getContextPath();
		LOG.fine("[OSC] ServletContext "+servletContext+"  base "+base);
		if (!servletContext.equals(base)) {
			throw new NotFoundException();
		}

		// the tool... should be first part eg /vegetables/...
		if (parts.length<1) {
			LOG.info("[OSC] No tool defined in URI");
			return;
		}
		String sTool=parts[0];
		LOG.fine("[OSC] CLI tool name: "+sTool);
		
		//find a match in our list...
		Tool tool = CLIConfig.searchForTool(sTool);
		LOG.fine("[OSC] Tool candidate: "+tool);
		
		command = rmap.get("command");
		verb = rmap.get("option");
		format = rmap.get("format");

		// without a command in the body, take command and option from the URI
		if (command == null || "".equals(command)) {
			if (parts.length <= 2) {
				throw new NotFoundException();
			}
			command = parts[parts.length - 2];
			verb = parts[parts.length - 1];
		}

		// look for all tools
		// on this tool look for all commands
		// if a command matches check for the option
		if ((command != null && verb != null)) {
			
			// An unknown command or option leaves ver null, which yields 204 No Content below
			// rather than an error.
			OSCommand cmd = tool.getCommand(command);
			Verb ver = null;
			
			
			if (cmd != null) {
				LOG.fine("[OSC] Command matched: "+cmd.commandName);
				ver = cmd.matchVerb(verb);
				
				// check if we need to launch postexec..
				this.verb = ver;
				this.invoker = invoker;
				this.parameters = rmap;
			}
			
			OSStream executeStream = null;
			if (ver != null) {
				LOG.fine("[OSC] Verb matched: "+ver.name);
				CommandExecutor executor = new CommandExecutor(LOG);
				executeStream = executor.execute(ver,
						CommandExecutor.TYPE.EXEC, invoker, rmap);
			}

			ContentType ctype = ContentTypes.TEXT;
			
			if (executeStream==null) {
				response.setStatus(HttpServletResponse.SC_NO_CONTENT);
				return;
			}
			

			// Binary output is sent as a download named after the stream's file name, whatever
			// format says.
			if (executeStream.isBinary()) {
				// we should force the content type
				ctype = ContentTypes.STREAM;
				response.addHeader(HttpHeader.CONTENT_DISPOSITION.text(),
						"attachment; filename=\""
								+ executeStream.getFileName() + "\"");
			} else {
				// format from the body overrides the verb's type: xml, json and stream map to
				// their types, any other value to plain text.
				if (format != null) {
					// assume text
					ctype = ContentTypes.TEXT;
					if ("xml".equalsIgnoreCase(format)) {
						ctype = ContentTypes.XML;
					} else if ("json".equalsIgnoreCase(format)) {
						ctype = ContentTypes.JSON;
					} else if ("stream".equalsIgnoreCase(format)) {
						ctype = ContentTypes.STREAM;
					}

				} else {

					// With no format, the verb's declared type is mapped; when that gives no
					// content type, the whole output is buffered into a string to guess its type
					// and then wrapped in a new stream for copying.
					Types type = ver.type;
					ctype = this.contentTypes.mapType(type);
					if (ctype == null) {
						String content = "";
						try {
							 content = Streams.asString(
									executeStream.getStream());
						} catch (IOException e) {
							this.log("Failed to read the stream to determine a dynamic content type", e);
							throw new InternalServerException(e);
						}
						ctype=this.contentTypes.discoverType(content);
						try {
							executeStream = new OSStream(StreamCopy.toInputStream(content));
						} catch (IOException ioe) {
							this.log("Failed to convert to stream after discovering the output", ioe);
						}
					} 
				}
			}

			response.setContentType(ctype.toString());

			try {
				OutputStream out = response.getOutputStream();
				if (executeStream != null) {
					Streams.copy(executeStream.getStream(), out, false);
				}
				out.flush();
			} catch (IOException ioe) {
				throw new InternalServerException(ioe);
			}

			return;
		}

		// Reached when the body supplies a command but no option, so one of the two is null.
		throw new BadRequestException(new Exception(
				"command and option are required"));
	}

	// Runs the post-exec step of the verb stored by the last POST whose command matched, unless
	// its postExec is empty; output is only logged, and a null result is logged as a failure.
	@Override
	public void destroy() {
		super.destroy();
		if (verb != null && !"".equals(verb.postExec)) {
			LOG.fine("[OSC] POSTEXEC verb: "+verb.name);

			CommandExecutor ce = new CommandExecutor(LOG);

			OSStream stream = ce.execute(verb,
					CommandExecutor.TYPE.POST_EXEC, this.invoker, this.parameters);
			if (stream == null) {
				LOG.severe("[OSC] POSTEXEC failed ");
				return;
			}
			try {
				String cleanResult = Streams.asString(stream.getStream());
				LOG.fine("[OSC] POSTEXEC "+cleanResult);
			} catch (IOException e) {
				// something wrong with post exec
				LOG.severe("[OSC] POSTEXEC failed ");
				LOG.severe(e);
			}
		}
	}

	private static final JSONObjects JSON = new JSONObjectsProvider();
	private static final long serialVersionUID = -1411445252394928620L;
}
