// Stand-in for the IDE host's API: PalettePageProvider.
package oracle.ide.palette2;

public abstract class PalettePageProvider {
}
