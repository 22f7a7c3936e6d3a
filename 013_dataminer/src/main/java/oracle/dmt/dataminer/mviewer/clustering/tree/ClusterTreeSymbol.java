package oracle.dmt.dataminer.mviewer.clustering.tree;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.mviewer.TreeNodeSymbol;

/**
 * The graphic of a clustering tree node. Its header shows the cluster's record count and support;
 * its lines the cluster's top attributes.
 */
public class ClusterTreeSymbol extends TreeNodeSymbol {

    public ClusterTreeSymbol() {
        super();
    }

    @Override
    protected List<String> getHeaderLines() {
        List<String> lines = new ArrayList<String>();
        for (String line : new String[] { getCountParameter(), getSupportParameter(), getConfidenceParameter() }) {
            if (line != null) {
                lines.add(line);
            }
        }
        return lines;
    }

    public String getCountParameter() { return (String)getParameter("count"); }
    public void setCountParameter(String v) { setParameter("count", v); }
    public boolean getLegendVisibleParameter() { return Boolean.TRUE.equals(getParameter("legendVisible")); }
    public void setLegendVisibleParameter(boolean v) { setParameter("legendVisible", v); }
}
