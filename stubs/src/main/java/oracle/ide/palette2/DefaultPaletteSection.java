// Stand-in for the IDE host's API: DefaultPaletteSection.
package oracle.ide.palette2;

public class DefaultPaletteSection {
}
