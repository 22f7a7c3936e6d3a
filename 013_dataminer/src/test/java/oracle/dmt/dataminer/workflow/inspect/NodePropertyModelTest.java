/*
 * Exercises the node property models against a Node built as a JDK dynamic proxy. RecordingElement
 * wraps that proxy in a WorkflowNodeInspectorElement: the proxy hands out given data and logs
 * renames and validations, and the element records each ComplexProperty passed to updateNode. The
 * first test reads rows through JoinNodePropertyModel and writes one back. The second drives
 * updateNode(name, value) against an IlvSDMModel proxy that logs writes. The third checks each
 * model's static properties list against each property's own index, and against the row its proxy
 * maps for the cache settings.
 */
package oracle.dmt.dataminer.workflow.inspect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import ilog.views.sdm.IlvSDMModel;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.inspect.rowFilter.RowFilterNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.rowFilter.WorkflowRowFilterNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.table.CreateTableNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.table.WorkflowCreateTableNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.xmlschema.JoinNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.ide.Context;
import oracle.ide.model.Element;

import org.junit.jupiter.api.Test;

/**
 * The rows a node's property model shows, how an edit of one reaches the node, and what the node
 * does after an edit.
 */
class NodePropertyModelTest {

    /** An inspector element of a node whose only content is its data; it records node updates. */
    private static class RecordingElement extends WorkflowNodeInspectorElement {
        /**
         * Holds each ComplexProperty passed to updateNode(ComplexProperty), in call order. The
         * override below only records it and does not apply it.
         */
        final List<ComplexProperty> updates = new ArrayList<ComplexProperty>();

        /**
         * Has no diagram model and a discarded call log, so it suits tests that only read rows and
         * watch updates.
         */
        RecordingElement(NodeType data) {
            this(data, null, new ArrayList<String>());
        }

        /** The node's name change and validation, and the model's property writes, go to calls. */
        RecordingElement(NodeType data, IlvSDMModel model, List<String> calls) {
            // getData returns the given data, fireNodeNameChanged logs its first argument as the
            // old name, and validate logs its argument and returns true. Any other method returns
            // null, so a Node method with a primitive result would need its own case, because a
            // proxy returning null for a primitive throws NullPointerException.
            super(null, model, Proxy.newProxyInstance(Node.class.getClassLoader(), new Class<?>[] { Node.class },
                                                      (proxy, method, args) -> {
                switch (method.getName()) {
                case "getData":
                    return data;
                case "fireNodeNameChanged":
                    calls.add("renamed from " + args[0]);
                    return null;
                case "validate":
                    calls.add("validate " + args[0]);
                    return true;
                default:
                    return null;
                }
            }));
        }

        /**
         * Returns an empty list, so no component property models are created for the node.
         */
        @Override
        protected java.util.Collection<PropertyModel> createComponentPropertyModels(Context context) {
            return new ArrayList<PropertyModel>();
        }

        /**
         * Captures the exact object the model sends. The two-argument updateNode used by the
         * second test is not overridden, so that test runs the inherited behaviour.
         */
        @Override
        public void updateNode(ComplexProperty property) {
            updates.add(property);
        }
    }

    @Test
    void aNodeShowsNameCommentThenItsPropertiesAndAnEditReachesTheNode() {
        JoinNodeType data = new JoinNodeType();
        data.setName("JOIN_1");
        data.setAnnotation("joins the two sources");
        RecordingElement element = new RecordingElement(data);
        Context context = new Context();
        // The selection is set before the property model is built, because the model receives only
        // the context.
        context.setSelection(new Element[] { element });

        JoinNodePropertyModel model = new JoinNodePropertyModel(context);

        // name and comment first, under ids qualified by the model class; then one row per property
        assertEquals(JoinNodePropertyModel.properties.size(), model.getRowCount());
        // Column positions are looked up by id instead of being assumed.
        int id = model.getColumnIndex(PropertyModel.COLUMN_ID);
        int value = model.getColumnIndex(PropertyModel.COLUMN_VALUE);
        assertEquals(JoinNodePropertyModel.class.getName() + ".name", model.getValueAt(0, id));
        assertEquals("JOIN_1", model.getValueAt(0, value));
        assertEquals(JoinNodePropertyModel.class.getName() + ".comment", model.getValueAt(1, id));
        assertEquals("joins the two sources", model.getValueAt(1, value));
        // A node property row shows its bare id, unlike the qualified name and comment ids.
        // JOIN_FILTER.index is its row number.
        assertEquals("joinFilter", model.getValueAt(JoinNodePropertyModel.JOIN_FILTER.index, id));

        // a ComplexProperty written to a node property's row replaces the row's value and goes to the node
        ComplexProperty filter = new ComplexProperty("joinFilter", "A.ID = B.ID");
        // The write goes through the id column, yet the value column then shows the new data. The
        // same object, not a copy, reaches updateNode, as assertSame requires.
        model.setValueAt(filter, JoinNodePropertyModel.JOIN_FILTER.index, id);
        assertEquals("A.ID = B.ID", model.getValueAt(JoinNodePropertyModel.JOIN_FILTER.index, value));
        assertEquals(1, element.updates.size());
        assertSame(filter, element.updates.get(0));
    }

