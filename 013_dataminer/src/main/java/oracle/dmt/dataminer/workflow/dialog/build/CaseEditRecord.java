package oracle.dmt.dataminer.workflow.dialog.build;

import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;

/**
 * Record of the case id attributes the user chose for a build node; editors fill the
 * attribute list of the record before the change is applied to the node.
 */
public class CaseEditRecord {
  private CaseAttributes caseAttributes;

  public CaseEditRecord(CaseAttributes caseAttributes) {
    this.caseAttributes = caseAttributes;
  }

  public CaseAttributes getCaseAttributes() {
    return caseAttributes;
  }
}
