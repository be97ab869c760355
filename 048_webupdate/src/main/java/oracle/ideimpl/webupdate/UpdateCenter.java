package oracle.ideimpl.webupdate;

/**
 * A web site that describes available updates in an XML document at its URL.
 */
public class UpdateCenter
{
  private String _name;
  private String _url;
  private String _masterId;
  private boolean _protected;
  private boolean _selectedByDefault;
  private boolean _enabled;

  public String getName() { return _name; }
  public void setName(String name) { _name = name; }

  public String getURL() { return _url; }
  public void setURL(String url) { _url = url; }

  /** The center's id in the master list, or null for a center the user added. */
  public String getMasterId() { return _masterId; }
  public void setMasterId(String id) { _masterId = id; }

  /** Whether the user may not remove or edit the center. */
  public boolean isProtected() { return _protected; }
  public void setProtected(boolean isProtected) { _protected = isProtected; }

  public boolean isSelectedByDefault() { return _selectedByDefault; }
  public void setSelectedByDefault(boolean selected) { _selectedByDefault = selected; }

  /** Whether the center is checked. */
  public boolean isEnabled() { return _enabled; }
  public void setEnabled(boolean enabled) { _enabled = enabled; }

  public String toString()
  {
    return _name;
  }
}
