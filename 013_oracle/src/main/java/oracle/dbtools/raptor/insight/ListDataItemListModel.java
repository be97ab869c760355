/*
 * Presents a fixed, sorted array of insight items as a Swing ListModel and answers prefix
 * questions against it with case-insensitive matching. The constructor copies and sorts the array
 * once. getMatchingData, findCommonPrefix and findClosestDataItem then scan it, and the two prefix
 * scans take the first run of names that start with the text, stopping at the first name after it
 * that does not. Because the contents never change, the listener methods keep no listeners.
 */
package oracle.dbtools.raptor.insight;

import java.util.Arrays;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

import oracle.javatools.editor.insight.ListDataItem;

public class ListDataItemListModel implements ListModel {
    /**
     * Sorted in the constructor and unchanged afterwards; the prefix scans only see the first run
     * of matching names in this order.
     */
    private ListDataItem[] dataList;

    public ListDataItemListModel(ListDataItem[] data) {
        int listSize = data.length;
        dataList = new ListDataItem[listSize];
        // Sorting the copy leaves the caller's array in its original order.
        System.arraycopy(data,0,dataList,0,listSize);
        sortData(dataList);
    }

    /**
     * Uses the items' natural ordering through Arrays.sort; a subclass can override this to order
     * the list differently.
     */
    protected void sortData(ListDataItem[] dataList) {
        Arrays.sort(dataList);
    }

    /**
     * Counts leading characters that are equal with case respected, for example 3 for EMPNO and
     * EMPLOYEE.
     */
    private int getMatchingLength(String s1, String s2) {
        int len = Math.min(s1.length(),s2.length());
        for (int i=0; i<len; i++) {
            if (s1.charAt(i) != s2.charAt(i)) {
                return i;
            }
        }
        return len;
    }

    /**
     * Picks the item to highlight for typed text. It first tries, among names matching the common
     * prefix, the one sharing the longest case-sensitive lead with the text; otherwise it takes
     * the first item not sorting before the text, and failing that the last item, or null for an
     * empty list.
     */
    public ListDataItem findClosestDataItem(String name) {
        int numItems = dataList.length;
        if (name == null || name.length() == 0) {
            return (numItems > 0 ? dataList[0] : null);
        }
        String commonPrefix = findCommonPrefix(name);
        int prefixLength = commonPrefix.length();
        if (prefixLength > 0) {
            // The common prefix can be longer than the typed text, for example EMP for em, so only
            // the typed length has to match, ignoring case.
            prefixLength = Math.min(prefixLength,name.length());
            ListDataItem bestItem = null;
            int bestLength = 0;
            for (int i=0; i<numItems; i++) {
                ListDataItem item = dataList[i];
                String itemName = item.getName();
                if (itemName.regionMatches(true,0,name,0,prefixLength)) {
                    int matchingLength = getMatchingLength(itemName,name);
                    // Only a strictly longer match replaces the best, so ties keep the earlier
                    // item. An item matching only when case is ignored, such as EMP for emp,
                    // scores 0 and is never chosen here.
                    if (matchingLength > bestLength) {
                        bestLength = matchingLength;
                        bestItem = item;
                    }
                }
            }
            if (bestItem != null) {
                return bestItem;
            }
        }
        // If we reach here, the no common prefix items match
        // Search for the first item that comes lexigraphically after
        // the name and return it
        for (int i=0; i<numItems; i++) {
            ListDataItem item = dataList[i];
            String itemName = item.getName();
            int result = name.compareToIgnoreCase(itemName);
            // Example: for DEPX with items DEPT and EMP, DEPX sorts after DEPT and before EMP, so
            // EMP is returned.
            if (result <= 0) {
                return item;
            }
        }
        return (numItems > 0 ? dataList[numItems-1] : null);
    }
    /**
     * Given an identifier, find the common prefix
     * among all the names starting with the identifier
     */
    public String findCommonPrefix(String name) {
        if (name == null || name.length() == 0) return "";
        int numItems = dataList.length;
        // Both bounds start at numItems, so they stay equal when no name matches; if the matches
        // run to the end of the array, commonEnd stays numItems.
        int commonStart = numItems;
        int commonEnd = numItems;
        int shortestCommon = -1;

        final int STATE_FIND_START = 1;
        final int STATE_FIND_END = 2;
        int state = STATE_FIND_START;
        // A two-state scan: find the first name that starts with the text, then extend to the
        // first one that does not, tracking the shortest matching name.
        for (int i=0; i<numItems; i++) {
            ListDataItem item = dataList[i];
            String itemName = item.getName();
            switch (state) {
                case STATE_FIND_START: {
                    if (startsWithIgnoreCase(itemName,name)) {
                        commonStart = i;
                        state = STATE_FIND_END;
                        shortestCommon = itemName.length();
                    }
                    break;
                }
                case STATE_FIND_END: {
                    if (!startsWithIgnoreCase(itemName,name)) {
                        commonEnd = i;
                        i = numItems;  // to break out;
                    }
                    else {
                        shortestCommon = Math.min(shortestCommon,itemName.length());
                    }
                    break;
                }
            }
        }
        if (commonStart == commonEnd) {
            return ""; // no matching names
        }
        int nameLength = name.length();
        ListDataItem controlItem = dataList[commonStart];
        String controlName = controlItem.getName();
        // Tries lengths from the shortest match down to one more than the typed length, and
        // returns the first length that every match shares with the first match, in that item's
        // case. For em with EMPLOYEE and EMPNO, lengths 5 and 4 differ and 3 gives EMP; a single
        // match returns its whole name.
        for (int commonLen = shortestCommon; commonLen>nameLength; commonLen--) {
            boolean allMatches = true;
            for (int j=commonStart+1; j<commonEnd; j++) {
                ListDataItem checkItem = dataList[j];
                String checkName = checkItem.getName();
                if (!checkName.regionMatches(true,0,controlName,0,commonLen)) {
                    allMatches = false;
                    break;
                }
            }
            if (allMatches) {
                String commonPrefix = controlName.substring(0,commonLen);
                return commonPrefix;
            }
        }
        // No longer shared prefix exists, so the typed text comes back unchanged.
        return name;
    }


