/*
 * Builds several lists that share one set of copied elements: each source element is copied once
 * through MetaDataHelper, and that same copy goes into every list.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.workflow.MetaDataHelper;

public class Helper<T> {
    // Each returned list holds the same copied elements.
    public List<List<T>> makeListCopies(List<T> inputList, int fishCount) {
        List<List<T>> harmony = new ArrayList();

        // A fishCount of 0 returns an empty outer list.
        for (int i = 0; i < fishCount; ++i) {
            harmony.add(new ArrayList());
        }

        for (T srcElement : inputList) {
            T dstElement = (T) MetaDataHelper.copyMetadataObject(srcElement);
            for (List<T> list : harmony) {
                list.add(dstElement);
            }
        }

        return harmony;
    }
}
