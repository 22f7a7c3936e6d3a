package oracle.dbtools.plugin.api.di;

import java.util.Comparator;

import oracle.dbtools.plugin.api.di.annotations.Priority;

/**
 * Orders classes by their {@link Priority}: lower rings first, then higher values first. A class
 * without the annotation is in the default ring with value 0; ties are broken by class name so the
 * order is stable.
 */
public class PriorityComparator implements Comparator<Class<?>> {

    @Override
    public int compare(Class<?> o1, Class<?> o2) {
        Priority p1 = o1.getAnnotation(Priority.class);
        Priority p2 = o2.getAnnotation(Priority.class);
        int ring1 = p1 == null ? Priority.DEFAULT_RING : p1.ring();
        int ring2 = p2 == null ? Priority.DEFAULT_RING : p2.ring();
        if (ring1 != ring2) {
            return Integer.compare(ring1, ring2);
        }
        int value1 = p1 == null ? 0 : p1.value();
        int value2 = p2 == null ? 0 : p2.value();
        if (value1 != value2) {
            return Integer.compare(value2, value1);
        }
        return o1.getName().compareTo(o2.getName());
    }
}
