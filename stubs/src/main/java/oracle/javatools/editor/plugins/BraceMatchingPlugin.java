// Stand-in for the IDE host's API: BraceMatchingPlugin.
package oracle.javatools.editor.plugins;

public class BraceMatchingPlugin {
}
