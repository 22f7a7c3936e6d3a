package oracle.dbtools.os;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.dbtools.common.config.GlobalConfiguration;
import oracle.dbtools.common.util.FormFields;
import oracle.dbtools.common.util.StreamCopy;
import oracle.dbtools.http.ContentType;
import oracle.dbtools.http.ContentTypes;
import oracle.dbtools.http.HttpHeader;
import oracle.dbtools.http.errors.InternalServerException;
import oracle.dbtools.http.errors.NotFoundException;
import oracle.dbtools.os.model.OSCommand;
import oracle.dbtools.os.model.Verb;
import oracle.dbtools.os.yaml.YAMLGenerator;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.http.annotations.Dispatches;
import oracle.dbtools.plugin.api.http.annotations.PathTemplate;
import oracle.dbtools.plugin.api.logging.Log;
import oracle.dbtools.plugin.api.routes.PathTemplates;
import oracle.dbtools.plugin.api.security.AuthorizationConstraint;
import oracle.dbtools.plugin.api.security.PrivilegeConstraints;
import oracle.dbtools.plugin.api.servlet.HttpServletBase;

/**
 * Handles OS commands requests
 * 
 *
 */
@Provides
@Dispatches(@PathTemplate(value = "/os/*", methods = { "POST", "GET" }))
public class CommandHandler extends HttpServletBase {

	private final CommandContentTypes contentTypes;
	private final PrivilegeConstraints privileges;
	private final boolean isProtected;
	private final Log LOG;
	// Set by doPost whenever a command is matched, and read by destroy. If no POST ever matched a
	// command they stay null, and destroy then does nothing.
	private Verb verb;
	private Map<String,String> parameters;
	private String invoker;

	/** privilege for access to load admin content */
	public static final String OS_PRIVILEGE = "oracle.dbtools.os.osadmin";
	
	private static final long serialVersionUID = -1411445252394928620L;


	@Inject
	CommandHandler(final PathTemplates pathTemplates, final PrivilegeConstraints privileges, final CommandContentTypes contentTypes, final Log log) {
		this.LOG = log;
		this.contentTypes = contentTypes;
		this.privileges = privileges;
		// Read once from the os.protected setting, where only a case-insensitive "true" protects.
		// This flag picks both the privilege check in getConstraint and the context-path check in
		// doPost.
		this.isProtected = Boolean.parseBoolean(GlobalConfiguration.globalConfiguration().get("os.protected", "false"));
	}

	// Keeps only the last value of each request parameter, so a=1&a=2 yields a -> "2".
	// CommandExecutor substitutes these values for the :name binds.
	private Map<String,String> flattenParameters(Map<String,String[]> params) {

		Map<String,String> flattenMap = new HashMap<String,String> ();
		for(String key : params.keySet()) {
			String[] values = params.get(key);
			flattenMap.put(key, values[values.length - 1]);
		}
		return flattenMap;
	}
	
	@Override
	public AuthorizationConstraint getConstraint(HttpServletRequest req) throws ServletException, IOException {
		if(this.isProtected) {
			return this.privileges.constraint(OS_PRIVILEGE);
		} else {
			return super.getConstraint(req);
		}
	}

	private void handleMetadataRequest(final HttpServletRequest request, final HttpServletResponse response) {
		final String uri = request.getRequestURL().toString();
		final List<OSCommand> commands = new CommandReader().getCommands();
		final String contextPath = request.getContextPath();
		final String scheme = request.getScheme();
		final String host = uri.substring(0, uri.indexOf(contextPath)).replaceFirst(scheme + "://", "");
		final String basePath = uri.substring(uri.indexOf(contextPath), uri.toLowerCase().indexOf("/metadata-catalog")) + "/";
		final YAMLGenerator generator = new YAMLGenerator(commands, YAMLGenerator.FORMAT.FORM);
		final String result = generator.generate(host, scheme, basePath);
		try {
			final OutputStream out = response.getOutputStream();
			InputStream executeStream = StreamCopy.toInputStream(result);
			if(null != executeStream) {
				StreamCopy.drain(executeStream, out);
			}
			out.flush();
		} catch (IOException e) {
			throw new InternalServerException(e);
		}
	}

