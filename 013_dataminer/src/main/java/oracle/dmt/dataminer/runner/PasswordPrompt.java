/*
 * Lets a user enter a username and password for a connection. init stores the "user" and
 * "ConnName" values. getComponent builds the PasswordPromptUI panel from them. commit writes the
 * typed password and username back under "password" and "user". Calls must come in that order: ui
 * is created only in getComponent, so getInitialFocus and commit need getComponent to have run
 * first.
 */
package oracle.dmt.dataminer.runner;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Properties;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.bali.ewt.help.HelpUtils;
import oracle.dbtools.raptor.dialogs.conn.ConnectionPromptUI;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;

public class PasswordPrompt implements ConnectionPromptUI {
  /**
   * Both values are copied from the properties in init and read only when getComponent builds the
   * panel, so init must run before getComponent.
   */
  private String usernameValue;
  private String connName;
  /**
   * Null until getComponent runs; commit and getInitialFocus dereference it.
   */
  private PasswordPromptUI ui;

  public PasswordPrompt() {
  }

  public void commit(Properties properties) throws TraversalException {
    // JPasswordField hands back a char array, which is turned into a String so it can be stored in
    // the Properties; an empty field gives an empty string.
    String password = new String(this.ui.getPassword());
    String username = this.ui.getUsername();
    // put replaces any "password" or "user" entry already in the map, so the typed values override
    // those passed to init.
    properties.put("password", password);
    properties.put("user", username);
  }
  public void init(Properties p) {
    // Missing keys give null here; the cast expects String values under both keys.
    this.usernameValue = (String)p.get("user");
    this.connName = (String)p.get("ConnName");
  }

  public Component getComponent() {
    // A new panel is built on every call, and ui is replaced each time, so commit reads the most
    // recently built panel.
    this.ui = new PasswordPromptUI(this.usernameValue, this.connName);
    return this.ui;
  }

  public Component getInitialFocus() {
    return this.ui.getPasswordField();
  }
  
  public static class PasswordPromptUI extends JPanel {
    private String username;

    private String connName;

    JLabel instructionsLabel;

    JPasswordField passwordEdit;

    JLabel passwordLabel;

    JTextField usernameEdit;

    JLabel usernameLabel;

    public PasswordPromptUI(String username, String connName) {
      this.username = username;
      this.connName = connName;

      // initComponents must run first because it creates the widgets that initRes then relabels
      // and fills; in the other order initRes would dereference null fields.
      initComponents();
      initRes();
    }

    private void initComponents() {
      this.usernameLabel = new JLabel();
      this.passwordLabel = new JLabel();
      this.instructionsLabel = new JLabel();
      this.usernameEdit = new JTextField();
      this.passwordEdit = new JPasswordField();

      this.usernameLabel.setText("Username:");

      this.passwordLabel.setText("Password:");

      this.instructionsLabel.setText("Workflow Jobs monitor is attempting to connect.");

      this.usernameEdit.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          PasswordPromptUI.this.usernameEditActionPerformed(evt);
        }
      });
      // This placeholder text is replaced by the empty string in initRes, so the prompt opens with
      // a blank password field.
      this.passwordEdit.setText("jPasswordField1");

      // Horizontally, the instruction label spans the full row with a fixed 20-pixel trailing gap.
      // Below it, a column of the two labels sits before a column of the two fields, which prefer
      // 335 pixels.
      GroupLayout layout = new GroupLayout(this);
      setLayout(layout);
      // A Short.MAX_VALUE maximum lets
      // these components grow without limit.
      layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
                  .addComponent(instructionsLabel, GroupLayout.DEFAULT_SIZE, 371, Short.MAX_VALUE)
                  .addGap(20, 20, 20))
        .addGroup(layout.createSequentialGroup()
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(usernameLabel)
                            .addComponent(passwordLabel))
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(passwordEdit, GroupLayout.DEFAULT_SIZE, 335, Short.MAX_VALUE)
                            .addComponent(usernameEdit, GroupLayout.DEFAULT_SIZE, 335, Short.MAX_VALUE))));

      // Vertically, the instruction label sits on top, then an unrelated-size gap, then the
      // username row and the password row. In each row the label and field share a baseline.
      layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(GroupLayout.Alignment.TRAILING, 
                  layout.createSequentialGroup()
                  .addComponent(instructionsLabel, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(usernameLabel)
                            .addComponent(usernameEdit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(passwordEdit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(passwordLabel))
                  .addContainerGap()));
    }

    private void usernameEditActionPerformed(ActionEvent evt) {
    }

    private void initRes() {
      // The resource pattern's {0} is replaced by connName. If connName is HR, each {0} in the
      // pattern becomes HR. As in any MessageFormat pattern, single quotes in the resource act as
      // escapes.
      String format = RunManagerLrb.get("PROMPT_PWD_INSTRUCTIONS");
      String message = MessageFormat.format(format, new Object[] { 
        this.connName });
      // Wrapping the text in html tags makes the JLabel render it as HTML, so the instruction
      // message can wrap instead of staying on one line.
      ResourceUtils.resLabel(this.instructionsLabel, null, "<html>" + message + "</html>");
      ResourceUtils.resLabel(this.usernameLabel, this.usernameEdit, RunManagerLrb.get("PROMPT_USERNAME"));
      ResourceUtils.resLabel(this.passwordLabel, this.passwordEdit, RunManagerLrb.get("PROMPT_PWD"));

      // Prefills the username passed in from init, so commit returns it unchanged unless the user
      // edits it.
      this.usernameEdit.setText(this.username);
      this.passwordEdit.setText("");

      // Registers the help topic id for this panel so the IDE's context help can open it.
      HelpUtils.setHelpID(this, "dm_runmgr_password");
    }

    public char[] getPassword() {
      // JPasswordField returns a fresh char array on each call.
      return this.passwordEdit.getPassword();
    }
    public String getUsername() {
      return this.usernameEdit.getText();
    }
    public JPasswordField getPasswordField() {
      return this.passwordEdit;
    }
  }
}
