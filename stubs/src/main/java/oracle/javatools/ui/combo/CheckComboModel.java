// Stand-in for the IDE host's API: CheckComboModel.
package oracle.javatools.ui.combo;

public class CheckComboModel {
}
