/*
 * Holds one partition's singular values for the SVD viewer and forwards renames and
 * name-uniqueness checks to the SVD object returned by getSvd().
 */
package oracle.dmt.dataminer.mviewer.svd;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.fe.svd.SVDCoefficient;
import oracle.dmt.dataminer.mviewer.BaseViewerState;
import oracle.ide.Context;

public class SingularValuesState extends BaseViewerState {
    
    /**
     * Starts empty, so getSingularValues returns an empty list, not null, before load succeeds.
     */
    private List<SVDCoefficient> singularValues = new ArrayList<SVDCoefficient>();
    
    /**
     * Constructor.
     *
     * @param ic Context of the viewed model.
     */
    SingularValuesState(Context ic) {
        super(ic);
    }

    /**
     * Return true if featureID is unique.
     * 
     * @param featureID
     * @return boolean
     */
    boolean isFeatureLabelUnique(String featureID) {
        return getSvd().isFeatureUnique(featureID);
    }
    
    void renameFeature(String newName, String oldName) throws ODMrDAOException {
        // The new name comes first and the old name second, the same order the panel's rename()
        // passes them.
        getSvd().renameFeatureInSVList(newName, oldName);
    }
    
    void load(String partitionId) throws ODMrDAOException {
        //get model svd data
        getSvd().setPartitionId(partitionId);
        // The partition is set before reading because the values are fetched for that partition;
        // if either call throws, the previous list is kept.
        singularValues = getSvd().getSingularValues();
    }
    
    //////////////////////////////////////////////////////////////////////
    
    List<SVDCoefficient> getSingularValues() {
        return singularValues;
    }
}
