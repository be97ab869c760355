/*
 * Holds the completion items for a list-style insight popup and derives from them, on demand, a
 * list model, the items matching the user's typed prefix, and a default item. The list model and
 * the matching items are cached until setData replaces the data and clears both caches. Subclasses
 * supply the prefix and the completion actions.
 */
package oracle.jdevimpl.cm.dt.insight;

import javax.swing.ListModel;

import oracle.javatools.editor.insight.ListDataItem;
import oracle.javatools.editor.insight.ListInsightData;
import oracle.javatools.editor.insight.ReadOnlyListModel;
import oracle.javatools.editor.insight.SortedInsightInputFilter;

/**
 * Abstract <code>ListInsightData</code> implementation.
 *
 */
public abstract class AbstractListInsightData implements ListInsightData {
    protected ReadOnlyListModel<ListDataItem> _listModel;
    protected ListDataItem[] _dataList;
    protected Object[] _matchingDataList;

    public Object[] getData() {
        return _dataList;
    }

    /**
     * Computed once per setData, so a prefix typed afterwards is not reflected until setData runs
     * again. It also builds the list model as a side effect.
     */
    public Object[] getMatchingData() {
        // calculate the matching data lazily here
        if (_matchingDataList == null) {
            // ask for the user input
            String prefix = getUserPrefix();
            buildListModel();
            _matchingDataList =
                    SortedInsightInputFilter.INSTANCE.getMatchingData(_dataList,
                                                                      prefix);
        }
        return _matchingDataList;
    }

    public int getMatchingDataCount() {
        Object[] matchingData = getMatchingData();
        // A null result from the filter counts as zero matches.
        return (matchingData == null) ? 0 : matchingData.length;
    }

    /**
     * Not cached: it reads the prefix and searches the full data on every call.
     */
    public Object getDefault() {
        String prefix = getUserPrefix();
        ListDataItem defaultItem =
            SortedInsightInputFilter.INSTANCE.findClosestDataItem(_dataList,
                                                                  prefix);
        return defaultItem;
    }

    public abstract boolean complete(Object item);

    public abstract void partialComplete();

    public ListModel getListModel() {
        return buildListModel();
    }

    protected ReadOnlyListModel<ListDataItem> buildListModel() {
        if (_listModel == null) {
            // from the data, build the list model
            _listModel = new ReadOnlyListModel(_dataList);
        }

        return _listModel;
    }

    /**
     * Clears both caches so the next call rebuilds them from the new array.
     */
    protected void setData(DatabaseDataItem[] dataList) {
        _dataList = dataList;
        _listModel = null;

        // Clear the matching data list, which will be also calculated lazily when needed
        _matchingDataList = null;
    }

    protected abstract String getUserPrefix();
}
