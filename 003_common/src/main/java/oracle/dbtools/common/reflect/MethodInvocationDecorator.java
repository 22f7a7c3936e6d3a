package oracle.dbtools.common.reflect;

/**
 * Default hooks pass everything through: before returns the invocation, after the result,
 * onException the same throwable. Subclasses override only the hooks they need.
 */
public class MethodInvocationDecorator {

    /**
     * Right after the invocation of the projected method (invocation). result
     * is the result to be answered by the method. Answer any object subject to
     * being type-compatible with the declared return type of the projected
     * method.
     */
    public Object after(Object result, MethodInvocation invocation) {
        return result;
    }

    /**
     * Right before the invocation of the projected method. The intended purpose
     * of adjustment viz-a-viz the projected method is to change the arguments
     * supplied to the method or for testing purposes.
     */
    public MethodInvocation before(MethodInvocation invocation) {
        // A different invocation returned here changes the method, target and arguments that
        // MethodInvocationHandler actually calls.
        return invocation;
    }

    /**
     * Intercepted-after the exception thrown by the projected method
     * (invocation).
     * <ul>
     * <li>Answer another throwable if there are good instrumentations reasons.
     * <li>Answer an exception that represents a decorator-managed, projected
     * method-level error. The decorator should create the exception. The
     * exception should have the causes of interest to the code that called the
     * projected method.
     * <li>May "propagate" the exception thrown by invocation, i.e., answer it
     * unchanged.
     * </ul>
     */
    public Throwable onException(Throwable e, MethodInvocation invocation) {
        // The handler throws whatever is returned here, so returning null would raise a
        // NullPointerException instead.
        return e;
    }

}
