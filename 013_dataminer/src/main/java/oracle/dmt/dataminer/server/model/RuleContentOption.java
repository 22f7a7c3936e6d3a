package oracle.dmt.dataminer.server.model;

/**
 * Which parts of a rule's items are shown: the attribute name and subname, the subname only, and
 * either of them with the value.
 */
public enum RuleContentOption {
    NAME_SUBNAME_VALUE,
    NAME_SUBNAME,
    SUBNAME_VALUE,
    SUBNAME
}
