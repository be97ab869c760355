package oracle.dbtools.raptor.insight;

import javax.swing.ListModel;

import oracle.javatools.editor.insight.ListDataItem;
import oracle.javatools.editor.insight.ListInsightData;

/**
 * {@code AbstractListInsightData} is the base class for all
 * {@code ListInsightData} implementations. It derives completion data from a
 * {@code ListModel}.
 * 
 * @see ListInsightData
 * @see ListDataItem
 * @see ListModel
 */

public abstract class AbstractListInsightData implements ListInsightData
{
  /**
   * _listModel and _matchingDataList are lazy caches derived from _dataList. setData clears both
   * so that they are rebuilt for the new list.
   */
  protected ListDataItemListModel _listModel;
  protected ListDataItem[] _dataList;
  
  /** matching data list */
  protected Object[] _matchingDataList;


  /**
   * Constructs an {@code AbstractListInsightData} object.
   */
  public AbstractListInsightData()
  {
  }

  @Override
  public Object[] getData()
  {
    return _dataList;
  }


  @Override
  public Object[] getMatchingData()
  {

    // The matches are computed once, from the prefix seen at the first call. Later prefix changes
    // do not refresh them until setData clears the cache.
    if (_matchingDataList == null) {
      String prefix = getUserPrefix();
      ListDataItemListModel ldiListModel = buildListModel();
      _matchingDataList = ldiListModel.getMatchingData(prefix);
    }
    return _matchingDataList;
  }


  @Override
  public int getMatchingDataCount()
  {
    Object[] matchingData = getMatchingData();
    // If there is no match array, the count is zero.
    return matchingData == null ? 0 : matchingData.length;
  }

  @Override
  public Object getDefault()
  {
    String prefix = getUserPrefix();
    ListDataItemListModel ldiListModel = buildListModel();
    // find an item that matches the current prefix
    Object defaultItem = ldiListModel.findClosestDataItem(prefix);
    return defaultItem;
  }

  @Override
  public abstract boolean complete(Object data);

  @Override
  public abstract void partialComplete();   

  public ListModel getListModel()
  {
     return buildListModel();
  }


  /**
   * The model wraps whatever _dataList holds on first use. A later change to the list only shows
   * up after setData resets _listModel.
   */
  protected ListDataItemListModel buildListModel()
  {
    if (_listModel == null)  {
      _listModel = new ListDataItemListModel(_dataList);
    }
    return _listModel;
  }
  
  /**
   * Both caches are cleared together so that getMatchingData and buildListModel never mix results
   * from the old list with the new one.
   */
  protected void setData(DatabaseDataItem[] dataList){
	_dataList = dataList;
	_listModel = null;
	_matchingDataList = null;
  }  
  
  abstract protected String getUserPrefix();
}
