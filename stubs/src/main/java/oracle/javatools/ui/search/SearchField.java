// Stand-in for the IDE host's API: a search box with a category menu; Enter (or each change, with
// auto find) tells the listeners.
package oracle.javatools.ui.search;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SearchField extends JPanel {
  public enum Style {
    FILTER,
    FIND
  }

  private final List<SearchListener> listeners = new CopyOnWriteArrayList<SearchListener>();
  private final List<SearchCategory> categories = new ArrayList<SearchCategory>();
  private final JComboBox<SearchCategory> categoryBox = new JComboBox<SearchCategory>();
  private final JButton clear = new JButton("x");
  private final JButton previous = new JButton("<");
  private final JButton next = new JButton(">");
  private String prompt;
  private boolean autoFind = true;
  private boolean notifyOnEmpty = true;
  private boolean adjusting;
  private Style style;
  private final JTextField field = new JTextField(14) {
    protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      if (getText().isEmpty() && prompt != null && !isFocusOwner()) {
        g.setColor(Color.GRAY);
        g.drawString(prompt, getInsets().left + 2, (getHeight() + g.getFontMetrics().getAscent()) / 2 - 2);
      }
    }
  };

  public SearchField() {
    this(Style.FILTER);
  }

  public SearchField(Style style) {
    super(new BorderLayout(2, 0));
    add(categoryBox, BorderLayout.WEST);
    add(field, BorderLayout.CENTER);
    JPanel buttons = new JPanel(new BorderLayout());
    buttons.add(previous, BorderLayout.WEST);
    buttons.add(next, BorderLayout.CENTER);
    buttons.add(clear, BorderLayout.EAST);
    add(buttons, BorderLayout.EAST);
    categoryBox.setVisible(false);
    setStyle(style);
    field.addActionListener(e -> fire(SearchEvent.Direction.FORWARD, false));
    next.addActionListener(e -> fire(SearchEvent.Direction.FORWARD, false));
    previous.addActionListener(e -> fire(SearchEvent.Direction.BACKWARD, false));
    clear.addActionListener(e -> {
      field.setText("");
      fire(SearchEvent.Direction.FORWARD, true);
    });
    field.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        changed();
      }

      public void removeUpdate(DocumentEvent e) {
        changed();
      }

      public void changedUpdate(DocumentEvent e) {
      }
    });
    categoryBox.addActionListener(e -> {
      if (!adjusting) {
        SearchEvent event = new SearchEvent(this, getText(), getSelectedCategory(), SearchEvent.Direction.FORWARD, false);
        for (SearchListener l : listeners) {
          l.searchCategoryChanged(event);
        }
      }
    });
  }

  private void changed() {
    if (autoFind && !adjusting) {
      fire(SearchEvent.Direction.FORWARD, false);
    }
  }

  private void fire(SearchEvent.Direction direction, boolean fromClear) {
    if (getText().isEmpty() && !notifyOnEmpty && !fromClear) {
      return;
    }
    SearchEvent event = new SearchEvent(this, getText(), getSelectedCategory(), direction, fromClear);
    for (SearchListener l : listeners) {
      l.searchPerformed(event);
    }
  }

  /** Tells the listeners of a search for the text in the category. */
  public void doSearch(SearchCategory category, String text, SearchEvent.Direction direction) {
    SearchEvent event = new SearchEvent(this, text, category, direction, false);
    for (SearchListener l : listeners) {
      l.searchPerformed(event);
    }
  }

  public void setStyle(Style style) {
    this.style = style;
    previous.setVisible(style == Style.FIND);
    next.setVisible(style == Style.FIND);
  }

  public Style getStyle() {
    return style;
  }

  public String getText() {
    return field.getText();
  }

  public void setText(String text) {
    field.setText(text);
  }

  public void setPrompt(String prompt) {
    this.prompt = prompt;
    field.repaint();
  }

  public void setAutoFind(boolean autoFind) {
    this.autoFind = autoFind;
  }

  public void setNotifyOnEmptySearch(boolean notify) {
    notifyOnEmpty = notify;
  }

  public void addCategory(SearchCategory category) {
    adjusting = true;
    categories.add(category);
    categoryBox.addItem(category);
    categoryBox.setVisible(categories.size() > 1);
    adjusting = false;
  }

  public void clearCategories() {
    adjusting = true;
    categories.clear();
    categoryBox.removeAllItems();
    categoryBox.setVisible(false);
    adjusting = false;
  }

  public SearchCategory getSelectedCategory() {
    return (SearchCategory)categoryBox.getSelectedItem();
  }

  public void setSelectedCategory(SearchCategory category) {
    categoryBox.setSelectedItem(category);
  }

  /**
   * JPanel.setEnabled does not reach its children, so the text field and the category box are
   * switched here too.
   */
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    field.setEnabled(enabled);
    categoryBox.setEnabled(enabled);
  }

  public void addSearchListener(SearchListener listener) {
    listeners.add(listener);
  }

  public void removeSearchListener(SearchListener listener) {
    listeners.remove(listener);
  }

  public JTextField getTextField() {
    return field;
  }
}
