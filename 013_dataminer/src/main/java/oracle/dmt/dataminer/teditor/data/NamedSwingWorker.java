package oracle.dmt.dataminer.teditor.data;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a background thread of the given name, then finished() on the event
 * dispatch thread.
 */
public abstract class NamedSwingWorker {

    private final String name;

    public NamedSwingWorker(String name) {
        this.name = name;
    }

    /**
     * The background work.
     */
    public abstract Object construct();

    /**
     * Called on the event dispatch thread once construct() has returned.
     */
    public void finished() {
    }

    /**
     * Starts the background thread.
     */
    public void start() {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    construct();
                } finally {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            finished();
                        }
                    });
                }
            }
        }, name);
        thread.setDaemon(true);
        thread.start();
    }
}
