/*
 * Sorts workflow nodes by the name stored in each node's data, using one shared comparator
 * instance. A null node sorts before any non-null node, and two null nodes compare equal.
 */
package oracle.dmt.dataminer.utils.comparator;

import java.util.Comparator;

import oracle.dmt.dataminer.workflow.model.AbstractNode;

public class AbstractNodeComparator implements Comparator<AbstractNode>
{
    private AbstractNodeComparator() {
    }
    
    private static volatile AbstractNodeComparator instance;
    
    /**
     * Returns the instance
     * 
     * This method implements the double check singleton pattern
     * @return AbstractNodeComparator
     */
    public static AbstractNodeComparator getComparator() {
        if (instance == null) {
            synchronized (AbstractNodeComparator.class) {
                // The check is repeated under the class lock so that two threads that both passed
                // the first check still create only one instance. The volatile field lets readers
                // outside the lock see the finished object.
                if (instance == null)
                    instance = new AbstractNodeComparator();
           }
       }
       return instance;
    }
    
    /**
     * Compares two AbstractNode
     * 
     * @param in1
     * @param in2
     * @return int
     */
    public int compare(AbstractNode in1, AbstractNode in2)
    {
        if (in1 == null && in2 == null) {
            return 0;
        } else if (in1 == null) {
            return -1;
        } else if (in2 == null){
            return 1;
        } else {
            return in1.getData().getName().compareTo(in2.getData().getName());
        }
    }
}
