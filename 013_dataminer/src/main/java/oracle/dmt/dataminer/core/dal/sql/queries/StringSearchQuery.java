package oracle.dmt.dataminer.core.dal.sql.queries;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlUtils;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlUtils.LikeMode;

/**
 * Looks up the values that match a search text; the search controls set the text and whether a
 * value has to start with it or only contain it before each read.
 */
public abstract class StringSearchQuery extends BoundQuery<String> {

    private String searchString = "";
    private LikeMode likeSearchMode = LikeMode.CONTAINS;

    protected StringSearchQuery(SqlMapper<String> mapper) {
        super(mapper);
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    public String getSearchString() {
        return searchString;
    }

    public void setLikeSearchMode(LikeMode likeSearchMode) {
        this.likeSearchMode = likeSearchMode;
    }

    public LikeMode getLikeSearchMode() {
        return likeSearchMode;
    }

    /**
     * Appends "expression LIKE ? ESCAPE '\'" with the pattern of the search text bound.
     */
    protected void appendLike(SqlBuilder sql, String expression) {
        sql.append(expression).append(" LIKE ")
           .bind(SqlUtils.toLikePattern(searchString, likeSearchMode))
           .append(SqlUtils.LIKE_ESCAPE_CLAUSE);
    }
}
