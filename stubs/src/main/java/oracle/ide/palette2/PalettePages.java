// Stand-in for the IDE host's API: PalettePages.
package oracle.ide.palette2;

public abstract class PalettePages {
}