	@Override
	protected void doGet(final HttpServletRequest request, final HttpServletResponse response) {
		final String uri = request.getRequestURL().toString();
		// Only a URL whose last two segments are metadata-catalog (in any case) and a name ending
		// in .yaml is served, so .../metadata-catalog/api.yaml works but
		// .../metadata-catalog/api.json gets 404.
		final String[] parts = uri.split("/");
		if (parts.length > 2) {
			final String tentativeMeta = parts[parts.length - 2];
			final String tentativeYAML = parts[parts.length - 1];
			if ("metadata-catalog".equalsIgnoreCase(tentativeMeta)) {
				if (tentativeYAML != null && tentativeYAML.endsWith(".yaml")) {
					handleMetadataRequest(request, response);
					return;
				}
			}
		} 
		throw new NotFoundException();
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) {

		String commandParameter = null;
		String verbParameter = null;

		final String invoker = request.getRemoteUser();  
		final FormFields formFields = new FormFields(request);	
		final String servletContext = getServletContext().getContextPath();
		final String base = request.getContextPath();
		
		// An unprotected handler answers only when the request's context path equals the servlet's
		// own. A mismatch is reported as 404.
		if(!isProtected && !servletContext.equals(base)) {		
			throw new NotFoundException();
		}

		// explicit form fields
		commandParameter = (String) formFields.get("command");
		verbParameter = (String) formFields.get("option");
		String formatParameter =  (String) formFields.get("format");
		
		// Without a command field, the last two URI segments are used, overriding any option
		// field. A POST to /ords/os/disk/usage runs verb usage of command disk.
		if(commandParameter == null || "".equals(commandParameter)) {
			final String requestURI = request.getRequestURI();
			final String[] parts = requestURI.split("/");		
			// REST action
			if(parts.length > 1) {
				commandParameter = parts[parts.length - 2];
				verbParameter = parts[parts.length - 1];		
			}
		}

		// reject the reserved ords command
		if ("ords".equalsIgnoreCase(commandParameter) || commandParameter == null) {

			// The name ords is refused in any case, as is a request from which no command name
			// could be found.
			throw new NotFoundException();
			
		} else {

			// The command file is read again on every POST.
			OSCommand cmd = CommandReader.searchCommand(commandParameter);
			Verb verb = null;
			if (cmd != null) {
				LOG.fine("[OSC] Command matched: " + cmd.commandName);
				verb = cmd.matchVerb(verbParameter);
				this.verb = verb;
				this.invoker = invoker;
				this.parameters = flattenParameters(request.getParameterMap());
			}

			OSStream executeStream = null;
			if (verb != null) {
				LOG.fine("[OSC] Verb matched: " + verb.name);
				CommandExecutor executor = new CommandExecutor(LOG);
				executeStream = executor.execute(verb, CommandExecutor.TYPE.EXEC, invoker,  this.parameters);
			}
			
			ContentType ctype = ContentTypes.TEXT;
			if(executeStream == null) {
				// Reached for an unknown command, an unmatched verb, or an execution that returned
				// nothing.
				response.setStatus(HttpServletResponse.SC_NO_CONTENT);
				return;
			} else if(executeStream.isBinary()) {
		  		ctype = ContentTypes.STREAM; 
				response.addHeader(HttpHeader.CONTENT_DISPOSITION.text(), "attachment;filename=\"" + executeStream.getFileName() + "\"");		
			} else {
				if(formatParameter != null) {
					ctype = ContentTypes.TEXT;
					if("xml".equalsIgnoreCase(formatParameter)) {
						ctype = ContentTypes.XML;
					} else if("json".equalsIgnoreCase(formatParameter)) {
						ctype = ContentTypes.JSON;
					} else if("stream".equalsIgnoreCase(formatParameter)) {
				  		ctype = ContentTypes.STREAM; 
					}
				} else {
					// When the verb's output type maps to no fixed type, the output is read whole,
					// its type is discovered from the text, and the text is wrapped again because
					// the original stream is consumed.
					Types type = verb.type;
					ctype = contentTypes.mapType(type);
				
					if (null == ctype) {
						String output = "";
						try {
							output = StreamCopy.string(executeStream.getStream());
						} catch (IOException e) {
							log("Failed to read the stream to determine a dynamic content type", e);
							throw new InternalServerException(e);
						}
						ctype = contentTypes.discoverType(output);
						try {
							executeStream = new OSStream(StreamCopy.toInputStream(output));
						} catch (IOException e) {
							log("Failed to convert to stream after discovering the output", e);
						}
					}
				}
			}
			
			response.setContentType(ctype.toString());

			try {
				final OutputStream out = response.getOutputStream();
				StreamCopy.drain(executeStream.getStream(), out);
				out.flush();
			} catch (IOException e) {
				throw new InternalServerException(e);
			}
		}
	}

	/**
	 * Implements a POST_EXEC event invoked when the servlet goes out of scope
	 */
	@Override
	public void destroy() {
		super.destroy();
		
		// Runs the post-exec command of the verb stored by the latest matched POST, with that
		// request's invoker and parameters. Its output is only logged.
		if(this.verb != null) {
			if(!"".equals(this.verb.postExec)) {
				LOG.fine("[OSC] POSTEXEC verb: " + this.verb.name);
				CommandExecutor ce = new CommandExecutor(LOG);
				OSStream stream = ce.execute(this.verb, CommandExecutor.TYPE.POST_EXEC, this.invoker,  this.parameters);
				if (stream == null) {
					LOG.severe("[OSC] POSTEXEC failed ");
					return;
				}
				try {
					String cleanResult = StreamCopy.string(stream.getStream());
					LOG.fine("[OSC] POSTEXEC " + cleanResult);
				} catch (IOException e) {
					LOG.severe("[OSC] POSTEXEC failed ");
					LOG.severe(e);
				}
			}
		}
		
	}
	
}
