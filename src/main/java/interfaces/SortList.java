/*
 * Keeps strings in ascending String.compareTo order in a linked list, and add finds each slot by
 * binary search. search, which uses Collections.binarySearch, depends on every insertion going
 * through add.
 */
package interfaces;

import java.util.Collections;
import java.util.LinkedList;

public class SortList {

    private LinkedList<String> items = new LinkedList<String>();

    public SortList() {

    }

    /**
     * Returns the insertion point, and an equal element yields the slot right after that match.
     * Example: inserting b into [a, c] checks a, then c, and returns 1.
     */
    public int getInsertIndex(String value) {
        int start = 0;
        int end = 0;
        int cur = 0;
        if (items.size() == 0) return 0;
        end = items.size() - 1;
        while (true) {
            cur = (start + end) / 2;
            int n = items.get(cur).compareTo(value);
            if (n > 0) {
                end = cur - 1;
                if (start > end) return cur;
            } else if (n < 0) {
                start = cur + 1;
                if (start > end) return start;
            } else
                return cur + 1;
        }
    }

    public int search(String value) {

        return Collections.binarySearch(items, value);
    }

    /**
     * An index at or past the size yields an empty string.
     */
    public String search(int nIndex) {
        return items.size() > nIndex ? items.get(nIndex) : "";
    }

    public int add(String value) {
        int n = getInsertIndex(value);
        items.add(n, value);
        return n;
    }

    public void remove(int nIndex) {
        items.remove(nIndex);
    }

    public void remove(String value) {
        int n = search(value);
        if (n >= 0) {
            items.remove(n);
        }
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }

}
