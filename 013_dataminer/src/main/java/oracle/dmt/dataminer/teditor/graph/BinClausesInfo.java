/*
 * Holds a pair of bin clause strings with an empty-bins clause, set once in the constructor and
 * handed back as given.
 */
package oracle.dmt.dataminer.teditor.graph;

import oracle.javatools.util.Pair;

public class BinClausesInfo {

    private String emptyBinsClause;
    private Pair<String, String> binClauses;

    public BinClausesInfo(Pair<String, String> pair, String emptyBinsClause) {
        this.binClauses = pair;
        this.emptyBinsClause = emptyBinsClause;
    }

    public Pair<String,String> getBinClauses() {
        return this.binClauses;
    }

    public String getEmptyBinsClause() {
        return emptyBinsClause;
    }

}
