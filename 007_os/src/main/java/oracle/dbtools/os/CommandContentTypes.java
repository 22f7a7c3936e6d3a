package oracle.dbtools.os;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.inject.Inject;

import oracle.dbtools.common.util.XPaths;
import oracle.dbtools.http.ContentType;
import oracle.dbtools.http.ContentTypes;
import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.json.objects.JSONObjects;

/**
 * Content types of command output
 * 
 *
 */
@Provides
@ApplicationScoped
public class CommandContentTypes {

	private final JSONObjects json;

	@Inject
	public CommandContentTypes(JSONObjects json) {
		this.json = json;
	}

	/**
	 * Content type of a declared output type
	 * 
	 * @param type
	 *            the output type of a verb
	 * @return the content type, or null for DYNAMIC output, whose type is
	 *         worked out from the output itself
	 */
	public ContentType mapType(Types type) {
		switch (type) {
		case JSON:
			return ContentTypes.JSON;
		case XML:
			return ContentTypes.XML;
		case DYNAMIC:
			return null;
		default:
			return ContentTypes.TEXT;
		}
	}

	/**
	 * Works out the content type of command output: JSON if it reads as a
	 * JSON object or array, XML if it reads as an XML document, else text
	 * 
	 * @param output
	 *            the output of a command
	 * @return the content type
	 */
	public ContentType discoverType(String output) {
		String text = output.trim();
		if (text.startsWith("{") || text.startsWith("[")) {
			try {
				json.read(text);
				return ContentTypes.JSON;
			} catch (RuntimeException e) {
				// not JSON
			}
		} else if (text.startsWith("<")) {
			try {
				XPaths.parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
				return ContentTypes.XML;
			} catch (Exception e) {
				// not XML
			}
		}
		return ContentTypes.TEXT;
	}
}
