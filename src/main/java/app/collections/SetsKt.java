/*
 * Builds new insertion-ordered sets from an existing set plus more elements, presized from the
 * expected count; the input set's elements come first and duplicates keep their first position.
 */
package app.collections;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import setbase.SetBase;

public final class SetsKt extends SetBase {
    public static final <T> Set<T> plus(Set<? extends T> set, Iterable<? extends T> iterable) {
        int size;
        Integer num = null;
        // For a Collection the exact count is known, so a set of 3 plus a list of 2 is sized for
        // 5, while a non-Collection Iterable with the same set gets 6.
        if (iterable instanceof Collection) {
            Collection collection = (Collection) iterable;
            num = Integer.valueOf(collection.size());
        }
        // Without a known element count, room for twice the current size is reserved.
        if (num != null) {
            size = set.size() + num.intValue();
        } else {
            size = set.size() * 2;
        }
        LinkedHashSet<T> linkedHashSet = new LinkedHashSet<>(MapsKt.mapCapacity(size));
        linkedHashSet.addAll(set);
        CollectionsKt.addAll(linkedHashSet, iterable);
        return linkedHashSet;
    }

    public static final <T> Set<T> plusElement(Set<? extends T> set, T t) {
        LinkedHashSet linkedHashSet = new LinkedHashSet(MapsKt.mapCapacity(set.size() + 1));
        linkedHashSet.addAll(set);
        linkedHashSet.add(t);
        return linkedHashSet;
    }
}
