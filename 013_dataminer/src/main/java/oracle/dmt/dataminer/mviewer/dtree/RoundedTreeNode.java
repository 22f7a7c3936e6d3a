package oracle.dmt.dataminer.mviewer.dtree;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.mviewer.TreeNodeSymbol;

/**
 * The graphic of a decision tree node. Its header shows the node's prediction, support and
 * confidence; its lines the target values with their counts.
 */
public class RoundedTreeNode extends TreeNodeSymbol {

    public RoundedTreeNode() {
        super();
    }

    @Override
    protected List<String> getHeaderLines() {
        List<String> lines = new ArrayList<String>();
        for (String line : new String[] { getPredictionParameter(), getSupportParameter(), getConfidenceParameter() }) {
            if (line != null) {
                lines.add(line);
            }
        }
        return lines;
    }

    public String getPredictionParameter() { return (String)getParameter("prediction"); }
    public void setPredictionParameter(String v) { setParameter("prediction", v); }
}
