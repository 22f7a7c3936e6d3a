/*
 * Loads the list of command-line tools from an XML file whose location comes from global
 * configuration, and finds a tool by matching its configured path against a requested name.
 * searchForTool builds a fresh CLIConfig and reparses the file on every call, so edits to the file
 * are seen on the next lookup. parse turns each tool element into a Tool, and failures surface as
 * ToolNotFoundException or ToolParseException.
 */
package oracle.dbtools.os.cli;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import oracle.dbtools.common.config.GlobalConfiguration;
import oracle.dbtools.common.util.Closeables;
import oracle.dbtools.common.util.Files;
import oracle.dbtools.common.util.XPaths;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CLIConfig {
	
	private static final String TOOL="tool";
	private static final String TOOL_NAME="name";
	private static final String TOOL_COMMANDS_FILE="commands";
	private static final String TOOL_PATH="path";
	
	

    /**
     * Strips one trailing slash only, so "tools/a//" becomes "tools/a/"; null passes through as
     * null.
     */
    private static String removeTrailingSlash(String path) {
		if (path == null) {
			return null;
		}
		String result = path;
		if (path.endsWith("/")) {
			result = path.substring(0, path.length()-1);
		}
		return result;
	}
    
    /**
     * Comparison is case-insensitive after trailing-slash removal on both sides, and the first
     * tool in file order that matches wins; no match throws instead of returning null.
     */
    public static Tool searchForTool(String path) {
		String processedPath =removeTrailingSlash(path);
    	// just return the first one for now ignoring regex etc..
    	CLIConfig cfg = new CLIConfig();
    	List<Tool> tools;
		try {
			tools = cfg.getTools();
		} catch (SAXException | ParserConfigurationException e) {
			throw ToolParseException.getException(e);
		}
		if (tools != null) {
			for (Tool tool : tools) {
				String toolPath=removeTrailingSlash(tool.path);
				if (toolPath.equalsIgnoreCase(processedPath)) {
					return tool;
				}
			}
		}
		throw ToolNotFoundException.getException("Tool not found for pattern: "+path);
    }
    
    public List<Tool> getTools() throws SAXException, ParserConfigurationException {
    	return parse(getCLIPath());
    }
    
    public String getCLIPath() {
    	// Read from the key cli.properties, with ~/.ords/cli.xml as the fallback value.
    	return GlobalConfiguration.globalConfiguration().get("cli.properties", "~/.ords/cli.xml");
    }
    
    private List<Tool> parse(String path) throws SAXException, ParserConfigurationException {
    	File commandFile=Files.file(path);
    	InputStream commandStream=null;
    	
    	
    	Document doc = null;
        List<Tool> tools = new ArrayList<Tool>();
        
        try{

            commandStream=Files.inputStream(commandFile);
            doc =XPaths.parse(commandStream);

            // Matches tool elements at any depth; each must contain name, path and commands
            // children, because the first of each is read through item(0).
            NodeList cmds=doc.getElementsByTagName(TOOL);
           
            for (int i=0;i<cmds.getLength();i++){
            	Node cmd=cmds.item(i);
            	Tool currentTool=new Tool();
            	if ( Node.ELEMENT_NODE == cmd.getNodeType() ) {
            		Element elem=(Element) cmd;
            		String toolName=elem.getElementsByTagName(TOOL_NAME).item(0).getTextContent();
            		String toolPath=elem.getElementsByTagName(TOOL_PATH).item(0).getTextContent();
            		String toolCommandsFile=elem.getElementsByTagName(TOOL_COMMANDS_FILE).item(0).getTextContent();
            		currentTool.name=toolName;
            		currentTool.path=toolPath;
            		currentTool.commandsFile=toolCommandsFile;
            	}
            	tools.add(currentTool);
            }
            
            
        } catch (IOException e) {
        	// A missing or unreadable file is reported as ToolNotFoundException; the stream is
        	// closed in finally either way.
        	throw ToolNotFoundException.getException(e);
        }finally{
            Closeables.close(commandStream);
        }
        return tools;
    }
	


}
