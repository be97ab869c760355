/*
 * Maps connection type labels to panel classes so a dialog can list the labels and build a fresh
 * panel for one of them. Entries come from registerConnectionType calls and, on the first lookup,
 * from each navigator connection type that names both a panel label and a panel class. The public
 * methods synchronize on the class, and init depends on that because it takes no lock of its own.
 */
package oracle.dbtools.raptor.connections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.dbtools.raptor.navigator.xml.ConnectionType;
import oracle.dbtools.raptor.navigator.xml.ConnectionTypeDetails;
import oracle.dbtools.raptor.navigator.xml.NavigatorHook;

/**
 * Static registry of connection types keyed by tab label. It fills itself from the navigator
 * connection types on the first lookup, and every lookup re-sorts it with
 * ConnectionComparator.
 */
public class ConnectionTypeRegistry
{
  private static List<ConnectionTypeEntry> s_panels = new ArrayList<ConnectionTypeEntry>();
  private static boolean s_inited = false;
  
  public ConnectionTypeRegistry()
  {
    super();
  }
  /**
   * Appends without checking for duplicates; when two entries share a label, getPanelFor returns
   * whichever one sorts first.
   */
  public static synchronized void registerConnectionType(String tabName, Class<? extends IConnectionPanel> panel, ConnectionTypeDetails details)
  {
    s_panels.add(new ConnectionTypeEntry(tabName, panel, details));
  }
  public static synchronized IConnectionPanel getPanelFor(String tabName) throws InstantiationException, IllegalAccessException
  {
    init();
    for (ConnectionTypeEntry t : s_panels) 
    {
      if (t.getName().equals(tabName)) {
        // Creates a new instance on each call through the class's no-argument constructor; null is
        // returned when no label matches.
        return t.getPanel().newInstance();
      }
    }
    return null;
  }
  public static synchronized ArrayList<String> getTabNames()
  {
    init();
    ArrayList<String> ret= new ArrayList<String>();
    for (ConnectionTypeEntry t: s_panels) {
      ret.add(t.getName());
    }
    return ret;
  }
  private static void init()
  {
    if (!s_inited)
    {
      Iterator<ConnectionType> iter = NavigatorHook.getConnectionTypes(); 
      while (iter.hasNext())
      {
        ConnectionType type = iter.next();
        ConnectionTypeDetails details = type.getImpl();
        String label = details.getConnectionPanelLabel();
        if (label != null) {
          String panelName = details.getConnectionPanel();
          if (panelName != null) {
            try {
              // A failure to load the named class skips that type without any message.
              Class<? extends IConnectionPanel> c = (Class<? extends IConnectionPanel>)Class.forName(panelName);
              registerConnectionType(label, c, details);
            } catch (Exception ex) {
            }
          }
        }
      }
      s_inited = true;
    }
    // fix up the sort order.
    Collections.sort(s_panels,  new ConnectionComparator());
  }
}
