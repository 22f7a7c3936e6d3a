package oracle.dmt.dataminer.core.dal.sql.queries.common.build;

import java.sql.ResultSet;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.model.common.build.TextFeature;
import oracle.dmt.dataminer.server.ServerConstants;

/**
 * Makes a text feature of a row of a model's text features (its DM$VX view): the text column, the
 * token (a word) and the number of documents it is in.
 */
class TextFeatures extends SqlMapper<TextFeature> {

    @Override
    public TextFeature map(ResultSet resultSet) throws Exception {
        int frequency = resultSet.getInt("DOCUMENT_FREQUENCY");
        return new TextFeature(resultSet.getString("COLUMN_NAME"), resultSet.getString("TOKEN"),
                               ServerConstants.StopTokenType.STOPLIST_TYPE_WORD,
                               resultSet.wasNull() ? null : frequency);
    }
}
