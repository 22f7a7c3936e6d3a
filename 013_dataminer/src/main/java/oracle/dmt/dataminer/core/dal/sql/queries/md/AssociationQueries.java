/*
 * Holds the column definitions shared by the association detail queries: the rule columns, the
 * item-set columns, and the aggregated attribute names read from the build settings. Each column
 * is a {name, type} pair. Both the plain and the aggregates query classes start from these arrays,
 * so their leading columns match.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.md;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.workflow.xmlschema.AssociationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;

/**
 * The columns of the association model details.
 */
final class AssociationQueries {

    private AssociationQueries() {
    }

    /**
     * Builds a fresh array on each call; the order of its nine pairs is the order of the leading
     * columns in both rule queries.
     */
    static String[][] ruleColumns() {
        return new String[][] {
            { "ID", ModelDetailsQuery.NUMBER }, { "ANTECEDENT_ITEMS", ModelDetailsQuery.VARCHAR2 },
            { "CONSEQUENT_ITEMS", ModelDetailsQuery.VARCHAR2 }, { "SUPPORT", ModelDetailsQuery.NUMBER },
            { "CONFIDENCE", ModelDetailsQuery.NUMBER }, { "LIFT", ModelDetailsQuery.NUMBER },
            { "ANTECEDENT_SUPPORT", ModelDetailsQuery.NUMBER }, { "CONSEQUENT_SUPPORT", ModelDetailsQuery.NUMBER },
            { "LENGTH", ModelDetailsQuery.NUMBER }
        };
    }

    /**
     * Seven pairs in a fresh array; their order is the order of the leading columns in both
     * item-set queries.
     */
    static String[][] itemSetColumns() {
        return new String[][] {
            { "ID", ModelDetailsQuery.NUMBER }, { "SUPPORT", ModelDetailsQuery.NUMBER },
            { "NUMBER_OF_ITEMS", ModelDetailsQuery.NUMBER }, { "ATTRIBUTE_NAME", ModelDetailsQuery.VARCHAR2 },
            { "ATTRIBUTE_SUBNAME", ModelDetailsQuery.VARCHAR2 }, { "ATTRIBUTE_STR_VALUE", ModelDetailsQuery.VARCHAR2 },
            { "ATTRIBUTE_NUM_VALUE", ModelDetailsQuery.NUMBER }
        };
    }

    /**
     * The names of the attributes the association build aggregates (ASSO_AGGREGATES); none for no
     * settings.
     */
    static List<String> aggregates(AssociationBuildNodeType settings) {
        List<String> names = new ArrayList<String>();
        // A null settings object or a missing ASSO_AGGREGATES element yields an empty list rather
        // than null, so callers can loop over the result unchecked. Names keep their element
        // order, and duplicates are kept.
        if (settings != null && settings.getASSOAGGREGATES() != null) {
            for (AttributeType attribute : settings.getASSOAGGREGATES().getAttribute()) {
                names.add(attribute.getName());
            }
        }
        return names;
    }
}
