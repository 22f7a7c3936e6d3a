// Stand-in for the IDE host's API: PaletteItem.
package oracle.ide.palette2;

public class PaletteItem {
}
