/*
 * Setters through which callers push the parallel flag and the degree choice into a settings view,
 * and enable or disable it.
 */
package oracle.dmt.dataminer.workflow.parallelquery;

public interface ViewDataProvider {
    void setParallelEnable(boolean enable);

    void setSystemDetermined();

    void setDegreeValue(int degree);

    void setEnabled(boolean enable);
}
