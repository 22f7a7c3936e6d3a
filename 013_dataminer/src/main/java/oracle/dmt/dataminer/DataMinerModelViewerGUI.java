/*
 * Abstract base for model viewer views that adds only a constructor to DataMinerViewGUI.
 */
package oracle.dmt.dataminer;

import oracle.ide.Context;
import oracle.ide.editor.Editor;

public abstract class DataMinerModelViewerGUI extends DataMinerViewGUI {

  public DataMinerModelViewerGUI(Editor editor, Context context) {
    super(editor, context);
  }
}
