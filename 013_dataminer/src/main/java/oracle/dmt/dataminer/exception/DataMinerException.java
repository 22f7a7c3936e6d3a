/*
 * Unchecked exception that carries an optional title along with the usual message and cause. Every
 * constructor delegates to the three-argument one and leaves any omitted part null.
 */
package oracle.dmt.dataminer.exception;

public class DataMinerException extends RuntimeException {
    private String title;

    public DataMinerException(String msg) {
        this(null, msg, null);
    }

    public DataMinerException(Throwable cause) {
        this(null, null, cause);
    }

    public DataMinerException(String title, String msg) {
        this(title, msg, null);
    }

    public DataMinerException(String msg, Throwable cause) {
        this(null, msg, cause);
    }

    public DataMinerException(String title, String msg, Throwable cause) {
        super(msg, cause);
        this.title = title;
    }

    /**
     * Null unless a constructor was given a title.
     */
    public String getTitle() {
        return this.title;
    }
}
