// Stand-in for the IDE host's API: an inspectable whose property model the inspector lays out.
package oracle.ide.inspector;

public abstract class LayoutInspectable implements Inspectable {
}
