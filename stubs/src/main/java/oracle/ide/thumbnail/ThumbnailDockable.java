// Stand-in for the IDE host's API: ThumbnailDockable.
package oracle.ide.thumbnail;

public class ThumbnailDockable {
}
