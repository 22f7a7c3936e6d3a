// Stand-in for the IDE database tool's code snippets: a named piece of code in a category.
package oracle.dbtools.raptor.snippet;

public class Snippet {
    private final String category;
    private final String name;
    private final String code;

    public Snippet(String category, String name, String code) {
        this.category = category;
        this.name = name;
        this.code = code;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return name;
    }
}
