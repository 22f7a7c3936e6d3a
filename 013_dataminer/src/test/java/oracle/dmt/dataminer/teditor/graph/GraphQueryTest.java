/*
 * Builds graph settings by hand and checks the SQL the query builders make from them. For a line
 * graph it compares the exact query text. For a box plot grouped by G, it runs the query on H2
 * over a small CACHE table and reads each group's upper whisker end.
 */
package oracle.dmt.dataminer.teditor.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BinningSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.BinningType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphType;
import oracle.dmt.dataminer.workflow.xmlschema.GroupByType;

import org.junit.jupiter.api.Test;

/**
 * The query of a line graph as the graph editor first sets it up, with no group by chosen, and the
 * whisker ends of a box plot grouped by a column.
 */
class GraphQueryTest {

    @Test
    void aNewLineGraphIsQueriedWithoutGroupBy() throws Exception {
        GraphSettingsType settings = new GraphSettingsType();
        settings.setType(GraphType.LINE);
        settings.setXBinningSettings(binning());
        GroupByType groupBy = new GroupByType();
        groupBy.setBinningSettings(binning());
        // Group by has binning settings but is not enabled, so the expected query has no group
        // column.
        settings.setGroupByOption(groupBy);
        settings.setXAttribute(attribute("AGE"));
        settings.setYAttributes(new GraphSettingsType.YAttributes());
        settings.getYAttributes().getYAttribute().add(attribute("INCOME"));

        GraphQueryBuilder builder = XYGraphQueryBuilder.getQueryGraphBuilder(null, "CACHE", settings);
        // Expects only the X and Y columns, qualified by the table and ordered by X; the binning
        // settings add nothing. The string is compared as is, so its doubled spaces matter.
        assertEquals("select  \"CACHE\".\"AGE\"  , \"CACHE\".\"INCOME\"  from \"CACHE\" order by \"CACHE\".\"AGE\"",
                     builder.buildGraphQuery());
    }

    @Test
    void aGroupedBoxPlotTakesEachGroupsWhiskersFromItsOwnRows() throws Exception {
        GraphSettingsType settings = new GraphSettingsType();
        settings.setType(GraphType.BOX_PLOT);
        settings.setXBinningSettings(binning());
        GroupByType groupBy = new GroupByType();
        groupBy.setBinningSettings(binning());
        // With group by enabled on G, the rows carry each group's value in the GRPBYATTR column
        // read below.
        groupBy.setGroupByEnabled(true);
        groupBy.setGroupByAttribute(attribute("G"));
        settings.setGroupByOption(groupBy);
        settings.setXAttribute(attribute("X"));
        settings.setYAttributes(new GraphSettingsType.YAttributes());

        String query = BoxPlotQueryBuilder.getQueryGraphBuilder(null, "CACHE", settings).buildGraphQuery();
        try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:boxplot;MODE=Oracle");
             Statement stmt = conn.createStatement()) {
            stmt.execute("create table CACHE (G number, X number)");
            // Group 1 holds 1, 2, 3 and 100; group 2 holds 50 and 90.
            stmt.execute("insert into CACHE values (1, 1), (1, 2), (1, 3), (1, 100), (2, 50), (2, 90)");
            Map<Integer, Double> maxSteps = new HashMap<>();
            // Group 2's quartiles are 60 and 80, so its upper step is 80 + 1.5 * 20 = 110, and 90
            // is its own whisker end.
            try (ResultSet rs = stmt.executeQuery(query)) {
                while (rs.next()) {
                    // Keeps one MAX_STEP per group key; a later row of the same group would
                    // overwrite an earlier one.
                    maxSteps.put(rs.getInt("GRPBYATTR"), rs.getDouble("MAX_STEP"));
                }
            }
            // Group 1's upper step is 27.25 + 1.5 * 25.5 = 65.5, so its outlier 100 is no whisker end.
            assertEquals(Map.of(1, 3.0, 2, 90.0), maxSteps);
        }
    }

    /**
     * Equal-width binning into 10 bins, used for both the X axis and group by.
     */
    private static BinningSettingsType binning() {
        BinningSettingsType bs = new BinningSettingsType();
        bs.setNumericBinCount(new BigInteger("10"));
        bs.setBinningKind(BinningType.EQUAL_WIDTH);
        return bs;
    }

    /**
     * A valid NUMBER attribute of the given name.
     */
    private static AttributeType attribute(String name) {
        AttributeType a = new AttributeType();
        a.setName(name);
        a.setDataType("NUMBER");
        a.setStatus(AttributeStatus.VALID);
        return a;
    }
}
