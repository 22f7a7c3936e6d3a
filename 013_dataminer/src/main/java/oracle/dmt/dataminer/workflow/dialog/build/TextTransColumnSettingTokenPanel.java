package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationTokenType;
import oracle.ide.Context;

/**
 * Edits the token settings of one text column of a build node: languages, stoplist and
 * token counts. The controls are those of the node level token settings, whose panel this
 * one holds; the column's transformation changes only through copySettings.
 */
public class TextTransColumnSettingTokenPanel extends JPanel
{
    private final TextSettingsTokenPanel _settingsPanel;
    private BuildNodeType _buildNodeType;

    public TextTransColumnSettingTokenPanel(Context context, AbstractBuildNode node, BuildNodeType buildNodeType,
                                            String sourceAttributeName, TransformationTokenType transformation,
                                            BuildNodeType.Stoplists stoplists)
    {
        this._buildNodeType = buildNodeType;
        this._settingsPanel = new TextSettingsTokenPanel(context, node, buildNodeType, transformation, stoplists);
        setLayout(new BorderLayout());
        add(_settingsPanel, BorderLayout.CENTER);
    }

    /**
     * Shows the settings of the given transformation, keeping the stoplists edited so far.
     */
    public void refreshUI(TransformationTokenType transformation)
    {
        _settingsPanel.reload(_buildNodeType, transformation, _settingsPanel.getStoplists());
    }

    /**
     * Writes the languages, lexer, stoplist and token counts shown into the given
     * transformation. Returns true.
     */
    public boolean copySettings(BuildNodeType buildNodeType, TransformationTokenType transformation,
                                BuildNodeType.Stoplists stoplists) throws ValidationException
    {
        _settingsPanel.copySettings(buildNodeType, transformation, stoplists);
        return true;
    }

    /**
     * The stoplists passed to the constructor, with the ones added or edited here.
     */
    public BuildNodeType.Stoplists getStoplists()
    {
        return _settingsPanel.getStoplists();
    }
}
