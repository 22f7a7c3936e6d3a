/*
 * Builds a decision tree's diagram model from PMML text and checks the nodes, links, measures and
 * rule text the viewer shows. openModel opens a DTModelNode whose loading hooks do nothing and
 * takes the DecisionTreeSDMModel from its engine. read unmarshals XML with the JAXB context that
 * DecisionTree provides, and find looks up a tree node by its PMML id. Each test loads a document
 * into the model with the same Context that holds the node.
 */
package oracle.dmt.dataminer.mviewer.dtree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;

import ilog.views.sdm.model.IlvSDMNode;

import oracle.diagram.sdm.undo.SDMUndoFilter;
import oracle.dmt.dataminer.mviewer.dt.schema.PMML;
import oracle.dmt.dataminer.mviewer.dtree.model.DTTreeLink;
import oracle.dmt.dataminer.mviewer.dtree.model.DTTreeNode;
import oracle.dmt.dataminer.mviewer.dtree.model.DecisionTreeSDMModel;
import oracle.dmt.dataminer.navigator.modelnodes.DTModelNode;
import oracle.dmt.dataminer.server.model.DecisionTree;
import oracle.ide.Context;

import org.junit.jupiter.api.Test;

/**
 * A decision tree's diagram model built from a small tree document, read the way the model's
 * details are read: nodes and links, measures of a node, and the rules shown for a node.
 */
public class DecisionTreeBuildTest {

    /**
     * Five nodes: root 0 with 1000 records splits into 1 (250) and 2 (750), and 1 splits into 3
     * (100) and 4 (150). Node 1 has a surrogate compound predicate on AGE and INCOME, node 3 adds
     * a second bound on AGE, and node 4 has a set predicate.
     */
    private static final String TREE =
        "<PMML version='2.1'><Header/><DataDictionary/>" +
        "<TreeModel modelName='T' functionName='classification'><MiningSchema/>" +
        "<Node id='0' score='Y' recordCount='1000'><True/>" +
        "  <ScoreDistribution value='Y' recordCount='600'/><ScoreDistribution value='N' recordCount='400'/>" +
        "  <Node id='1' score='Y' recordCount='250'>" +
        "    <CompoundPredicate booleanOperator='surrogate'>" +
        "      <SimplePredicate field='AGE' operator='lessThan' value='30'/>" +
        "      <SimplePredicate field='INCOME' operator='greaterThan' value='5000'/>" +
        "    </CompoundPredicate>" +
        "    <ScoreDistribution value='Y' recordCount='180'/><ScoreDistribution value='N' recordCount='70'/>" +
        "    <Node id='3' score='N' recordCount='100'>" +
        "      <SimplePredicate field='AGE' operator='greaterOrEqual' value='20'/>" +
        "      <ScoreDistribution value='Y' recordCount='40'/><ScoreDistribution value='N' recordCount='60'/>" +
        "    </Node>" +
        "    <Node id='4' score='Y' recordCount='150'>" +
        "      <SimpleSetPredicate field='REGION' booleanOperator='isIn'><Array type='string'>EAST</Array></SimpleSetPredicate>" +
        "      <ScoreDistribution value='Y' recordCount='140'/><ScoreDistribution value='N' recordCount='10'/>" +
        "    </Node>" +
        "  </Node>" +
        "  <Node id='2' score='N' recordCount='750'>" +
        "    <SimplePredicate field='AGE' operator='greaterOrEqual' value='30'/>" +
        "    <ScoreDistribution value='Y' recordCount='420'/><ScoreDistribution value='N' recordCount='330'/>" +
        "  </Node>" +
        "</Node></TreeModel></PMML>";

    /**
     * The node the viewer opens: it holds the engine whose model the tree is built in. Its details
     * are given to the model here rather than read from a database.
     */
    private static DecisionTreeSDMModel openModel(Context context) throws Exception {
        // Overriding both hooks to do nothing removes the loading work that open() would otherwise
        // reach through them.
        DTModelNode node = new DTModelNode() {
            @Override
            protected void loadImpl() {
            }

            @Override
            protected void loadEngine() {
            }
        };
        node.open();
        context.setNode(node);
        // The engine's model is cast to SDMUndoFilter and the filtered result to
        // DecisionTreeSDMModel; either cast throws ClassCastException if the node builds another
        // kind of model.
        return (DecisionTreeSDMModel)node.getFilteredModel((SDMUndoFilter)node.getEngine().getModel());
    }

