package oracle.dmt.dataminer.core.model.common.build;

import oracle.dmt.dataminer.core.res.CoreCommonLrb;

/**
 * A condition on a column: the column, an operator and, for text columns, the value the operator
 * compares with.
 */
public class ColumnFilter {

    /**
     * How several filters combine.
     */
    public enum Match {
        ALL,
        ANY,
        NONE
    }

    /**
     * The operators; EXIST needs no value and is the only one for numeric columns.
     */
    public enum Operator {
        EXIST("FILTER_OPERATOR_EXIST", false),
        STARTS("FILTER_OPERATOR_STARTS", true),
        CONTAINS("FILTER_OPERATOR_CONTAINS", true),
        EQUALS("FILTER_OPERATOR_EQUALS", true);

        private final String labelKey;
        private final boolean stringOperator;

        private Operator(String labelKey, boolean stringOperator) {
            this.labelKey = labelKey;
            this.stringOperator = stringOperator;
        }

        public boolean isStringOperator() {
            return stringOperator;
        }

        public boolean isNumberOperator() {
            return !stringOperator;
        }

        /**
         * Whether a text passes the operator with the filter value; EXIST passes any text.
         */
        public boolean test(String text, String value) {
            if (this == EXIST) {
                return true;
            }
            if (text == null || value == null) {
                return false;
            }
            switch (this) {
            case STARTS:
                return text.startsWith(value);
            case CONTAINS:
                return text.contains(value);
            default:
                return text.equals(value);
            }
        }

        @Override
        public String toString() {
            return CoreCommonLrb.get(labelKey);
        }
    }

    private Column targetColumn;
    private Operator operator;
    private String value;

    public ColumnFilter(Column targetColumn, Operator operator, String value) {
        this.targetColumn = targetColumn;
        this.operator = operator;
        this.value = value;
    }

    /**
     * A filter with no column, no operator and no value.
     */
    public static ColumnFilter createEmptyFilter() {
        return new ColumnFilter(null, null, null);
    }

    public Column getTargetColumn() {
        return targetColumn;
    }

    public void setTargetColumn(Column targetColumn) {
        this.targetColumn = targetColumn;
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isEmpty() {
        return targetColumn == null && operator == null && (value == null || value.isEmpty());
    }

    /**
     * A filter can run when it has a column and an operator, and a value unless the operator is
     * EXIST.
     */
    public boolean isComplete() {
        return targetColumn != null && operator != null &&
               (operator.isNumberOperator() || (value != null && !value.isEmpty()));
    }
}
