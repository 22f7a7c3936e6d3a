// Stand-in for the IDE host's API: PalettePagesListener.
package oracle.ide.palette2;

public interface PalettePagesListener extends java.util.EventListener {
}
