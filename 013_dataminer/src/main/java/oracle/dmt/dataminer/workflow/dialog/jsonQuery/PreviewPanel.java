/*
 * Preview area of the JSON query editor: a tabbed pane with a columns tab and a data tab, both
 * built over the parent editor panel. Construction runs initComponents, initRes and initUI in that
 * order, because initUI adds the tabs to the pane that initComponents creates. When this panel is
 * shown and the parent is dirty, whichever tab is currently showing reloads.
 */
package oracle.dmt.dataminer.workflow.dialog.jsonQuery;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.GroupLayout;
import javax.swing.JTabbedPane;

import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.model.JSONQueryNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.ExceptionDialog;

public class PreviewPanel extends AbstractPanel<JSONQueryNode> {
    private PreviewColumnsPanel _PreviewColumnsPanel;
    private PreviewDataPanel _PreviewDataPanel;
    private JSONQueryEditorPanel _parent = null;

    public PreviewPanel(Context context, JSONQueryEditorPanel parent) {
        super(context, null);
        assert (context != null): "Context must not be null.";
        _parent = parent;
        initComponents();
        initRes();
        initUI();
    }

    public void initRes() {
    }

    /**
     * The columns tab is always added. If building the data tab throws, an error dialog appears,
     * the data tab is left out, and _PreviewDataPanel stays null.
     */
    public void initUI() {
        _PreviewColumnsPanel = new PreviewColumnsPanel(this._context, _parent);
        jTabbedPane.add(COLUMNS_TAB, _PreviewColumnsPanel);
        try {
            _PreviewDataPanel = new PreviewDataPanel(this._context, _parent);
            jTabbedPane.add(DATA_TAB, _PreviewDataPanel);
        } catch (Exception e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, DialogsLrb.get("ERROR_TITLE"),
                    DialogsLrb.get("UNEXPECTED_ERROR_MSG"), null);
        }
    }

    /**
     * May return null when the data tab failed to build in initUI.
     */
    public PreviewDataPanel getPreviewDataPanel() {
        return _PreviewDataPanel;
    }

    /**
     * Forwards to the columns tab, which exists once the constructor has run initUI.
     */
    public void addNameChangeListener(NameChangeListener listener) {
        _PreviewColumnsPanel.addNameChangeListener(listener);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        jTabbedPane = new JTabbedPane();

        this.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        jTabbedPane.setName("jTabbedPane");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTabbedPane, GroupLayout.DEFAULT_SIZE, 785, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTabbedPane, GroupLayout.DEFAULT_SIZE, 499, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    /**
     * Only a tab that is currently showing reloads here. The data tab also reloads on its own show
     * event when the parent has changed since its last load; the null check covers a data tab that
     * failed to build.
     */
    private void formComponentShown(ComponentEvent evt) {
        if (this._parent.isDirty()) {
            if (_PreviewColumnsPanel.isShowing()) {
                _PreviewColumnsPanel.reload();
            }

            if (_PreviewDataPanel != null && _PreviewDataPanel.isShowing()) {
                _PreviewDataPanel.reload();
            }
        }
    }

    private JTabbedPane jTabbedPane;
    /**
     * Tab titles are localized once, when the class is first loaded.
     */
    private static String COLUMNS_TAB = DialogsLrb.get("JSON_QUERY_PREVIEW_COLUMNS_TAB");
    private static String DATA_TAB = DialogsLrb.get("JSON_QUERY_PREVIEW_DATA_TAB");
}
