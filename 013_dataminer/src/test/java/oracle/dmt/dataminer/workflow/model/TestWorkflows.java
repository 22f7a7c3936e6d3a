package oracle.dmt.dataminer.workflow.model;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.GeneralLinkType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RowFilterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RowFilterOutputColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.TableType;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;
import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.javatools.util.Version;

/**
 * Opens a workflow document the way the workflow editor does: a workflow node of a connection,
 * its engine and undo filter, and the workflow model loaded from the document.
 */
public final class TestWorkflows {
    private TestWorkflows() {
    }

    /** A connection of user SCOTT to a 12.2 database. */
    public static ConnectionFolder connection() {
        return connection("12.2.0.1.0");
    }

    /** A connection of user SCOTT to a database of the given version. */
    public static ConnectionFolder connection(String version) {
        return new ConnectionFolder() {
            @Override
            protected String getUserNameFromDB() {
                return "SCOTT";
            }

            @Override
            public Version getDbVersion() {
                return new Version(version);
            }
        };
    }

    public static WorkflowProcess document() {
        WorkflowProcess doc = new WorkflowProcess();
        doc.setNodes(new WorkflowProcess.Nodes());
        doc.setLinks(new WorkflowProcess.Links());
        return doc;
    }

    public static <T extends NodeType> T node(T node, String id, String name) {
        node.setId(id);
        node.setName(name);
        node.setStatus(NodeStatusType.READY);
        return node;
    }

    public static DataSourceNodeType dataSource(String id, String name, String schema, String table, String... columns) {
        DataSourceNodeType ds = node(new DataSourceNodeType(), id, name);
        TableType t = new TableType();
        t.setSchema(schema);
        t.setName(table);
        ds.setSourceTable(t);
        ds.setAttributes(attributes(columns));
        return ds;
    }

    public static Attributes attributes(String... columns) {
        Attributes attrs = new Attributes();
        for (String column : columns) {
            AttributeType a = new AttributeType();
            a.setName(column);
            a.setDataType("NUMBER");
            a.setStatus(AttributeStatus.VALID);
            attrs.getAttribute().add(a);
        }
        return attrs;
    }

    public static void link(WorkflowProcess doc, String id, String from, String to) {
        GeneralLinkType link = new GeneralLinkType();
        link.setId(id);
        link.setFrom(from);
        link.setTo(to);
        doc.getLinks().getLink().add(link);
    }

    /** Opens the document in a new workflow node and returns its model. */
    public static WorkflowModel open(WorkflowProcess doc) throws Exception {
        WorkflowNode wf = workflow();
        Context context = new Context();
        context.setNode(wf);
        WorkflowModel model = WorkflowUtils.getWorkflowModel(wf);
        model.load(doc, context);
        return model;
    }

    /** A new, open workflow node of a connection, with an empty model. */
    public static WorkflowNode workflow() throws Exception {
        WorkflowNode wf = new WorkflowNode();
        wf.setConnectionFolder(connection());
        wf.setRepositoryData(new Workflow("WF", BigDecimal.ONE, BigDecimal.ONE));
        wf.setWorkflowModel(new WorkflowModel());
        wf.ensureOpen();
        return wf;
    }

    /**
     * Runs the code on the event thread while a workflow editor is the current editor, as when the
     * Properties show a node of an open (not read-only) workflow.
     */
    public static void inWorkflowEditor(Runnable code) throws Exception {
        WorkflowNode workflow = new WorkflowNode();
        workflow.setRepositoryData(new Workflow("WF", BigDecimal.ONE, BigDecimal.ONE));
        Context editorContext = new Context();
        editorContext.setNode(workflow);
        Editor editor = new Editor() {
            @Override
            public Component getGUI() {
                return new JPanel();
            }
        };
        editor.setContext(editorContext);
        Field current = EditorManager.class.getDeclaredField("current");
        current.setAccessible(true);
        Object before = current.get(EditorManager.getEditorManager());
        current.set(EditorManager.getEditorManager(), editor);
        try {
            SwingUtilities.invokeAndWait(code);
        } finally {
            current.set(EditorManager.getEditorManager(), before);
        }
    }

    /** The components of a type inside a container, in the order they are laid out. */
    public static <T> List<T> components(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(components((Container)child, type));
            }
        }
        return found;
    }

    /**
     * A data source S1 (10001) of SCOTT.T1 (A, B) linked to a row filter F (10002) keeping A and B
     * of the rows passing the filter; both with their SQL expressions made.
     */
    public static WorkflowModel sourceAndFilter(String filter) throws Exception {
        WorkflowProcess doc = document();
        doc.getNodes().getDataSource().add(dataSource("10001", "S1", "SCOTT", "T1", "A", "B"));
        RowFilterNodeType f = node(new RowFilterNodeType(), "10002", "F");
        f.setOutputColumns(new RowFilterOutputColumnsType());
        f.getOutputColumns().getAttribute().addAll(attributes("A", "B").getAttribute());
        f.setFilter(filter);
        doc.getNodes().getRowFilter().add(f);
        link(doc, "10003", "10001", "10002");
        WorkflowModel model = open(doc);
        for (String id : new String[] { "10001", "10002" }) {
            AbstractDataNode node = (AbstractDataNode)get(model, id);
            node.setSQLExpression(node.generateSQLExpression());
        }
        return model;
    }

    public static AbstractNode get(WorkflowModel model, String id) {
        return (AbstractNode)model.findNodeByMetadataId(id);
    }
}
