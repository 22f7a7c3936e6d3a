package oracle.dmt.dataminer.core.model.filter;

/**
 * One condition of a WHERE clause: left side, condition code, right side, and whether it is in use.
 * Condition 1 is LIKE and 2 is NOT LIKE.
 */
public class WhereSpec {

    public static final int LIKE = 1;
    public static final int NOT_LIKE = 2;

    private final Object leftSideObject;
    private final int condition;
    private final Object rightSideObject;
    private final boolean useIt;

    public WhereSpec(String leftSideObject, int condition, String rightSideObject, boolean useIt) {
        this.leftSideObject = leftSideObject;
        this.condition = condition;
        this.rightSideObject = rightSideObject;
        this.useIt = useIt;
    }

    public Object getLeftSideObject() {
        return leftSideObject;
    }

    public int getCondition() {
        return condition;
    }

    public Object getRightSideObject() {
        return rightSideObject;
    }

    public boolean isUseIt() {
        return useIt;
    }
}
