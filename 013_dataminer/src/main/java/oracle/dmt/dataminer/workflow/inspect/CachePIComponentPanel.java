/*
 * Swing editor for a workflow node's cache settings, made of a "use all data" check box and a
 * sampling-size combo that switches a card panel between a row-count sub-panel and a percent
 * sub-panel. It reads the selected data or graph node's CacheSettings directly through the
 * Settings getters. Most writes copy those settings, change the copy, and submit it as a
 * ComplexProperty through the proxy model's CACHE_SETTINGS row. The combo popup listener instead
 * edits the node's own settings in place. The constructor must run initComponents, initRes,
 * initLayout and initUI in that order, because each step uses widgets or cards made by the step
 * before.
 */
package oracle.dmt.dataminer.workflow.inspect;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.CustomPIPopupListener;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.model.GraphNode;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.preferences.CachePIComponentPanelSubPanelSamplingSizeRows;
import oracle.dmt.dataminer.workflow.preferences.CacheSettingsPanelSettings;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.CacheSettings;
import oracle.dmt.dataminer.workflow.xmlschema.DataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphNodeType;
import oracle.ide.config.Preferences;
import oracle.ide.util.ResourceUtils;

public class CachePIComponentPanel extends PIComponentPanel implements ChangeListener, ActionListener,Settings <AbstractNode> {

	/**
	 * These localized labels are also combo items; RANDOM is also matched against spinner names in
	 * stateChanged.
	 */
	public static final String RANDOM = PropertyLrb.get("PI_ATTRIBUTES_CACHE_GROUP_SAMPLING_TYPE_RANDOM");
	static final String STRATIFIED = PropertyLrb.get("PI_ATTRIBUTES_CACHE_GROUP_SAMPLING_TYPE_STRATIFIED");
	static final String TOP_N = PropertyLrb.get("PI_ATTRIBUTES_CACHE_GROUP_SAMPLING_TYPE_TOPN");
	static String[] SAMPLING_TYPE = { RANDOM, STRATIFIED, TOP_N };

	/**
	 * NUM_ROWS and PERCENT serve as combo items, card names and, for NUM_ROWS, a spinner name, so
	 * one string must be used for all three roles.
	 */
	public static final String NUM_ROWS = PropertyLrb.get("PI_ATTRIBUTES_CACHE_GROUP_SAMPLE_SIZE_NUMROWS");
	static final String PERCENT = PropertyLrb.get("PI_ATTRIBUTES_CACHE_GROUP_SAMPLE_SIZE_PERCENT");
	static final String[] SAMPLING_SIZE = { NUM_ROWS, PERCENT };

	/** The property model that is used when the dialog is being created */
	protected PropertyModel _propertyModel;

	/**
	 * Both sub-panels receive this panel in initLayout and are shown as the cards named NUM_ROWS
	 * and PERCENT.
	 */
	protected CachePIComponentPanelSubPanelSamplingSizeRows jPanelSamplingSizeRows;
	protected CachePIComponentPanelSubPanelSamplingSizePercent jPanelSamplingSizePercent;

	/**
	 * Set only while updateUI pushes the percent value; the combo branch of actionPerformed and
	 * the slider branch of stateChanged ignore events while it is set.
	 */
	protected boolean _bAdjusting;

	private CardLayout _samplingSizeLayout;
	/**
	 * The live settings object of the current node, replaced by setSettings; the getters below
	 * read it with no null check.
	 */
	private CacheSettings _cacheSettings;
	/**
	 * Supplies default row count, percent and random seed when the node stores none.
	 */
	private CacheSettingsPanelSettings _cachePreffrences;

	public CachePIComponentPanel(PropertyModel propertyModel) {
		
		super(propertyModel);
		// Preferences must be loaded before initUI, which reads the defaults.
		_cachePreffrences = CacheSettingsPanelSettings.getInstance(Preferences.getPreferences());
		initComponents();
		initRes();
		initLayout();
		initUI(propertyModel);
	}

	@Override
	public void setSettings(AbstractNode node) {
		
		// A null node, which getNode returns for any other node kind, fails both tests, so the
		// previous settings are kept.
		if (node instanceof AbstractDataNode) {
			_cacheSettings = ((DataNodeType) node.getData()).getCacheSettings();
		} else if (node instanceof GraphNode) {
			_cacheSettings = ((GraphNodeType) node.getData()).getCacheSettings();
		}
		
	}

