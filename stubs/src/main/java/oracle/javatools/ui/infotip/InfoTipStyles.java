// Stand-in for the IDE host's API: InfoTipStyles.
package oracle.javatools.ui.infotip;

public class InfoTipStyles {
}
