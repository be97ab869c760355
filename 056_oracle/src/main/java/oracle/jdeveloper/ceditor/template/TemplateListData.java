package oracle.jdeveloper.ceditor.template;

import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

import oracle.javatools.editor.insight.ListInsightData;

/**
 * The templates whose shortcut starts with the text typed so far (the filter). Typing extends
 * the filter and backspace shortens it; the list shows only the matching templates.
 */
final class TemplateListData
  implements ListInsightData
{
    private final TemplateItem[] _items;
    private final StringBuffer _filter;
    private final DefaultListModel _model = new DefaultListModel();
    private TemplateItem _chosen;

    TemplateListData(TemplateItem[] items, String filter)
    {
        _items = items;
        _filter = new StringBuffer(filter != null ? filter : "");
        refresh();
    }

    String getFilter()
    {
        return _filter.toString();
    }

    void charTyped(char c)
    {
        _filter.append(c);
        refresh();
    }

    /**
     * Drops the last character of the filter. Returns false when the filter was already empty.
     */
    boolean backSpace()
    {
        if (_filter.length() == 0)
        {
            return false;
        }
        _filter.setLength(_filter.length() - 1);
        refresh();
        return true;
    }

    /**
     * The template last completed from the list if it still matches, else the first match.
     */
    Template getTemplate()
    {
        if (_chosen != null && _model.contains(_chosen))
        {
            return _chosen.getTemplate();
        }
        return _model.isEmpty() ? null : ((TemplateItem)_model.get(0)).getTemplate();
    }

    private void refresh()
    {
        _model.clear();
        String filter = _filter.toString();
        for (int i = 0; i < _items.length; i++)
        {
            if (_items[i].getName().startsWith(filter))
            {
                _model.addElement(_items[i]);
            }
        }
    }

    public ListModel getListModel()
    {
        return _model;
    }

    public Object[] getData()
    {
        return getMatchingData();
    }

    public Object[] getMatchingData()
    {
        return _model.toArray();
    }

    public int getMatchingDataCount()
    {
        return _model.getSize();
    }

    public Object getDefault()
    {
        return _model.isEmpty() ? null : _model.get(0);
    }

    /**
     * Extends the filter to the longest prefix all matching shortcuts share.
     */
    public void partialComplete()
    {
        if (_model.isEmpty())
        {
            return;
        }
        String common = ((TemplateItem)_model.get(0)).getName();
        for (int i = 1; i < _model.getSize(); i++)
        {
            String name = ((TemplateItem)_model.get(i)).getName();
            int n = 0;
            while (n < common.length() && n < name.length() && common.charAt(n) == name.charAt(n))
            {
                n++;
            }
            common = common.substring(0, n);
        }
        if (common.length() > _filter.length())
        {
            _filter.setLength(0);
            _filter.append(common);
            refresh();
        }
    }

    /**
     * Expands the chosen template as Enter in the open choice list does.
     */
    public boolean complete(Object item)
    {
        _chosen = (TemplateItem)item;
        if (TemplateController._templateInsight != null)
        {
            TemplateController._templateInsight.invokeAction("insert-break");
        }
        return false;
    }
}
