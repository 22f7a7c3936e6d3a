package oracle.dmt.dataminer.core.dal.sql.queries.ar.ap;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.core.dal.sql.queries.NestedRows;
import oracle.dmt.dataminer.core.model.ar.Item;

/**
 * The items of an itemset or of a rule side (the nested DM_ITEMS or DM_PREDICATES of the
 * association functions) as one text column, and the text an item filter compares with.
 */
final class ItemTexts {

    private ItemTexts() {
    }

    /**
     * The text of an item an item filter compares with: NAME, NAME.SUBNAME, and " = value" when the
     * item has a value. The expression reads the columns of the alias.
     */
    static String itemText(String alias) {
        String value = "NVL(" + alias + ".ATTRIBUTE_STR_VALUE, TO_CHAR(" + alias + ".ATTRIBUTE_NUM_VALUE))";
        return "NVL2(" + alias + ".ATTRIBUTE_SUBNAME, " + alias + ".ATTRIBUTE_NAME || '.' || " + alias +
               ".ATTRIBUTE_SUBNAME, " + alias + ".ATTRIBUTE_NAME) || NVL2(" + value + ", ' = ' || " + value + ", NULL)";
    }

    /**
     * The scalar subquery that reads the items of the collection column as one text.
     */
    static String select(String collection) {
        return NestedRows.select(collection, "N.ATTRIBUTE_NAME, N.ATTRIBUTE_SUBNAME",
                                 NestedRows.text("ATTRIBUTE_NAME"), NestedRows.text("ATTRIBUTE_SUBNAME"),
                                 NestedRows.text("ATTRIBUTE_STR_VALUE"), NestedRows.number("ATTRIBUTE_NUM_VALUE"));
    }

    /**
     * The items of a text read by {@link #select(String)}.
     */
    static List<Item> parse(String text) {
        List<Item> items = new ArrayList<Item>();
        for (String[] item : NestedRows.parse(text)) {
            items.add(new Item(item[0], item[1], item[2], NestedRows.toDouble(item[3])));
        }
        return items;
    }
}