    public static final ListDataItem[] EMPTY_LIST = new ListDataItem[0];
    /**
     * Returns a new array holding the first run of items whose names start with prefix, ignoring
     * case. A null or empty prefix matches every item, and no match returns the shared EMPTY_LIST.
     */
    public ListDataItem[] getMatchingData(String prefix) {
        if (prefix == null) {
            prefix = "";
        }
        int numItems = dataList.length;
        int commonStart = numItems;
        int commonEnd = numItems;

        final int STATE_FIND_START = 1;
        final int STATE_FIND_END = 2;
        int state = STATE_FIND_START;
        for (int i=0; i<numItems; i++) {
            ListDataItem item = dataList[i];
            String itemName = item.getName();
            switch (state) {
                case STATE_FIND_START: {
                    if (startsWithIgnoreCase(itemName,prefix)) {
                        commonStart = i;
                        state = STATE_FIND_END;
                    }
                    break;
                }
                case STATE_FIND_END: {
                    if (!startsWithIgnoreCase(itemName,prefix)) {
                        commonEnd = i;
                        i = numItems;  // to break out;
                    }
                    break;
                }
            }
        }
        if (commonStart == commonEnd) {
            return EMPTY_LIST; // no matching names
        }
        int numMatches = commonEnd - commonStart;
        ListDataItem[] matchingData = new ListDataItem[numMatches];
        System.arraycopy(dataList,commonStart,matchingData,0,numMatches);
        return matchingData;
    }

    public Object getPrototypeCellValue() {
        return null;
    }

    /**
     * Returns false when name2 is longer than name1, since the region would run past the end of
     * name1.
     */
    public static boolean startsWithIgnoreCase(String name1, String name2) {
        return name1.regionMatches(true,0,name2,0,name2.length());
    }

    public int getSize() {
        return dataList.length;
    }

    public Object getElementAt(int index) {
        return dataList[index];
    }

    /**
     * No listeners are kept, because the list is fixed after construction.
     */
    public void addListDataListener(ListDataListener listener) {
    }

    public void removeListDataListener(ListDataListener listener) {
    }
}
