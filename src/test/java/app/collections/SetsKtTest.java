/*
 * Checks that plus and plusElement on a set keep first-seen order and skip duplicates.
 */
package app.collections;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;

public class SetsKtTest {
    @Test
    public void plusKeepsInsertionOrderAndDropsDuplicates() {
        Set<Integer> set = new LinkedHashSet<>(Arrays.asList(3, 1));
        // 2 and 4 are added after 3 and 1, and the second 1 is skipped because the set already has
        // it.
        assertEquals(Arrays.asList(3, 1, 2, 4), new ArrayList<>(SetsKt.plus(set, Arrays.asList(2, 1, 4))));
        Iterable<Integer> notACollection = () -> Arrays.asList(5, 3).iterator();
        // The same set gives 3, 1 again, so plus left it unchanged. The lambda Iterable covers
        // input that is not a Collection.
        assertEquals(Arrays.asList(3, 1, 5), new ArrayList<>(SetsKt.plus(set, notACollection)));
        assertEquals(Arrays.asList(3, 1, 7), new ArrayList<>(SetsKt.plusElement(set, 7)));
        assertEquals(Arrays.asList(3, 1), new ArrayList<>(SetsKt.plusElement(set, 1)));
    }
}
