package oracle.ideimpl.webupdate;

import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ideimpl.webupdate.parser.MasterListParser;

/**
 * Reads the master list of update centers and reports the centers that apply to this
 * machine's domain, or the failure.
 */
public abstract class CheckMasterListRunnable implements Runnable
{
  private final String _masterListURL;
  private boolean _automatic;

  public CheckMasterListRunnable(String masterListURL)
  {
    _masterListURL = masterListURL;
  }

  public void setAutomaticUpdateMode(boolean automatic)
  {
    _automatic = automatic;
  }

  protected abstract void failed(Throwable exception);

  /**
   * @param masterList the UpdateCenters of the list that apply here
   */
  protected abstract void finished(List masterList);

  public void run()
  {
    List centers = new ArrayList();
    try
    {
      InputStream in = URLFileSystem.openInputStream(URLFactory.newURL(_masterListURL));
      List entries;
      try
      {
        entries = new MasterListParser().parse(in);
      }
      finally
      {
        in.close();
      }
      String host = InetAddress.getLocalHost().getCanonicalHostName();
      for (Iterator i = entries.iterator(); i.hasNext(); )
      {
        MasterListEntry entry = (MasterListEntry) i.next();
        if (entry.appliesTo(host))
          centers.add(entry.getUpdateCenter());
      }
    }
    catch (Throwable t)
    {
      failed(t);
      return;
    }
    finished(centers);
  }
}
