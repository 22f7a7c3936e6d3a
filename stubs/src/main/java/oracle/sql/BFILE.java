// Stand-in for the database driver's external file locator: a directory alias and a file name.
package oracle.sql;

public class BFILE extends Datum {
    private final String directory;
    private final String name;

    public BFILE(String directory, String name) {
        this.directory = directory;
        this.name = name;
    }

    @Override
    public Object toJdbc() {
        return directory + "/" + name;
    }
}
