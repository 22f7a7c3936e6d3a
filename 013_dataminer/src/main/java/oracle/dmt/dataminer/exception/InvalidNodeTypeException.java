/*
 * Unchecked exception reporting that a node is not of the expected class. Its message is rebuilt
 * on each call from a localized pattern, filled with the actual and the expected class names.
 */
package oracle.dmt.dataminer.exception;

import java.text.MessageFormat;

import oracle.ide.model.Node;

public class InvalidNodeTypeException extends RuntimeException {
    private Node node;
    private Class<? extends Node> expected;

    public InvalidNodeTypeException(Node node, Class<? extends Node> expected) {
        this.node = node;
        this.expected = expected;
    }

    public String getMessage() {
        // A null node is reported as the text NULL instead of being dereferenced.
        String nodeClassName = this.node == null ? "NULL" : this.node.getClass().toString();

        // Argument {0} is the actual node class and {1} the expected one; Class.toString gives the
        // word class followed by the qualified name.
        return MessageFormat.format(ExceptionLrb.get("INVALID_NODE_TYPE_EXCEPTION_MESSAGE"), new Object[]{nodeClassName, this.expected.toString()});
    }

    public String getLocalizedMessage() {
        return this.getMessage();
    }
}
