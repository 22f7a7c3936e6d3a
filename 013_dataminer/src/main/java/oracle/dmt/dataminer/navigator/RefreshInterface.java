/*
 * Contract for the views RefreshController tracks: each exposes a parent node id and a workflow id
 * that the controller matches on, a needs-refresh flag the controller sets or clears, and
 * verifyRefresh, which the controller calls when its IDE action fires.
 */
package oracle.dmt.dataminer.navigator;

public abstract interface RefreshInterface
{
  public abstract void setParentNodeId(String paramString);

  public abstract String getParentNodeId();

  public abstract void setWorkflowId(String paramString);

  public abstract String getWorkflowId();

  public abstract void setNeedsRefresh(boolean paramBoolean);

  public abstract void setEditorDirty();

  public abstract void refresh();

  public abstract boolean verifyRefresh(boolean paramBoolean);

  public abstract boolean getCancelRefresh();

  public abstract void setCancelRefresh(boolean paramBoolean);
}
