/*
 * Tests SimpleSearchListener on a GenericTable over a DefaultTableModel by sending it SearchEvents
 * directly. One listener searches a fixed column. The other maps category names to columns, and
 * its row order is checked after a filter has been cleared.
 */
package oracle.dmt.dataminer.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import javax.swing.table.DefaultTableModel;

import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.table.GenericTable;

import org.junit.jupiter.api.Test;

/**
 * A viewer table's search field: the search listener filters the table's rows by the text, and an
 * empty text shows them all again.
 */
public class TableSearchTest {

    @Test
    void searchFiltersTheRows() {
        DefaultTableModel model = new DefaultTableModel(new Object[][] { { "REGION", "West" }, { "AGE", null },
            { "REGION", "South" }, { "GENDER", "M" } }, new Object[] { "ATTRIBUTE", "VALUE" });
        GenericTable table = new GenericTable(model);
        // Searches only column 0, the ATTRIBUTE column.
        SimpleSearchListener search = new SimpleSearchListener(table, 0);
        search.searchPerformed(new SearchEvent(this, "REGION", null, SearchEvent.Direction.FORWARD, false));
        // Two of the four rows have REGION as their attribute.
        assertEquals(2, table.getRowCount());
        search.searchPerformed(new SearchEvent(this, "", null, SearchEvent.Direction.FORWARD, false));
        assertEquals(4, table.getRowCount());
    }

    @Test
    void aSearchAfterAnEmptyOneSortsByTheColumnSearched() {
        DefaultTableModel model = new DefaultTableModel(new Object[][] { { "REGION", "West" }, { "REGION", "South" },
            { "REGION", "North" } }, new Object[] { "ATTRIBUTE", "VALUE" });
        GenericTable table = new GenericTable(model);
        // The map turns the search category's name into the column to search.
        SimpleSearchListener search = new SimpleSearchListener(table, Map.of("ATTRIBUTE", 0, "VALUE", 1));
        search.searchPerformed(new SearchEvent(this, "REGION", new SearchCategory("ATTRIBUTE"), SearchEvent.Direction.FORWARD, false));
        search.searchPerformed(new SearchEvent(this, "", new SearchCategory("ATTRIBUTE"), SearchEvent.Direction.FORWARD, false));
        // West, South and North all contain "t", so no row is dropped. North coming first shows
        // the rows are sorted ascending on VALUE.
        search.searchPerformed(new SearchEvent(this, "t", new SearchCategory("VALUE"), SearchEvent.Direction.FORWARD, false));
        assertEquals("North", table.getValueAt(0, 1));
    }
}
