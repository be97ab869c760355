package oracle.ideimpl.webupdate;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ide.extension.Extension;

import oracle.ide.ExtensionRegistry;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ideimpl.webupdate.parser.UpdateCenterParser;

/**
 * Reads the updates the given update centers offer and keeps those that are not installed or
 * newer than the installed version (an installed older version makes the update an upgrade,
 * not new). A requirement of an update is resolved to the offered update of that id whose
 * version satisfies it. The result, or the stop, is reported at the end.
 */
public abstract class CheckUpdatesRunnable implements Runnable
{
  private final Collection _centers;
  private UpdateCenterMonitor _monitor;
  private boolean _automatic;

  public CheckUpdatesRunnable(Collection centers)
  {
    _centers = centers != null ? new ArrayList(centers) : new ArrayList();
  }

  public void setMonitor(UpdateCenterMonitor monitor)
  {
    _monitor = monitor;
  }

  /**
   * In automatic mode (the check at start) nothing is shown but the result.
   */
  public void setAutomaticUpdatesMode(boolean automatic)
  {
    _automatic = automatic;
  }

  public boolean isAutomaticUpdatesMode()
  {
    return _automatic;
  }

  protected abstract void finished(Collection updates);

  protected abstract void stopped();

  protected abstract void updateCenterError(UpdateCenter center, Throwable t);

  private boolean isStopped()
  {
    return _monitor != null && _monitor.isStopped();
  }

  public void run()
  {
    if (_monitor != null)
    {
      _monitor.start();
      _monitor.setMaximum(_centers.size());
    }
    List updates = new ArrayList();
    int done = 0;
    for (Iterator i = _centers.iterator(); i.hasNext(); )
    {
      if (isStopped())
      {
        stopped();
        return;
      }
      UpdateCenter center = (UpdateCenter) i.next();
      if (_monitor != null)
        _monitor.setMessage(UpdateArb.format(176, center.getName()));
      try
      {
        updates.addAll(readUpdates(center));
      }
      catch (Throwable t)
      {
        updateCenterError(center, t);
      }
      if (_monitor != null)
        _monitor.setProgress(++done);
    }
    resolveRequirements(updates);
    if (_monitor != null)
      _monitor.finish();
    finished(updates);
  }

  /**
   * The updates of the center that are worth offering.
   */
  private List readUpdates(UpdateCenter center) throws Exception
  {
    URL url = URLFactory.newURL(center.getURL());
    List offered = new ArrayList();
    InputStream in = URLFileSystem.openInputStream(url);
    try
    {
      List bundles = new UpdateCenterParser().parse(in);
      for (Iterator b = bundles.iterator(); b.hasNext(); )
      {
        for (Iterator u = ((UpdateBundle) b.next()).getUpdates().iterator(); u.hasNext(); )
        {
          UpdateInfo update = (UpdateInfo) u.next();
          update.setSourceCenter(center);
          if (isOffered(update))
            offered.add(update);
        }
      }
    }
    finally
    {
      in.close();
    }
    return offered;
  }

  /**
   * Whether the update is not installed yet, or newer than the installed version (then it is
   * marked as an upgrade).
   */
  private static boolean isOffered(UpdateInfo update)
  {
    if (update.getType() != UpdateInfo.Type.EXTENSION || update.getID() == null)
      return true;
    ExtensionRegistry registry = ExtensionRegistry.getOracleRegistry();
    Extension installed = registry != null ? registry.findExtension(update.getID()) : null;
    if (installed == null || installed.getVersion() == null)
      return true;
    update.setNew(false);
    return update.getVersion() != null &&
           update.getVersion().compareTo(installed.getVersion()) > 0;
  }

  private static void resolveRequirements(List updates)
  {
    for (Iterator i = updates.iterator(); i.hasNext(); )
    {
      UpdateInfo update = (UpdateInfo) i.next();
      for (Iterator r = update.getRequirements().iterator(); r.hasNext(); )
      {
        UpdateInfo.Requirement req = (UpdateInfo.Requirement) r.next();
        for (Iterator j = updates.iterator(); j.hasNext(); )
        {
          UpdateInfo other = (UpdateInfo) j.next();
          if (other != update && req.getID().equals(other.getID()) &&
              req.isSatisfiedBy(other.getVersion()))
          {
            update.addResolvedRequiredUpdate(other);
            break;
          }
        }
      }
    }
  }
}
