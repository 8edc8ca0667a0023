package util.comparators;

import java.util.Comparator;

import functions.OneArgFunction;

/**
 * Orders elements by a Comparable key from selector; order 0 ascending, any other value
 * descending.
 */
public final class SelectorComparator implements Comparator {

    public final int order;
    public final OneArgFunction selector;

    public SelectorComparator(OneArgFunction selector, int order) {
        this.order = order;
        this.selector = selector;
    }

    @Override
    public final int compare(Object t1, Object t2) {
        switch (order) {
            case 0:
                return Comparisons.compareValues((Comparable) selector.invoke(t1),
                    (Comparable) selector.invoke(t2));
            default:
                // Swapping the arguments reverses the order instead of negating the result, which
                // would overflow for Integer.MIN_VALUE.
                return Comparisons.compareValues((Comparable) selector.invoke(t2),
                    (Comparable) selector.invoke(t1));
        }
    }

}
