package oracle.dmt.dataminer.controls;

import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import oracle.dmt.dataminer.utils.SimpleSearchListener;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;

/**
 * A DataMinerTablePanel implements a panel with the search field
 * and a table DataMinerTable.
 *
 */
@SuppressWarnings("serial")
public class DataMinerTablePanel extends JPanel {

    private SearchListener listener;

    private ComponentWithTitlebar containerPanel;
    private ControlBar controlBar;
    private JSeparator jSeparator;
    private JScrollPane scrollPane;
    private SearchField searchField;
    private DataMinerTable table;
    private JLabel titleLabel;

    /**
     * Create a new <code>DataminerTablePanel</code>.
     */
    public DataMinerTablePanel() {
        initComponents();
        initUI();
    }

    private void initComponents() {
        searchField = new SearchField();
        controlBar = new ControlBar();
        titleLabel = new JLabel();
        scrollPane = new JScrollPane();
        table = new DataMinerTable();
        jSeparator = new JSeparator();
        containerPanel = new ComponentWithTitlebar();

        searchField.setPreferredSize(new Dimension(150, 21));

        controlBar.setMaximumSize(new Dimension(500, 21));

        titleLabel.setText("Title");

        // Placeholder model with no rows and one blank column, so the table has a header before
        // setup.
        table.setModel(new DefaultTableModel(new Object [][] {

                                             }, new String [] {
                                                 " "
                                             }));
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // The user cannot drag columns, so view columns stay in model order.
        table.getTableHeader().setReorderingAllowed(false);
        scrollPane.setViewportView(table);

        containerPanel.setComponent(scrollPane);
        containerPanel.setControlBar(controlBar);
        containerPanel.setLabel(titleLabel);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).
            addComponent(containerPanel, GroupLayout.Alignment.TRAILING,
                         GroupLayout.DEFAULT_SIZE, 245, Short.MAX_VALUE));
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).
            addComponent(containerPanel, GroupLayout.DEFAULT_SIZE, 235,
                         Short.MAX_VALUE));


    }

    private void initUI() {
        controlBar.add(searchField);
        // Replaces the placeholder title set above. setup sets the real title.
        titleLabel.setText("");

    }

    /**
     * Set it up.
     * The search field is set up to search in column colIndex.
     */
    public void setup(TableModel tableModel, String titleKey, int colIndex) {
        tableSetup(tableModel, titleKey, colIndex);

        // Setup up search
        listener = new SimpleSearchListener(table, colIndex);
        // colIndex is the model column to search. It also provides the search prompt.
        searchField.addSearchListener(listener);
    }

    /**
     * Set it up.
     * The search field is set up to search in model column colIndex.
     * Additional categories for each column are added.
     */
    public void setup(TableModel tableModel, String titleKey, int colIndex, boolean withCols) {
        tableSetup(tableModel, titleKey, colIndex);

        // Setup search
        Map<String, Integer> columnsRepresentation = new HashMap<>();
        // Adds one search category per model column, named after the column. With duplicate column
        // names the map keeps the last index.
        for (int currentColumn = 0; currentColumn < tableModel.getColumnCount(); currentColumn++) {
            String title = tableModel.getColumnName(currentColumn);
            SearchCategory sc = new SearchCategory(title);
            searchField.addCategory(sc);

            if (currentColumn == colIndex) {
                searchField.setSelectedCategory(sc);
            }
            columnsRepresentation.put(title, currentColumn);
        }

        listener = new SimpleSearchListener(table, columnsRepresentation);
        searchField.addSearchListener(listener);
    }


    /**
     * Set it up.
     * The categories for the search field are added according to the column names in the categories.
     */
    public void setup(TableModel tableModel, String titleKey, String[] categories, int initialSearchCategoryIndex) {
        // initialSearchCategoryIndex is also used as a model column index here, for the prompt, so
        // it must be valid for the model as well.
        tableSetup(tableModel, titleKey, initialSearchCategoryIndex);

        // Setup search
        Map<String, Integer> columnsRepresentation = new HashMap<>();
        for (int currentColumn = 0; currentColumn < categories.length; currentColumn++) {
            String colName = categories[currentColumn];
            SearchCategory sc = new SearchCategory(colName);
            searchField.addCategory(sc);
            if (currentColumn == initialSearchCategoryIndex) {
                searchField.setSelectedCategory(sc);
            }
            // Categories are matched to model columns by name. A name with no matching column is
            // left out of the map. With several matches the last column wins.
            for (int i = 0; i < tableModel.getColumnCount(); i++) {
                if (tableModel.getColumnName(i).equals(colName)) {
                    columnsRepresentation.put(colName, i);
                }
            }
        }

        listener = new SimpleSearchListener(table, columnsRepresentation);
        searchField.addSearchListener(listener);

    }

    private void tableSetup(TableModel tableModel, String titleKey, int colIndex) {
        table.setModel(tableModel);

        // Each setup replaces the model and turns sorting on.
        table.setSorted(true);

        ResourceUtils.resLabel(titleLabel, table, titleKey);

        // colIndex -1 (no search column, as the features filter gives) has an empty name for a prompt.
        String title = tableModel.getColumnName(colIndex);
        searchField.setPrompt(title);
        // Clears earlier categories and removes the earlier listener, so calling setup again does
        // not stack them. The caller adds the new listener afterwards.
        searchField.clearCategories();

        if (listener != null) {
            searchField.removeSearchListener(listener);
        }

    }

    /**
     * Remove the title.
     */
    public void removeTitle() {
        containerPanel.setLabel(null);
    }

    /**
     * Remove the search field.
     */
    public void removeSearchField() {
        controlBar.remove(searchField);
        if (jSeparator != null) {
            controlBar.remove(jSeparator);
        }
        searchField.setPreferredSize(new Dimension(1, 1));
    }

    /**
     * Place Components to the left of the search field.
     */
    public void addControlBarComponents(Component... components) {
        // Components are inserted at index 0 before one separator. The first call uses the shared
        // separator, later calls add a new one each. For example, adding a and b to an empty bar
        // gives a, b, separator, search field.
        if (controlBar.getComponentIndex(jSeparator) == -1) {
            controlBar.add(jSeparator, 0);
        } else {
            controlBar.add(new JToolBar.Separator(null), 0);
        }
        // Inserted at index 0 in reverse order, so they keep the order given.
        for (int i = components.length - 1; i >= 0; i--) {
            controlBar.add(components[i], 0);
        }
    }

    /**
     * Add an IconHintLabel.
     */
    public void addHint(IconHintLabel hintlabel) {
        controlBar.add(hintlabel);
    }

    /**
     * Remove an IconHintLabel.
     */
    public void removeHint(IconHintLabel hintlabel) {
        controlBar.remove(hintlabel);
    }

    /**
     * Remove all additional buttons but the search field.
     */
    public void removeControlBarButtons() {
        // The new bar holds only the search field, which drops hints and added components. The
        // shared separator is then free for the next addControlBarComponents.
        controlBar = new ControlBar();
        controlBar.add(searchField);
        containerPanel.setControlBar(controlBar);
    }

    /**
     * Try to search using the current text and category of the search field.
     * <p>
     * Does nothing if the search field is empty.
     */
    public void trySearch() {
        // Text of only whitespace counts as empty.
        if (searchField.getText().trim().length() > 0) {
            searchField.doSearch(searchField.getSelectedCategory(), searchField.getText(), SearchEvent.Direction.FORWARD);
        }
    }

    /**
     * Get the table component.
     */
    public DataMinerTable getTable() {
        return table;
    }

    /**
     * Set the table component.
     */
    public void setTable(DataMinerTable table) {
        this.table = table;
        scrollPane.setViewportView(table);
    }

    /**
     * Get the search field component.
     */
    public SearchField getSearchField() {
        return searchField;
    }

    /**
     * Get the title.
     */
    public String getTitle() {
        return titleLabel.getText();
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    /**
     * Set an example model.
     */
    public void setModelExample(TableModel tableModel) {
        table.setModel(tableModel);
    }
}
