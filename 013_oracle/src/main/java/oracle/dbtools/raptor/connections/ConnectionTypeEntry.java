/*
 * Read-only holder pairing a connection type's label with the panel class to instantiate for it
 * and its navigator details; the registry matches lookups on the label.
 */
package oracle.dbtools.raptor.connections;

import oracle.dbtools.raptor.navigator.xml.ConnectionTypeDetails;

class ConnectionTypeEntry
{
  private String _name;
  private Class<? extends IConnectionPanel> _panel;
  private ConnectionTypeDetails _details;
  
  public ConnectionTypeEntry(String name, Class<? extends IConnectionPanel> panel, ConnectionTypeDetails details)
  {
    super();
    _name = name;
    _panel = panel;
    _details = details;
  }

  public String getName()
  {
    return _name;
  }

  public Class<? extends IConnectionPanel> getPanel()
  {
    return _panel;
  }
  public ConnectionTypeDetails getDetails() {
     return _details;
  }
}
