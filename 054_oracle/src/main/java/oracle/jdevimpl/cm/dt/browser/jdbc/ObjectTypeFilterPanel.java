/*
 * Shuttle panel for choosing which object types a connection folder displays. Types are shown by
 * registry display name and mapped back to type keys through a map. setFilter moves the chosen
 * types to the displayed list, and getFilter builds an ObjectTypeFilter from that list.
 */
package oracle.jdevimpl.cm.dt.browser.jdbc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import oracle.bali.ewt.shuttle.ListPicker;
import oracle.bali.ewt.shuttle.Shuttle;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.db.DBTypeDisplayRegistry;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.ConnectionFilter;
import oracle.jdeveloper.cm.dt.browser.jdbc.ObjectTypeFilter;

public class ObjectTypeFilterPanel extends JPanel
{
  private BorderLayout
    _layMain = new BorderLayout();
    
  private Shuttle _shuttle = new Shuttle();

  private DefaultListModel
    _mdlFrom = new DefaultListModel(),
    _mdlTo = new DefaultListModel();

  /**
   * Maps each display name back to its type key. Two types that share a display name would
   * overwrite each other here.
   */
  private Map _displayNames = new HashMap();
  
  public ObjectTypeFilterPanel(String[] types)
  {    
    for (int i = 0; i < types.length; i++)
    {
      String displayName = DBTypeDisplayRegistry.getDisplayName(types[i]);

      _displayNames.put(displayName, types[i]);

      _mdlFrom.addElement(displayName);
    }

    setLayout(_layMain);

    add(new JMultiLineLabel(ConnectionArb.getString(ConnectionArb.OBJECT_FILTER_PANEL_BOILERPLATE)),
        BorderLayout.NORTH);

    JList from = new JList(_mdlFrom);

    ListPicker pckFrom = new ListPicker(from);

    // Both lists keep their items sorted, so the order of the types passed in does not matter.
    pckFrom.setItemsSorted(true);

    _shuttle.setFromPicker(pckFrom);
    JLabel lblFrom = new JLabel();
    ResourceUtils.resLabel(lblFrom, from, ConnectionArb.getString(ConnectionArb.OBJECT_FILTER_PANEL_AVAILABLE));
    _shuttle.add(lblFrom, "FromHeader");
    JList to = new JList(_mdlTo);
    ListPicker pckTo = new ListPicker(to);

    pckTo.setItemsSorted(true);

    _shuttle.setToPicker(pckTo);
    JLabel lblTo = new JLabel();
    ResourceUtils.resLabel(lblTo, to, ConnectionArb.getString(ConnectionArb.OBJECT_FILTER_PANEL_DISPLAYED));
    _shuttle.add(lblTo, "ToHeader");
    
    add(_shuttle,BorderLayout.CENTER);

    HelpSystem.getHelpSystem().registerTopic(this,
      "f1_bdbfilterobjecttype_html"); // NOMAGICSTRING
  }

  /**
   * Neither branch clears the displayed list, so this is meant for a freshly built panel. A null
   * filter, or any filter that is not an ObjectTypeFilter, moves every type to the displayed list.
   */
  public void setFilter(ConnectionFilter filter)
  {    
    if (!(filter instanceof ObjectTypeFilter))
    {
      _mdlFrom.clear();      

      Iterator iter = _displayNames.keySet().iterator();

      while (iter.hasNext())
      {
        _mdlTo.addElement(iter.next());
      }
    } 
    else
    {
      String[] types = ((ObjectTypeFilter)filter).getDisplayedTypes();
  
      if (types != null)
      {
        for (int i = 0; i < types.length; i++)
        {
          // Types with no entry in the available list are still added to the displayed list.
          String name = DBTypeDisplayRegistry.getDisplayName(types[i]);

          _mdlFrom.removeElement(name);
          _mdlTo.addElement(name);
        }
      }
    }
  }

  /**
   * An empty available list means every type is displayed, so null is returned and no filter
   * applies. For example, with TABLE, VIEW and INDEX offered and only TABLE and VIEW displayed,
   * the filter gets the keys TABLE and VIEW.
   */
  public ConnectionFilter getFilter()
  {
    ObjectTypeFilter filter = null;

    if (_mdlFrom.size() > 0)
    {
      int size = _mdlTo.size();
      String[] types = new String[size];
      for (int i = 0; i < size; i++)
      {
        types[i] = (String) _displayNames.get(_mdlTo.getElementAt(i));
      }
      filter = new ObjectTypeFilter(types);
    }

    return filter;
  }

  public Component getDefaultFocus()
  {
    return _shuttle;
  }
}
