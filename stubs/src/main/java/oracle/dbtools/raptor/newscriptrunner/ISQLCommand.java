// Stand-in for the IDE database tool's script runner API: one statement or command of a script.
package oracle.dbtools.raptor.newscriptrunner;

public interface ISQLCommand {
    /** What kind of result the statement gives. */
    SQLCommand.StmtResultType getResultsType();

    /** The text as written in the script, without its terminator. */
    String getSQLOrig();

    /** The text to run, after substitution (the stand-in substitutes nothing). */
    String getModifiedSQL();

    /** First line of the statement in the script, counted from 0. */
    int getStartLine();

    /** Last line of the statement in the script, counted from 0. */
    int getEndLine();

    /** The kind of statement as a word: query, dml, ddl, plsql or sqlplus. */
    String getReadableType();

    /** A property the run of the statement set, e.g. EXECUTEFAILED; null when unset. */
    Object getProperty(String name);

    void setProperty(String name, Object value);
}
