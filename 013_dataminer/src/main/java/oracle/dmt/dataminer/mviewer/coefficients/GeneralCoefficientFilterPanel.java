/*
 * Base panel for the coefficient viewer's filter bars. It keeps the viewer state, the main panel
 * that performs reloads, and the filter setting passed to setupUI; for anomaly models setupUI
 * forces absolute filtering before the subclass restores its controls and the panel is marked
 * loaded. Subclasses supply the partition toolbar, the fetch-size spinner and an optional
 * absolute-value checkbox. ValidateUpdateState reads these to check the fetch size and copy it
 * into the filter setting. Model-type checks test the class of the state's current node.
 */
package oracle.dmt.dataminer.mviewer.coefficients;

import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.mviewer.ModelViewerPartitionToolbar;
import oracle.dmt.dataminer.mviewer.ModelViewerPreferenceSettings;
import oracle.dmt.dataminer.navigator.modelnodes.ANModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.GLMCModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.NBModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.NMFModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.SVDModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.SVMCModelNode;
import oracle.dmt.dataminer.server.model.CoefficientFilterSetting;
import oracle.dmt.dataminer.utils.Formats;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.BlockingComponent;

public abstract class GeneralCoefficientFilterPanel extends JPanel implements DataminerGUIPanel
{

	public static final String FILTER_SETTING_PROPERTY = "FILTER_SETTING_PROPERTY";

	protected boolean loaded;
	protected CoefViewerState state;
	protected CoefViewerMainPanel mainPanel;
	protected CoefficientFilterSetting coefFilterSetting;
	protected NumberFormat numberFormat;
	protected DataMinerTable filterTable;
	protected BlockingComponent overLayPanel;
	protected ModelViewerPreferenceSettings preferenceSettings;

	public GeneralCoefficientFilterPanel()
	{
		// Leaves state and mainPanel null, so the model-type checks, isLoading and prepareReload
		// work only on panels built with the two-argument constructor.
		this(null, null);
	}

	public GeneralCoefficientFilterPanel(CoefViewerMainPanel mainPanel, CoefViewerState state)
	{
		this.mainPanel = mainPanel;
		this.state = state;
		numberFormat = Formats.ModelViewer.getNumeric();
		filterTable = new DataMinerTable();
		this.preferenceSettings = ModelViewerPreferenceSettings.getInstance();
	}

	public void setBlockingComponent(BlockingComponent overLayPanel)
	{
		this.overLayPanel = overLayPanel;
	}

	public JPanel getUIComponent()
	{
		return this;
	}

	protected boolean isSVM()
	{
		return ((ModelNode) state.getContext().getNode()) instanceof SVMCModelNode;
	}

	protected boolean isGLM()
	{
		return ((ModelNode) state.getContext().getNode()) instanceof GLMCModelNode;
	}

	protected boolean isAnomaly()
	{
		return ((ModelNode) state.getContext().getNode()) instanceof ANModelNode;
	}

        protected boolean isNB() { 
          return ((ModelNode) state.getContext().getNode()) instanceof NBModelNode; 
        }

        protected boolean isNMF() { 
          return ((ModelNode) state.getContext().getNode()) instanceof NMFModelNode; 
        }

        protected boolean isSVD() { 
          return ((ModelNode) state.getContext().getNode()) instanceof SVDModelNode; 
        }

	public void setupUI(CoefficientFilterSetting setting)
	{
		// ValidateUpdateState writes into this setting, so setupUI must run before that task.
		coefFilterSetting = setting;
		// Anomaly models always filter by absolute value, whatever a subclass checkbox shows;
		// loadStateAttributes then fills the subclass controls, and only after that is the panel
		// marked loaded.
		if (isAnomaly())
		{
			coefFilterSetting.setFilterByAbsolute(true);
		}
		loadStateAttributes();
		setLoaded(true);
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	protected void setLoaded(boolean loaded)
	{
		this.loaded = loaded;
	}

	protected void setNumber(JSpinner spinner, Number number)
	{
		spinner.setValue(number);
	}

	protected void setLocale(JSpinner spinner, Locale locale)
	{
		spinner.setLocale(locale);
	}

	protected Number getNumber(JSpinner spinner)
	{
		// The cast holds for spinners with a SpinnerNumberModel, such as the fetch-size spinner.
		return (Number) spinner.getValue();
	}

	public boolean isLoading()
	{
		// The main panel owns loading; subclasses check this to drop events while a load runs.
		return mainPanel.isLoading();
	}

	protected void prepareReload()
	{
		mainPanel.prepareReload();
	}

	protected void setupUIDetail()
	{
		// Same as setupUI, but without replacing the filter setting or applying the anomaly
		// override.
		loadStateAttributes();
		setLoaded(true);
	}

	abstract protected void loadStateAttributes();

	abstract protected ModelViewerPartitionToolbar getPartitionToolbar();

	abstract protected JSpinner getFetchSizeComponent();

	abstract protected JCheckBox getAbsoluteValueComponent();

	public void updateTarget()
	{
	}

	/**
	 * Progress task that checks the fetch size and copies it, along with the absolute-value
	 * choice, into coefFilterSetting; failures are stored, not thrown.
	 */
	public class ValidateUpdateState extends ProgressRunnable
	{

		private Exception exception;
		private Boolean validated;

		public boolean getValidation()
		{
			// validated is null until doWork has run, so calling this earlier throws
			// NullPointerException on unboxing.
			return validated.booleanValue();
		}

		public Exception getException()
		{
			return exception;
		}

		@Override
		protected Object doWork() throws Exception
		{
			validated = false;
			try
			{
				Number fetchSize = getNumber(getFetchSizeComponent());
				// A null value, or one of 0 or below such as -5, shows an error dialog and returns
				// false without touching the setting; 1000 passes and is stored.
				if ((null == fetchSize) || (fetchSize.longValue() <= 0))
				{
					validated = false;
					MessageDialog.error(Ide.getMainWindow(),
							CoefficientsLrb.get("FETCH_SIZE_RANGE_ERROR"),
							CoefficientsLrb.get("COEFFICIENT_ERROR_TITLE"), null);
					return validated;
				}

				validated = true;

				coefFilterSetting.setFetchSize(fetchSize.intValue());
				coefFilterSetting.setUseFilterSpecification(false);

				// Panels without the checkbox, such as the ESA panel, keep the setting's current
				// absolute flag.
				if (null != getAbsoluteValueComponent())
				{
					coefFilterSetting.setFilterByAbsolute(getAbsoluteValueComponent().isSelected());
				}
			} catch (Exception ex)
			{
				// Any exception is kept for getException and reported as a failed validation.
				exception = ex;
				validated = false;
			}
			return validated;
		}
	}

}
