/*
 * Builds a TextSettingsTokenPanel over a classification build node whose token stores no
 * languages, checks English in the panel's language combo, and has the panel copy its settings
 * back into the token. The token's language list must then hold exactly ENGLISH. The context's
 * node is a connection folder that answers its user name and database version from fixed values.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.server.ServerConstants.StoplistLanguage;
import oracle.dmt.dataminer.workflow.model.ClassificationBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.LexerType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationTokenType;
import oracle.ide.Context;
import oracle.javatools.ui.combo.JCheckCombo;
import oracle.javatools.util.Version;

import org.junit.jupiter.api.Test;

/**
 * The build node's token text settings: the languages the user checks are the ones written back.
 */
public class TextSettingsTokenPanelTest {

    @Test
    void aLanguageCheckedAfterTheNoneFallbackStaysChecked() throws Exception {
        // The anonymous subclass overrides getUserNameFromDB and getDbVersion to return fixed
        // values instead of whatever the base class would produce.
        ConnectionFolder folder = new ConnectionFolder() {
            @Override
            protected String getUserNameFromDB() {
                return "DMUSER";
            }

            @Override
            public Version getDbVersion() {
                return new Version("11.2.0.4.0");
            }
        };
        Context context = new Context();
        context.setNode(folder);
        // The same data object is given to the node, the panel and copySettings, so all three work
        // on one state.
        ClassificationBuildNodeType data = new ClassificationBuildNodeType();
        ClassificationBuildNode node = new ClassificationBuildNode("Class Build", data, context);
        // a token without stored languages: the panel falls back to None
        TransformationTokenType token = new TransformationTokenType();
        token.setToken(new TransformationTokenType.Token());
        token.getToken().setLanguages(new TransformationTokenType.Token.Languages());
        token.getToken().setLexer(new LexerType());
        token.getToken().getLexer().setSettings(new LexerType.Settings());
        token.getToken().setMaxNumberAllDocs(BigInteger.valueOf(3000));
        BuildNodeType.Stoplists stoplists = new BuildNodeType.Stoplists();
        TextSettingsTokenPanel panel = new TextSettingsTokenPanel(context, node, data, token, stoplists);

        // find returns the first JCheckCombo in the panel's tree, so the test relies on the
        // language combo being the first one reached.
        JCheckCombo languages = find(panel, JCheckCombo.class);
        // The check model holds display names, so the index is found by comparing each entry with
        // the display form of ENGLISH, not the stored name.
        int english = 0;
        while (!StoplistLanguage.toHuman("ENGLISH").equals(languages.getCheckModel().getElementAt(english))) {
            english++;
        }
        // Checking is done through the selection model, with an interval that starts and ends at
        // the one English index.
        languages.getSelectionModel().addSelectionInterval(english, english);
        // copySettings writes the panel's checks back into token, turning display names into the
        // stored names compared below.
        panel.copySettings(data, token, stoplists);

        List<String> names = new ArrayList<>();
        token.getToken().getLanguages().getLanguage().forEach(l -> names.add(l.getName()));
        assertEquals(List.of("ENGLISH"), names);
    }

    /**
     * Depth-first and preorder: a matching component is returned before its children are searched,
     * and null comes back when nothing in the tree matches.
     */
    private static <T> T find(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
