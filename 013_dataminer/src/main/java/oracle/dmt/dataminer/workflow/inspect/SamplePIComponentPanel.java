/*
 * Edits sampling settings in the inspector for data-profile, transformation, build-text,
 * apply-text and graph nodes. setSettings caches the node's SampleSettings, and the getters read
 * from that cache, returning null or false when nothing is cached. Each change handler builds a
 * fresh copy with copySettings, alters one part and passes it to updateSettings. updateSettings
 * attaches the cached settings as old data and writes the copy through whichever proxy model the
 * panel was given. The handlers never alter the cache; only another setSettings call replaces it.
 * When nothing is cached at initUI, default settings are written back later on the Swing event
 * thread.
 */
package oracle.dmt.dataminer.workflow.inspect;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.exception.DataMinerException;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.inspect.applyText.WorkflowApplyTextNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.buildText.WorkflowBuildTextNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.graph.WorkflowGraphNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.profile.WorkflowDataProfileNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.transformations.WorkflowTransformNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.ApplyTextNode;
import oracle.dmt.dataminer.workflow.model.BuildTextNode;
import oracle.dmt.dataminer.workflow.model.DataProfileNode;
import oracle.dmt.dataminer.workflow.model.GraphNode;
import oracle.dmt.dataminer.workflow.model.SampleSettingsProperties;
import oracle.dmt.dataminer.workflow.model.TransformationNode;
import oracle.dmt.dataminer.workflow.preferences.CacheSettingsPanelSettings;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ResultType;
import oracle.dmt.dataminer.workflow.xmlschema.SampleSettings;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.ide.config.Preferences;

public class SamplePIComponentPanel extends CachePIComponentPanel {
    /**
     * Read only by setRandomSettings, which takes the seed for a newly chosen random method from
     * here.
     */
    private CacheSettingsPanelSettings _samplePreffrences = CacheSettingsPanelSettings.getInstance(Preferences.getPreferences());

    /**
     * Cached by setSettings; null before that call, or when the node is not one of the five
     * handled types or holds no settings.
     */
    private SampleSettings _sampleSettings;

    private static final Logger theLogger = Logger.getLogger(WorkflowNode.class.getName());

    /**
     * Picks the settings by the node's concrete type; any other node type gives null.
     */
    private SampleSettings getSampleSettings(AbstractNode node) {
        SampleSettings value = null;
        if (node instanceof DataProfileNode) {
            value = ((DataProfileNodeType) (Object) node.getData()).getSampleSettings();
        } else if (node instanceof TransformationNode) {
            value = ((TransformationNodeType) (Object) node.getData()).getSampleSettings();
        } else if (node instanceof BuildTextNode) {
            value = ((BuildTextNodeType) (Object) node.getData()).getSampleSettings();
        } else if (node instanceof ApplyTextNode) {
            value = ((ApplyTextNodeType) (Object) node.getData()).getSampleSettings();
        } else if (node instanceof GraphNode) {
            value = ((GraphNodeType) node.getData()).getSampleSettings();
        }
        return value;
    }

    @Override
    public void setSettings(AbstractNode node) {
        this._sampleSettings = getSampleSettings(node);
    }

    @Override
    public Object getRandom() {
        // Every getter has this guard, so all of them can be called before setSettings; getRandom
        // and getStratified also need the cached settings to have a method, because getMethod is
        // dereferenced.
        if (this._sampleSettings == null) {
            return null;
        }
        return _sampleSettings.getMethod().getRandom();
    }

    @Override
    public Object getStratified() {
        if (this._sampleSettings == null) {
            return null;
        }
        return _sampleSettings.getMethod().getStratified();
    }

    @Override
    public Long getNumberOfRows() {
        if (this._sampleSettings == null) {
            return null;
        }
        return _sampleSettings.getNumberOfRows();
    }

    @Override
    public Double getPercentOfTotal() {
        if (this._sampleSettings == null) {
            return null;
        }
        return _sampleSettings.getPercentOfTotal();
    }

