/*
 * Registers the alert editor with the IDE's editor manager, gives it the preferred layouts for
 * model and diagram model nodes, and supplies its menu entry. For each element it also returns a
 * weight: 0.05 for model nodes whose model exists and diagram model nodes, when the connection's
 * database is 12.2 or later, and NaN otherwise.
 */
package oracle.dmt.dataminer.mviewer;

import oracle.dmt.dataminer.DataMinerEditorAddin;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.modelnodes.AbstractDiagramModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.AbstractModelNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

public class AlertEditorAddin extends DataMinerEditorAddin {

    private static float VISIBLE_WEIGHT = 0.05f;
    /**
     * HIDDEN_WEIGHT is NaN, the same value that the early returns in getEditorWeight give.
     */
    private static float HIDDEN_WEIGHT = Float.NaN;
    private MenuSpec _mspec;
    private float _fWeight;

    public Class getEditorClass() {
        return AlertEditor.class;
    }

    public synchronized MenuSpec getMenuSpecification() {
        // Each call builds a new spec with menu position 65 and the warning icon, and keeps it in
        // _mspec.
        _mspec =
                new MenuSpec(ModelViewerLrb.get("MODEL_VIEWER_ALERT"), Integer.valueOf(65),
                             DataMinerIcons.get(Icons.WARNING_STATUS));
        return _mspec;
    }

    @Override
    public void initialize() {
        EditorManager em = EditorManager.getEditorManager();
        em.registerDynamic(this);
        em.registerPreferredLayoutListener(AbstractModelNode.class, AlertEditor.class,
                                           "dataminer.modelnode", new MyPreferredLayoutListener());

        em.registerPreferredLayoutListener(AbstractDiagramModelNode.class, AlertEditor.class,
                                           "dataminer.diagramsnode", new MyPreferredLayoutListener());
    }

    @Override
    public float getEditorWeight(Element element) {
        super.getEditorWeight(element);
        // The weight is reset on every call, so elements of other types fall through and get NaN.
        _fWeight = HIDDEN_WEIGHT;
        boolean isDB122Up;

        if (element instanceof AbstractModelNode || element instanceof AbstractDiagramModelNode) {
            // The database version comes from the connection manager found as the element's
            // ConnectionFolder ancestor.
            ConnectionManager connectionManager =
                (ConnectionManager) ((BaseTreeNode) element).getParent().getAncestor(ConnectionFolder.class);
            isDB122Up = DbVersionHelper.isDB122Up(connectionManager.getDbVersion());
            if (element instanceof AbstractModelNode) {

                AbstractModelNode model = (AbstractModelNode) element;

                // A model node needs both an existing model and version 12.2 or later; for
                // example, a missing model on a 19c database still yields NaN.
                if (!model.exists() || !isDB122Up)
                    return Float.NaN;
                else
                    _fWeight = VISIBLE_WEIGHT;

            } else if (element instanceof AbstractDiagramModelNode) {

                // Diagram model nodes are judged on the database version alone.
                if (!isDB122Up)
                    return Float.NaN;
                else
                    _fWeight = VISIBLE_WEIGHT;

            } else {
                return Float.NaN;
            }
        }
        return _fWeight;
    }
}
