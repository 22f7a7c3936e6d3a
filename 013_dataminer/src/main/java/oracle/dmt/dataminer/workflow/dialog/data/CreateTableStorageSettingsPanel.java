/*
 * Shows the table storage options: a slider whose five labeled stops at 0, 20, 40, 60 and 80 each
 * stand for a compression method, and a logging check box, both written into a
 * CreateTableOptionsType. The constructor builds the components, sets the localized slider title,
 * then lets initUI load the slider and check box from the options (or defaults) and attach the
 * listeners that write changes back. Two static tables link stop values to label text and label
 * text back to values, and the label text is converted to the stored machine form through
 * MetaDataHelper. The options object is edited in place and handed back through getTableOptions,
 * while asDialog wraps the panel for display.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableAdapter;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableOptionsType;
import oracle.ide.Ide;
import oracle.ide.controls.JMultiLineLabel;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Panel with a slider to select the table compression and a check box for logging.
 */
public class CreateTableStorageSettingsPanel extends JPanel implements DataminerGUIPanel, DialogDisplayable
{
    /**
     * Returned as the dialog title by the adapter built in asDialog.
     */
    private String title;

    private JMultiLineLabel jCompressionDescription = new JMultiLineLabel();

    /**
     * Options edited in place by the listeners; a new object is created by setDefaultOptions when
     * null is passed in.
     */
    private CreateTableOptionsType tableOptions;

    /**
     * Slider stop used when no compression is stored and as the revert target for any column store
     * stop.
     */
    private static int defaultCompressionValue = 20;

    /**
     * Slider value the listener restores when the user declines the column store confirmation.
     */
    private Integer previousState;

    /**
     * Key of the optional confirmation shown when a Hybrid Columnar Compression method is selected
     */
    protected static final String UNSUPPORTED_STORAGE_WARNING = "Exadata Hybrid Columnar Compression";
    /**
     * Also installed as the slider's label table, so only these five values get labels and a
     * description.
     */
    private static Hashtable<Integer,JLabel> compressionLabels = new Hashtable<Integer, JLabel>();
    /**
     * Reverse of compressionLabels, used to place the slider from a stored compression.
     */
    private static Hashtable<String,Integer> compressionLabelsToValues = new Hashtable<String, Integer>();
    /**
     * Both tables are filled from the same five machine names through the same conversion, so
     * label text read back from compressionLabels always finds its value here.
     */
    static
    {
        compressionLabels.put(0, new JLabel(MetaDataHelper.tableCompressionCovertToHuman("NONE")));
        compressionLabels.put(20, new JLabel(MetaDataHelper.tableCompressionCovertToHuman("ROW STORE COMPRESS")));
        compressionLabels.put(40, new JLabel(MetaDataHelper.tableCompressionCovertToHuman("ROW STORE COMPRESS ADVANCED")));
        compressionLabels.put(60, new JLabel(MetaDataHelper.tableCompressionCovertToHuman("COLUMN STORE COMPRESS FOR QUERY HIGH")));
        compressionLabels.put(80, new JLabel(MetaDataHelper.tableCompressionCovertToHuman("COLUMN STORE COMPRESS FOR ARCHIVE LOW")));

        compressionLabelsToValues.put(MetaDataHelper.tableCompressionCovertToHuman("NONE"), 0);
        compressionLabelsToValues.put(MetaDataHelper.tableCompressionCovertToHuman("ROW STORE COMPRESS"), 20);
        compressionLabelsToValues.put(MetaDataHelper.tableCompressionCovertToHuman("ROW STORE COMPRESS ADVANCED"), 40);
        compressionLabelsToValues.put(MetaDataHelper.tableCompressionCovertToHuman("COLUMN STORE COMPRESS FOR QUERY HIGH"), 60);
        compressionLabelsToValues.put(MetaDataHelper.tableCompressionCovertToHuman("COLUMN STORE COMPRESS FOR ARCHIVE LOW"), 80);
    }
    private JCheckBox jChkBoxLogging;
    private JScrollPane jScrollPanelCompressionExplanation;
    private JSlider jSliderCompression;