    /**
     * A null value is ignored; otherwise setNumberOfRows stores the row count and clears the
     * percentage.
     */
    @Override
    public void setNumberRows(Integer numberRows) {
        if (numberRows == null) {
            return;
        }
        setNumberOfRows(numberRows);
    }

    /**
     * A null value is ignored; otherwise setPercent stores the percentage and clears the row
     * count.
     */
    @Override
    public void setPercentOfTotal(Double percentOfTotal) {
        if (percentOfTotal == null) {
            return;
        }
        setPercent(percentOfTotal);
    }

    @Override
    public boolean isUseFullData() {
        if (this._sampleSettings == null) {
            return false;
        }
        return _sampleSettings.isUseFullData();
    }

    public SamplePIComponentPanel(PropertyModel model) {
        super(model);
    }

    @Override
    protected void setCheckBoxText() {
        jCheckBoxAllData.setText(PropertyLrb.get("PI_ATTRIBUTES_SAMPLE_GROUP_USE_ALL_DATA"));
    }

    /**
     * Builds new settings from the cache without changing the cache. The cached row count and
     * percentage carry over, and when both are null the row count defaults to 2000.
     */
    @Override
    protected Object copySettings() {
        SampleSettings sampleSettings = new SampleSettings();
        Long numberRows = this.getNumberOfRows();
        Double percent = this.getPercentOfTotal();
        if (null == numberRows && null == percent) {
            numberRows = 2000L;
        }
        sampleSettings.setNumberOfRows(numberRows);
        sampleSettings.setPercentOfTotal(percent);
        // With no cached method, a random method with seed 1234 is created. Otherwise the first
        // method found is copied, checking random, then stratified, then top-N: random keeps its
        // seed, stratified keeps its target attribute, and top-N gets a new empty TopN.
        SampleSettings.Method oldMethod = _sampleSettings != null ? _sampleSettings.getMethod() : null;
        SampleSettings.Method method = new SampleSettings.Method();
        if (null == oldMethod) {
            BigInteger seed = null;
            if (oldMethod == null) {
                seed = new BigInteger("1234");
            } else {
                seed = oldMethod.getRandom().getSeed();
            }
            SampleSettings.Method.Random random = new SampleSettings.Method.Random();
            random.setSeed(seed);
            method.setRandom(random);
        } else if (null != oldMethod.getRandom()) {
            BigInteger seed = null;
            if (oldMethod == null) {
                seed = new BigInteger("1234");
            } else {
                seed = oldMethod.getRandom().getSeed();
            }
            SampleSettings.Method.Random random = new SampleSettings.Method.Random();
            random.setSeed(seed);
            method.setRandom(random);
        } else if (null != oldMethod.getStratified()) {
            SampleSettings.Method.Stratified stratified = new SampleSettings.Method.Stratified();
            stratified.setTargetAttr(oldMethod.getStratified().getTargetAttr());
            method.setStratified(stratified);
        } else if (null != oldMethod.getTopN()) {
            method.setTopN(new SampleSettings.Method.TopN());
        }
        sampleSettings.setMethod(method);
        // The full-data flag comes from the cache, or false when nothing is cached; cache
        // generation is set to true on every copy.
        sampleSettings.setUseFullData(isUseFullData());
        sampleSettings.setGenerateCache(true);
        // An existing output table object is carried over; otherwise a new one gets an empty name
        // and the current time as creation date, and failing to obtain a DatatypeFactory is
        // rethrown as DataMinerException.
        ResultType oldOutputTable = _sampleSettings != null ? _sampleSettings.getOutputTable() : null;
        ResultType outputTable;
        if (oldOutputTable == null) {
            outputTable = new ResultType();
            GregorianCalendar gc = null;
            gc = new GregorianCalendar();
            gc.setTime(Calendar.getInstance().getTime());
            DatatypeFactory df;
            try {
                df = DatatypeFactory.newInstance();
                outputTable.setCreationDate(df.newXMLGregorianCalendar(gc));
                outputTable.setName("");
            } catch (DatatypeConfigurationException e) {
                throw new DataMinerException("Failed to init XMLGregorianCalendar", e);
            }
        } else {
            outputTable = oldOutputTable;
        }
        sampleSettings.setOutputTable(outputTable);
        return sampleSettings;
    }

