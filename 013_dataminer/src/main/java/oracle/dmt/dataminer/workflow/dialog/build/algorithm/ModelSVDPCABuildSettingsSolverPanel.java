/*
 * Edits three integer solver settings (oversampling, power iteration and random seed) in a small
 * dialog panel. The constructor builds the fields, then fills them from the caller's strings.
 * asDialog wraps the panel in a dialog adapter whose onOK checks each field's range; on the first
 * bad field it shows an error and throws. After OK, a caller reads the accepted values back as
 * strings through the three getters. Each field is a NumberTextField, so every helper here casts
 * the JTextField back to that type.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.exception.DataMinerException;
import oracle.dmt.dataminer.workflow.dialog.model.DialogsLrb;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;

public class ModelSVDPCABuildSettingsSolverPanel extends JPanel implements DialogDisplayable
{

  /**
   * The three starting strings from the constructor are kept only for initUI to parse; user edits
   * are not written back here, so callers must use the getters instead.
   */
  private String overSampling;

  private String powerIteration;

  private String randomSeed;

  private JLabel lblOverSampling;

  private JLabel lblPowerIteration;

  private JLabel lblRandomSeed;

  /**
   * Declared as JTextField but created as NumberTextField in initComponents; every cast in this
   * class relies on that.
   */
  private JTextField txtOverSampling;

  private JTextField txtPowerIteration;

  private JTextField txtRandomSeed;

  public ModelSVDPCABuildSettingsSolverPanel(String overSampling, String powerIteration, String randomSeed)
  {
    // Must run before initUI, which uses the text fields created here; the "5", "2" and "0" texts
    // set there are then replaced by setNumber.
    initComponents();
    this.overSampling = overSampling;
    this.powerIteration = powerIteration;
    this.randomSeed = randomSeed;
    this.initUI();
  }

  private void initUI()
  {
    ((NumberTextField) this.txtRandomSeed).setDecimal(false);
    // The same setup is repeated for each field: whole numbers only, Integer data type, no sign,
    // then the starting value.
    this.setDataType(this.txtRandomSeed, Integer.class);
    this.setSigned(this.txtRandomSeed, false);
    // Integer.valueOf throws NumberFormatException for a null or non-integer string such as "1.5",
    // so the constructor needs whole-number text; "7" shows as 7.
    this.setNumber(this.txtRandomSeed, Integer.valueOf(this.randomSeed));
    ((NumberTextField) this.txtOverSampling).setDecimal(false);
    this.setDataType(this.txtOverSampling, Integer.class);
    this.setSigned(this.txtOverSampling, false);
    this.setNumber(this.txtOverSampling, Integer.valueOf(this.overSampling));
    ((NumberTextField) this.txtPowerIteration).setDecimal(false);
    this.setDataType(this.txtPowerIteration, Integer.class);
    this.setSigned(this.txtPowerIteration, false);
    this.setNumber(this.txtPowerIteration, Integer.valueOf(this.powerIteration));
  }

  protected void setNumber(JTextField txt, Number num)
  {
    ((NumberTextField) txt).setNumber(num);
  }

  protected void setDataType(JTextField txt, Class dataType)
  {
    ((NumberTextField) txt).setDataType(dataType);
  }

  protected void setSigned(JTextField txt, boolean signed)
  {
    ((NumberTextField) txt).setSigned(signed);
  }

  protected void setLocale(JTextField txt, Locale locale)
  {
    ((NumberTextField) txt).setLocale(locale);
  }

  protected Number getNumber(JTextField txt)
  {
    // Returns null when the field holds no number, which onOK treats as invalid.
    return ((NumberTextField) txt).getNumber();
  }

  @Override
  public Dialogable asDialog()
  {
    // The adapter supplies the title, help topic and content, and onOK acts as the validation gate
    // for all three fields.
    return new DialogableExecutableAdapter()
    {
      @Override
      public void onOK()
        throws DialogExecutionException
      {

        Number overSamplingNumber = ((NumberTextField) ModelSVDPCABuildSettingsSolverPanel.this.txtOverSampling).getNumber();
        // Accepts 0 through 10000 inclusive, so 10000 passes while 10001 or an empty field fails;
        // comparing through doubleValue works for any Number subtype the field returns.
        if ((null == overSamplingNumber) || (overSamplingNumber.doubleValue() < 0) || (overSamplingNumber.doubleValue() > 10000))
        {
          String msg = AlgSettingsLrb.get("SVMS_OVERSAMPLING_OUT_OF_RANGE");
          // The user is told here, before the exception leaves onOK; onFailure below adds nothing
          // more.
          MessageDialog.error(Ide.getMainWindow(), msg, AlgSettingsLrb.get("ALGORITHM_SETTINGS_ERROR_TITLE"), null);
          throw new DataMinerException(AlgSettingsLrb.get("ALGORITHM_SETTINGS_ERROR_TITLE"));
        }


        Number powerIterationNumber = ((NumberTextField) ModelSVDPCABuildSettingsSolverPanel.this.txtPowerIteration).getNumber();
        // Allowed range is 0 to 20 inclusive; the checks run in field order, so only the first bad
        // field is reported.
        if ((null == powerIterationNumber) || (powerIterationNumber.doubleValue() < 0) || (powerIterationNumber.doubleValue() > 20))
        {
          String msg = AlgSettingsLrb.get("SVMS_POWER_ITERATION_OUT_OF_RANGE");
          MessageDialog.error(Ide.getMainWindow(), msg, AlgSettingsLrb.get("ALGORITHM_SETTINGS_ERROR_TITLE"), null);
          throw new DataMinerException(AlgSettingsLrb.get("ALGORITHM_SETTINGS_ERROR_TITLE"));
        }

        Number randomSeedNumber = ((NumberTextField) ModelSVDPCABuildSettingsSolverPanel.this.txtRandomSeed).getNumber();
        // The random seed has only a lower bound of 0, so any non-negative integer the field
        // accepts passes.
        if ((null == randomSeedNumber) || (randomSeedNumber.doubleValue() < 0))
        {
          String msg = AlgSettingsLrb.get("SVMS_RANDOM_SEED_OUT_OF_RANGE");
          MessageDialog.error(Ide.getMainWindow(), msg, AlgSettingsLrb.get("ALGORITHM_SETTINGS_ERROR_TITLE"), null);
          throw new DataMinerException(AlgSettingsLrb.get("ALGORITHM_SETTINGS_ERROR_TITLE"));
        }
      }

      @Override
      public void onFailure(DialogExecutionException e, JEWTDialog jd)
      {
      }

      @Override
      public String getTitle()
      {
        // The title comes from DialogsLrb, while the error texts above come from AlgSettingsLrb.
        return DialogsLrb.get("SVMS_SOLVER_OPTION_DIALOG");
      }

      @Override
      public String getHelpTopic()
      {
        return "sva_pca_solver_options_id"; //$NON-NLS-1$
      }

      @Override
      public JComponent getContent()
      {
        return ModelSVDPCABuildSettingsSolverPanel.this;
      }
    };
  }

  public String getOverSampling()
  {
    // Assumes the field holds a number, as a passed onOK ensures; an empty field makes getNumber
    // return null and toString throw. A value of 5 returns "5".
    return this.getNumber(this.txtOverSampling).toString();

  }

  public String getPowerIteration()
  {
    return this.getNumber(this.txtPowerIteration).toString();
  }

  public String getRandomSeed()
  {
    return this.getNumber(this.txtRandomSeed).toString();
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents()
  {

    lblOverSampling = new javax.swing.JLabel();
    txtOverSampling = new NumberTextField();
    lblPowerIteration = new javax.swing.JLabel();
    txtPowerIteration = new NumberTextField();
    lblRandomSeed = new javax.swing.JLabel();
    txtRandomSeed = new NumberTextField();

    lblOverSampling.setText("Oversampling:");

    txtOverSampling.setText("5");

    lblPowerIteration.setText("Power Iteration:");

    txtPowerIteration.setText("2");

    lblRandomSeed.setText("Random Seed:");

    txtRandomSeed.setText("0");

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(lblPowerIteration).addComponent(lblRandomSeed).addComponent(lblOverSampling)).addGap(18, 26, Short.MAX_VALUE).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false).addComponent(txtOverSampling, javax.swing.GroupLayout.Alignment.LEADING).addComponent(txtPowerIteration, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE).addComponent(txtRandomSeed, javax.swing.GroupLayout.Alignment.LEADING)).addContainerGap(19, Short.MAX_VALUE)));
    layout.setVerticalGroup(
        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(21, 21, 21).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lblOverSampling).addComponent(txtOverSampling, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lblPowerIteration).addComponent(txtPowerIteration, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lblRandomSeed).addComponent(txtRandomSeed, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
  }// </editor-fold>//GEN-END:initComponents
}
