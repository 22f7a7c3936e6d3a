/*
 * Checks StringUtils helpers for menu labels, templates, script sections and SQL names by their
 * expected outputs.
 */
package oracle.dmt.dataminer.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class StringUtilsTest {

    @Test
    void mnemonicMarkIsStrippedAndGivesTheKey() {
        assertEquals("Save As", StringUtils.stripMnemonic("Save &As"));
        // A doubled ampersand is a literal one, not a mark.
        assertEquals("A & B", StringUtils.stripMnemonic("A && B"));
        // The key is the letter after a single ampersand, as an upper-case key code whatever its
        // case; in A && &B the doubled pair is skipped, which gives B.
        assertEquals(KeyEvent.VK_A, StringUtils.getMnemonicKeyCode("Save &as"));
        assertEquals(KeyEvent.VK_B, StringUtils.getMnemonicKeyCode("A && &B"));
        assertEquals(KeyEvent.VK_UNDEFINED, StringUtils.getMnemonicKeyCode("Plain"));
    }

    @Test
    void templatesAreFilledByBracketedKeys() {
        Map<String, String> values = new LinkedHashMap<>();
        values.put("IF_DETAIL", "A = 1");
        values.put("THEN_DETAIL", null);
        // Bracketed keys are replaced, a null value becomes empty text, and a key not in the map,
        // OTHER, stays as written.
        assertEquals("<td>A = 1</td><td></td>[OTHER]",
                     StringUtils.getReplacedString("<td>[IF_DETAIL]</td><td>[THEN_DETAIL]</td>[OTHER]", values));
        // Matches are replaced left to right without overlap: aaa becomes b followed by the
        // remaining a.
        assertEquals("ba", StringUtils.getReplacedString("aaa", "aa", "b"));
        assertEquals("", StringUtils.getReplacedString(null, "a", "b"));
        assertEquals("O''Brien", StringUtils.escapeSingleQuotesForSQL("O'Brien"));
    }

    @Test
    void namedSectionsAreRemovedFromScripts() {
        String script = "a _START_SUPERVISED_ s _END_SUPERVISED_ b _START_UNSUPERVISED_ u _END_UNSUPERVISED_ c";
        // The named section goes with both its markers, leaving the spaces around it, while the
        // UNSUPERVISED markers, which hold SUPERVISED inside a longer name, stay.
        assertEquals("a  b _START_UNSUPERVISED_ u _END_UNSUPERVISED_ c",
                     StringUtils.removeSectionFromText(script, "SUPERVISED"));
        // A start marker with no end leaves the text as it is.
        assertEquals("x _START_A_ open", StringUtils.removeSectionFromText("x _START_A_ open", "A"));
    }

    @Test
    void namesAndListsAreBuiltForSql() {
        assertEquals("DM$VAMODEL", StringUtils.insertPrefix("MODEL", "DM$VA"));
        // For a quoted name the prefix goes inside the quotes.
        assertEquals("\"DM$VAmy model\"", StringUtils.insertPrefix("\"my model\"", "DM$VA"));
        assertEquals("my func", StringUtils.cleanQuotedString(" \"my func\" "));
        assertEquals("\"A\", \"B\"", StringUtils.joinElementsByComma(Arrays.asList("A", "B"), StringUtils::addDoubleQuotes));
        // parseNumber returns an Optional, empty when the text is not a number, as with 1.5.1.
        assertEquals(1.5, StringUtils.parseNumber("1.5").get().doubleValue());
        assertFalse(StringUtils.parseNumber("1.5.1").isPresent());
    }
}
