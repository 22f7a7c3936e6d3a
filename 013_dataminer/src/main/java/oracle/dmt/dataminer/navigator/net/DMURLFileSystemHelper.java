package oracle.dmt.dataminer.navigator.net;

import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.ProjectFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.IdeDisplayURLFileSystemHelper;
import oracle.ide.net.URLFileSystem;

public class DMURLFileSystemHelper extends IdeDisplayURLFileSystemHelper {
    private static final Logger theLogger = Logger.getLogger(DMURLFileSystemHelper.class.getName());
    public static final String DM_PROTOCOL = "dm";

    public DMURLFileSystemHelper() {
        super();
    }

    /**
     * Extracts the part of the URL path after the last '!'.
     *
     * @param url The url of the resource.
     *
     * @return The suffix, or null if the url is null.
     */
    @Override
    public String getSuffix(URL url) {
        String ms = null;

        if (url != null) {
            String name = url.getPath();
            // With no '!', lastIndexOf gives -1 and the whole path is returned, e.g. "c/p/w!n"
            // gives "n" and "c/p/w" gives "c/p/w".
            ms = name.substring(name.lastIndexOf('!') + 1);
        }

        return (ms);
    }

    /**
     * Extracts just the file name from the specified URL.
     *
     * @param url the url of the file system resource
     *
     * @return the name portion of the filename
     */
    @Override
    public String getFileName(URL url) {
        String ms = null;

        if (url != null) {
            // Returns the whole path, not only the last segment.
            ms = url.getPath();
        }

        return (ms);
    }

    /**
     * Return the Class object for the DM IDE Node that corresponds to the given URL, if any.
     *
     * @param url
     * @return null if there's no node ; or the corresponding Class object of the node ;
     * => repository
     * dm://<connection>
     * => project
     * dm://<connection>/<project>
     * => workflow
     * dm://<connection>/<project>/<workflow>
     * => nodetype
     * dm://<connection>/<project>/<workflow>!<nodetype>
     */
    public Class<? extends Node>
    getDmURLClass(final URL url) {

        // Any URL that is not a dm URL has no node class.
        if (url == null || !DM_PROTOCOL.equals(url.getProtocol()))
            return null;

        ConnectionFolder repo = null;
        ProjectFolder proj = null;
        WorkflowNode wf = null;

        if (url != null) {
            // The path is split on '/', e.g. "c" gives ConnectionFolder, "c/p" gives
            // ProjectFolder, "c/p/w" and "c/p/w!n" give WorkflowNode, and "c/p/w/x" gives null.
            String name = url.getPath();

            int i1 = name.indexOf("/");
            if (i1 < 0) {
                return ConnectionFolder.class;
            } else {
                name = name.substring(i1 + 1);
            }

            i1 = name.indexOf("/");
            if (i1 < 0) {
                return ProjectFolder.class;
            }

            String suf = name.substring(1 + i1);
            // A suffix that starts with '/' (index 0) still counts as a workflow.
            if (suf.indexOf("/") > 0)
                return null; // we do not 'index' nodes other than workflow for now
            else
                return WorkflowNode.class;
        }

        return null;
    }

    public static String getProtocol() {
        return DM_PROTOCOL;
    }

    @Override
    public String getPlatformPathName(URL url) {
        return url.getPath();
    }

    @Override
    public URL getParent(URL url) {
        String urlStr = url.toString();
        int idx = urlStr.lastIndexOf("/");
        if (idx == -1) {
            return null;
        }
        urlStr = urlStr.substring(0, idx);

        URL parentURL = null;
        try {
            parentURL = new URL(urlStr);
        } catch (Exception ex) {
            theLogger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return parentURL;
    }

    /**
     * Return true if the given URL exists in the Ide Nodes.
     */
    @Override
    public boolean exists(URL url) {
        // Existence means a node for the URL is known to the IDE node factory.
        if (NodeFactory.find(url) != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getName(URL url) {
        return getName(URLFileSystem.getFileName(url));
    }

    /**
     * Returns the simple name of the resource, i.e. the part after the last '/'.
     * If there is no '/' after the first character, the whole string is returned.
     */
    public static String getName(String strURL) {
        String name;
        int lastSlash = strURL.lastIndexOf("/");
        // The check uses "> 0", so a slash at index 0 is kept, e.g. "/x" stays "/x" while "a/b"
        // gives "b".
        name = (lastSlash > 0) ? strURL.substring(lastSlash + 1, strURL.length()) : strURL;
        return name;
    }

    @Override
    public boolean isReadOnly(URL url) {
        // Every dm resource is reported as writable.
        return false;
    }

    @Override
    public void rename(URL url, URL toUrl) throws IOException {
        // Moves the existing node to the new URL in place, then notifies observers so views show
        // the new name.
        Node node = NodeFactory.find(url);
        node.setURL(toUrl);
        node.notifyObservers(node, new UpdateMessage(UpdateMessage.OBJECT_RENAMED, node));
    }
}
