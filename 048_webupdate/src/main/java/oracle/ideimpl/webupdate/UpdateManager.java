package oracle.ideimpl.webupdate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import oracle.ide.Ide;
import oracle.ideimpl.webupdate.task.InstallExtensionTask;
import oracle.ideimpl.webupdate.task.ScheduleHookTask;
import oracle.ideimpl.webupdate.task.TaskContext;
import oracle.ideimpl.webupdate.task.TaskFailedException;
import oracle.ideimpl.webupdate.task.TaskStack;

/**
 * The check for updates' state: where updates go, the master list of update centers, the
 * automatic check made at start, and the installation of downloaded bundles.
 * <p>
 * The master list's URL is the IDE property (or system property) "ide.update.masterlist",
 * by default a file on this machine.
 */
public final class UpdateManager
{
  private static final String MASTER_LIST_PROPERTY = "ide.update.masterlist";
  private static final String DEFERRED_FILE = "deferred-updates.properties";

  private static UpdateManager s_instance;

  private Directories _directories;
  private AutomaticCheckForUpdates _automaticCheck;

  private UpdateManager()
  {
  }

  public static synchronized UpdateManager getInstance()
  {
    if (s_instance == null)
      s_instance = new UpdateManager();
    return s_instance;
  }

  /**
   * Set when the IDE starts: updates installed in an earlier session have taken effect, so
   * their deferred updates record is dropped.
   */
  public void setDirectories(Directories directories)
  {
    boolean first = _directories == null;
    _directories = directories;
    if (first)
      getDeferredUpdatesFile().delete();
  }

  public Directories getDirectories()
  {
    return _directories;
  }

  public String getMasterServerURL()
  {
    String url = System.getProperty(MASTER_LIST_PROPERTY);
    if (url == null)
      url = Ide.getProperty(MASTER_LIST_PROPERTY);
    if (url == null)
      url = new File(Ide.getUserHomeDirectory(), "update-centers.xml").toURI().toString();
    return url;
  }

  public synchronized AutomaticCheckForUpdates getAutomaticCheckForUpdates()
  {
    if (_automaticCheck == null)
      _automaticCheck = new AutomaticCheckForUpdates();
    return _automaticCheck;
  }

  public synchronized void clearAutomaticCheckForUpdates()
  {
    _automaticCheck = null;
  }

  /**
   * The file listing the updates installed in this session, which take effect when the IDE
   * next starts; it exists only while some are waiting for that.
   */
  public File getDeferredUpdatesFile()
  {
    String temp = _directories != null ? _directories.getTemp() :
      new File(System.getProperty("java.io.tmpdir"), "update").getPath();
    return new File(temp, DEFERRED_FILE);
  }

  /**
   * Installs a downloaded bundle zip into the destination directory and schedules the updates'
   * post-startup hooks (run by WebUpdateAddin at the next start); on a failure everything done
   * is rolled back. The installed updates take effect when the IDE next starts, so the
   * deferred updates file records them until then.
   */
  public synchronized void installBundle(File zip, File destination, Collection hookClasses)
    throws TaskFailedException, IOException
  {
    TaskContext tc = new TaskContext(_directories, true);
    TaskStack tasks = new TaskStack();
    tasks.performTask(new InstallExtensionTask(zip.getPath(), destination.getPath(), true), tc);
    for (Iterator i = hookClasses.iterator(); i.hasNext(); )
    {
      tasks.performTask(new ScheduleHookTask((String) i.next(), getInstallHooksFile().getPath()),
                        tc);
    }
    tasks.commitTasks(tc);

    File file = getDeferredUpdatesFile();
    Properties p = new Properties();
    if (file.exists())
    {
      InputStream in = new FileInputStream(file);
      try
      {
        p.load(in);
      }
      finally
      {
        in.close();
      }
    }
    p.setProperty(zip.getName(), destination.getAbsolutePath());
    file.getParentFile().mkdirs();
    OutputStream out = new FileOutputStream(file);
    try
    {
      p.store(out, null);
    }
    finally
    {
      out.close();
    }
  }

  /**
   * The post-startup hooks to run at the next start (see WebUpdateAddin).
   */
  public File getInstallHooksFile()
  {
    return new File(Ide.getOracleHomeDirectory(), "installhooks.properties");
  }
}
