// Stand-in for the IDE host's API: GhostPointingPalette.
package oracle.javatools.ui.ghost;

public class GhostPointingPalette {
}
