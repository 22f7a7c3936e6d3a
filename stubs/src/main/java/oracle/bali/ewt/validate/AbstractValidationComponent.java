// Stand-in for the IDE host's API: validates a component's data with validators, which run when a
// watched table or text component changes; the messages go to its model.
package oracle.bali.ewt.validate;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public abstract class AbstractValidationComponent {
  private final Component component;
  private final ValidationMessageModel model = new ValidationMessageModel();
  private final List<Object[]> validators = new ArrayList<Object[]>();
  private ValidationPainter painter;

  protected AbstractValidationComponent(Component component) {
    this.component = component;
  }

  public Component getComponent() {
    return component;
  }

  /** The data the validators check. */
  public abstract Object getData();

  public void setValidationPainter(ValidationPainter painter) {
    this.painter = painter;
  }

  public ValidationPainter getValidationPainter() {
    return painter;
  }

  public ValidationMessageModel getValidationMessageModel() {
    return model;
  }

  public void addValidationMessageModelListener(ValidationMessageModelListener l) {
    model.addValidationMessageModelListener(l);
  }

  public void removeValidationMessageModelListener(ValidationMessageModelListener l) {
    model.removeValidationMessageModelListener(l);
  }

  /** Runs the validator on the target whenever the target (a table or text component) changes. */
  public void addValidator(final Component target, final Validator validator) {
    validators.add(new Object[] { target, validator });
    if (target instanceof JTable) {
      ((JTable)target).getModel().addTableModelListener(e -> validateNow());
    } else if (target instanceof JTextComponent) {
      ((JTextComponent)target).getDocument().addDocumentListener(new DocumentListener() {
        public void insertUpdate(DocumentEvent e) {
          validateNow();
        }

        public void removeUpdate(DocumentEvent e) {
          validateNow();
        }

        public void changedUpdate(DocumentEvent e) {
        }
      });
    }
  }

  /** Replaces the messages with what the validators find now. */
  public void validateNow() {
    List<ValidationMessage> found = new ArrayList<ValidationMessage>();
    for (Object[] v : validators) {
      ValidationMessage[] m = ((Validator)v[1]).validate((Component)v[0], getData());
      if (m != null) {
        found.addAll(java.util.Arrays.asList(m));
      }
    }
    model.clear();
    model.addValidationMessages(found.toArray(new ValidationMessage[0]));
  }
}
