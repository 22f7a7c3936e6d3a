/*
 * Supplies palette pages only when the context's node is a workflow node, and returns null for any
 * other node. It chooses one of three shared page sets from the database version read from the
 * context. It then re-initializes that set with the same context before returning it, so each call
 * rebuilds the pages held by a shared instance.
 */
package oracle.dmt.dataminer.workflow;

import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.ide.Context;
import oracle.ide.palette2.PalettePageProvider;
import oracle.ide.palette2.PalettePages;
import oracle.javatools.util.Version;

public class WorkflowPalettePageProvider extends PalettePageProvider {
    public WorkflowPalettePageProvider() {
        super();
    }

    @Override
    public PalettePages createPalettePages(Context context) {
        if (context.getNode() instanceof WorkflowNode) {
            WorkflowPalettePages palettePages = null;

            Version dbVersion = ConfigUtils.getDatabaseVersion(context);
            // Versions passing isDB12102Up get the JSON pages, those passing only isDB121Up get
            // the dynamic pages, and all others get the base set.
            if (DbVersionHelper.isDB121Up(dbVersion)) {
                if (DbVersionHelper.isDB12102Up(dbVersion)) {
                    palettePages = JSONWorkflowPalettePages.getInstance();
                }else {
                    palettePages = DynamicWorkflowPalettePages.getInstance();
                }
            }else {
            	palettePages = WorkflowPalettePages.getInstance();
            }

            // Must run before returning, because the shared instance still holds the pages from
            // the previous call until it rebuilds them.
            palettePages.initialize(context);
            return palettePages;
        } else {
            return null;
        }
    }
}
