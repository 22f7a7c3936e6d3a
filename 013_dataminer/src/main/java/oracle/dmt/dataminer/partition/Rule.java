/*
 * Describes one partition filter condition as a partition column, an operator and a text value.
 * isComplete and isEmpty sort a rule into filled in, blank, or neither. addOperatorSQL turns an
 * operator into the comparison part of a SQL predicate with a ? placeholder. OPERATORS gives each
 * operator a localized label and flags telling whether it applies to string columns, number
 * columns, or both.
 */
package oracle.dmt.dataminer.partition;

import oracle.dmt.dataminer.core.model.common.build.partition.PartitionColumn;

public class Rule {
    
    private PartitionColumn partitionKey;
    private OPERATORS operator;
    private String value;

    public Rule(PartitionColumn partitionKey, OPERATORS operator, String value) {
        this.partitionKey = partitionKey;
        this.operator = operator;
        this.value = value;
    }

    public void setPartitionKey(PartitionColumn partitionKey) {
        this.partitionKey = partitionKey;
    }

    public PartitionColumn getPartitionKey() {
        return partitionKey;
    }

    public void setOperator(OPERATORS operator) {
        this.operator = operator;
    }

    public OPERATORS getOperator() {
        return operator;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static Rule createEmptyRule() {
        // The result has no column, the EMPTY operator and an empty value, so isEmpty returns true
        // for it.
        return new Rule(null, Rule.OPERATORS.EMPTY, "");
    }

    public boolean isComplete() {
        // All three parts must be set, and the value must be non-empty.
        return (partitionKey != null && operator != OPERATORS.EMPTY
                && (value != null && !"".equals(value)));
    }

    public boolean isEmpty() {
        // A rule can be neither complete nor empty. Example: a column set with EMPTY and "" fails
        // isComplete because the operator is EMPTY, and fails isEmpty because the column is
        // non-null.
        return (partitionKey == null && operator == OPERATORS.EMPTY
                && (value == null || "".equals(value)));
    }
    
    /**
     * Appends only the operator and a ? placeholder, so the column name and the bound value come
     * from elsewhere. CONTAINS, STARTS and ENDS produce the same LIKE text, as do their negations,
     * so this SQL alone does not distinguish which kind of match is meant.
     */
    public static void addOperatorSQL(StringBuilder sb, OPERATORS op){
        switch(op){
            case IS:
                sb.append("= ?");
                break;
            case IS_NOT:
                sb.append("!= ?");
                break;
            case LESS_THAN:
                sb.append("< ?");
                break;
            case GREATER_THAN:
                sb.append("> ?");
                break;                
            case CONTAINS:
            case ENDS:
            case STARTS:
                sb.append("LIKE ?");
                break;
            case NOT_CONTAINS:
            case NOT_END:
            case NOT_START:
                sb.append("NOT LIKE ?");
                break;
            // EMPTY ends up here; with assertions disabled nothing is appended.
            default:                
                assert(false): "Not a valid operator";                
        }
    }

    /**
     * Each constant's flags say which column types it suits. Example: GREATER_THAN and LESS_THAN
     * are number-only, IS_NOT and the pattern operators are string-only, and EMPTY and IS suit
     * both.
     */
    public enum OPERATORS {
        EMPTY("", true, true),        
        IS(PartitionsLrb.get("FILTER_OPERATOR_IS"), true, true),
        GREATER_THAN(PartitionsLrb.get("FILTER_OPERATOR_GT"), false, true),  
        LESS_THAN(PartitionsLrb.get("FILTER_OPERATOR_LT"), false, true), 
        IS_NOT(PartitionsLrb.get("FILTER_OPERATOR_ISNOT"), true, false), 
        CONTAINS(PartitionsLrb.get("FILTER_OPERATOR_CONTAINS"), true, false),        
        NOT_CONTAINS(PartitionsLrb.get("FILTER_OPERATOR_NOT_CONTAINS"),true, false),
        STARTS(PartitionsLrb.get("FILTER_OPERATOR_STARTS"), true, false), 
        NOT_START(PartitionsLrb.get("FILTER_OPERATOR_NOT_STARTS"), true, false),
        ENDS(PartitionsLrb.get("FILTER_OPERATOR_END"), true, false), 
        NOT_END(PartitionsLrb.get("FILTER_OPERATOR_NOT_END"), true, false);
        ;

        private String label;
        private boolean stringOperator;
        private boolean numberOperator;

        private OPERATORS(String label, boolean stringOperator, boolean numberOperator) {
            this.label = label;
            this.stringOperator = stringOperator;
            this.numberOperator = numberOperator;
        }

        @Override
        public String toString() {
            // Returns the localized label rather than the constant name, so displaying a constant
            // shows the label.
            return label;
        }

        public boolean isStringOperator() {
            return stringOperator;
        }

        public boolean isNumberOperator() {
            return numberOperator;
        }
    }   
}
