// Stand-in for the IDE host's API: FindHighlightPlugin.
package oracle.javatools.editor.plugins;

public class FindHighlightPlugin {
}
