package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;

import oracle.dmt.dataminer.workflow.inspect.transformations.TransformationPIPropertyLrb;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;

/**
 * The search field of the transformation attributes tables. It searches one of three
 * categories, in this order: the column name, the transformation and the source column; each
 * search is handed to the FilterProcessor.
 */
public class SearchHelper {
    private final FilterProcessor _processor;
    private final SearchField _searchField = new SearchField();
    private final SearchCategory[] _categories = {
        new SearchCategory(TransformationPIPropertyLrb.get("PI_TRANSFORMATION_SETTINGS_GRID_COLUMN")),
        new SearchCategory(TransformationPIPropertyLrb.get("PI_TRANSFORMATION_SETTINGS_GRID_TRANSFORM")),
        new SearchCategory(TransformationPIPropertyLrb.get("PI_TRANSFORMATION_SETTINGS_GRID_SOURCE_COLUMN"))
    };

    public SearchHelper(FilterProcessor processor) {
        _processor = processor;
        for (SearchCategory category : _categories) {
            _searchField.addCategory(category);
        }
        _searchField.setSelectedCategory(_categories[0]);
        _searchField.setNotifyOnEmptySearch(true);
        _searchField.addSearchListener(new SearchListener() {
            public void searchPerformed(SearchEvent se) {
                _processor.processFilter(se.getSearchText());
            }

            public void searchCategoryChanged(SearchEvent se) {
                _processor.processFilter(getSearchText());
            }
        });
    }

    /**
     * Builds the pane holding the search field, sized for a control bar.
     */
    public Component createFindPane() {
        JComponent findPane = new Box(BoxLayout.X_AXIS);
        findPane.setName("Find");
        findPane.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
        findPane.add(_searchField);
        Dimension pref = findPane.getPreferredSize();
        findPane.setPreferredSize(new Dimension(180, pref.height));
        findPane.setMaximumSize(new Dimension(180, pref.height));
        findPane.setMinimumSize(new Dimension(100, pref.height));
        return findPane;
    }

    public String getSearchText() {
        return _searchField.getText();
    }

    /**
     * The index of the selected category: 0 column name, 1 transformation, 2 source column.
     */
    public int getCurrentSearchCategory() {
        SearchCategory selected = _searchField.getSelectedCategory();
        for (int i = 0; i < _categories.length; i++) {
            if (_categories[i] == selected) {
                return i;
            }
        }
        return 0;
    }
}
