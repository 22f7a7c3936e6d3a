package oracle.dmt.dataminer.core.utils.comparator;

import java.util.Comparator;

import oracle.dmt.dataminer.core.model.fe.common.Tag;
import oracle.dmt.dataminer.core.model.filter.SortDirection;
import oracle.dmt.dataminer.core.model.filter.SortType;

/**
 * Orders tags by weight (NUMERICAL) or by text (ALPHABETICAL), in the given direction. Tags equal
 * on the key are ordered by text and then by source, so a sorted set keeps every distinct tag.
 */
public class TagComparator implements Comparator<Tag> {

    private final SortType sortType;
    private final SortDirection sortDirection;

    public TagComparator(SortType sortType, SortDirection sortDirection) {
        this.sortType = sortType;
        this.sortDirection = sortDirection;
    }

    @Override
    public int compare(Tag t1, Tag t2) {
        int result;
        if (sortType == SortType.ALPHABETICAL) {
            result = compareText(t1.getText(), t2.getText());
        } else {
            result = Double.compare(t1.getWeight(), t2.getWeight());
        }
        if (sortDirection == SortDirection.DESCENDING) {
            result = -result;
        }
        if (result == 0) {
            result = compareText(t1.getText(), t2.getText());
        }
        if (result == 0) {
            result = compareText(t1.getSource(), t2.getSource());
        }
        return result;
    }

    private static int compareText(String s1, String s2) {
        if (s1 == null) {
            return s2 == null ? 0 : -1;
        }
        return s2 == null ? 1 : s1.compareTo(s2);
    }
}
