/*
 * Inserts text into ModelNameValidationDocument and reads the whole document back to check which
 * characters it keeps and where its length limit stops input.
 */
package oracle.dmt.dataminer.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The name field document of models and tables keeps only what a database name may hold.
 */
class ModelNameValidationDocumentTest {

    private static String text(ModelNameValidationDocument doc) throws Exception {
        return doc.getText(0, doc.getLength());
    }

    @Test
    void keepsDatabaseNameCharactersWithinTheLimit() throws Exception {
        // The limit is 10 characters, with the second constructor argument set to true.
        ModelNameValidationDocument doc = new ModelNameValidationDocument(10, true);
        doc.insertString(0, "1my model", null);
        // From "1my model", the leading digit and the blank are dropped and the letters come back
        // in upper case.
        assertEquals("MYMODEL", text(doc), "a name starts with a letter and has no blanks");
        doc.insertString(doc.getLength(), "_2#", null);
        // After the first letter, the underscore, a digit and # are all kept, which brings the
        // text to exactly 10 characters.
        assertEquals("MYMODEL_2#", text(doc));
        doc.insertString(doc.getLength(), "X", null);
        assertEquals("MYMODEL_2#", text(doc), "nothing is added beyond the limit");

        ModelNameValidationDocument mixed = new ModelNameValidationDocument(30);
        mixed.insertString(0, "ab", null);
        // The one-argument constructor, with a limit of 30, keeps "a" but drops the following "b".
        assertEquals("a", text(mixed), "after the first letter lower case letters are dropped");
    }

    @Test
    void keepsMultibyteCharacters() throws Exception {
        ModelNameValidationDocument doc = new ModelNameValidationDocument(10, true);
        doc.insertString(0, "\u6a21\u578b_1", null);
        // Two CJK ideographs followed by "_1" stay exactly as typed.
        assertEquals("\u6a21\u578b_1", text(doc), "multibyte characters are allowed in a name");
    }
}
