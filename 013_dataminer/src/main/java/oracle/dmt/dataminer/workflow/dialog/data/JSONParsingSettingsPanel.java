/*
 * Edits the data guide settings used when JSON is parsed: whether to generate a guide, whether to
 * sample with a document limit, and, on databases of 12.2 or later, a limit on values per
 * document. The constructor copies the given settings, builds the controls, reads the connection's
 * database version, applies resource text, and then loads the copy into the controls. The version
 * flag must be set before `initRes` and `initUI`, since both branch on it. `doWork` writes the
 * controls back into the copy and rejects non-positive limits with an error dialog; callers read
 * the result through `getDataGuideSettings`.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.JSONHelper;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideSettingsType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;

public class JSONParsingSettingsPanel extends DialogDisplayer<AbstractNode>{

    /**
     * The object returned by `JSONHelper.copyDataGuideSettings`; every edit in `doWork` lands
     * here, not on the constructor argument.
     */
    private DataGuideSettingsType     dataGuideSettings;
    /**
     * True when `DbVersionHelper.isDB122Up` accepts the connection's version; this flag alone
     * decides whether the per-document limit controls are shown, wired and saved.
     */
    private boolean                 _isDatabaseVersion12_2andUp;
    private JCheckBox               jChkBoxGenerateDataGuide;
    private JCheckBox               jChkBoxLimitDocValues;
    private JCheckBox               jChkBoxSampling;
    private JLabel                  jLblMaxNumDocs;
    private JLabel                  jLblMaxNumPerDoc;
    private JSpinner                jSpinnerMaxNumDocs;
    private JSpinner                jSpinnerNumPerDoc;

  /**
   * Reflects the dialog's choices only after `doWork` has returned true.
   */
  public DataGuideSettingsType  getDataGuideSettings()
  {
    return dataGuideSettings;
  }
  
  public JSONParsingSettingsPanel(Context context, DataGuideSettingsType dataGuideSettings) 
  {   
    // The dialog is built without a node; the displayed type parameter is `AbstractNode`.
    super(context, null);
    // make a copy of the given settings
    this.dataGuideSettings = JSONHelper.copyDataGuideSettings(dataGuideSettings);
    
    // Components must exist before `initRes` sets their text, and `initRes` needs the version flag
    // computed just before it.
    initComponents();
    _isDatabaseVersion12_2andUp =   
      DbVersionHelper.isDB122Up(ConnectionFolder.getConnectionFolder(
                                    getContext()).getDbVersion());
    initRes();

      // initialize UI components
      initUI();
    }
  
  /**
   * Builds the controls with English text that `initRes` overwrites. The sampling box starts
   * selected, but `initUI` then sets it from the stored `useFullData` value.
   */
  private void initComponents() {
    jChkBoxGenerateDataGuide = new JCheckBox();
    jChkBoxSampling = new JCheckBox();
    jSpinnerMaxNumDocs = new JSpinner();
    jLblMaxNumDocs = new JLabel();
    jChkBoxLimitDocValues = new JCheckBox();
    jLblMaxNumPerDoc = new JLabel();
    jSpinnerNumPerDoc = new JSpinner();

    jChkBoxGenerateDataGuide.setText("Generate Data Guide if necessary");

    jChkBoxSampling.setSelected(true);
    jChkBoxSampling.setText("Sampling");

    jLblMaxNumDocs.setText("Max. number of documents:");

    jChkBoxLimitDocValues.setText("Limit Document Values to Process");

    jLblMaxNumPerDoc.setText("Max. number per document:");

    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    // A maximum of Short.MAX_VALUE lets that component or gap grow without bound.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
                  .addGap(43, 43, 43)
                  .addComponent(jChkBoxSampling, GroupLayout.DEFAULT_SIZE, 
                                GroupLayout.DEFAULT_SIZE, 
                                Short.MAX_VALUE)
                  .addGap(191, 191, 191))
      .addGroup(layout.createSequentialGroup()
                  .addGap(22, 22, 22)
                  .addComponent(jChkBoxGenerateDataGuide, 
                                GroupLayout.DEFAULT_SIZE, 
                                GroupLayout.DEFAULT_SIZE, 
                                Short.MAX_VALUE)
                  .addContainerGap(194, Short.MAX_VALUE))
      .addGroup(layout.createSequentialGroup()
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                              .addGroup(layout.createSequentialGroup()
                                          .addGap(64, 64, 64)
                                          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                      .addComponent(jLblMaxNumDocs, 
                                                                    GroupLayout.PREFERRED_SIZE, 
                                                                    214, 
                                                                    GroupLayout.PREFERRED_SIZE)
                                                      .addComponent(jLblMaxNumPerDoc))
                                          .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                      .addComponent(jSpinnerMaxNumDocs, 
                                                                    GroupLayout.PREFERRED_SIZE, 
                                                                    93, 
                                                                    GroupLayout.PREFERRED_SIZE)
                                                      .addComponent(jSpinnerNumPerDoc)))
                              .addGroup(layout.createSequentialGroup()
                                          .addGap(43, 43, 43)
                                          .addComponent(jChkBoxLimitDocValues, 
                                                        GroupLayout.PREFERRED_SIZE, 
                                                        275, 
                                                        GroupLayout.PREFERRED_SIZE)))
                  .addContainerGap(23, Short.MAX_VALUE))
    );
    // Gives both labels one width and both spinners one width, so the two rows line up even when
    // the localized label texts differ in length.
    layout.linkSize(SwingConstants.HORIZONTAL, 
                    new Component[] { jLblMaxNumDocs, jLblMaxNumPerDoc });
    layout.linkSize(SwingConstants.HORIZONTAL, 
                    new Component[] { jSpinnerMaxNumDocs, jSpinnerNumPerDoc });
    // Vertical order is: generate box, sampling box, document-limit row, limit-values box, then
    // the per-document row. Label and spinner share a baseline in each row.
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
                  .addContainerGap()
                  .addComponent(jChkBoxGenerateDataGuide)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                  .addComponent(jChkBoxSampling)
                  .addGap(7, 7, 7)
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                              .addComponent(jLblMaxNumDocs)
                              .addComponent(jSpinnerMaxNumDocs, 
                                            GroupLayout.PREFERRED_SIZE, 
                                            GroupLayout.DEFAULT_SIZE, 
                                            GroupLayout.PREFERRED_SIZE))
                  .addGap(18, 18, 18)
                  .addComponent(jChkBoxLimitDocValues)
                  .addGap(18, 18, 18)
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                              .addComponent(jLblMaxNumPerDoc)
                              .addComponent(jSpinnerNumPerDoc, 
                                            GroupLayout.PREFERRED_SIZE, 
                                            GroupLayout.DEFAULT_SIZE, 
                                            GroupLayout.PREFERRED_SIZE))
                  .addContainerGap(35, Short.MAX_VALUE))
    );
  }

  /**
   * Replaces the texts with localized resources; `setLabelFor` ties each label to its spinner.
   */
  public void initRes()
  {
    jChkBoxGenerateDataGuide.setText(
        DataDialogsLrb.get("DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_DATA_GUIDE_LABEL"));
    jChkBoxSampling.setText(
        DataDialogsLrb.get("DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_SAMPLING"));
    jLblMaxNumDocs.setText(
        DataDialogsLrb.get("DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_MAX_NUM_DOCS"));
    jLblMaxNumDocs.setLabelFor(jSpinnerMaxNumDocs);
    if (_isDatabaseVersion12_2andUp)
    {
    jChkBoxLimitDocValues.setText(
        DataDialogsLrb.get("DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_LIM_DOC_VALS"));
    jLblMaxNumPerDoc.setText(
        DataDialogsLrb.get("DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_MAX_NUM_PER_DOC"));
    jLblMaxNumPerDoc.setLabelFor(jSpinnerNumPerDoc);
  }
    else
    {
      // DB Version < 12.2
    jChkBoxLimitDocValues.setVisible(false);
    jLblMaxNumPerDoc.setVisible(false);
    jLblMaxNumPerDoc.setVisible(false);
      jSpinnerNumPerDoc.setVisible(false);
    
    }
  }

  public void initUI()
  {

    // Each listener below only toggles enabled states; nothing is written to the settings until
    // `doWork`.
    boolean generate = dataGuideSettings.isGenerate();
    jChkBoxGenerateDataGuide.setSelected(generate);
    jChkBoxGenerateDataGuide.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Example: generate and sampling both checked enables the row spinner; unchecking generate
        // disables the sampling box and the spinner, whatever sampling shows.
        boolean enabled = jChkBoxGenerateDataGuide.isSelected();
        jChkBoxSampling.setEnabled(enabled);
        jSpinnerMaxNumDocs
           .setEnabled(enabled && jChkBoxSampling.isSelected());
        if (_isDatabaseVersion12_2andUp)
        {
          jChkBoxLimitDocValues.setEnabled(enabled);
          jSpinnerNumPerDoc
             .setEnabled(enabled && jChkBoxLimitDocValues.isSelected());
      }
      }
    });
    boolean useFull = dataGuideSettings.isUseFullData();
    // Sampling is the inverse of using the full data, so stored `useFullData = true` shows the box
    // unchecked.
    jChkBoxSampling.setSelected(!useFull);
    jChkBoxSampling.setEnabled(generate);
    jChkBoxSampling.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ev)
      {
        boolean sampling = jChkBoxSampling.isSelected();

        // Enables the row spinner from the sampling box alone, without consulting the generate
        // box.
        jSpinnerMaxNumDocs.setEnabled(sampling);

      }
    });
    // The spinner is loaded from the stored row count; `doWork` accepts its value as either a
    // `Long` or an `Integer`.
    jSpinnerMaxNumDocs.setValue(dataGuideSettings.getNumberOfRows());

    jSpinnerMaxNumDocs.setEnabled(generate  && !useFull);

    if (_isDatabaseVersion12_2andUp)
    {
      // `useFull` is reused here for the full-document flag, which is inverted in the same way for
      // the limit box.
      useFull = dataGuideSettings.isUseFullDoc();
      jChkBoxLimitDocValues.setSelected(!useFull);
      jChkBoxLimitDocValues.setEnabled(generate);
      jChkBoxLimitDocValues.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent ev)
        {
          boolean sampling = jChkBoxLimitDocValues.isSelected();

          jSpinnerNumPerDoc.setEnabled(sampling);

        }
      });
      jSpinnerNumPerDoc.setValue(dataGuideSettings
                                   .getNumberOfValues());
      jSpinnerNumPerDoc.setEnabled(generate && !useFull);
    }
  
  }

  public boolean doWork()
  {
    // When generation is off, the method returns at once, leaving the sampling and limit fields in
    // the copy as they were.
    boolean generate = jChkBoxGenerateDataGuide.isSelected();
    dataGuideSettings.setGenerate(generate);
  
    if (!generate)
    {
      return true;
    }

    // When full data is chosen, the stored row count is left unchanged rather than cleared.
    boolean fullData = !jChkBoxSampling.isSelected();
    dataGuideSettings.setUseFullData(fullData);
  
    if (!fullData)
    {
      // Stays -1 when the spinner value is neither `Long` nor `Integer`, which the check below
      // then rejects. A `Long` is narrowed with `intValue`, so 3000000000 becomes -1294967296 and
      // is rejected as well.
      int  nRowsLimit = -1;
      Object value = jSpinnerMaxNumDocs.getValue();
      if (value instanceof Long)
      {
        nRowsLimit = ((Long)jSpinnerMaxNumDocs.getValue()).intValue();
      }
      else if (value instanceof Integer)
      {
        nRowsLimit = ((Integer) value).intValue();
      }
      // Zero or a negative limit shows an error dialog and returns false without storing the row
      // count; `setGenerate` and `setUseFullData` have already been applied to the copy.
      if (nRowsLimit <= 0)
      {
        MessageDialog
           .error(Ide.getMainWindow(), 
                  DataDialogsLrb
                     .get("DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_MAX_NUM_DOCS_ERROR"), 
                  DataDialogsLrb
                     .get("DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_ERROR_TITLE"), 
                  null);
        return false;
      }
      dataGuideSettings.setNumberOfRows((long) nRowsLimit);
    }
  
    if (_isDatabaseVersion12_2andUp)
    {
      boolean useLimit = jChkBoxLimitDocValues.isSelected();
      // The checkbox means "limit values", so it is stored inverted as `useFullDoc`.
      dataGuideSettings.setUseFullDoc(!useLimit);
      if (useLimit)
      {
        // Validated the same way as the row limit, including the -1 default and the narrowing of a
        // `Long`.
        int  maxNumValues = -1;
        Object value = jSpinnerNumPerDoc.getValue();
        if (value instanceof Long)
        {
          maxNumValues = ((Long) value).intValue();
        }
        else if (value instanceof Integer)
        {
          maxNumValues = ((Integer) value).intValue();
        }
        if (maxNumValues <= 0)
        {
          MessageDialog
             .error(Ide.getMainWindow(), 
                    DataDialogsLrb
                       .get("DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_MAX_NUM_PER_DOC_ERROR"), 
                    DataDialogsLrb
                       .get("DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_ERROR_TITLE"), 
                    null);
          return false;
        }
        dataGuideSettings.setNumberOfValues((long) maxNumValues);
      }
    }
    return true;
  }
    
    @Override
    protected String getDialogTitle()
    {
        return DataDialogsLrb.get("DATA_SOURCE_WZD_JSON_PARSING_SETTINGS_TITLE");
    }

    @Override
    protected String getHelpTopic()
    {
        // Help topic identifier passed to `DialogDisplayer` for this dialog.
        return "json_settings.htm";
    }
}