    private static PMML read(String xml) throws Exception {
        return (PMML)DecisionTree.getJAXBContextInstance().createUnmarshaller().unmarshal(new StringReader(xml));
    }

    /**
     * Linear search over the node store that skips links; when no node has the id it fails the
     * test with an AssertionError instead of returning null.
     */
    private static DTTreeNode find(DecisionTreeSDMModel model, String id) {
        for (IlvSDMNode o : model.getNodeStore().values()) {
            if (o instanceof DTTreeNode && id.equals(((DTTreeNode)o).getData().getId())) {
                return (DTTreeNode)o;
            }
        }
        throw new AssertionError("no node " + id);
    }

    @Test
    void theTreeIsBuiltWithItsLinksMeasuresAndRules() throws Exception {
        Context context = new Context();
        DecisionTreeSDMModel model = openModel(context);
        model.load(read(TREE), context);

        // The node store holds tree nodes and links together, so they are counted apart: 5 nodes
        // and 4 links, one link for each node except the root.
        int nodes = 0, links = 0;
        for (IlvSDMNode o : model.getNodeStore().values()) {
            nodes += o instanceof DTTreeNode ? 1 : 0;
            links += o instanceof DTTreeLink ? 1 : 0;
        }
        assertEquals(5, nodes);
        assertEquals(4, links);
        // The root's score distribution gives two target values, with Y first as in the document.
        assertEquals(2, model.getRootTargetValueCount());
        assertEquals("Y", model.getRootTargetValue(0));

        DTTreeNode young = find(model, "1");
        assertEquals("0", young.findParentNode().getData().getId());
        // Support is the node's records over the root's: 250 / 1000 = 0.25. Confidence is the
        // share of the predicted class: 180 / 250 = 0.72.
        assertEquals(0.25, young.getSupport(), 1e-9);
        assertEquals(0.72, young.getConfidence(), 1e-9);
        // INCOME is the second predicate of the surrogate compound, so it shows among the
        // surrogate rules, with > escaped as &gt;.
        assertTrue(DTTreeRule.getSurrogateRulesHtml(young, true).contains("INCOME &gt; 5000"));

        // The two bounds on AGE, from the node and its parent, read as one range.
        DTTreeNode middle = find(model, "3");
        assertEquals("1", middle.findParentNode().getData().getId());
        // Node 3 takes AGE < 30 from node 1 and adds AGE >= 20; the rule text joins them into one
        // range, with < and = written as HTML entities.
        assertTrue(DTTreeRule.getRulesHtml(middle, true).contains("20 &lt;&#061; AGE &lt; 30"));

        DTTreeNode east = find(model, "4");
        // Node 4's set predicate is formatted with its field first, followed by the listed value.
        assertTrue(DTTreeRule.getFormattedPredicateString(DTTreeRule.getPredicate(east.getData()).getRuleElement())
                   .startsWith("REGION"));
        assertTrue(DTTreeRule.getFormattedPredicateString(DTTreeRule.getPredicate(east.getData()).getRuleElement())
                   .contains("EAST"));
    }

    /** A class label such as "<=50K" reads as itself in a node's rule, as the predicates' values do. */
    @Test
    void aClassLabelReadsAsItselfInTheRule() throws Exception {
        Context context = new Context();
        DecisionTreeSDMModel model = openModel(context);
        // The score and values hold < and > escaped in the XML, and the rule HTML must escape them
        // again rather than emit raw markup.
        model.load(read("<PMML><TreeModel><Node id='0' score='&lt;=50K' recordCount='10'><True/>" +
                        "<ScoreDistribution value='&lt;=50K' recordCount='6'/>" +
                        "<ScoreDistribution value='&gt;50K' recordCount='4'/></Node></TreeModel></PMML>"), context);
        assertTrue(DTTreeRule.getRulesHtml(find(model, "0"), true).contains("&lt;&#061;50K"));
    }

    @Test
    void aNodeWithoutPredictionIsAMalformedModel() throws Exception {
        Context context = new Context();
        DecisionTreeSDMModel model = openModel(context);
        // The root node has no score attribute, and load must reject it with
        // MalformedModelException.
        PMML noScore = read("<PMML><TreeModel><Node id='0' recordCount='10'>" +
                            "<ScoreDistribution value='Y' recordCount='10'/></Node></TreeModel></PMML>");
        assertThrows(DecisionTreeSDMModel.MalformedModelException.class, () -> model.load(noScore, context));
    }
}
