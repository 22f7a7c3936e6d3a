package oracle.dmt.dataminer.workflow.dialog.build;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.ide.Context;

/**
 * An abstract edit panel. The class of the target object is defined too.
 *
 */
public abstract class AbstractEditPanel extends AbstractPanel<AbstractBuildNode>
{

  /**
   * Listeners are kept in the order they were added, and nothing stops the same listener from
   * being registered twice.
   */
  private List<EditChangeListener> changeListeners =
      new ArrayList<EditChangeListener>();


  public AbstractEditPanel(Context context, AbstractBuildNode targetObject) {
    super(context, targetObject);
  }


  /**
   * Add listener for changes which must have an impact on the edit controller.
   * 
   * @param listener an implementation
   */
  public void addEditChangeListener(EditChangeListener listener) {
    changeListeners.add(listener);
  }


  /**
   * @return list of currently registered listeners
   */
  public List<EditChangeListener> getChangeListeners() {
    // This returns the live list rather than a copy, so any change a caller makes alters which
    // listeners are notified.
    return changeListeners;
  }

}
