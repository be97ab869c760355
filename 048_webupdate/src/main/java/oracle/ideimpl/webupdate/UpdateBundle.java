/*
 * Groups updates that share one download and install location.
 */
package oracle.ideimpl.webupdate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Updates that are downloaded and installed together (one zip).
 */
public class UpdateBundle
{
  private String _name;
  private String _downloadUrl;
  private String _installLocation;
  private final List _updates = new ArrayList();

  public String getName() { return _name; }
  public void setName(String name) { _name = name; }

  public String getDownloadUrl() { return _downloadUrl; }
  public void setDownloadUrl(String url) { _downloadUrl = url; }

  public String getInstallLocation() { return _installLocation; }
  public void setInstallLocation(String location) { _installLocation = location; }

  /**
   * Sets the update's back-link, so that update's getBundle returns this bundle. Duplicates are
   * not checked.
   */
  public void add(UpdateInfo update)
  {
    _updates.add(update);
    update.setBundle(this);
  }

  /**
   * Read-only view, so updates can only be added through add, which keeps the back-links set.
   */
  public List getUpdates()
  {
    return Collections.unmodifiableList(_updates);
  }
}
