/*
 * Supplies a style selection and a GraphDataModel for each row; NULL_BINS is the localized
 * null-bin label wrapped in single quotes.
 */
package oracle.dmt.dataminer.controls;

import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dmt.dataminer.repository.StringUtils;

public interface GraphModelProvider {
    static final String NULL_BINS =
        StringUtils.addSingleQuotes(ControlsLrb.get("DEFAULT_NULL_BIN_LABEL"));
    
    public String getStyleSelection();
    
    public GraphDataModel getGraphDataModel(int row);
}
