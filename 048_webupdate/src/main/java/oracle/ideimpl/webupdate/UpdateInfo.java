package oracle.ideimpl.webupdate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.ide.util.Version;

/**
 * One update offered by an update center or a local bundle: an extension (new or a newer
 * version of an installed one), a patch, or a message from the center. Its requirements are
 * the ids (with version ranges) of other updates it needs; the check for updates resolves them
 * to the offered updates.
 */
public class UpdateInfo implements Comparable
{
  /**
   * The kinds of update, in the order the updates list shows them.
   */
  public enum Type
  {
    MESSAGE, PATCH, EXTENSION
  }

  /**
   * A requirement on another extension: its id and the versions that satisfy it (a null bound
   * is open).
   */
  public static final class Requirement
  {
    private final String _id;
    private final Version _min;
    private final Version _max;

    Requirement(String id, Version min, Version max)
    {
      _id = id;
      _min = min;
      _max = max;
    }

    public String getID()
    {
      return _id;
    }

    /** Whether the version is within the bounds. */
    public boolean isSatisfiedBy(Version version)
    {
      return version != null && (_min == null || version.compareTo(_min) >= 0) &&
             (_max == null || version.compareTo(_max) <= 0);
    }
  }

  private String _id;
  private Type _type = Type.EXTENSION;
  private String _name;
  private Version _version;
  private String _author;
  private String _authorURL;
  private String _description;
  private String _downloadURL;
  private String _preferredInstallLocation;
  private String _postStartupHookClass;
  private String _clickThroughURL;
  private final List _requirements = new ArrayList();
  private final List _requiredUpdates = new ArrayList();
  private UpdateCenter _sourceCenter;
  private UpdateBundle _bundle;
  private boolean _new = true;

  public String getID() { return _id; }
  public void setID(String id) { _id = id; }

  public Type getType() { return _type; }
  public void setType(Type type) { _type = type; }

  public String getName() { return _name; }
  public void setName(String name) { _name = name; }

  public Version getVersion() { return _version; }
  public void setVersion(Version version) { _version = version; }

  public String getAuthor() { return _author; }
  public void setAuthor(String author) { _author = author; }

  public String getAuthorURL() { return _authorURL; }
  public void setAuthorURL(String url) { _authorURL = url; }

  public String getDescription() { return _description; }
  public void setDescription(String description) { _description = description; }

  /** Where the update's zip is downloaded from. */
  public String getDownloadURL() { return _downloadURL; }
  public void setDownloadURL(String url) { _downloadURL = url; }

  /** The update's web address: its download URL. */
  public String getURL() { return _downloadURL; }

  public String getPreferredInstallLocation() { return _preferredInstallLocation; }
  public void setPreferredInstallLocation(String location) { _preferredInstallLocation = location; }

  public String getPostStartupHookClass() { return _postStartupHookClass; }
  public void setPostStartupHookClass(String className) { _postStartupHookClass = className; }

  /** The licence the user must accept before installing, or null. */
  public String getClickThroughURL() { return _clickThroughURL; }
  public void setClickThroughURL(String url) { _clickThroughURL = url; }

  public void addRequiredUpdate(String id, Version minVersion, Version maxVersion)
  {
    _requirements.add(new Requirement(id, minVersion, maxVersion));
  }

  public List getRequirements()
  {
    return Collections.unmodifiableList(_requirements);
  }

  /** The offered updates this one needs (resolved from its requirements). */
  public Collection getRequiredUpdates()
  {
    return Collections.unmodifiableList(_requiredUpdates);
  }

  void addResolvedRequiredUpdate(UpdateInfo update)
  {
    if (!_requiredUpdates.contains(update))
      _requiredUpdates.add(update);
  }

  public UpdateCenter getSourceCenter() { return _sourceCenter; }
  public void setSourceCenter(UpdateCenter center) { _sourceCenter = center; }

  /** The bundle the update came in. */
  public UpdateBundle getBundle() { return _bundle; }
  void setBundle(UpdateBundle bundle) { _bundle = bundle; }

  /** True when no version of the extension is installed; false for an upgrade. */
  public boolean isNew() { return _new; }
  public void setNew(boolean isNew) { _new = isNew; }

  /** By name, ignoring case. */
  public int compareTo(Object o)
  {
    String a = _name != null ? _name : "";
    String b = ((UpdateInfo) o)._name;
    return a.compareToIgnoreCase(b != null ? b : "");
  }

  public String toString()
  {
    return _name + (_version != null ? " " + _version : "");
  }
}
