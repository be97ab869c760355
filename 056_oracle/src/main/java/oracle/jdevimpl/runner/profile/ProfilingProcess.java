package oracle.jdevimpl.runner.profile;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.docking.DockStation;
import oracle.ide.model.Node;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.runner.JRunProcess;
import oracle.jdevimpl.runner.debug.DbgArb;

/**
 * A profile: a run of the project's target under the profiler (sample,
 * event or memory profiling, which need a virtual machine with a profiling
 * interface; JProfiler only offers them for one), or a saved event profile
 * opened from a file. Its window shows the data; the window's buttons
 * command the process.
 */
final class ProfilingProcess extends JRunProcess
{
  private final JProfiler profiler;
  private final int type;
  private final int runCount;
  private ProfWindow window;
  /** The maps the profile's data refers to (event names...), saved with it. */
  private final Map maps;
  private volatile boolean collecting = true;

  ProfilingProcess(JProfiler profiler, int type, int runCount)
  {
    this(profiler, type, runCount, null, new HashMap());
  }

  /**
   * A run that shows its data in an existing window (a restart).
   */
  ProfilingProcess(JProfiler profiler, int type, int runCount, ProfWindow window, Map maps)
  {
    super(Context.newIdeContext(Ide.getActiveProject()));
    this.profiler = profiler;
    this.type = type;
    this.runCount = runCount;
    this.window = window;
    this.maps = maps != null ? maps : new HashMap();
  }

  public boolean canRun(String runType, Object cookie, Node node, List errors)
  {
    return "Java".equals(runType); // NOI18N
  }

  public String getProcessLabelPrefix()
  {
    return ProfArb.getString(ProfArb.PROCESS_LABEL_PREFIX);
  }

  public Icon getIcon()
  {
    switch (type)
    {
      case JProfiler.PROFTYPE_EVENT: return ProfArb.getIcon(ProfArb.PROFILE_EVENT_MENUITEM_ICON);
      case JProfiler.PROFTYPE_MEMORY: return ProfArb.getIcon(ProfArb.PROFILE_MEMORY_MENUITEM_ICON);
      default: return ProfArb.getIcon(ProfArb.PROFILE_SAMPLE_MENUITEM_ICON);
    }
  }

  public String getRunTitle()
  {
    return super.getRunTitle() + " #" + runCount;
  }

  String getTabName()
  {
    return getRunTitle();
  }

  boolean isPopupActive()
  {
    return profiler.isPopupActive();
  }

  /*
   * Starting.
   */

  public boolean start()
  {
    if (type == JProfiler.PROFTYPE_FILE)
      return openFile();
    if (window == null)
    {
      switch (type)
      {
        case JProfiler.PROFTYPE_EVENT: window = new EventTable(this); break;
        case JProfiler.PROFTYPE_MEMORY: window = new MemoryTable(this); break;
        default: window = new SampleTable(this); break;
      }
    }
    else if (window instanceof EventTable)
      ((EventTable) window).resetProcess(this);
    showWindow();
    return super.start();
  }

  private void showWindow()
  {
    DockStation station = DockStation.getDockStation();
    if (station != null)
    {
      station.setDockableVisible(window, true);
      station.activateDockable(window);
    }
  }

  /**
   * Opens a saved event profile in an event window.
   */
  private boolean openFile()
  {
    URLChooser chooser = DialogUtil.newURLChooser(getContext());
    chooser.setURLFilter(new DefaultURLFilter(ProfArb.getString(ProfArb.PROFILE_FILE_FILTER),
                                              FileSaver.EXTENSION));
    if (chooser.showOpenDialog(Ide.getMainWindow(), ProfArb.getString(ProfArb.OPEN_PROFILE_TITLE)) != 0)
      return false;
    URL url = chooser.getSelectedURL();
    if (url == null)
      return false;
    try (DataInputStream stream = new DataInputStream(
           new BufferedInputStream(URLFileSystem.openInputStream(url))))
    {
      ProfileEvent[] events = readEvents(stream, maps);
      EventTable table = new EventTable(this);
      window = table;
      table.setData(events);
      table.notifyProcessEnd();
      showWindow();
      return true;
    }
    catch (EOFException | StreamCorruptedException e)
    {
      log(ProfArb.format(ProfArb.NOT_A_PROFILE, URLFileSystem.getPlatformPathName(url), null) + "\n");
      return false;
    }
    catch (IOException e)
    {
      log(e.getMessage() + "\n");
      return false;
    }
  }

  /**
   * Reads an event profile written by EventTable.saveToFile: the version,
   * the maps, the kinds of events, then the events.
   */
  static ProfileEvent[] readEvents(DataInputStream stream, Map maps) throws IOException
  {
    int version = stream.readInt();
    if (version != 1)
      throw new StreamCorruptedException(String.valueOf(version));
    readMaps(stream, maps);
    Map eventsById = new HashMap();
    int kinds = stream.readInt();
    for (int i = 0; i < kinds; i++)
    {
      BasicEvent event = BasicEvent.readFromFile(stream);
      eventsById.put(Integer.valueOf(event._id), event);
    }
    ProfileEvent[] events = new ProfileEvent[stream.readInt()];
    for (int i = 0; i < events.length; i++)
      events[i] = ProfileEvent.readFromFile(stream, eventsById);
    return events;
  }

  /*
   * The maps.
   */

  void saveMapsToFile(DataOutputStream stream) throws IOException
  {
    stream.writeInt(maps.size());
    for (Iterator i = maps.entrySet().iterator(); i.hasNext(); )
    {
      Map.Entry e = (Map.Entry) i.next();
      stream.writeUTF(String.valueOf(e.getKey()));
      stream.writeUTF(String.valueOf(e.getValue()));
    }
  }

  private static void readMaps(DataInputStream stream, Map maps) throws IOException
  {
    int n = stream.readInt();
    for (int i = 0; i < n; i++)
      maps.put(stream.readUTF(), stream.readUTF());
  }

  /*
   * The window's commands.
   */

  /** Takes the data again. */
  void performRunCommand()
  {
    collecting = true;
  }

  /** Stops taking data; what was taken stays. */
  void performPauseCommand()
  {
    collecting = false;
  }

  boolean isCollecting()
  {
    return collecting;
  }

  /** Drops the data taken. */
  void performClearSampleCommand()
  {
    if (window instanceof EventTable)
      ((EventTable) window).setData(new ProfileEvent[0]);
    else if (window instanceof SampleTable)
      ((SampleTable) window).setData(new CallCountItem[0], 0);
  }

  /** Keeps the data taken so far in a window of its own. */
  void performSnapshotCommand()
  {
    if (window instanceof FileSavable)
      new FileSaver((FileSavable) window).save(getContext());
  }

  /** Runs the target again, showing it in the same window. */
  void performRestartCommand()
  {
    terminateProcess();
    profiler.reStartProcess(type, window, maps);
  }

  void performTerminateCommand()
  {
    terminateProcess();
  }

  void terminateProcess()
  {
    if (canTerminate())
      terminate();
  }

  /**
   * Shows the profiler's page of the IDE settings.
   */
  void showSettings()
  {
    String[] path = { DbgArb.getString(DbgArb.IDE_SETTINGS_DEBUGGER), ProfArb.getString(ProfArb.NAVIGABLE_PROFILER) };
    Ide.getSettings().showDialog(Ide.getMainWindow(), path);
  }

  public void finished()
  {
    super.finished();
    if (window instanceof EventTable)
      ((EventTable) window).notifyProcessEnd();
  }
}
