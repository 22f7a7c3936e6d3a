/*
 * Base for navigator model nodes backed by a server-side mining model. Opening calls load, which
 * takes the ancestor ConnectionFolder as connection manager, reads the model name from the node's
 * repository descriptor, asks the subclass's initModel for a Model, loads it and sets exists from
 * its general description; closing clears the model and the flag. Subclasses rely on connManager,
 * _schema and modelName being set before initModel runs.
 */
package oracle.dmt.dataminer.navigator.modelnodes;

import java.io.IOException;
import java.net.URL;

import javax.swing.Icon;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.server.model.ModelGeneralDescription;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.TestModelType;
import oracle.ide.Ide;
import oracle.javatools.dialogs.ExceptionDialog;

public abstract class AbstractModelNode
        extends BaseTreeNode
        implements ModelNode {
  
  protected String _schema;
  
  protected String modelName;
  
  private boolean _exists;
  
  protected Model _odmModel;
  
  private Icon _icon;
  
  /**
   * Set by loadImpl from the ancestor ConnectionFolder; subclasses pass it to their Model
   * constructors.
   */
  protected ConnectionManager connManager;
  
  public AbstractModelNode() {
    super();
  }
  
  public AbstractModelNode(URL uri) {
    super(uri);
  }
  
  public Icon getIcon() {
    if (_icon == null) {
      _icon = UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("GENERIC_MODEL_NODE_ICON")); //$NON-NLS-1$;
    }
    
    return _icon;
  }
  
  public Model getOdmModel() {
    return _odmModel;
  }
  
  @Override
  public boolean exists() {
    return _exists;
  }
  
  protected void closeImpl()
    throws IOException {
    unload();
  }
  
  protected void openImpl()
    throws IOException {
    load();
  }
  
  public boolean mayHaveChildren() {
    return false;
  }
  
  public void unload() {
    _exists = false;
    
    _odmModel = null;
  }
  
  @Override
  public void load() {
    loadImpl();
  }
  
  private void loadImpl() {
    // get connection manager
    try {
      // The node needs a parent with a ConnectionFolder ancestor before it is opened.
      connManager = (ConnectionFolder) getParent().getAncestor(ConnectionFolder.class, true);
      
      Object nodeData = getRepositoryData();
      
      // Three descriptor kinds carry a model name; any other data ends in a RuntimeException,
      // which the catch below does not handle, so it reaches the caller.
      if (nodeData instanceof ModelType) {
        ModelType model = (ModelType) nodeData;
        modelName = model.getName();
      } else if (nodeData instanceof TestModelType.Model) {
        TestModelType.Model model = (TestModelType.Model) nodeData;
        modelName = model.getName();
      } else if (nodeData instanceof ModelNodeType.Models.Model) {
        ModelNodeType.Models.Model model = (ModelNodeType.Models.Model) nodeData;
        modelName = model.getName();
      } else {
        throw new RuntimeException("Invalid state detected");
      }
      
      // initModel runs only after connManager and modelName are set because subclass constructors
      // receive them.
      _odmModel = initModel();
      _odmModel.load();
      
      // Example: a model whose general description equals _NONE counts as not existing, anything
      // else as existing.
      _exists = !ModelGeneralDescription._NONE.equals
              (_odmModel.getModelGeneralDescription());
    } catch (ODMrDAOException e) {
      // A data access failure is shown in a dialog on the main window; _exists and _odmModel keep
      // whatever they held at that point.
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
              CommonLrb.get("MSG_EXCEPTION")); //$NON-NLS-1$
    }
  }
  
  protected abstract Model initModel();
  
  @Override
  public void setSchema(String schema) {
        this._schema = schema;
    }

    @Override
    public String getSchema() {
        return _schema;
    }
}
