/*
 * Wraps one editor component in a BorderLayout panel and, when a popup editor is supplied, adds a
 * view button that hands that popup editor to a handler. Each public constructor builds an
 * EditorDelegate for its component type and passes it to init. The delegate forwards editability
 * to a text field or combo box and does nothing for other components. init stores the delegate,
 * applies the initial editable flag, places the component in the center and adds the button on the
 * east. Focus and editability requests on the panel go through the delegate.
 */
package oracle.dmt.dataminer.teditor.data;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.dbtools.raptor.controls.celleditor.popups.PopupCellEditor;
import oracle.dbtools.raptor.controls.celleditor.popups.PopupCellEditorHandler;
import oracle.javatools.icons.OracleIcons;

public class ODMrRaptorTableEditorJPanel extends JPanel
{
  private EditorDelegate editorDelegate;
  private PopupCellEditor popupEditor;    // may be null

  /**
   * Gives the panel one way to focus the wrapped component and change its editability, whatever
   * that component's type is.
   */
  abstract public class EditorDelegate
  {
    JComponent editor;
    public EditorDelegate(JComponent ed) { super(); editor = ed; }
    public JComponent getEditor() { 
      return editor; 
    }
    public void requestFocus() { editor.requestFocus(); }
    /**
     * Does nothing by default, so a plain JComponent passed to the generic constructor keeps its
     * own editable state.
     */
    public void setEditable(boolean flag) { }
  }

  protected ODMrRaptorTableEditorJPanel()
  {
    super(new BorderLayout());
  }

  public ODMrRaptorTableEditorJPanel(PopupCellEditorHandler handler, JComponent component, boolean setEditable, PopupCellEditor popupEditor)
  {
    this();
    // The empty anonymous subclass is needed only because EditorDelegate is abstract; it inherits
    // the no-op setEditable.
    init(handler, new EditorDelegate(component) {}, setEditable, popupEditor);
  }

  public ODMrRaptorTableEditorJPanel(PopupCellEditorHandler handler, final JTextField textfield, boolean setEditable,
                                   PopupCellEditor popupEditor)
  {
    this();
    // Overrides setEditable so the flag reaches the text field, for example making it read-only
    // when in-place editing is not allowed.
    init(handler, new EditorDelegate(textfield) { public void setEditable(boolean flag) {
      textfield.setEditable(flag); } }, setEditable, popupEditor);
  }

  public ODMrRaptorTableEditorJPanel(PopupCellEditorHandler handler, final JComboBox combo, boolean setEditable,
                                   PopupCellEditor popupEditor)
  {
    this();
    init(handler, new EditorDelegate(combo) { public void setEditable(boolean flag) {
      combo.setEditable(flag); } }, setEditable, popupEditor);
  }

  /**
   * Must run once per panel, after the BorderLayout is set by the protected constructor; a second
   * call would add a second center component and a second button.
   */
  protected void init(PopupCellEditorHandler handler, EditorDelegate delegate, boolean setEditable,
                      PopupCellEditor popupEditor)
  {

    editorDelegate = delegate;
    editorDelegate.setEditable(setEditable);
    add(editorDelegate.getEditor(), BorderLayout.CENTER);
    this.popupEditor = popupEditor;
    // The button exists only when a popup editor is given at construction, and the listener uses
    // that constructor argument rather than the field.
    if (popupEditor != null)
    {
      JButton viewButton = new JButton(OracleIcons.getIcon("view.png"));
      viewButton.setMargin(new Insets(2, 2, 2, 2));
      viewButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e)
          {
            handler.handlePopupEdit(popupEditor);
          }});
      add(viewButton, BorderLayout.EAST);
    }
  }

  public void requestFocus() { editorDelegate.requestFocus(); }

  public void setPopup(PopupCellEditor popupEditor)
  {
    this.popupEditor = popupEditor;
  }

  public void setEditable(boolean flag)
  {
    editorDelegate.setEditable(flag);
  }

  public EditorDelegate getEditorDelegate() { return editorDelegate; }
}
