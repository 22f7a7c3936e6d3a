// Stand-in for the IDE host's API: UIConstants.
package oracle.javatools.ui.ghost;

public class UIConstants {
}
