package oracle.dmt.dataminer.workflow.model;

import java.util.Map;

import oracle.dmt.dataminer.server.model.RowDiagnosticTableDetails;

public interface RowDiagnosticsProvider {

    /**
     * Get row diagnostics metadata tables
     * @return map of table name symbol to {@link RowDiagnosticTableDetails} instance
     */
    Map<String, RowDiagnosticTableDetails> getRowDiagnosticTables();
}
