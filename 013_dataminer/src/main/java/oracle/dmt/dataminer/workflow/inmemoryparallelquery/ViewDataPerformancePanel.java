/*
 * Swing panel for editing performance settings: a parallel-query checkbox that enables a
 * degree-of-parallelism sub-panel, and an in-memory checkbox with snap-to-tick sliders for
 * compression and priority. Static tables map slider positions (multiples of 20) to readable label
 * texts and back. The sliders show those labels, and each slider change formats the matching text
 * into an explanation inside a scroll pane. The constructor needs initComponents to build the
 * widgets, then initRes to add text, label tables, default positions and listeners, then initUI to
 * fill both explanations. Callers read settings through the getters, push stored values in with
 * setInMemoryValues or setInMemoryDefaults, and show the panel through asDialog.
 */
package oracle.dmt.dataminer.workflow.inmemoryparallelquery;

import java.awt.Dimension;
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
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableAdapter;
import oracle.dmt.dataminer.teditor.data.DataLrb;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.parallelquery.ParallelQueryPreferences;
import oracle.dmt.dataminer.workflow.parallelquery.ParallelQuerySettingPanel;
import oracle.ide.controls.JMultiLineLabel;

public class ViewDataPerformancePanel extends JPanel implements DataminerGUIPanel, 
DialogDisplayable, ViewPerformanceDataProvider
{
    /**
     * Class name used as a lookup key; it is public so other code can refer to this view by it.
     */
    public static final String VIEW_KEY = ViewDataPerformancePanel.class.getName();

    public static final String SYSTEM_DETERMINED = "System Determined";

    // the overall preferences
    private ParallelQueryPreferences PQPref;
    /**
     * Degree-of-parallelism sub-panel; the cbParallel action listener enables and disables its
     * controls, and the degree getters and setters pass straight through to it.
     */
    private ParallelQuerySettingPanel DOPPanel;
    private String title;
    /**
     * The two description labels are built once and reused; loadDescription only swaps their text
     * and re-adds them to their scroll pane.
     */
    private JMultiLineLabel jCompressionDescription = new JMultiLineLabel();
    private JMultiLineLabel jPriorityDescription = new JMultiLineLabel();

    /**
     * Six compression stops at 0, 20, 40, 60, 80 and 100, matching the compression slider's
     * default 0 to 100 range and its tick spacing of 20, so every snapped position has a label.
     */
    private static Hashtable<Integer, JLabel> compressionLabels = new Hashtable<Integer, JLabel>();
  
    static
    {
        compressionLabels.put(0,new JLabel(MetaDataHelper.inMmemoryCompressionCovertToHuman("INMEMORY NO MEMCOMPRESS")));
        compressionLabels.put(20,new JLabel(MetaDataHelper.inMmemoryCompressionCovertToHuman("INMEMORY MEMCOMPRESS FOR DML")));
        compressionLabels.put(40,new JLabel(MetaDataHelper.inMmemoryCompressionCovertToHuman("INMEMORY MEMCOMPRESS FOR QUERY LOW")));
        compressionLabels.put(60,new JLabel(MetaDataHelper.inMmemoryCompressionCovertToHuman("INMEMORY MEMCOMPRESS FOR QUERY HIGH")));
        compressionLabels.put(80,new JLabel(MetaDataHelper.inMmemoryCompressionCovertToHuman("INMEMORY MEMCOMPRESS FOR CAPACITY LOW")));
        compressionLabels.put(100,new JLabel(MetaDataHelper.inMmemoryCompressionCovertToHuman("INMEMORY MEMCOMPRESS FOR CAPACITY HIGH")));
    }
    /**
     * Reverse of compressionLabels, keyed by the same converted texts, so setInMemoryValues can
     * turn a stored label text back into a slider position.
     */
    private static Hashtable<String, Integer> compressionLabelsToValues = new Hashtable<String, Integer>();
    static
    {
        compressionLabelsToValues.put(MetaDataHelper.inMmemoryCompressionCovertToHuman("INMEMORY NO MEMCOMPRESS"), 0);
        compressionLabelsToValues.put(MetaDataHelper.inMmemoryCompressionCovertToHuman("INMEMORY MEMCOMPRESS FOR DML"), 20);
        compressionLabelsToValues.put(MetaDataHelper.inMmemoryCompressionCovertToHuman("INMEMORY MEMCOMPRESS FOR QUERY LOW"), 40);
        compressionLabelsToValues.put(MetaDataHelper.inMmemoryCompressionCovertToHuman("INMEMORY MEMCOMPRESS FOR QUERY HIGH"), 60);
        compressionLabelsToValues.put(MetaDataHelper.inMmemoryCompressionCovertToHuman("INMEMORY MEMCOMPRESS FOR CAPACITY LOW"), 80);
        compressionLabelsToValues.put(MetaDataHelper.inMmemoryCompressionCovertToHuman("INMEMORY MEMCOMPRESS FOR CAPACITY HIGH"), 100);
    }

  
    /**
     * Five priority stops from 0 to 80; the priority slider's maximum is set to 80 so its last
     * tick is the last entry here.
     */
    private static Hashtable<Integer, JLabel> priorityValuesToLabels = new Hashtable<Integer, JLabel>();
    private static Hashtable<String, Integer> priorityLabelsToValues = new Hashtable<String, Integer>();
    static
    {
        priorityValuesToLabels.put(0, new JLabel(MetaDataHelper.inMmemoryPriorityCovertToHuman("PRIORITY NONE")));
        priorityValuesToLabels.put(20, new JLabel(MetaDataHelper.inMmemoryPriorityCovertToHuman("PRIORITY LOW")));
        priorityValuesToLabels.put(40, new JLabel(MetaDataHelper.inMmemoryPriorityCovertToHuman("PRIORITY MEDIUM")));
        priorityValuesToLabels.put(60, new JLabel(MetaDataHelper.inMmemoryPriorityCovertToHuman("PRIORITY HIGH")));
        priorityValuesToLabels.put(80, new JLabel(MetaDataHelper.inMmemoryPriorityCovertToHuman("PRIORITY CRITICAL")));
    }
    static
    {
        priorityLabelsToValues.put(MetaDataHelper.inMmemoryPriorityCovertToHuman("PRIORITY NONE"), 0);
        priorityLabelsToValues.put(MetaDataHelper.inMmemoryPriorityCovertToHuman("PRIORITY LOW"), 20);
        priorityLabelsToValues.put(MetaDataHelper.inMmemoryPriorityCovertToHuman("PRIORITY MEDIUM"), 40);
        priorityLabelsToValues.put(MetaDataHelper.inMmemoryPriorityCovertToHuman("PRIORITY HIGH"), 60);
        priorityLabelsToValues.put(MetaDataHelper.inMmemoryPriorityCovertToHuman("PRIORITY CRITICAL"), 80);
    }

    /**
     * Each argument must exactly match one of the converted label texts; an unknown or null text
     * makes get return null, and unboxing it for setValue throws NullPointerException. A match
     * such as the QUERY LOW text moves the compression slider to 40, and the change listeners then
     * refresh the explanations.
     */
    @Override
    public void setInMemoryValues(String compression, String priority)
    {
        Integer intDegreeValue = compressionLabelsToValues.get(compression);
        jSliderCompression.setValue(intDegreeValue);
        intDegreeValue = priorityLabelsToValues.get(priority);
        jSliderPriority.setValue(intDegreeValue);
        
    }

    /** Creates new form ViewDataPerformancePanel */
    public ViewDataPerformancePanel(String title)
    {
        // initComponents must run first because initRes uses the widgets. initUI must run after
        // initRes because it reads the label tables and slider positions that initRes sets up.
        initComponents();
        this.title = title;
        // Holds the shared parallel-query preferences rather than the in-memory subclass; the
        // panel only passes this object out through getPQPreferences.
        PQPref = ParallelQueryPreferences.getInstance();

        initRes();
        initUI();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        // The checkbox text and slider border titles set in this method are later replaced by
        // initRes with resource-bundle text.
        DOPPanel = new ParallelQuerySettingPanel();
        cbParallel = new JCheckBox();
        jInMemoryPanel = new JPanel();
        jSliderCompression = new JSlider();
        jScrollPanelCompressionExplanation = new JScrollPane();
        jSliderPriority = new JSlider();
        jScrollPanelPriorityExplanation = new JScrollPane();
        jSeparator1 = new JSeparator();
        cbInMemory = new JCheckBox();

        DOPPanel.setPreferredSize(new Dimension(300, 150));

        cbParallel.setText("Parallel Query On");

        // Tick spacing 20 with snapping keeps a released slider on a multiple of 20, which are the
        // keys of compressionLabels.
        jSliderCompression.setMajorTickSpacing(20);
        jSliderCompression.setPaintLabels(true);
        jSliderCompression.setSnapToTicks(true);
        jSliderCompression.setBorder(BorderFactory.createTitledBorder("Compression Method"));

        jScrollPanelCompressionExplanation.setBorder(null);

        jSliderPriority.setMajorTickSpacing(20);
        // The priority range stops at 80 so that it lines up with the five stops in
        // priorityValuesToLabels.
        jSliderPriority.setMaximum(80);
        jSliderPriority.setPaintLabels(true);
        jSliderPriority.setSnapToTicks(true);
        jSliderPriority.setBorder(BorderFactory.createTitledBorder("Priority Level"));

        jScrollPanelPriorityExplanation.setBorder(null);

        // Stacks, top to bottom: compression slider, its explanation, priority slider, its
        // explanation; the explanation panes grow with spare height.
        GroupLayout inMemoryPanelLayout = new GroupLayout(jInMemoryPanel);
        jInMemoryPanel.setLayout(inMemoryPanelLayout);
        inMemoryPanelLayout.setHorizontalGroup(
            inMemoryPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, inMemoryPanelLayout.createSequentialGroup()
                .addGap(34, 34, 34)
                .addGroup(inMemoryPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPanelCompressionExplanation)
                    .addComponent(jSliderCompression, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 585, Short.MAX_VALUE)
                    .addComponent(jScrollPanelPriorityExplanation)
                    .addComponent(jSliderPriority, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(27, 27, 27))
        );
        inMemoryPanelLayout.setVerticalGroup(
            inMemoryPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(inMemoryPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jSliderCompression, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPanelCompressionExplanation, GroupLayout.DEFAULT_SIZE, 53, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSliderPriority, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPanelPriorityExplanation, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
                .addContainerGap())
        );

        cbInMemory.setText("In Memory Columnar On");

        // Outer layout, top to bottom: parallel checkbox, degree sub-panel at a fixed height of
        // 108, separator, in-memory checkbox, and the in-memory panel, which takes the rest.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(DOPPanel, GroupLayout.DEFAULT_SIZE, 646, Short.MAX_VALUE)
                    .addComponent(jInMemoryPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(cbParallel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jSeparator1)
                .addGap(19, 19, 19))
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(cbInMemory, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addComponent(cbParallel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(DOPPanel, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                .addGap(9, 9, 9)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cbInMemory)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jInMemoryPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    @Override
    public void initRes()
    {
        cbParallel.setText(DataLrb.get("DATA_VIEWER_PARALLEL_CHECK"));
        cbParallel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // enables the Degree of Parallelism controls if the user clicks parallel
                DOPPanel.enableControls(cbParallel.isSelected());
            }
        });
        cbInMemory.setText(WorkflowEditorLrb.get("INMEMORY_PARALLEL_CHECK"));
        jSliderCompression.setBorder(BorderFactory.createTitledBorder(WorkflowEditorLrb.get("INMEMORY_PARALLEL_COMPRESSION_METHOD")));
        jSliderPriority.setBorder(BorderFactory.createTitledBorder(WorkflowEditorLrb.get("INMEMORY_PARALLEL_PRIORITY_LEVEL")));
        // Label tables and default positions are set before the change listeners are added, so
        // these first setValue calls do not update the explanations; initUI does that afterwards.
        jSliderCompression.setLabelTable(compressionLabels);
        setDefaultCompressionSliderValue();
        jSliderPriority.setLabelTable(priorityValuesToLabels);
        setDefaultPrioritySliderValue();
        // Fires on every value change, including programmatic ones from setInMemoryValues and
        // setSliderDefaults, so the explanation follows the slider.
        jSliderCompression.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent ce)
            {
                setCompressionDescrition();
            }
        });
        jSliderPriority.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent ce)
            {
                setPriorityDescritption();
            }
        });
    }

    
    /**
     * Looks up the label for the current priority position and formats its text as argument 0 of
     * the explanation pattern, e.g. position 40 gives the PRIORITY MEDIUM text. A position between
     * ticks, such as one reported during a drag, has no label, so the explanation is left
     * unchanged.
     */
    private void setPriorityDescritption()
    {
        Integer selectedDegreeLevel = jSliderPriority.getValue();
        JLabel selectedLabel = priorityValuesToLabels.get(selectedDegreeLevel);
        if (null != selectedLabel)
        {
            String selectedLabelSt = selectedLabel.getText();
            String parallelDegreeValueStr = MessageFormat.format(
                                            WorkflowEditorLrb.get("INMEMORY_PRIORITY_SELECTION_EXPLANATION"),
                                            selectedLabelSt);
            loadDescription(jPriorityDescription,
                            jScrollPanelPriorityExplanation,
                            parallelDegreeValueStr);
        }
    }

    
    /**
     * Works like setPriorityDescritption but for the compression slider; for example, position 60
     * formats the QUERY HIGH text into the compression explanation.
     */
    private void setCompressionDescrition()
    {
        Integer selectedDegreeLevel = jSliderCompression.getValue();
        JLabel selectedLabel = compressionLabels.get(selectedDegreeLevel);
        if (null != selectedLabel)
        {
            String selectedLabelSt = selectedLabel.getText();
            String parallelDegreeValueStr = MessageFormat.format(
                                            WorkflowEditorLrb.get("INMEMORY_COMPRESSION_SELECTION_EXPLANATION"),
                                            selectedLabelSt);
            loadDescription(jCompressionDescription,
                            jScrollPanelCompressionExplanation,
                            parallelDegreeValueStr);
        }
    }

  private void setDefaultCompressionSliderValue()
  {
        // Position 40 is the QUERY LOW entry in compressionLabels.
        jSliderCompression.setValue(40);
  }

  private void setDefaultPrioritySliderValue()
  {
        // Position 0 is the PRIORITY NONE entry in priorityValuesToLabels.
        jSliderPriority.setValue(0); 
  }
    
    /**
     * Fills both explanations for the current slider positions, because the default positions set
     * in initRes were applied before any listener existed.
     */
    @Override
    public void initUI()
    {
        setPriorityDescritption();
        setCompressionDescrition();
    }

    /**
     * First writes explanations from MetaDataHelper's default texts, then unchecks in-memory and
     * moves the sliders to 40 and 0. If a slider actually moves, its listener replaces that
     * explanation with the label text of the new position; if it was already there, no change
     * event fires and the default text stays.
     */
    @Override
    public void setInMemoryDefaults()
    {
      String parallelDegreeValueStr = MessageFormat.format(
        WorkflowEditorLrb.get("INMEMORY_COMPRESSION_SELECTION_EXPLANATION"),
        MetaDataHelper.defaultInMmemoryCompressionHuman());
      loadDescription(jCompressionDescription,
        jScrollPanelCompressionExplanation,
        parallelDegreeValueStr); 
      
      parallelDegreeValueStr = MessageFormat.format(
        WorkflowEditorLrb.get("INMEMORY_PRIORITY_SELECTION_EXPLANATION"),
        MetaDataHelper.defaultInMmemoryPriorityHuman());
      loadDescription(jPriorityDescription,
        jScrollPanelPriorityExplanation,
        parallelDegreeValueStr); 
      
      setInMemoryEnable(false);   
      setSliderDefaults();      
    }
    
    /**
     * Adding the label to the viewport makes it the viewport's single view, so calling this again
     * with the same label just updates what is shown.
     */
    protected void loadDescription(JMultiLineLabel description,
                                   JScrollPane scrollPane, String textToDisplay)
    {
        description.setText(textToDisplay);
        scrollPane.getViewport().add(description);
    }

    /**
     * Reads the checkbox state directly; no separate flag is kept.
     */
    public boolean isParallelEnable()
    {
        return cbParallel.isSelected();
    }

    public boolean isInMemoryEnable()
    {
        return cbInMemory.isSelected();
    }


    /**
     * Delegates to the degree sub-panel, which keeps its own state for this choice.
     */
    public boolean isSystemDetermined()
    {
        return DOPPanel.isSystemDetermined();
    }

    public String getDegreeValue()
    {
        return DOPPanel.getDegreeValue();
    }

    /**
     * setSelected does not fire the checkbox's ActionListener, so this call alone does not change
     * whether the degree controls are enabled.
     */
    @Override
    public void setParallelEnable(boolean value)
    {
        cbParallel.setSelected(value);
    }

    @Override
    public void setInMemoryEnable(boolean value)
    {
        cbInMemory.setSelected(value);
    }

    @Override
    public void setSystemDetermined()
    {
        DOPPanel.setSystemDetermined();
    }

    /**
     * Public reset used by setInMemoryDefaults; moves compression to 40 and priority to 0, firing
     * the change listeners if either value changes.
     */
    public void setSliderDefaults()
    {
        setDefaultCompressionSliderValue();
        setDefaultPrioritySliderValue();   
    }
    
    
    @Override
    public void setDegreeValue(int value)
    {
        DOPPanel.setDegreeValue(value);
    }

    public ParallelQueryPreferences getPQPreferences()
    {
        return PQPref;
    }

  /**
   * Returns the label text for the current compression position, e.g. 60 gives the QUERY HIGH
   * text. It relies on the slider sitting on a tick, because a position with no table entry makes
   * get return null and getText throw.
   */
  public String getCompressionMethod()
  {
      Integer selectedDegreeLevel = jSliderCompression.getValue();      
      return compressionLabels.get(selectedDegreeLevel).getText();

  }

  /**
   * Same lookup as getCompressionMethod, using the priority table and its 0 to 80 stops.
   */
  public String getPriorityLevel()
  {
      Integer selectedDegreeLevel = jSliderPriority.getValue();
      return priorityValuesToLabels.get(selectedDegreeLevel).getText();
  }

    @Override
    public Dialogable asDialog()
    {
        // The adapter supplies the title passed to the constructor, a fixed help topic, and this
        // panel as the dialog content.
        return new DialogableAdapter()
        {
            @Override
            public String getTitle()
            {
                return title;
            }

            @Override
            public String getHelpTopic()
            {
                return "performance_settings_edit";
            }

            @Override
            public JComponent getContent()
            {
                return ViewDataPerformancePanel.this;
            }
        };
    }

    /**
     * Widget fields are assigned in initComponents and stay null until it runs, so any method
     * using them must not run before the constructor finishes that step.
     */
    private JCheckBox cbInMemory;
    private JCheckBox cbParallel;
    private JPanel jInMemoryPanel;
    private JScrollPane jScrollPanelCompressionExplanation;
    private JScrollPane jScrollPanelPriorityExplanation;
    private JSeparator jSeparator1;
    private JSlider jSliderCompression;
    private JSlider jSliderPriority;
}
