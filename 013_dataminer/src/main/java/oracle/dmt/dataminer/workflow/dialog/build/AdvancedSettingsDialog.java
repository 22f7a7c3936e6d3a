/*
 * Shows a modal dialog for editing the advanced settings of a build node on a copy of its
 * metadata, and returns whether the user confirmed it. buildDialog builds an AdvancedSettingsPanel
 * that also receives the list of excluded transform inputs, and hands the panel a reference back
 * to the dialog. When the dialog closes, invoke's listener validates the panel and vetoes the
 * close on failure. Otherwise it copies the panel's dirty state into this dialog, which callers
 * read through isDirty after invoke returns.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.List;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

public class AdvancedSettingsDialog
  {

  protected JEWTDialog _dlg;
  protected String wizName = "Edit advanced settings";
  /**
   * Starts false, and the close listener only ever sets it to true.
   */
  private boolean _dirty = false;

  private Context _context;
  private AbstractBuildNode _node;
  private BuildNodeType _metadataCopy;
  private AdvancedSettingsPanel contentPanel;

  public AdvancedSettingsDialog()
    {

    }

  protected JEWTDialog buildDialog ( Context context, AbstractBuildNode node, BuildNodeType metadataCopy, List<String> excludedApiTransformInputs )
    {
    _context = context;
    _node = node;
    _metadataCopy = metadataCopy;

    contentPanel = new AdvancedSettingsPanel( context, node, metadataCopy, excludedApiTransformInputs );

    IdeMainWindow ideMW = Ide.getMainWindow();
    // OK, Cancel and Help buttons
    JEWTDialog dlg = new JEWTDialog( ideMW, wizName, 7 );
    dlg.setContent( contentPanel );
    dlg.setTitle( getDialogTitle() );

    // Gives the panel a link to the dialog that contains it.
    contentPanel.setParentDialogRef( dlg );

    return dlg;
    }

  /**
   * Protected, so a subclass can supply another title. The key is looked up in BuildEditorLrb
   * exactly as spelled.
   */
  protected String getDialogTitle ()
    {
    return BuildEditorLrb.get( "ADVANCED_SETTITNGS_TITLE" );
    }

  /**
   * Call this method to invoke the Lightweight Dialog.
   */
  public boolean invoke ( Context context, AbstractBuildNode node, BuildNodeType metadataCopy, List<String> excludedApiTransformInputs )
    {
    boolean status = false;
    try
      {
      JEWTDialog dlg = buildDialog( context, node, metadataCopy, excludedApiTransformInputs );
      dlg.setResizable( true );
      final AdvancedSettingsPanel panel = (AdvancedSettingsPanel) dlg.getContent();
      dlg.addVetoableChangeListener( new VetoableChangeListener()
        {
        public void vetoableChange ( PropertyChangeEvent pce ) throws PropertyVetoException
          {
          String propName = pce.getPropertyName();
          Object propValue = pce.getNewValue();
          if ( (propName.equals( "closed" )) && (Boolean.TRUE.equals( propValue )) )
            {
            //the dialog is closed through an OK or HELP button pressed
            //invoke the validation in the panel
            boolean panelIsValid = panel.doWork();
            // A veto keeps the dialog open, so the dirty check below is reached only for a panel
            // that has validated.
            if ( !panelIsValid )
              {
              //any validation error-exit
              throw new PropertyVetoException( "panel", pce );
              }
            // Only ever marks the dialog dirty; a clean panel leaves an earlier true value in
            // place.
            if ( panel.isDirty() )
              setDirty( true );
            }
          }
        } );
      _dlg = dlg;
      if ( _dlg != null )
        {
        //Run the dialog
        status = WizardLauncher.runDialog( dlg );
        }
      }
    catch ( Exception uoe )
      {
      // Uses the shorter ExceptionDialog call with only a CommonLrb message. status remains false,
      // so cancel still runs.
      ExceptionDialog.showExceptionDialog( Ide.getMainWindow(), uoe, CommonLrb.get( "EXCEPTION_MSG" ) );
      }
    finally
      {
      // cancel runs whenever the dialog was not confirmed, including after an exception.
      if ( status == false )
        cancel();
      }
    return status;
    }


  /**
   * Call this method if cancelled
   */
  protected void cancel ()
    {
    // do nothing at the moment
    }

  /**
   * Public, so callers may also clear the flag themselves.
   */
  public void setDirty ( boolean dirty )
    {
    this._dirty = dirty;
    }

  public boolean isDirty ()
    {
    return _dirty;
    }
  }
