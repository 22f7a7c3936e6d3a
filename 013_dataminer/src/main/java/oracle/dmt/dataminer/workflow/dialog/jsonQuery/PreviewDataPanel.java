/*
 * Data tab of the JSON query preview: loads the parent editor's query into the inherited table
 * viewer and reloads on show only when needed.
 */
package oracle.dmt.dataminer.workflow.dialog.jsonQuery;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Date;

import oracle.dmt.dataminer.teditor.data.DataViewerPanel;
import oracle.ide.Context;

public class PreviewDataPanel extends DataViewerPanel {
    private JSONQueryEditorPanel _parent = null;
    private Date last_updated = null;

    public PreviewDataPanel(Context context, JSONQueryEditorPanel parent) throws Exception {
        super(context, null);
        _parent = parent;
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                // Reloads on the first showing, or when the parent is dirty and changed after the
                // last load.
                if (last_updated == null ||
                        (_parent.isDirty() && _parent.getLastUpdatedTime().after(last_updated))) {
                    reload();
                }
            }
        });
    }

    /**
     * Stamps the load with the parent's update time, or the current time if the parent has none.
     */
    public void reload() {
        this.loadTable(_parent.getJSONQuery());
        last_updated = _parent.getLastUpdatedTime() == null ? new Date() :
                                        _parent.getLastUpdatedTime();
    }

}
