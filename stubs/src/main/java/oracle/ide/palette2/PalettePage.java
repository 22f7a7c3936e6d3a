// Stand-in for the IDE host's API: PalettePage.
package oracle.ide.palette2;

public class PalettePage {
}
