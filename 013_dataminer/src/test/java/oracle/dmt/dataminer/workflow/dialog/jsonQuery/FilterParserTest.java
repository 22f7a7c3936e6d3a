/*
 * Tests FilterParser on semicolon-separated filter text. Each item becomes a string, or a
 * two-element list for a colon range. Quoted text keeps its quotes and may hold separators, and a
 * doubled quote inside quotes stands for one quote. ParseArray and ParseNumber accept null as well
 * as their own kind of value and throw on anything else, and each parser throws on malformed
 * ranges and unclosed quotes.
 */
package oracle.dmt.dataminer.workflow.dialog.jsonQuery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class FilterParserTest {

    private final FilterParser parser = FilterParser.getInstance();

    @Test
    void stringFilterSplitsValuesAndRangesAndKeepsQuotedText() throws Exception {
        assertEquals(Arrays.asList("a", "\"b;c\"", Arrays.asList("1", "5")), parser.ParseString("a;\"b;c\";1:5"));
        // The space after the semicolon is dropped, giving x, and each doubled quote inside the
        // quoted item becomes a single quote.
        assertEquals(Arrays.asList("\"say \"hi\"\"", "x"), parser.ParseString("\"say \"\"hi\"\"\"; x"));
    }

    @Test
    void arrayAndNumberFiltersAcceptOnlyTheirValuesAndNull() throws Exception {
        List<?> array = parser.ParseArray("0;12:3;null");
        assertEquals(Arrays.asList("0", Arrays.asList("12", "3"), "null"), array);
        assertEquals(Arrays.asList("-5", "null"), parser.ParseNumber("-5;null"));
        // ParseArray refuses a negative number and a word, though ParseNumber takes -5;
        // ParseNumber in turn refuses a quoted value and exponent notation.
        assertThrows(Exception.class, () -> parser.ParseArray("1;-2"));
        assertThrows(Exception.class, () -> parser.ParseArray("x;1"));
        assertThrows(Exception.class, () -> parser.ParseNumber("\"1\""));
        assertThrows(Exception.class, () -> parser.ParseNumber("1e5"));
    }

    @Test
    void badRangesAndUnclosedQuotesAreRejected() {
        // null may stand alone as an item but not as either end of a range.
        assertThrows(Exception.class, () -> parser.ParseNumber("null:5"));
        assertThrows(Exception.class, () -> parser.ParseNumber("1:null"));
        // A range has exactly two ends, so a second colon fails.
        assertThrows(Exception.class, () -> parser.ParseString("1:2:3"));
        assertThrows(Exception.class, () -> parser.ParseString("\"open"));
    }

    @Test
    void quotedRangeEndsPairAndMissingRangeEndsOrBareSignsAreRejected() throws Exception {
        // A quoted range end keeps its quotes, and text made of one range yields a one-item list
        // holding the pair.
        assertEquals(Arrays.asList(Arrays.asList("a", "\"b\"")), parser.ParseString("a:\"b\""));
        // An empty range end fails whether another item follows or the text ends, and a minus sign
        // with no digits is no number.
        assertThrows(Exception.class, () -> parser.ParseNumber("1:;5"));
        assertThrows(Exception.class, () -> parser.ParseNumber("1:"));
        assertThrows(Exception.class, () -> parser.ParseNumber("-"));
    }
}
