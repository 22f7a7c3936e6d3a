package oracle.dmt.dataminer.controls;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.javatools.icons.OracleIcons;

/**
 * Search box which also accommodates a button for executing the search.
 */
public final class DataMinerSearchControl extends JPanel implements DataminerGUIPanel
{
    /** The search button. */
    private JButton searchButton;

    /** The search label. */
    private JLabel searchLabel;

    /** The search input. */
    private JTextField textField;

    /**
     * Creates a new search control.
     */
    public DataMinerSearchControl()
    {
        // initRes runs after initComponents, so the localized texts replace the literal "Search:"
        // and "Find".
        initComponents();
        initRes();
    }


    /**
     * Initialize the GUI widgets of this control.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents()
    {

        searchLabel = new JLabel();
        textField = new JTextField();
        searchButton = new JButton();

        searchLabel.setText("Search:"); // NOI18N

        textField.setMinimumSize(new Dimension(160, 20));
        textField.setPreferredSize(new Dimension(160, 20));

        searchButton.setText("Find"); // NOI18N
        searchButton.setBorderPainted(false);
        // The button's preferred size is 20x20, but the horizontal group lets it stretch up to
        // Short.MAX_VALUE.
        searchButton.setPreferredSize(new Dimension(20, 20));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(searchLabel)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(textField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(searchButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
                );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(textField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(searchLabel)
                .addComponent(searchButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                );

        // This accessible name is a fixed literal and is not changed by initRes or setLabelText.
        searchLabel.getAccessibleContext().setAccessibleName("Tag"); // NOI18N
    }
    // </editor-fold>


    /**
     * Set the text of the label before the search field.
     *
     * @param labelText the label's text
     */
    public void setLabelText(String labelText)
    {
        searchLabel.setText(labelText);
    }


    /**
     * Set the style of the search button.
     * @param buttonText the text on the button
     * @param buttonIcon the icon on the button
     *
     */
    public void setButtonStyle(String buttonText, Icon buttonIcon)
    {
        searchButton.setIcon(buttonIcon);
        searchButton.setText(buttonText);
    }


    /**
     * Allow/disallow text input.
     *
     * @param enabled if true text input is enabled
     */
    public void setTextFieldEnabled(boolean enabled)
    {
        textField.setEnabled(enabled);
    }


    /**
     * Set the search text programatically.
     *
     * @param searchText the string to set in the text field
     */
    public void setSearchText(String searchText)
    {
        textField.setText(searchText);
    }


    /**
     * Get the text field. (Allows users to manipulate the field's properties.)
     * @return the text field
     */
    public JTextField getTextField()
    {
        return textField;
    }


    /**
     * @return the search text
     */
    public String getSearchText()
    {
        return textField.getText();
    }


    /**
     * @return the search button
     */
    public JButton getSearchButton()
    {
        return searchButton;
    }


    /**
     * Use a magnifying glass as the search icon instead of the button text.
     *
     * The search button is resized to its preferred size,
     * and the icon is set to the magnifying glass.
     */
    public void useMagnifyingGlassIcon()
    {
        searchButton.setText("");
        // The text is cleared before the size is taken, so the preferred size reflects an empty
        // text and no icon. The layout may still resize the button later.
        searchButton.setSize(searchButton.getPreferredSize());
        searchButton.setIcon(OracleIcons.getIcon("search.png"));
    }


    /**
     * Add a key listener to the text field and a search button listener (button is always triggered on click).
     * <p>
     * @param actionOnEnter true if the event should be triggered on pressing enter within the search field
     * @param listener the listener to add to this control
     */
    public void addActionListener(final boolean actionOnEnter, final ActionListener listener)
    {
        final ActionListener listenerCopy = listener;

        // Each call adds new listeners, so calling this twice with the same listener runs it twice
        // per click or Enter.
        if (actionOnEnter)
        {
            // add a key listener to the text field
            textField.addKeyListener(new KeyAdapter()
                    {
                        @Override
                        public void keyPressed(KeyEvent event)
                        {
                            // (ENTER) clicks the search button
                            if (KeyEvent.VK_ENTER == event.getKeyCode())
                            {
                                // The button is used as the source, with id 0 and the button's
                                // action command, so the listener sees the same source as for a
                                // real click.
                                listenerCopy.actionPerformed(new ActionEvent(
                                        searchButton,
                                        0,
                                        searchButton.getActionCommand()));
                            }
                        }
                    });
        }

        // add the listener to the button
        searchButton.addActionListener(listener);
    }


    @Override
    public void initRes()
    {
        // This runs once, from the constructor. A later setLabelText or setButtonStyle call
        // replaces these texts.
        searchLabel.setText(CommonLrb.get("SEARCH"));
        searchButton.setText(CommonLrb.get("FIND"));
    }


    /**
     * Nothing is wired here. Owners attach search behaviour through addActionListener.
     */
    @Override
    public void initUI()
    {
    }
}
