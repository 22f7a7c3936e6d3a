// Stand-in for the IDE host's API: InfoTip.
package oracle.javatools.ui.infotip;

public class InfoTip {
}
