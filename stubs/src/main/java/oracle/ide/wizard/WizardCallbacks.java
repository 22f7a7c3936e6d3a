// Stand-in for the IDE host's API: what a wizard page may ask of the wizard around it.
package oracle.ide.wizard;

public interface WizardCallbacks {
  /** Enables or disables the wizard's Back, Next and Finish buttons. */
  void wizardEnableButtons(boolean back, boolean next, boolean finish);
}