    /**
     * Sends the settings with the cached ones as old data, so the change holds both values;
     * settingsProperty names the part that changed, and the row comes from the model's
     * SAMPLE_SETTINGS mapping. Graph models receive the node as AbstractNode and the other four as
     * AbstractDataNode. Any other model type drops the change silently.
     */
    @Override
    protected void updateSettings(Object settings, String settingsProperty) {
        ComplexProperty property = new ComplexProperty(settingsProperty, settings);

        property.setOldData(_sampleSettings);
        if (_model instanceof WorkflowDataProfileNodePropertyProxyModel) {
            WorkflowDataProfileNodePropertyProxyModel model = (WorkflowDataProfileNodePropertyProxyModel) _model;
            model.setValueAt(settingsProperty, (AbstractDataNode) getTargetNode(_model), property, model.getRowMapping("SAMPLE_SETTINGS"));
        } else if (_model instanceof WorkflowTransformNodePropertyProxyModel) {
            WorkflowTransformNodePropertyProxyModel model = (WorkflowTransformNodePropertyProxyModel) _model;
            model.setValueAt(settingsProperty, (AbstractDataNode) getTargetNode(_model), property, model.getRowMapping("SAMPLE_SETTINGS"));
        } else if (_model instanceof WorkflowBuildTextNodePropertyProxyModel) {
            WorkflowBuildTextNodePropertyProxyModel model = (WorkflowBuildTextNodePropertyProxyModel) _model;
            model.setValueAt(settingsProperty, (AbstractDataNode) getTargetNode(_model), property, model.getRowMapping("SAMPLE_SETTINGS"));
        } else if (_model instanceof WorkflowApplyTextNodePropertyProxyModel) {
            WorkflowApplyTextNodePropertyProxyModel model = (WorkflowApplyTextNodePropertyProxyModel) _model;
            model.setValueAt(settingsProperty, (AbstractDataNode) getTargetNode(_model), property, model.getRowMapping("SAMPLE_SETTINGS"));
        } else if (_model instanceof WorkflowGraphNodePropertyProxyModel) {
            WorkflowGraphNodePropertyProxyModel model = (WorkflowGraphNodePropertyProxyModel) _model;
            model.setValueAt(settingsProperty, (AbstractNode) getTargetNode(_model), property, model.getRowMapping("SAMPLE_SETTINGS"));
        }
    }

    @Override
    protected void setStratifiedSettings(String attribute) {
        SampleSettings sampleSettings = (SampleSettings) copySettings();
        SampleSettings.Method.Stratified stratified = new SampleSettings.Method.Stratified();
        stratified.setTargetAttr(attribute);
        // Each method setter clears the other two, so only one method is set, which keeps the
        // first-match order in copySettings unambiguous.
        sampleSettings.getMethod().setRandom(null);
        sampleSettings.getMethod().setStratified(stratified);
        sampleSettings.getMethod().setTopN(null);
        updateSettings(sampleSettings, SampleSettingsProperties.SAMPLE_SETTINGS_STRATIFIED);
    }

    @Override
    protected void setRandomSettings() {
        SampleSettings sampleSettings = (SampleSettings) copySettings();
        SampleSettings.Method.Random random = new SampleSettings.Method.Random();
        // The seed comes from the preferences, not from the cached method.
        random.setSeed(BigInteger.valueOf(_samplePreffrences.getSeed()));
        sampleSettings.getMethod().setRandom(random);
        sampleSettings.getMethod().setStratified(null);
        sampleSettings.getMethod().setTopN(null);
        updateSettings(sampleSettings, SampleSettingsProperties.SAMPLE_SETTINGS_RANDOM);
    }