    /**
     * Panel for various create table settings.
     */
    public CreateTableStorageSettingsPanel(String title, CreateTableOptionsType tableOptions)
    {
        this.title = title;
        this.tableOptions = tableOptions;
        // initComponents must run first because initRes and initUI both use the components it
        // creates.
        initComponents();
        initRes();
        initUI();
    }

    private void initComponents()
    {
        jChkBoxLogging = new JCheckBox();
        jSliderCompression = new JSlider();
        jScrollPanelCompressionExplanation = new JScrollPane();

        jChkBoxLogging.setText("Logging ON");

        // With snapping, a released slider lands on a multiple of 20, which matches the keys of
        // compressionLabels.
        jSliderCompression.setMajorTickSpacing(20);
        jSliderCompression.setPaintLabels(true);
        jSliderCompression.setSnapToTicks(true);
        // initRes later replaces this border with one carrying the localized title.
        jSliderCompression.setBorder(BorderFactory.createTitledBorder("Compression Method"));

        jScrollPanelCompressionExplanation.setBorder(null);
        // Stacks the logging check box, the slider and a description pane of fixed 64-pixel
        // height, all stretching horizontally.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSliderCompression, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jChkBoxLogging, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
            .addComponent(jScrollPanelCompressionExplanation)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jChkBoxLogging, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSliderCompression, GroupLayout.DEFAULT_SIZE, 115, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPanelCompressionExplanation, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE))
        );
    }

    /**
     * Initializes the resources
     */
    public void initRes()
    {
        // Set localized text to components
        jSliderCompression.setBorder(BorderFactory.createTitledBorder(DataDialogsLrb.get("TABLECOMPRESSION_METHOD")));
    }

    /**
     * Initializes the UI
     */
    public void initUI()
    {
        // Caps the range at the last labeled stop; the minimum keeps its default of 0, the first
        // stop.
        jSliderCompression.setMaximum(80);
        jSliderCompression.setLabelTable(compressionLabels);
        // Both a missing options object and an empty compression fall back to the defaults, which
        // also write default values into tableOptions.
        if (tableOptions == null)
        {
            setDefaultOptions();
        }
        else
        {
            String compression = tableOptions.getTableCompression();
            if (compression == null || compression.isEmpty())
            {
                setDefaultOptions();
            }
            else
            {
                String compressionHuman = MetaDataHelper.tableCompressionCovertToHuman(compression);
                // The converted name must be one of the five labels; for example a stored "ROW
                // STORE COMPRESS ADVANCED" converts to its label, which maps to 40.
                int value = compressionLabelsToValues.get(compressionHuman);
                jSliderCompression.setValue(value);
                // The box is checked only when the stored logging is exactly "LOGGING"; any other
                // value leaves it unchecked.
                jChkBoxLogging.setSelected(tableOptions.getLogging().equals("LOGGING"));
            }
        }
        // Passing false only shows the description, so loading does not rewrite the stored
        // compression.
        setCompressionDescrition(false);

        // The settled value to revert to; a column store method is replaced by the default.
        previousState = jSliderCompression.getValue() > 40 ? defaultCompressionValue : jSliderCompression.getValue();

        jSliderCompression.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                if (e.getSource() instanceof JSlider)
                {
                    JSlider slider = (JSlider) e.getSource();
                    int newValue = slider.getValue();
                    // Each settled labeled value is recorded as the value to revert to. Anything
                    // above 40 is replaced by the default 20, so a declined confirmation never
                    // lands on a column store method.
                    // Confirmation is asked only once the drag has ended, not on every
                    // intermediate value.
                    if (!slider.getValueIsAdjusting())
                    {
                        if (newValue > 40)
                        {
                            // Example: a drag from 20 to 60 is released and the prompt is
                            // declined, so the slider is set back to previousState 20; that change
                            // runs this listener again with 20, which is not above 40, so no
                            // second prompt appears.
                            boolean isProceed = MessageDialog.optionalConfirm(UNSUPPORTED_STORAGE_WARNING, Ide.getMainWindow(), DataDialogsLrb.get("UNSUPPORTED_STORAGE_MESSAGE"), DataDialogsLrb.get("UNSUPPORTED_STORAGE_MESSAGE_TITLE"), null);
                            if (!isProceed)
                                slider.setValue(previousState);
                        }
                        int settledValue = slider.getValue();
                        // Values without a label never become the revert target.
                        if (compressionLabels.containsKey(settledValue))
                            previousState = settledValue > 40 ? defaultCompressionValue : settledValue;
                    }
                    // Runs on every change, including during a drag, so the description and stored
                    // compression follow the slider; values without a label leave both untouched.
                    setCompressionDescrition(true);
                }
            }
        });

        jChkBoxLogging.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Writes the same two strings that initUI compares against when loading.
                tableOptions.setLogging(jChkBoxLogging.isSelected() ? "LOGGING" : "NOLOGGING");
            }
        });
    }

    /**
     * Sets the slider to stop 20 with logging off and makes sure tableOptions exists so the
     * listeners always have a target.
     */
    private void setDefaultOptions()
    {
        jSliderCompression.setValue(defaultCompressionValue);
        jChkBoxLogging.setSelected(false);

        if (tableOptions == null)
            tableOptions = new CreateTableOptionsType();
        // The stored default comes from MetaDataHelper, not from the label at the default stop.
        tableOptions.setTableCompression(MetaDataHelper.defaultTableCompressionMachine());
        tableOptions.setLogging("NOLOGGING");
    }

    /**
     * Sets the text of the compression description based on the slider value.
     */
    private void setCompressionDescrition(boolean updateTableOptions)
    {
        // Stays unused when the slider value has no label, so the shown description is then left
        // as it was.
        String description = "";
        Integer value = jSliderCompression.getValue();
        JLabel label = compressionLabels.get(value);
        if (label != null)
        {
            String compressionHuman = label.getText();
            // The localized pattern is filled with the label text as its argument.
            description = MessageFormat.format(DataDialogsLrb.get("TABLECOMPRESSION_SELECTION_EXPLANATION"), compressionHuman);
            loadDescription(jCompressionDescription, jScrollPanelCompressionExplanation, description);

            if (updateTableOptions)
            {
                // Label text is turned back into the machine name that is stored in the options.
                String compressionMachine = MetaDataHelper.tableCompressionCovertToMachine(compressionHuman);
                tableOptions.setTableCompression(compressionMachine);
            }
        }
    }

    /**
     * Gets the compression method label currently selected
     */
    public String getCompressionMethod()
    {
        Integer value = jSliderCompression.getValue();
        // Expects the slider to rest on a labeled stop; returns the human label text, not the
        // stored machine name.
        return compressionLabels.get(value).getText();
    }

    /**
     * Loads a description.
     */
    protected void loadDescription(JMultiLineLabel descContent, JScrollPane scrollPanel, String description)
    {
        descContent.setText(description);
        // A JViewport shows a single view, so adding the same label again keeps it as the view.
        scrollPanel.getViewport().add(descContent);
    }

    /**
     * Returns a Dialogable for the panel
     *
     * @return Dialogable
     */
    public Dialogable asDialog()
    {
        // The adapter supplies the title, a fixed help topic and this panel itself as content.
        return new DialogableAdapter()
        {
            public String getTitle()
            {
                return title;
            }

            public String getHelpTopic()
            {
                return "create_table_storage_settings";
            }

            public JComponent getContent()
            {
                return CreateTableStorageSettingsPanel.this;
            }
        };
    }

    /**
     * Never null once constructed, because initUI creates default options when none were passed
     * in.
     */
    public CreateTableOptionsType getTableOptions()
    {
        return tableOptions;
    }
}