    @Test
    void aRenameTellsTheNodeItsOldNameAndAnyOtherEditButTheCommentRevalidatesIt() {
        JoinNodeType data = new JoinNodeType();
        data.setName("OLD");
        List<String> calls = new ArrayList<String>();
        // Logs each setObjectProperty as "set key=value", where args[1] is the property name and
        // args[2] the value. Only a name write changes the data, so the node's name really is NEW
        // before the rename is announced.
        IlvSDMModel model = (IlvSDMModel)Proxy.newProxyInstance(IlvSDMModel.class.getClassLoader(),
                                                               new Class<?>[] { IlvSDMModel.class }, (proxy, method, args) -> {
            if ("setObjectProperty".equals(method.getName())) {
                calls.add("set " + args[1] + "=" + args[2]);
                if ("name".equals(args[1]))
                    data.setName((String)args[2]);
            }
            return null;
        });
        RecordingElement element = new RecordingElement(data, model, calls);

        // Expects the write first and then "renamed from OLD". The old name must be taken before
        // the write, since the write proxy replaces it with NEW. A rename triggers no validation.
        element.updateNode("name", "NEW");
        assertEquals(Arrays.asList("set name=NEW", "renamed from OLD"), calls);

        calls.clear();
        // A comment edit only writes the property: there is no rename and no validation.
        element.updateNode("comment", "a note");
        assertEquals(Arrays.asList("set comment=a note"), calls);

        calls.clear();
        // Any other property is written and then validated. The logged true is validate's
        // argument.
        element.updateNode("joinFilter", "A.ID = B.ID");
        assertEquals(Arrays.asList("set joinFilter=A.ID = B.ID", "validate true"), calls);
    }

    @Test
    void eachPropertySitsAtItsIndexAndTheProxyFindsTheNodesCacheRow() {
        check(JoinNodePropertyModel.properties, new WorkflowJoinNodePropertyProxyModel());
        check(DataSourceNodePropertyModel.properties, new WorkflowDataSourceNodePropertyProxyModel());
        check(ApplyNodePropertyModel.properties, new WorkflowApplyNodePropertyProxyModel());
        check(ModelDetailsNodePropertyModel.properties, new WorkflowModelDetailsNodePropertyProxyModel());
        // These two models sit in other packages, so their lists are read through reflection.
        check(staticProperties(RowFilterNodePropertyModel.class), new WorkflowRowFilterNodePropertyProxyModel());
        check(staticProperties(CreateTableNodePropertyModel.class), new WorkflowCreateTableNodePropertyProxyModel());

        // the base mapping: name and comment rows, -1 for an id no node maps
        WorkflowNodePropertyProxyModel base = new WorkflowNodePropertyProxyModel();
        assertEquals(0, base.getRowMapping(WorkflowNodePropertyProxyModel.NAME));
        assertEquals(1, base.getRowMapping(WorkflowNodePropertyProxyModel.COMMENT));
        assertEquals(-1, base.getRowMapping(WorkflowNodePropertyProxyModel.STATS_SELECTION));
    }

    /**
     * Each property's index must equal its position, and entries 0 and 1 must be the shared name
     * and comment properties. The proxy must map CACHE_SETTINGS to the row where that id sits; for
     * name, comment, CACHE_SETTINGS that is row 2. With no such id, cacheRow stays -1 and the
     * proxy must answer -1.
     */
    private static void check(List<NodeProperty> properties, WorkflowNodePropertyProxyModel proxy) {
        int cacheRow = -1;
        for (int i = 0; i < properties.size(); i++) {
            // The property id is the failure message, so a failure names the misplaced property.
            assertEquals(i, properties.get(i).index, properties.get(i).id);
            if ("CACHE_SETTINGS".equals(properties.get(i).id))
                cacheRow = i;
        }
        // assertSame requires the very PROP_NAME and PROP_COMMENT objects, not equal copies.
        assertSame(AbstractNodePropertyModel.PROP_NAME, properties.get(0));
        assertSame(AbstractNodePropertyModel.PROP_COMMENT, properties.get(1));
        assertEquals(cacheRow, proxy.getRowMapping(WorkflowNodePropertyProxyModel.CACHE_SETTINGS));
    }

    @SuppressWarnings("unchecked")
    private static List<NodeProperty> staticProperties(Class<?> modelClass) {
        try {
            java.lang.reflect.Field f = modelClass.getDeclaredField("properties");
            f.setAccessible(true);
            return (List<NodeProperty>)f.get(null);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure, such as a missing field, fails the test.
            throw new AssertionError(e);
        }
    }
}
