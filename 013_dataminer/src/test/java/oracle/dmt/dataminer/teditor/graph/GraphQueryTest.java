package oracle.dmt.dataminer.teditor.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigInteger;

import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BinningSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.BinningType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphType;
import oracle.dmt.dataminer.workflow.xmlschema.GroupByType;

import org.junit.jupiter.api.Test;

/**
 * The query of a line graph as the graph editor first sets it up, with no group by chosen.
 */
class GraphQueryTest {

    @Test
    void aNewLineGraphIsQueriedWithoutGroupBy() throws Exception {
        GraphSettingsType settings = new GraphSettingsType();
        settings.setType(GraphType.LINE);
        settings.setXBinningSettings(binning());
        GroupByType groupBy = new GroupByType();
        groupBy.setBinningSettings(binning());
        settings.setGroupByOption(groupBy);
        settings.setXAttribute(attribute("AGE"));
        settings.setYAttributes(new GraphSettingsType.YAttributes());
        settings.getYAttributes().getYAttribute().add(attribute("INCOME"));

        GraphQueryBuilder builder = XYGraphQueryBuilder.getQueryGraphBuilder(null, "CACHE", settings);
        assertEquals("select  \"CACHE\".\"AGE\"  , \"CACHE\".\"INCOME\"  from \"CACHE\" order by \"CACHE\".\"AGE\"",
                     builder.buildGraphQuery());
    }

    private static BinningSettingsType binning() {
        BinningSettingsType bs = new BinningSettingsType();
        bs.setNumericBinCount(new BigInteger("10"));
        bs.setBinningKind(BinningType.EQUAL_WIDTH);
        return bs;
    }

    private static AttributeType attribute(String name) {
        AttributeType a = new AttributeType();
        a.setName(name);
        a.setDataType("NUMBER");
        a.setStatus(AttributeStatus.VALID);
        return a;
    }
}
