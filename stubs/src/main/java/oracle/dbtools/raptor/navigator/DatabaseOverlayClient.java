// Stand-in for the IDE database tool's navigator: the tracker of the icon overlays of connection nodes, if
// the host keeps one.
package oracle.dbtools.raptor.navigator;

import oracle.ide.explorer.IconOverlayTracker;

public class DatabaseOverlayClient {
    private static volatile IconOverlayTracker tracker;

    /** The tracker, or null when the host shows no overlays. */
    public static IconOverlayTracker getTracker() {
        return tracker;
    }

    public static void setTracker(IconOverlayTracker t) {
        tracker = t;
    }
}