	@Override
	public Object getRandom() {
		
		return _cacheSettings.getMethod().getRandom();
		
	}

	@Override
	public Object getStratified() {
		
		return _cacheSettings.getMethod().getStratified();
		
	}

	@Override
	public Long getNumberOfRows() {
		
		return _cacheSettings.getNumberOfRows();
		
	}

	@Override
	public Double getPercentOfTotal() {
		
		return _cacheSettings.getPercentOfTotal();
		
	}

	@Override
	public void setNumberRows(Integer numRows) {
		
		// Widens the value and keeps null, so 1000 becomes 1000L and a null value clears the
		// stored row count.
		Long nrows = (numRows != null ? Long.valueOf(numRows) : null);
		_cacheSettings.setNumberOfRows(nrows);
		
	}

	@Override
	public void setPercentOfTotal(Double percent) {
		
		_cacheSettings.setPercentOfTotal(percent);
		
	}

	@Override
	public boolean isUseFullData() {
		
		// The check box is bound to the generateCache flag, not to the useFullData flag.
		return _cacheSettings.isGenerateCache();
		
	}
	
	protected JCheckBox jCheckBoxAllData;
	protected JComboBox jCmbSize;
	protected JLabel jLblSize;
	private JPanel jPanelSamplingSize;

	private void initComponents() {
		jLblSize = new JLabel();
		jCmbSize = new JComboBox<String>();
		jPanelSamplingSize = new JPanel();
		jCheckBoxAllData = new JCheckBox();

		// Placeholder text: initRes sets the localized label and initUI swaps in the SAMPLING_SIZE
		// model.
		jLblSize.setText("Sampling Size:");

		jCmbSize.setModel(new DefaultComboBoxModel<String>(
				new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

		// initLayout casts this layout to CardLayout, so it must stay a CardLayout.
		jPanelSamplingSize.setLayout(new CardLayout());


		jCheckBoxAllData.setText("Use All Data");

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The check box prefers 535 px width and the combo is fixed at 221 px.
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.TRAILING,
												false)
												.addComponent(
														jPanelSamplingSize, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(
														jCheckBoxAllData,
														GroupLayout.Alignment.LEADING,
														GroupLayout.DEFAULT_SIZE, 535, Short.MAX_VALUE)
												.addGroup(
														GroupLayout.Alignment.LEADING,
														layout.createSequentialGroup()
																.addComponent(
																		jLblSize)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(
																		jCmbSize,
																		GroupLayout.PREFERRED_SIZE, 221,
																		GroupLayout.PREFERRED_SIZE)))
								.addContainerGap(17, Short.MAX_VALUE)));
		// Vertically, the check box comes first, then the label and combo on a shared baseline,
		// then the card panel at a fixed 58 px.
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(jCheckBoxAllData)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
												.addComponent(jLblSize)
												.addComponent(jCmbSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(jPanelSamplingSize, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}

	public void initRes() {
		ResourceUtils.resLabel(jLblSize, jCmbSize,
				PropertyLrb.get("PI_ATTRIBUTES_CACHE_GROUP_SAMPLE_SIZE"));

		setCheckBoxText();
	}

	protected void setCheckBoxText() {
		jCheckBoxAllData.setText(PropertyLrb
				.get("PI_ATTRIBUTES_CACHE_GROUP_GENERATE_CACHE"));
	}

	/**
	 * Gives the node's data as DataNodeType for data or graph nodes, and null when getNode finds
	 * no usable node.
	 */
	protected DataNodeType getNodeType(PropertyModel propertyModel) {
		AbstractNode e = getNode(propertyModel);
		if (e instanceof AbstractDataNode) {
                return (DataNodeType)((AbstractDataNode)e).getData();
            } else if (e instanceof GraphNode) {
                return (GraphNodeType)((GraphNode)e).getData();
            }

            return null;
	}

	protected AbstractNode getNode(PropertyModel propertyModel) {
		// Only AbstractDataNode or GraphNode targets are accepted; no target or any other kind
		// yields null.
		Node nd = getTargetNode(propertyModel);

		if ((nd == null)
				|| (!(nd instanceof AbstractDataNode) && !(nd instanceof GraphNode))) {
			return null;
		}

		AbstractNode e;

		if (nd instanceof AbstractDataNode) {
			e = (AbstractDataNode) nd;
		} else {
			if (nd instanceof GraphNode) {
				e = (GraphNode) nd;
			} else {
				return null;
			}
		}

		return e;
	}

	private void initLayout() {
		jPanelSamplingSize.setOpaque(false);
		_samplingSizeLayout = (CardLayout) (jPanelSamplingSize.getLayout());

		jPanelSamplingSizeRows = new CachePIComponentPanelSubPanelSamplingSizeRows(
				this);
		jPanelSamplingSizePercent = new CachePIComponentPanelSubPanelSamplingSizePercent(
				this);

		// The card names equal the combo items, so a selected string can be passed straight to
		// show().
		jPanelSamplingSize.add(jPanelSamplingSizeRows, NUM_ROWS);
		jPanelSamplingSize.add(jPanelSamplingSizePercent, PERCENT);
	}

	public void initUI(PropertyModel propertyModel) {
		_propertyModel = propertyModel;

		// Binds _cacheSettings before any getter below is called.
		setSettings(getNode(_propertyModel));
		boolean isUseFullData = isUseFullData();
		
		// Full Data
		
		jCheckBoxAllData.setSelected(isUseFullData);
		selectAllData(jCheckBoxAllData.isSelected());
		
		jCheckBoxAllData.addActionListener(this);
		jCheckBoxAllData.setOpaque(false);

		// Adjust Sampling Size combobox

		jCmbSize.setModel(new DefaultComboBoxModel<String>(SAMPLING_SIZE));
		
		Long limit = getNumberOfRows();
		Double pct = getPercentOfTotal();
		
		// No stored row count means the node samples by percent: rows null with percent 10.0 shows
		// the percent card, and rows 5000 shows the row card.
		if (limit == null) {
			jCmbSize.setSelectedItem(PERCENT);
			_samplingSizeLayout.show(jPanelSamplingSize, PERCENT);
		} else {
			jCmbSize.setSelectedItem(NUM_ROWS);
			_samplingSizeLayout.show(jPanelSamplingSize, NUM_ROWS);
		}

		// Both sub-panels are filled, using preference defaults for the value not stored, so
		// switching cards later shows a value.
		if (limit == null) {
			limit = (long) _cachePreffrences.getNumberOfRows();
		}

		jPanelSamplingSizeRows.setNumberOfRows(limit);

		if (pct == null) {
			pct = _cachePreffrences.getPercentValue();
		}

		jPanelSamplingSizePercent.setPercent(pct);

		// On a pick, this shows the chosen card and writes that card's value straight into
		// _cacheSettings, clearing the other field so that only rows or percent is set.
		jCmbSize.addPopupMenuListener(new CustomPIPopupListener() {

			@Override
			public void updatePropertyModel(Object newValue) {
				
				String selectedItem = (String) newValue;

				if (selectedItem.equals(NUM_ROWS)) {
					_samplingSizeLayout.show(jPanelSamplingSize, NUM_ROWS);
					setNumberRows(jPanelSamplingSizeRows.getNumberOfRows().intValue());					
					setPercentOfTotal(null);
				} else if (selectedItem.equals(PERCENT)) {
					_samplingSizeLayout.show(jPanelSamplingSize, PERCENT);
					setPercentOfTotal(jPanelSamplingSizePercent.getValue());
					setNumberRows(null);
				}

			}

		});

		// Applied after the combo and cards are set up, so the enabled state reflects the stored
		// flag.
		updateUIElements(isUseFullData);
	}

	/** This updates the editor when the "generateCache" parameter changes */
	protected void updateUIElements(boolean cacheMode) {
		boolean writable = isWritable();

		jCheckBoxAllData.setEnabled(writable);
		jCmbSize.setEnabled(writable && cacheMode);
		jPanelSamplingSizeRows.setEnabled(writable && cacheMode);
		jPanelSamplingSize.setEnabled(writable && cacheMode);
		jPanelSamplingSizePercent.setEnabled(writable && cacheMode);

	}

	/**
	 * Uses the same rule as updateUIElements, and also dims the size label.
	 */
	protected void selectAllData(boolean bSelect) {
		
		boolean writable = isWritable();

		jCheckBoxAllData.setEnabled(writable);
		jCmbSize.setEnabled(writable && bSelect);
		jLblSize.setEnabled(writable && bSelect);
		jPanelSamplingSizeRows.setEnabled(writable && bSelect);
		jPanelSamplingSizePercent.setEnabled(writable && bSelect);
	}

	/**
	 * Called by Inspector when something changed in the data for this model
	 *
	 * @param propertyModel
	 *            The new model
	 */
	public void updateUI(PropertyModel propertyModel) {
		
		// Repeats initUI's data binding without adding listeners or replacing the combo model,
		// because it runs on every inspector change.
		_propertyModel = propertyModel;
		setSettings(getNode(_propertyModel));

		jCheckBoxAllData.setSelected(isUseFullData());
		selectAllData(jCheckBoxAllData.isSelected());
		
		Long limit = getNumberOfRows();
		Double pct = getPercentOfTotal();

		if (limit == null) {
			jCmbSize.setSelectedItem(PERCENT);
			_samplingSizeLayout.show(jPanelSamplingSize, PERCENT);
		} else {
			jCmbSize.setSelectedItem(NUM_ROWS);
			_samplingSizeLayout.show(jPanelSamplingSize, NUM_ROWS);
		}

		if (limit == null) {
			limit = (long) _cachePreffrences.getNumberOfRows();;
		}

		jPanelSamplingSizeRows.setNumberOfRows(limit);

		if (pct == null) {
			pct = _cachePreffrences.getPercentValue();
		}

		// Guards the percent push so that slider events it triggers are not written back as user
		// edits.
		_bAdjusting = true;
		jPanelSamplingSizePercent.setPercent(pct);
		
		// Selects the check box again from the stored flag after the percent update.
		jCheckBoxAllData.setSelected(isUseFullData());

		_bAdjusting = false;
	}

	/**
	 * Attributes come from the node if it is a DataProvider, otherwise from its parent if that is
	 * one; otherwise the result is null.
	 */
	protected Attributes getAttributes() {
		Attributes attrs = null;
		AbstractNode e = getNode(_propertyModel);
		if (e != null) {
			if (e instanceof DataProvider) {
				attrs = ((AbstractDataNode) e).getAttributes();
			} else {
				AbstractNode parent = e.findParentNode();
				if (parent instanceof DataProvider) {
					attrs = ((DataProvider) parent).getAttributes();
				}
			}
		}
		return attrs;
	}

	/**
	 * Does not return null: a missing or empty attribute list becomes a new empty list, and
	 * otherwise the node's list is returned as given.
	 */
	protected List<AttributeType> getAllAttributes() {

		Attributes attrs = getAttributes();

		if (attrs == null) {
			return new ArrayList<AttributeType>(0);
		}

		List<AttributeType> all = attrs.getAttribute();
		if (all.isEmpty()) {
			return new ArrayList<AttributeType>(0);
		}

		return all;
	}

	 /**
	  * Writes directly into _cacheSettings: the new Method holds only TopN, and no ComplexProperty
	  * is submitted.
	  */
	 protected void setTopN() 
     { 
         CacheSettings.Method methd = new CacheSettings.Method();
         methd.setTopN(new CacheSettings.Method.TopN());
         _cacheSettings.setMethod(methd);

     }

     /**
      * Any combo source is treated as a stratified target chooser, and it is skipped while
      * adjusting; the check box updates enablement first and then submits its state as
      * generateCache.
      */
     @Override
     public void actionPerformed(ActionEvent evt)
     {

         if (evt.getSource() instanceof JComboBox)
         {
             if (_bAdjusting) return;
             
             JComboBox cmb = (JComboBox)evt.getSource();
             
             	setTargetAttribute((String)cmb.getSelectedItem());
             
             
         }
         else if (evt.getSource().equals(jCheckBoxAllData))
         {

             selectAllData(jCheckBoxAllData.isSelected());
             setUseFullData(jCheckBoxAllData.isSelected());
         }

     }

	/**
	 * Drags are ignored until release. A released slider is written only when a percent is stored
	 * and differs: stored 10.0 with slider 25 calls setPercent(25.0), while a null percent (rows
	 * mode) writes nothing. Spinners are routed by name, NUM_ROWS to the row count and RANDOM to
	 * the seed.
	 */
	@Override
	public void stateChanged(ChangeEvent evt) {

		if (evt.getSource() instanceof JSlider) {
			JSlider jSlider = (JSlider) evt.getSource();

			if (jSlider.getValueIsAdjusting())
				return;

			double val = (double) jSlider.getValue();
	
			Double percentOfTotal = getPercentOfTotal();
			
			if (percentOfTotal != null && percentOfTotal.doubleValue() != val) {
				
				// Checked after the comparison, so only a real change made during updateUI is
				// suppressed.
				if (_bAdjusting)
					return;
				setPercent(val);
			}

		} else {

			if (evt.getSource() instanceof JSpinner) {

				JSpinner spinner = (JSpinner) evt.getSource();

				if (spinner.getName().equals(NUM_ROWS)) {
					setNumberOfRows((Integer) spinner.getValue());
				} else if (spinner.getName().equals(RANDOM)) {
					setSeed((Integer) spinner.getValue());
				}

			}
		}
	}

	   /**
	    * Builds a separate CacheSettings so the edit can be submitted while _cacheSettings stays
	    * as the old data. It copies rows, percent and output table, and copies only the first
	    * method part found in the order Random, Stratified, TopN. _cacheSettings must already have
	    * a Method.
	    */
	   protected Object copySettings() {

		  CacheSettings cacheSetting = new CacheSettings();
	    	
		  cacheSetting.setNumberOfRows(getNumberOfRows());
		  cacheSetting.setPercentOfTotal(getPercentOfTotal());
	    	
	    	/**
	    	 * CacheSettings.Method.Random ^ CacheSettings.Method.Stratified ^ CacheSettings.Method.TopN XOR The following code 
	    	 * creates a copy of the Method instance - which is either RANDOM, STRATIFIED or TOP_N
	    	 */

	    	CacheSettings.Method origMethod = _cacheSettings.getMethod();
	    	
	    	CacheSettings.Method theMethod = new CacheSettings.Method();
	    	
	    	if (null != origMethod.getRandom()) {
	    		CacheSettings.Method.Random aRandom = new CacheSettings.Method.Random();
	    		aRandom.setSeed(origMethod.getRandom().getSeed());

				theMethod.setRandom(aRandom);

	    	} else if (null != origMethod.getStratified()) {
	    		CacheSettings.Method.Stratified aStratified = new CacheSettings.Method.Stratified();
	    		aStratified.setTargetAttr(origMethod.getStratified().getTargetAttr());
				theMethod.setStratified(aStratified);
	    		
	    	} else if (null != origMethod.getTopN()) {
	    		CacheSettings.Method.TopN aTopN = new CacheSettings.Method.TopN();

				theMethod.setTopN(aTopN);
	    	}

	    	cacheSetting.setMethod(theMethod);
	    	cacheSetting.setGenerateCache(this.isUseFullData());
	    	// In the copy useFullData is always false; the check box state travels in
	    	// generateCache.
	    	cacheSetting.setUseFullData(false);
	    	cacheSetting.setOutputTable(_cacheSettings.getOutputTable());
	    	
	    	return cacheSetting;
	    	
	    } // copySettings()


	   /**
	    * Wraps the new settings with the sub-property tag and the old settings. It pushes them
	    * through the CACHE_SETTINGS row only for a WorkflowNodePropertyProxyModel; for any other
	    * model nothing is written.
	    */
	   protected void updateSettings(Object dcss, String subProperty) {
			ComplexProperty cprop = new ComplexProperty(subProperty, dcss);
			cprop.setOldData(_cacheSettings);

			if (_propertyModel instanceof WorkflowNodePropertyProxyModel) {

				WorkflowNodePropertyProxyModel wnppm = (WorkflowNodePropertyProxyModel) _propertyModel;
				AbstractNode node = (AbstractNode) getTargetNode(_propertyModel);
				wnppm.setValueAt(subProperty, node, cprop,
						wnppm.getRowMapping("CACHE_SETTINGS"));

			}
		}

	   /**
	    * Each method setter clears the other two parts, so exactly one of Random, Stratified or
	    * TopN is set.
	    */
	   protected void setStratifiedSettings(String targetAttr) {
			
		    CacheSettings dcSettings = (CacheSettings) copySettings();
			
			CacheSettings.Method.Stratified theStratified = new CacheSettings.Method.Stratified();
			theStratified.setTargetAttr(targetAttr);

			dcSettings.getMethod().setRandom(null);
			dcSettings.getMethod().setStratified(theStratified);
			
			dcSettings.getMethod().setTopN(null);

			updateSettings(dcSettings, AbstractDataNode.CACHE_SETTINGS_STRATIFIED);

		}

	   
	   protected void setRandomSettings(){
		   
		   CacheSettings dcSettings = (CacheSettings) copySettings();
			
		   CacheSettings.Method.Random theRandom = new CacheSettings.Method.Random();

			// A fresh random method takes its seed from preferences, not from the node's current
			// seed.
			BigInteger seed = BigInteger.valueOf(_cachePreffrences.getSeed());
			theRandom.setSeed(seed);

			dcSettings.getMethod().setRandom(theRandom);
			dcSettings.getMethod().setStratified(null);
			dcSettings.getMethod().setTopN(null);

			updateSettings(dcSettings, AbstractDataNode.CACHE_SETTINGS_RANDOM);

		}
	   
	   protected void setTopNSettings(){
		   
		   CacheSettings dcSettings = (CacheSettings) copySettings();
			
		   CacheSettings.Method.TopN topN = new CacheSettings.Method.TopN();
			dcSettings.getMethod().setRandom(null);
			dcSettings.getMethod().setStratified(null);
			dcSettings.getMethod().setTopN(topN);

			updateSettings(dcSettings, AbstractDataNode.CACHE_SETTINGS_TOPN);

		}


		/**
		 * Requires the current method to be stratified, since getStratified() on the copy is
		 * dereferenced directly.
		 */
		protected void setTargetAttribute(String targetAttribute) {

			CacheSettings dcSettings = (CacheSettings) copySettings();

			dcSettings.getMethod().getStratified().setTargetAttr(targetAttribute);
			

			updateSettings(dcSettings, AbstractDataNode.CACHE_SETTINGS_TARGET);

		}

		protected void setUseFullData(boolean useFullData) {

			CacheSettings dcSettings = (CacheSettings) copySettings();
			// Only generateCache changes; rows, percent and method are carried over from the copy.
			dcSettings.setGenerateCache(useFullData);
			updateSettings(dcSettings, AbstractDataNode.CACHE_SETTINGS_PERCENT);

		}

		/**
		 * Percent and rows exclude each other: 25.0 gives percentOfTotal 25.0 and numberOfRows
		 * null.
		 */
		protected void setPercent(double percent) {

			CacheSettings dcSettings = (CacheSettings) copySettings();

			dcSettings.setPercentOfTotal(percent);
			dcSettings.setNumberOfRows(null);

			updateSettings(dcSettings, AbstractDataNode.CACHE_SETTINGS_PERCENT);

		}

		/**
		 * numRows must be non-null; it is narrowed with intValue and widened to long, and the
		 * percent is cleared.
		 */
		protected void setNumberOfRows(Integer numRows) {

			CacheSettings dcSettings = (CacheSettings) copySettings();

			dcSettings.setNumberOfRows((long) numRows.intValue());
			dcSettings.setPercentOfTotal(null);
			
			updateSettings(dcSettings,AbstractDataNode.CACHE_SETTINGS_NUMBER_OF_ROWS);

		}

		/**
		 * Requires the current method to be random, since the copy's Random part is dereferenced
		 * directly.
		 */
		protected void setSeed(Integer seed) { 

			CacheSettings dcSettings = (CacheSettings) copySettings();

			dcSettings.getMethod().getRandom().setSeed(BigInteger.valueOf(seed.intValue()));

			updateSettings(dcSettings, AbstractDataNode.CACHE_SETTINGS_SEED);

		}
		
		

		/**
		 * Return the panel managing the sampling size
		 * 
		 * @return the sampling size panel
		 */
		JPanel getSamplingSizePanel() {
			// Returns the card container whose layout _samplingSizeLayout holds.
			return jPanelSamplingSize;
		}

}
