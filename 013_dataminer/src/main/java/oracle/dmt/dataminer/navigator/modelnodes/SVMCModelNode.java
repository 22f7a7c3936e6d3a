/*
 * Builds the SupportVectorMachinesC object for a navigator model node and caches whether that
 * model uses a linear kernel. initModel creates the model object and then resolves the cached
 * flag. isLinearKernel returns null until that has happened, and unload clears the flag so the
 * next initModel looks it up again. The flag is read first from the repository data and, when that
 * cannot decide it, from the model's stored SVMS_KERNEL_FUNCTION setting.
 */
package oracle.dmt.dataminer.navigator.modelnodes;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.server.model.MiningModelSettings;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.server.model.SupportVectorMachinesC;
import oracle.dmt.dataminer.workflow.xmlschema.CSupportVectorMachineModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.TestModelType;

public class SVMCModelNode extends AbstractModelNode
  {
  private static final Logger theLogger = Logger.getLogger(SVMCModelNode.class.getName());
  /**
   * Null means the kernel has not been resolved yet, or its lookup failed; otherwise true for
   * SVMS_LINEAR.
   */
  private Boolean _isLinear;

  public void setSchema(String schema)
    {
    // initModel and loadLinearKernel read this schema, so it must be set before either runs.
    this._schema = schema;
    }

  public Boolean isLinearKernel()
    {
    return _isLinear;
    }

  public void unload()
    {
    super.unload();
    _isLinear = null;
    }

  protected Model initModel()
    {
    SupportVectorMachinesC mo = new SupportVectorMachinesC(connManager, _schema, this.modelName);
    loadLinearKernel();
    return mo;
    }

  private void loadLinearKernel()
    {
    // Resolves the flag only once; a failed lookup leaves it null, so the next call tries again.
    if (null == _isLinear)
      {
      Object rd = getRepositoryData();

      String model_name = null;
      if (rd instanceof ModelType)
        {
        CSupportVectorMachineModelType model_type = (CSupportVectorMachineModelType) rd;
        String use_linear_kernel =
          model_type.getCSupportVectorMachineAlgo().getSVMSKERNELFUNCTION();
        // The repository kernel value counts only for COMPLETE or WARNING builds. Any other
        // status, or a kernel other than SVMS_LINEAR or SVMS_GAUSSIAN, falls through to the
        // database lookup below.
        if (model_type.getStatus().equals(ModelStatusType.COMPLETE) ||
          model_type.getStatus().equals(ModelStatusType.WARNING))
          {
          if (use_linear_kernel != null && use_linear_kernel.equals("SVMS_LINEAR"))
            _isLinear = true;
          else if (use_linear_kernel != null && use_linear_kernel.equals("SVMS_GAUSSIAN"))
            _isLinear = false;

          if (_isLinear != null)
            return;
          }

        model_name = model_type.getName();
        }
      else if (rd instanceof ModelNodeType.Models.Model || rd instanceof TestModelType.Model)
        {
        if (rd instanceof ModelNodeType.Models.Model)
          {
          model_name = ((ModelNodeType.Models.Model) rd).getName();
          }
        else
          model_name = ((TestModelType.Model) rd).getName();
        // build cases

        // Not complete SVM Build or SVM Test
        }

      // If ODMrDAOException is thrown, it is logged and _isLinear stays null.
      try
        {
        // load the kernel function
        String tschema = getSchema();
        Model model = new Model(this.connManager, tschema, model_name);
        List settings = new ArrayList(1);
        settings.add("SVMS_KERNEL_FUNCTION");
        List modelSettings = model.getModelSetting(settings);

        // Only the first returned setting is read, and any value except SVMS_LINEAR gives false;
        // for example, SVMS_GAUSSIAN gives false.
        _isLinear =
          ((MiningModelSettings) modelSettings.get(0)).getSettingValue().equals("SVMS_LINEAR");
        }
      catch (ODMrDAOException e)
        {
        theLogger.log(Level.SEVERE, e.getMessage(), e);
        }
      }
    }
  }