    @Override
    protected void setTopNSettings() {
        SampleSettings sampleSettings = (SampleSettings) copySettings();
        SampleSettings.Method.TopN topN = new SampleSettings.Method.TopN();
        sampleSettings.getMethod().setRandom(null);
        sampleSettings.getMethod().setStratified(null);
        sampleSettings.getMethod().setTopN(topN);
        updateSettings(sampleSettings, SampleSettingsProperties.SAMPLE_SETTINGS_TOPN);
    }

    /**
     * Needs a stratified method in the copy, which copySettings produces only when the cache holds
     * one; otherwise getStratified returns null here.
     */
    @Override
    protected void setTargetAttribute(String attribute) {
        SampleSettings sampleSettings = (SampleSettings) copySettings();
        sampleSettings.getMethod().getStratified().setTargetAttr(attribute);
        updateSettings(sampleSettings, SampleSettingsProperties.SAMPLE_SETTINGS_TARGET);
    }

    /**
     * The flag is sent under the percent property name; the rest of the settings are copied
     * unchanged.
     */
    @Override
    protected void setUseFullData(boolean flag) {
        SampleSettings sampleSettings = (SampleSettings) copySettings();
        sampleSettings.setUseFullData(flag);
        updateSettings(sampleSettings, SampleSettingsProperties.SAMPLE_SETTINGS_PERCENT);
    }

    /**
     * Percentage and row count exclude each other: choosing 10 percent here leaves the row count
     * null.
     */
    @Override
    protected void setPercent(double choise) {
        SampleSettings sampleSettings = (SampleSettings) copySettings();
        sampleSettings.setPercentOfTotal(choise);
        sampleSettings.setNumberOfRows(null);
        updateSettings(sampleSettings, SampleSettingsProperties.SAMPLE_SETTINGS_PERCENT);
    }

    /**
     * After the base setup, a panel with no cached settings schedules a write of the defaults from
     * copySettings (2000 rows, random seed 1234, a new output table) through invokeLater, so it
     * runs after the current event.
     */
    @Override
    public void initUI(final PropertyModel model) {
        super.initUI(model);
        if (this._sampleSettings == null) {
            final SampleSettings sampleSettings = (SampleSettings) copySettings();
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    updateSettings(sampleSettings, SampleSettingsProperties.SAMPLE_SETTINGS_PERCENT);
                }
            });

        }
    }

    @Override
    protected void setNumberOfRows(Integer choise) {
        SampleSettings sampleSettings = (SampleSettings) copySettings();
        // The value is unboxed and widened to long, so callers must pass a non-null value; the
        // percentage is then cleared.
        sampleSettings.setNumberOfRows((long) choise);
        sampleSettings.setPercentOfTotal(null);
        updateSettings(sampleSettings, SampleSettingsProperties.SAMPLE_SETTINGS_NUMBER_OF_ROWS);
    }

    @Override
    protected void setSeed(Integer choise) {
        SampleSettings sampleSettings = (SampleSettings) copySettings();
        // Needs a random method in the copy, which copySettings yields when the cache holds no
        // method or a random one.
        sampleSettings.getMethod().getRandom().setSeed(BigInteger.valueOf(choise.intValue()));
        updateSettings(sampleSettings, SampleSettingsProperties.SAMPLE_SETTINGS_SEED);
    }

    /**
     * Only changes enabled state: selecting all data disables the size controls, and clearing it
     * enables them again.
     */
    @Override
    protected void selectAllData(boolean flag) {
        jCmbSize.setEnabled(!flag);
        jLblSize.setEnabled(!flag);
        jPanelSamplingSizeRows.setEnabled(!flag);
        jPanelSamplingSizePercent.setEnabled(!flag);
    }

    /**
     * Unlike selectAllData, this also checks isWritable, so on a read-only workflow every control
     * listed is disabled whatever the flag is.
     */
    @Override
    protected void updateUIElements(boolean flag) {
        boolean writable = isWritable();
        jCheckBoxAllData.setEnabled(writable);
        jCmbSize.setEnabled(writable && !flag);
        jPanelSamplingSizeRows.setEnabled(writable && !flag);
        getSamplingSizePanel().setEnabled(writable && !flag);
        jPanelSamplingSizePercent.setEnabled(writable && !flag);
    }
}
