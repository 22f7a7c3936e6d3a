// Stand-in for the database globalization library's character properties: how many columns a character
// takes on screen.
package oracle.i18n.text;

public class OraUnicodeProperty {
    private static final OraUnicodeProperty INSTANCE = new OraUnicodeProperty();

    /** Ranges of the wide (East Asian full-width) characters, first and last code point. */
    private static final int[][] WIDE = { { 0x1100, 0x115F }, { 0x2E80, 0x303E }, { 0x3041, 0x33FF },
            { 0x3400, 0x4DBF }, { 0x4E00, 0x9FFF }, { 0xA000, 0xA4CF }, { 0xAC00, 0xD7A3 }, { 0xF900, 0xFAFF },
            { 0xFE30, 0xFE4F }, { 0xFF00, 0xFF60 }, { 0xFFE0, 0xFFE6 }, { 0x20000, 0x3FFFD } };

    public static OraUnicodeProperty getInstance() {
        return INSTANCE;
    }

    /** 0 for a combining or format character, 2 for a wide one, else 1. */
    public int getDisplayWidth(int codePoint, String locale, boolean ambiguousWide) {
        int type = Character.getType(codePoint);
        if (type == Character.NON_SPACING_MARK || type == Character.ENCLOSING_MARK || type == Character.FORMAT) {
            return 0;
        }
        for (int[] range : WIDE) {
            if (codePoint >= range[0] && codePoint <= range[1]) {
                return 2;
            }
        }
        return 1;
    }
}
