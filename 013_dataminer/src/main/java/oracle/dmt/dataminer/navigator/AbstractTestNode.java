/*
 * Base for hidden test nodes that cache the build row count of each test result, read from the
 * database. One flag marks a node as either a classification or a regression test. The cache fills
 * only on a heavy request made while it is empty, and prepareForRefresh clears it so the next
 * heavy request reads again.
 */
package oracle.dmt.dataminer.navigator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.Query;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.common.GetBuildRowsCountQuery;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.repository.TestResult;

public abstract class AbstractTestNode extends AbstractHiddenNode {
    /**
     * Single flag behind both test kinds: setting regression to true sets this to false, and a new
     * node defaults to classification.
     */
    protected boolean isClassification = true;
    protected Map<String, Integer> buildRows = new HashMap<String, Integer>();    

    public AbstractTestNode() {
        super();
    }

    public void setClassificationTest(final boolean value) {
        this.isClassification = value;
    }

    public void setRegressionTest(final boolean value) {
        this.isClassification = !value;
    }

    public boolean isRegressionTest() {
        return !this.isClassification;
    }

    public boolean isClassificationTest() {
        return this.isClassification;
    }

    public void prepareForRefresh() {
        this.buildRows.clear();
    }

    public abstract List<TestResult> getTestResults();
    
    /**
     * With heavy false, or with a cache already filled, this returns the cached map as is,
     * possibly empty, and buildName plays no part. The returned map is the live field, not a copy.
     */
    public Map<String, Integer> getBuildRowsCount(final String buildName, final boolean heavy) throws ODMrDAOException {
        if (this.buildRows.isEmpty() && heavy) {
            for (TestResult node : getTestResults()) {
                ModelDescriptor modelDescriptor =
                    new ModelDescriptor(null, node.getName(), buildName);

                GetBuildRowsCountQuery query =
                    new GetBuildRowsCountQuery(getDatabaseVersion(), modelDescriptor);

                // A query that reads no item yields 0, so every test result gets an entry.
                Integer rowCount = (Integer) this.getDao()
                                                 .readItem((Query) query)
                                                 .orElse(0);

                this.buildRows.put(node.getName(), rowCount);
            }
        }
        
        return this.buildRows;
    }
}
