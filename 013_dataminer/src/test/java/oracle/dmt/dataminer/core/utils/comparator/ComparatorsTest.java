/*
 * Checks the order several comparators give by sorting small lists holding nulls, mixed number
 * types and strings with digits, and checks TagComparator both as a TreeSet's order and as a plain
 * sort.
 */
package oracle.dmt.dataminer.core.utils.comparator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import oracle.dmt.dataminer.core.model.fe.common.FeatureCoefficient;
import oracle.dmt.dataminer.core.model.fe.common.Tag;
import oracle.dmt.dataminer.core.model.filter.SortDirection;
import oracle.dmt.dataminer.core.model.filter.SortType;
import oracle.dmt.dataminer.utils.comparator.LetterNumberComparator;
import oracle.dmt.dataminer.utils.comparator.NumberComparator;

import org.junit.jupiter.api.Test;

class ComparatorsTest {

    /**
     * The values are copied into a new list, so sorting leaves the array passed in as it was.
     */
    private static <T> List<T> sorted(java.util.Comparator<? super T> comparator, T... values) {
        List<T> list = new ArrayList<>(Arrays.asList(values));
        list.sort(comparator);
        return list;
    }

    @Test
    void nullsSortFirstAndValuesByNaturalOrder() {
        assertEquals(Arrays.asList(null, null, 1, 2, 10), sorted(new ComparableComparator(), 10, null, 2, null, 1));
    }

    @Test
    void partitionNamesSortByTheirTrailingNumber() {
        // A_2 comes before A_10 by the number after the underscore, and B_1x, which does not end
        // in a number, follows B_1.
        assertEquals(Arrays.asList(null, "A_2", "A_10", "B_1", "B_1x"),
                     sorted(StringEndingWithNumberComparator.getComparator(), "B_1x", "A_10", null, "B_1", "A_2"));
    }

    @Test
    void numbersAndDigitStringsSortByValue() {
        // Integer, Long and Double compare by numeric value.
        assertEquals(Arrays.asList(null, -1.5, 2, 10L), sorted(NumberComparator.getComparator(), 10L, 2, null, -1.5));
        // Digit strings compare by value, so 9 precedes 10, and they sort before strings with
        // letters, which compare as text, so a10 precedes a9.
        assertEquals(Arrays.asList("9", "10", "a10", "a9"),
                     sorted(LetterNumberComparator.getComparator(), "a9", "10", "a10", "9"));
    }

    @Test
    void tagsOrderByWeightThenTextAndKeepTies() {
        // A TreeSet drops any element its comparator finds equal to one it already holds, so apple
        // and fig, both weighing 0.5, are both kept only because the tie is broken by their text.
        TreeSet<Tag> tags = new TreeSet<>(new TagComparator(SortType.NUMERICAL, SortDirection.DESCENDING));
        tags.add(new FeatureCoefficient("1", "TEXT", "apple", null, 0.5));
        tags.add(new FeatureCoefficient("1", "TEXT", "pear", null, 0.9));
        tags.add(new FeatureCoefficient("1", "TEXT", "fig", null, 0.5));
        assertEquals("pear apple fig",
                     tags.stream().map(Tag::getText).collect(Collectors.joining(" ")));

        // The same tags, sorted by text in ascending order.
        List<Tag> alphabetical = sorted(new TagComparator(SortType.ALPHABETICAL, SortDirection.ASCENDING),
                                        new ArrayList<>(tags).toArray(new Tag[0]));
        assertEquals("apple fig pear", alphabetical.stream().map(Tag::getText).collect(Collectors.joining(" ")));
    }
}
