// Stand-in for the IDE database tool's navigator: owns one navigator window, once the host has shown it.
package oracle.dbtools.raptor.navigator.core;

import oracle.ide.navigator.NavigatorWindow;

public class NavigatorManager {
    private volatile NavigatorWindow window;

    /** The window, or null while the host shows none. */
    public NavigatorWindow getNavigatorWindow() {
        return window;
    }

    public void setNavigatorWindow(NavigatorWindow window) {
        this.window = window;
    }
}
