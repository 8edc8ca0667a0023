/*
 * Orders objects by a key that the selector extracts from each, ascending when order is 0 and
 * descending for any other order value. Keys must be Comparable, and compareValues ranks a null
 * key before any non-null one.
 */
package util.comparators;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

public final class SelectorComparator implements Comparator {

    public final int order;
    public final Function1 selector;

    public SelectorComparator(Function1 selector, int order) {
        this.order = order;
        this.selector = selector;
    }

    @Override
    public final int compare(Object t1, Object t2) {
        switch (order) {
            case 0:
                return ComparisonsKt.compareValues((Comparable) selector.invoke(t1),
                    (Comparable) selector.invoke(t2));
            default:
                // Descending order comes from swapping the two keys, so keys 1 and 2 give a
                // positive result here.
                return ComparisonsKt.compareValues((Comparable) selector.invoke(t2),
                    (Comparable) selector.invoke(t1));
        }
    }

}
