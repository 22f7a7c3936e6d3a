/*
 * Leaf navigator node for one test result. It holds the result's id, user name and result name,
 * plus the id of its parent classification node, and exposes its repository data as a one-item
 * test result list. The icon is loaded once and shared by all instances.
 */
package oracle.dmt.dataminer.navigator;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import oracle.dmt.dataminer.repository.TestResult;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;

public class TestResultNode extends AbstractTestNode
{
  private static Icon icon;
  private BigDecimal id;
  private String userName;
  private String resultName;
  private String parentClassificationNodeId;

  public boolean mayHaveChildren()
  {
    return false;
  }

  public Icon getIcon()
  {
    // Loaded on the first call and kept in the static field, so later calls on any instance reuse
    // it.
    if (icon == null)
    {
      icon = UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_TEST_ICON"));
    }

    return icon;
  }

  public String getUserName()
  {
    return this.userName;
  }

  public String getResultName()
  {
    return this.resultName;
  }

  public void setUserName(String userName)
  {
    this.userName = userName;
  }

  public void setResultName(String resultName)
  {
    this.resultName = resultName;
  }

  public void setId(BigDecimal id)
  {
    this.id = id;
  }

  public BigDecimal getId() {
    return this.id;
  }

  public void setParentClassificationNodeId(String parentClassificationNodeId)
  {
    this.parentClassificationNodeId = parentClassificationNodeId;
  }

  public String getParentClassificationNodeId() {
    return this.parentClassificationNodeId;
  }

  public List<TestResult> getTestResults()
  {
    // Wraps the repository data in an immutable one-element list; the cast throws
    // ClassCastException if that data is not a TestResult.
    return Collections.singletonList((TestResult)getRepositoryData());
  }
}
