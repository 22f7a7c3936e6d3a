/*
 * Wraps a workflow build or test node as a read-only navigator entry that may expand into its
 * models. setIcon picks the icon from the build node's subtype, and getIcon returns it until
 * setIcon runs again. An id is carried alongside for callers to set and read.
 */
package oracle.dmt.dataminer.navigator.wflownodes;

import java.math.BigDecimal;

import javax.swing.Icon;

import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.xmlschema.AnomalyDetectionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AssociationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusteringBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitFeatureExtractionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureExtractionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TestNodeType;

public class BuildNavNode extends BaseTreeNode {
  public BuildNavNode() {
  }

  /**
   * Expandable only when the repository data is a build or test node. Any other data, including
   * null, makes it a leaf, since instanceof is false for null.
   */
  public boolean mayHaveChildren() {
    Object rawData = getRepositoryData();
    if (!(rawData instanceof BuildNodeType) &&
        !(rawData instanceof TestNodeType)) {
      return false;
    }
    return true;
  }

  
  public boolean isReadOnly() {
    return true;
  }

  
  /**
   * Returns null until setIcon has been called.
   */
  public Icon getIcon() {
    return _icon;
  }

  /**
   * The first instanceof test that matches wins, so if one listed type extends another, the
   * subtype must be tested first. A null argument or an unlisted subtype gets the generic model
   * icon.
   */
  public void setIcon(BuildNodeType nt) {
    if (nt instanceof ClassificationBuildNodeType)
      _icon =
          (Icon)UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_CLASSIFICATION_ICON"));
    else if (nt instanceof RegressionBuildNodeType)
      _icon =
          (Icon)UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_REGRESSION_ICON"));
    else if (nt instanceof AssociationBuildNodeType)
      _icon =
          (Icon)UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_ASSOCIATION_ICON"));
    else if (nt instanceof ClusteringBuildNodeType)
      _icon =
          (Icon)UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_CLUSTERING_ICON"));
    else if (nt instanceof AnomalyDetectionBuildNodeType)
      _icon =
          (Icon)UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_ANOMALY_DETECTION_ICON"));
    else if (nt instanceof FeatureExtractionBuildNodeType)
      _icon =
          (Icon)UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_FEATURE_EXTRACTION_ICON"));
    else if (nt instanceof ExplicitFeatureExtractionBuildNodeType)
      _icon =
          (Icon)UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_EXPLICIT_FEATURE_EXTRACTION_ICON"));
    else
      _icon = (Icon)UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_MODEL_ICON"));
  }

  /**
   * Stored as given; null is accepted and later returned by getId.
   */
  public void setId(BigDecimal id) {
    _id = id;
  }

  public BigDecimal getId() {
    return _id;
  }

  private Icon _icon;
  private BigDecimal _id;
}
