package oracle.dmt.dataminer;

import oracle.ide.controller.ContextMenuListener;

/**
 * An editor that supplies the listener of its own context menu (null when it has none).
 */
public interface EditorContextMenuProvider {
    ContextMenuListener getContextMenuListener();
}
