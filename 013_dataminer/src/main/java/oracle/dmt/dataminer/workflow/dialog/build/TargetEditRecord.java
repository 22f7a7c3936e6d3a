package oracle.dmt.dataminer.workflow.dialog.build;

import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;

/**
 * Record of the target attribute the user chose for a build node; null when the target
 * was removed.
 */
public class TargetEditRecord {
  private AttributeType targetAttribute;

  public TargetEditRecord() {
  }

  public AttributeType getTargetAttribute() {
    return targetAttribute;
  }

  public void setTargetAttribute(AttributeType targetAttribute) {
    this.targetAttribute = targetAttribute;
  }
}
