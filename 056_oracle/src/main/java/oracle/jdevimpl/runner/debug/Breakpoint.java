/*
 * Keeps every breakpoint in static per-owner lists keyed by the owner URL string. Each Breakpoint
 * wraps a BreakpointSettings object; saveBreakpoints collects these from all lists, and
 * loadBreakpoints rebuilds the lists from them. A breakpoint is put into a debugged virtual
 * machine only while it is enabled and not shallow, and at most once per DebuggingProcess. The
 * returned DebugBreakpoint is kept per process, so disabling, removal and process end can take it
 * out and tell JDebugger. Only package-file-line and URL-line breakpoints get a SourceIcon. The
 * static lists and owner keys are guarded by the Breakpoint.class lock, and the per-process map by
 * its own lock.
 */
package oracle.jdevimpl.runner.debug;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.ceditor.CodeEditor;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.refactoring.model.URLHandler;
import oracle.jdevimpl.debugger.support.DebugBreakpoint;
import oracle.jdevimpl.debugger.support.DebugDataInfo;
import oracle.jdevimpl.debugger.support.DebugFieldInfo;
import oracle.jdevimpl.debugger.support.DebugLocation;
import oracle.jdevimpl.debugger.support.DebugMethodInfo;
import oracle.jdevimpl.debugger.support.DebugStackFrameInfo;
import oracle.jdevimpl.debugger.support.DebugThreadInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

/**
 * A breakpoint the user set: its settings (BreakpointSettings, what is saved
 * in breakpoints.xml), the breakpoint it has in each debugged virtual
 * machine, and its icon in the code editors. Breakpoints belong to an owner:
 * a workspace, a project, or (owner null) the IDE; getBreakpoints gives the
 * ones that apply to a workspace and project.
 */
final class Breakpoint
{
  /**
   * These alias the BreakpointSettings type codes, so the switches here and the saved type values
   * use the same numbers.
   */
  static final int BREAKPOINT_TYPE_BY_PACKAGE_FILE_LINE = BreakpointSettings.BP_PACKAGE_FILE_LINE;
  static final int BREAKPOINT_TYPE_METHOD = BreakpointSettings.BP_METHOD;
  static final int BREAKPOINT_TYPE_EXCEPTION = BreakpointSettings.BP_EXCEPTION;
  static final int BREAKPOINT_TYPE_DEADLOCK = BreakpointSettings.BP_DEADLOCK;
  static final int BREAKPOINT_TYPE_CLASS = BreakpointSettings.BP_CLASS;
  static final int BREAKPOINT_TYPE_URL_LINE = BreakpointSettings.BP_URL_LINE;
  static final int BREAKPOINT_TYPE_WATCHPOINT = BreakpointSettings.BP_WATCHPOINT;
  static final int BREAKPOINT_TYPE_METHOD_OFFSET = BreakpointSettings.BP_METHOD_OFFSET;

  /** The breakpoints of each owner (its URL as a string, "" for the IDE). */
  private static final Map s_breakpointsByOwner = new LinkedHashMap();
  /** The key each workspace and project asked for last, to follow renames. */
  private static final Map s_ownerKeys = new java.util.WeakHashMap();

  /**
   * The one object saved for this breakpoint; every getter and setter below reads or writes it
   * directly.
   */
  private final BreakpointSettings settings;
  /** True while the breakpoint is being made or edited, so it is not put yet. */
  private boolean shallow;
  /** The breakpoint put in the virtual machine of each debugging process. */
  private final Map debugBreakpoints = new HashMap();
  /**
   * Null while no icon is shown. It stays null for every type other than package-file-line and
   * URL-line.
   */
  private SourceIcon sourceIcon;

  /**
   * Shared start of the typed constructors. A new breakpoint is enabled and, when the breakpoints
   * window settings exist, takes their default halt, beep and log actions.
   */
  private Breakpoint(URL ownerURL, int type)
  {
    settings = new BreakpointSettings();
    settings.setOwnerURL(ownerURL);
    settings.setType(type);
    settings.setEnabled(true);
    BreakpointsWindowSettings defaults = BreakpointsWindowSettings.getInstance();
    if (defaults != null)
    {
      settings.setActionHalt(defaults.getDefaultActionHalt());
      settings.setActionBeep(defaults.getDefaultActionBeep());
      settings.setActionLog(defaults.getDefaultActionLog());
      settings.setActionLogTag(defaults.getDefaultActionLogTag());
      settings.setActionLogExpr(defaults.getDefaultActionLogExpr());
    }
  }

  /**
   * Used when loading saved breakpoints; the settings are taken as they are, with no defaults
   * applied.
   */
  Breakpoint(BreakpointSettings settings)
  {
    this.settings = settings;
  }

  /** A deadlock breakpoint. */
  Breakpoint(URL ownerURL, int type, boolean unused)
  {
    this(ownerURL, type);
  }

  /** A source breakpoint: package, file name and line. */
  Breakpoint(URL ownerURL, int type, String pkg, String file, int line)
  {
    this(ownerURL, type);
    settings.setPkg(pkg);
    settings.setFile(file);
    settings.setLine(line);
  }

  /** A method or class breakpoint. */
  Breakpoint(URL ownerURL, int type, String methodOrClass)
  {
    this(ownerURL, type);
    // The class type stores the name as a class name; every other type stores it as a method.
    if (type == BREAKPOINT_TYPE_CLASS)
      settings.setClassName(methodOrClass);
    else
      settings.setMethod(methodOrClass);
  }

  /** A bytecode breakpoint: method and bytecode offset. */
  Breakpoint(URL ownerURL, int type, String method, int offset)
  {
    this(ownerURL, type);
    settings.setMethod(method);
    settings.setOffset(offset);
  }

  /** An exception breakpoint. */
  Breakpoint(URL ownerURL, int type, String exception, boolean caught, boolean uncaught)
  {
    this(ownerURL, type);
    settings.setException(exception);
    settings.setCaught(caught);
    settings.setUncaught(uncaught);
  }

  /** A file breakpoint: URL and line. */
  Breakpoint(URL ownerURL, int type, URL url, int line)
  {
    this(ownerURL, type);
    settings.setURL(url);
    settings.setLine(line);
  }

  /** A field watchpoint. */
  Breakpoint(URL ownerURL, int type, String className, String fieldName, boolean access,
             boolean modify)
  {
    this(ownerURL, type);
    settings.setClassName(className);
    settings.setFieldName(fieldName);
    settings.setAccess(access);
    settings.setModify(modify);
  }

  BreakpointSettings getSettings()
  {
    return settings;
  }

  /*
   * Settings.
   */

  int getType() { return settings.getType(); }
  /**
   * These pass straight through to the settings. A change is written at the next saveBreakpoints,
   * but it does not move a breakpoint already put in a virtual machine or redraw the icon.
   */
  URL getOwnerURL() { return settings.getOwnerURL(); }
  String getPackage() { return settings.getPkg(); }
  String getFile() { return settings.getFile(); }
  int getLine() { return settings.getLine(); }
  String getMethod() { return settings.getMethod(); }
  int getOffset() { return settings.getOffset(); }
  String getException() { return settings.getException(); }
  boolean isCaught() { return settings.isCaught(); }
  boolean isUncaught() { return settings.isUncaught(); }
  String getClassName() { return settings.getClassName(); }
  URL getURL() { return settings.getURL(); }
  String getFieldName() { return settings.getFieldName(); }
  boolean isAccess() { return settings.isAccess(); }
  boolean isModify() { return settings.isModify(); }
  String getGroupName() { return settings.getGroupName(); }
  void setGroupName(String groupName) { settings.setGroupName(groupName); }
  String getCondition() { return settings.getCondition(); }
  void setCondition(String condition) { settings.setCondition(condition); }
  String getThreadName() { return settings.getThreadName(); }
  void setThreadName(String threadName) { settings.setThreadName(threadName); }
  String getThreadNameNot() { return settings.getThreadNameNot(); }
  void setThreadNameNot(String threadNameNot) { settings.setThreadNameNot(threadNameNot); }
  int getPassCount() { return settings.getPassCount(); }
  void setPassCount(int passCount) { settings.setPassCount(passCount); }
  boolean isActionHalt() { return settings.isActionHalt(); }
  void setActionHalt(boolean halt) { settings.setActionHalt(halt); }
  boolean isActionBeep() { return settings.isActionBeep(); }
  void setActionBeep(boolean beep) { settings.setActionBeep(beep); }
  boolean isActionLog() { return settings.isActionLog(); }
  void setActionLog(boolean log) { settings.setActionLog(log); }
  String getActionLogTag() { return settings.getActionLogTag(); }
  void setActionLogTag(String tag) { settings.setActionLogTag(tag); }
  String getActionLogExpr() { return settings.getActionLogExpr(); }
  void setActionLogExpr(String expr) { settings.setActionLogExpr(expr); }
  boolean isActionLogStack() { return settings.isActionLogStack(); }
  void setActionLogStack(boolean stack) { settings.setActionLogStack(stack); }
  String getActionEnableOther() { return settings.getActionEnableOther(); }
  void setActionEnableOther(String group) { settings.setActionEnableOther(group); }
  String getActionDisableOther() { return settings.getActionDisableOther(); }
  void setActionDisableOther(String group) { settings.setActionDisableOther(group); }

  /**
   * Like the single setters, the location setters below change only the settings.
   */
  void setPackageFileLine(String pkg, String file, int line)
  {
    settings.setPkg(pkg);
    settings.setFile(file);
    settings.setLine(line);
  }

  void setURLLine(URL url, int line)
  {
    settings.setURL(url);
    settings.setLine(line);
  }

  void setMethod(String method)
  {
    settings.setMethod(method);
  }

  void setMethodOffset(String method, int offset)
  {
    settings.setMethod(method);
    settings.setOffset(offset);
  }

  void setException(String exception, boolean caught, boolean uncaught)
  {
    settings.setException(exception);
    settings.setCaught(caught);
    settings.setUncaught(uncaught);
  }

  void setClassName(String className)
  {
    settings.setClassName(className);
  }

  void setWatchpoint(String className, String fieldName, boolean access, boolean modify)
  {
    settings.setClassName(className);
    settings.setFieldName(fieldName);
    settings.setAccess(access);
    settings.setModify(modify);
  }

  /**
   * Whether the breakpoint is on; a shallow (new or edited) breakpoint is
   * not put until it is committed.
   */
  boolean isEnabled()
  {
    return settings.isEnabled();
  }

  /**
   * Whether the breakpoint is on and committed, so it is in the debugged
   * virtual machines.
   */
  boolean isEnabledNow()
  {
    return settings.isEnabled() && !shallow;
  }

  /**
   * Turns the breakpoint on or off in every debugged virtual machine.
   */
  void setEnabled(boolean enabled)
  {
    // Setting the current value again does nothing, so there is no re-put, icon redraw or save.
    if (enabled == settings.isEnabled())
      return;
    settings.setEnabled(enabled);
    // putBreakpoint still checks isEnabledNow, so a shallow breakpoint is not put even when it is
    // enabled here.
    if (enabled)
      putBreakpoint((Runnable) null);
    else
      unputAll();
    // Redrawn so the icon switches between the enabled and disabled image.
    updateIcon();
    saveBreakpoints();
  }

  void setShallow(boolean shallow)
  {
    // Changes only the flag. The icon and the virtual machines keep their state until the
    // breakpoint is updated or put.
    this.shallow = shallow;
  }

  /**
   * The name of the breakpoint's type.
   */
  String getTypeString()
  {
    switch (getType())
    {
      case BREAKPOINT_TYPE_BY_PACKAGE_FILE_LINE: return DbgArb.getString(DbgArb.BREAKPOINT_TYPE_PACKAGE_FILE_LINE);
      case BREAKPOINT_TYPE_METHOD: return DbgArb.getString(DbgArb.BREAKPOINT_TYPE_METHOD);
      case BREAKPOINT_TYPE_EXCEPTION: return DbgArb.getString(DbgArb.BREAKPOINT_TYPE_EXCEPTION);
      case BREAKPOINT_TYPE_DEADLOCK: return DbgArb.getString(DbgArb.BREAKPOINT_TYPE_DEADLOCK);
      case BREAKPOINT_TYPE_CLASS: return DbgArb.getString(DbgArb.BREAKPOINT_TYPE_CLASS);
      case BREAKPOINT_TYPE_URL_LINE: return DbgArb.getString(DbgArb.BREAKPOINT_TYPE_URL_LINE);
      case BREAKPOINT_TYPE_WATCHPOINT: return DbgArb.getString(DbgArb.BREAKPOINT_TYPE_WATCHPOINT);
      case BREAKPOINT_TYPE_METHOD_OFFSET: return DbgArb.getString(DbgArb.BREAKPOINT_TYPE_METHOD_OFFSET);
      // An unknown type code gets an empty type name.
      default: return "";
    }
  }

  /**
   * What the breakpoint stops at, for the breakpoints window.
   */
  String getDescription()
  {
    String description;
    switch (getType())
    {
      case BREAKPOINT_TYPE_BY_PACKAGE_FILE_LINE:
        // The formatted text is trimmed. qualify gives "com.x.A.java" for package "com.x" and file
        // "A.java", or just "A.java" when there is no package.
        description = DbgArb.format(DbgArb.BREAKPOINT_LOG_LOCATION_LINE_FILE,
                                    String.valueOf(getLine()), qualify(getPackage(), getFile())).trim();
        break;
      case BREAKPOINT_TYPE_URL_LINE:
        description = DbgArb.format(DbgArb.BREAKPOINT_LOG_LOCATION_LINE_FILE,
                                    String.valueOf(getLine()),
                                    getURL() != null ? URLFileSystem.getPlatformPathName(getURL()) : "").trim();
        break;
      case BREAKPOINT_TYPE_METHOD:
        description = getMethod();
        break;
      case BREAKPOINT_TYPE_METHOD_OFFSET:
        description = DbgArb.format(DbgArb.BREAKPOINT_LOG_LOCATION_OFFSET_METHOD,
                                    String.valueOf(getOffset()), getMethod()).trim();
        break;
      case BREAKPOINT_TYPE_EXCEPTION:
        // When neither caught nor uncaught is set, the final else still describes the breakpoint
        // as uncaught.
        if (isCaught() && isUncaught())
          description = DbgArb.format(DbgArb.BREAKPOINT_DESCRIPTION_CAUGHT_AND_UNCAUGHT, getException());
        else if (isCaught())
          description = DbgArb.format(DbgArb.BREAKPOINT_DESCRIPTION_CAUGHT, getException());
        else
          description = DbgArb.format(DbgArb.BREAKPOINT_DESCRIPTION_UNCAUGHT, getException());
        break;
      case BREAKPOINT_TYPE_DEADLOCK:
        description = DbgArb.getString(DbgArb.BREAKPOINT_DESCRIPTION_DEADLOCK);
        break;
      case BREAKPOINT_TYPE_CLASS:
        description = getClassName();
        break;
      case BREAKPOINT_TYPE_WATCHPOINT:
        String field = getClassName() + "." + getFieldName();
        // In the same way, a watchpoint with neither access nor modify set is described as a
        // modification watchpoint.
        if (isAccess() && isModify())
          description = DbgArb.format(DbgArb.BREAKPOINT_DESCRIPTION_ACCESS_AND_MODIFICATION, field);
        else if (isAccess())
          description = DbgArb.format(DbgArb.BREAKPOINT_DESCRIPTION_ACCESS, field);
        else
          description = DbgArb.format(DbgArb.BREAKPOINT_DESCRIPTION_MODIFICATION, field);
        break;
      default:
        description = "";
    }
    // A null from getMethod or getClassName, or from a format, becomes an empty string.
    return description != null ? description : "";
  }

  private static String qualify(String pkg, String file)
  {
    if (pkg == null || pkg.length() == 0)
      return file;
    return pkg + "." + file;
  }

  /*
   * The breakpoints of the owners.
   */

  private static String ownerKey(URL ownerURL)
  {
    // All IDE-wide breakpoints (owner null) share the empty-string key.
    return ownerURL != null ? ownerURL.toString() : "";
  }

  /**
   * Creates and stores an empty list the first time an owner is asked for, so even a lookup adds a
   * key. The list returned is the live one. Code that changes or walks it takes the
   * Breakpoint.class lock, which is the same lock this synchronized static method holds.
   */
  private static synchronized List getOwnerList(URL ownerURL)
  {
    String key = ownerKey(ownerURL);
    List list = (List) s_breakpointsByOwner.get(key);
    if (list == null)
    {
      list = new ArrayList();
      s_breakpointsByOwner.put(key, list);
    }
    return list;
  }

  /**
   * The breakpoints that apply in the workspace and project: the IDE's, the
   * workspace's and the project's, one list each.
   */
  static List[] getBreakpoints(Workspace workspace, Project project)
  {
    // The result always starts with the IDE list. The workspace's and the project's lists follow
    // only when each has a URL, so the result holds one to three lists in that order.
    List lists = new ArrayList();
    lists.add(getOwnerList(null));
    if (workspace != null && workspace.getURL() != null)
    {
      lists.add(getOwnerList(workspace.getURL()));
      synchronized (Breakpoint.class)
      {
        // Records the key this workspace was last seen under, so breakpointOwnerRenamed can find
        // its old list. Because the map is a WeakHashMap, the entry can go once the workspace
        // object is no longer referenced.
        s_ownerKeys.put(workspace, ownerKey(workspace.getURL()));
      }
    }
    if (project != null && project.getURL() != null)
    {
      lists.add(getOwnerList(project.getURL()));
      synchronized (Breakpoint.class)
      {
        s_ownerKeys.put(project, ownerKey(project.getURL()));
      }
    }
    return (List[]) lists.toArray(new List[lists.size()]);
  }

  static void addBreakpointToOwner(Breakpoint bp, boolean save)
  {
    List list = getOwnerList(bp.getOwnerURL());
    synchronized (Breakpoint.class)
    {
      // A breakpoint already in the list is not added twice, but its icon is still refreshed and
      // the lists are saved when asked.
      if (!list.contains(bp))
        list.add(bp);
    }
    bp.updateIcon();
    // Adding does not put the breakpoint in any virtual machine; that is left to putBreakpoint.
    if (save)
      saveBreakpoints();
  }

  /**
   * Removes the breakpoint from its owner and from the debugged virtual
   * machines.
   */
  void removeBreakpoint()
  {
    synchronized (Breakpoint.class)
    {
      // The breakpoint is taken out of its owner list first, then out of the virtual machines and
      // the editor, and then the remaining lists are saved.
      getOwnerList(getOwnerURL()).remove(this);
    }
    unputAll();
    hideIcon();
    saveBreakpoints();
  }

  /**
   * A workspace or project was renamed: its breakpoints follow it.
   */
  static void breakpointOwnerRenamed(UpdateMessage change)
  {
    Object origin = change.getOrigin();
    // Only workspace or project nodes seen earlier through getBreakpoints have a recorded key; any
    // other origin is ignored.
    if (!(origin instanceof Node))
      return;
    URL newURL = ((Node) origin).getURL();
    List moved;
    synchronized (Breakpoint.class)
    {
      String oldKey = (String) s_ownerKeys.get(origin);
      // Nothing is done when the key is unknown, the new URL is missing, or the URL string has not
      // changed.
      if (oldKey == null || newURL == null || oldKey.equals(ownerKey(newURL)))
        return;
      // The old list is taken out and the new key recorded in one locked step; for example, key
      // "file:/a.jws" moves to "file:/b.jws".
      moved = (List) s_breakpointsByOwner.remove(oldKey);
      s_ownerKeys.put(origin, ownerKey(newURL));
    }
    if (moved == null)
      return;
    // Each moved breakpoint gets the new owner URL, so the next save writes the new owner.
    for (Iterator i = moved.iterator(); i.hasNext(); )
      ((Breakpoint) i.next()).settings.setOwnerURL(newURL);
    synchronized (Breakpoint.class)
    {
      // addAll appends to any list the new key already had instead of replacing it.
      getOwnerList(newURL).addAll(moved);
    }
    saveBreakpoints();
  }

  /**
   * Breakpoints have no usages for refactoring to update: a moved or renamed
   * file keeps its breakpoints by package and file name.
   */
  static URLHandler getRefactoringHandler()
  {
    return null;
  }

  /*
   * Saving.
   */

  static void loadBreakpoints()
  {
    // Reads the saved settings first, then clears every owner's list and refills it. Each loaded
    // breakpoint goes back under the owner URL stored in its settings.
    List all = SavedBreakpoints.load();
    synchronized (Breakpoint.class)
    {
      s_breakpointsByOwner.clear();
    }
    for (Iterator i = all.iterator(); i.hasNext(); )
    {
      BreakpointSettings s = (BreakpointSettings) i.next();
      Breakpoint bp = new Breakpoint(s);
      synchronized (Breakpoint.class)
      {
        // Loaded breakpoints are only listed here; they are not put in virtual machines or given
        // icons.
        getOwnerList(s.getOwnerURL()).add(bp);
      }
    }
  }

  static void saveBreakpoints()
  {
    List all = new ArrayList();
    // Settings are gathered under the lock, in owner insertion order and then list order, and
    // written only after the lock is released.
    synchronized (Breakpoint.class)
    {
      for (Iterator i = s_breakpointsByOwner.values().iterator(); i.hasNext(); )
      {
        for (Iterator j = ((List) i.next()).iterator(); j.hasNext(); )
          all.add(((Breakpoint) j.next()).settings);
      }
    }
    SavedBreakpoints.save(all);
  }

  /*
   * The breakpoint in the debugged virtual machines.
   */

  /**
   * Puts the breakpoint in every debugged virtual machine (while paused);
   * runOnceLater runs after.
   */
  void putBreakpoint(Runnable runOnceLater)
  {
    JDebugger jdebugger = JDebugger.getInstance();
    // Without a debugger there is nothing to put the breakpoint into, but runOnceLater still runs,
    // right away.
    if (jdebugger == null)
    {
      if (runOnceLater != null)
        runOnceLater.run();
      return;
    }
    // The RunWhilePaused passed to pauseAndInvoke puts the breakpoint in the DebuggingProcess it
    // is run with; runOnceLater is passed along as the second argument.
    jdebugger.pauseAndInvoke(new RunWhilePaused()
    {
      public void run(DebuggingProcess dp, boolean live)
      {
        putBreakpoint(dp);
      }
    }, runOnceLater);
  }

  /**
   * Puts the breakpoint in the process's virtual machine, when it is on.
   */
  void putBreakpoint(DebuggingProcess dp)
  {
    // Disabled or shallow breakpoints are skipped, and so are processes without a virtual machine.
    if (!isEnabledNow() || dp == null)
      return;
    DebugVirtualMachine vm = dp.vm;
    if (vm == null)
      return;
    synchronized (debugBreakpoints)
    {
      // A process holds at most one DebugBreakpoint for this breakpoint; a process that already
      // has one is left as it is.
      if (debugBreakpoints.containsKey(dp))
        return;
    }
    DebugBreakpoint dbp = null;
    switch (getType())
    {
      case BREAKPOINT_TYPE_BY_PACKAGE_FILE_LINE:
        dbp = vm.putBreakpointPackageFileLine(getPackage(), getFile(), getLine());
        break;
      case BREAKPOINT_TYPE_URL_LINE:
        // A URL-line breakpoint is put using only the URL's file name, and is not put at all when
        // it has no URL.
        if (getURL() != null)
          dbp = vm.putBreakpointFileLine(URLFileSystem.getFileName(getURL()), getLine());
        break;
      case BREAKPOINT_TYPE_METHOD:
        dbp = vm.putBreakpointMethod(getMethod());
        break;
      case BREAKPOINT_TYPE_METHOD_OFFSET:
        dbp = vm.putBreakpointMethodBytecode(getMethod(), getOffset());
        break;
      case BREAKPOINT_TYPE_EXCEPTION:
        dbp = vm.putBreakpointException(getException(), isCaught(), isUncaught());
        break;
      case BREAKPOINT_TYPE_DEADLOCK:
        dbp = vm.putBreakpointDeadlock();
        break;
      case BREAKPOINT_TYPE_CLASS:
        dbp = vm.putBreakpointClass(getClassName());
        break;
      case BREAKPOINT_TYPE_WATCHPOINT:
        dbp = vm.putBreakpointWatchpoint(getClassName(), getFieldName(), isAccess(), isModify());
        break;
    }
    // A null DebugBreakpoint, including one from a type code not in the switch, is not recorded,
    // so a later call for the same process tries again.
    if (dbp != null)
    {
      synchronized (debugBreakpoints)
      {
        debugBreakpoints.put(dp, dbp);
      }
      // The debugger is told only after the map holds the breakpoint, so getDebugBreakpoint
      // already finds it.
      JDebugger.getInstance().breakpointHasBeenPut(this, dbp);
    }
  }

  DebugBreakpoint getDebugBreakpoint(DebuggingProcess dp)
  {
    synchronized (debugBreakpoints)
    {
      return (DebugBreakpoint) debugBreakpoints.get(dp);
    }
  }

  private void unputAll()
  {
    Map copy;
    synchronized (debugBreakpoints)
    {
      // The map is copied and cleared under its lock. The DebugBreakpoints are then removed
      // outside the lock, each with a notice to the debugger.
      copy = new HashMap(debugBreakpoints);
      debugBreakpoints.clear();
    }
    for (Iterator i = copy.values().iterator(); i.hasNext(); )
    {
      DebugBreakpoint dbp = (DebugBreakpoint) i.next();
      dbp.remove();
      JDebugger.getInstance().breakpointHasBeenRemoved(this, dbp);
    }
  }

  /**
   * The process ended; its breakpoint is gone with its virtual machine.
   */
  void processFinished(DebuggingProcess dp)
  {
    DebugBreakpoint dbp;
    synchronized (debugBreakpoints)
    {
      // Only the map entry is dropped and the debugger notified; remove is not called on the
      // DebugBreakpoint here.
      dbp = (DebugBreakpoint) debugBreakpoints.remove(dp);
    }
    if (dbp != null)
      JDebugger.getInstance().breakpointHasBeenRemoved(this, dbp);
  }

  /**
   * The virtual machine changed the breakpoint (for example it resolved to a
   * class); the icon shows the new state.
   */
  void changed(DebugBreakpoint dbp, DebuggingProcess dp)
  {
    // The arguments are not used; the icon is rebuilt from the breakpoint's current state.
    updateIcon();
  }

  /*
   * Log messages.
   */

  private static String location(DebugStackFrameInfo[] stack)
  {
    // Describes the top frame of the stack; a missing stack, frame or location gives an empty
    // string.
    if (stack == null || stack.length == 0 || stack[0] == null)
      return "";
    DebugLocation location = stack[0].getLocation();
    if (location == null)
      return "";
    DebugMethodInfo method = location.getMethod();
    String file = location.getFilename();
    // The method name is included when the location has one; otherwise only the line and file are
    // given.
    if (method != null)
      return DbgArb.format(DbgArb.BREAKPOINT_LOG_LOCATION_LINE_FILE_METHOD,
                           String.valueOf(location.getLine()), file, method.getName());
    return DbgArb.format(DbgArb.BREAKPOINT_LOG_LOCATION_LINE_FILE,
                         String.valueOf(location.getLine()), file);
  }

  /**
   * The log line for a hit of this breakpoint when its log action is on,
   * with its tag; else null.
   */
  private String logMessage(String message)
  {
    // With the log action off, every log method returns null.
    if (!isActionLog())
      return null;
    String tag = getActionLogTag();
    // A non-empty tag goes in front; for example, tag "T" and message "hit" give "T: hit".
    return (tag != null && tag.length() > 0) ? tag + ": " + message : message;
  }

  String logBreakpoint(DebugVirtualMachine vm, DebugThreadInfo thread, DebugStackFrameInfo[] stack)
  {
    int key;
    // Method, bytecode, class and URL-line types each have their own message. Every other type,
    // package-file-line included, uses the package-file-line message.
    switch (getType())
    {
      case BREAKPOINT_TYPE_METHOD: key = DbgArb.BREAKPOINT_LOG_METHOD; break;
      case BREAKPOINT_TYPE_METHOD_OFFSET: key = DbgArb.BREAKPOINT_LOG_METHOD_OFFSET; break;
      case BREAKPOINT_TYPE_CLASS: key = DbgArb.BREAKPOINT_LOG_CLASS; break;
      case BREAKPOINT_TYPE_URL_LINE: key = DbgArb.BREAKPOINT_LOG_URLLINE; break;
      default: key = DbgArb.BREAKPOINT_LOG_PACKAGEFILELINE; break;
    }
    return logMessage(DbgArb.format(key, location(stack)));
  }

  String logException(DebugVirtualMachine vm, DebugThreadInfo thread, DebugStackFrameInfo[] stack,
                      String classname, String detail)
  {
    return logMessage(DbgArb.format(DbgArb.BREAKPOINT_LOG_EXCEPTION, location(stack), classname,
                                    detail != null ? detail : ""));
  }

  String logDeadlock(DebugVirtualMachine vm, DebugThreadInfo thread, DebugStackFrameInfo[] stack)
  {
    return logMessage(DbgArb.format(DbgArb.BREAKPOINT_LOG_DEADLOCK, location(stack)));
  }

  String logWatchpoint(DebugVirtualMachine vm, DebugThreadInfo thread, DebugStackFrameInfo[] stack,
                       DebugFieldInfo field, DebugDataInfo futureValue)
  {
    // The field name from the event is preferred over the one in the settings.
    String name = field != null ? field.getName() : getFieldName();
    StringBuffer what = new StringBuffer();
    // A future value means a modification: the message names the field, then the current value
    // when the field has data, then the value being written. Without a future value the hit is an
    // access.
    if (futureValue != null)
    {
      what.append(DbgArb.format(DbgArb.BREAKPOINT_LOG_WATCHPOINT_MODIFIED, name));
      DebugDataInfo current = field != null ? field.getDataInfo() : null;
      if (current != null)
        what.append(' ').append(DbgArb.format(DbgArb.BREAKPOINT_LOG_WATCHPOINT_CURRENT, current.getValue()));
      what.append(' ').append(DbgArb.format(DbgArb.BREAKPOINT_LOG_WATCHPOINT_FUTURE, futureValue.getValue()));
    }
    else
    {
      what.append(DbgArb.format(DbgArb.BREAKPOINT_LOG_WATCHPOINT_ACCESSED, name));
    }
    return logMessage(DbgArb.format(DbgArb.BREAKPOINT_LOG_WATCHPOINT, location(stack), what.toString()));
  }

  /*
   * Icons.
   */

  /**
   * Whether the breakpoint's icon is at the line of the code editor.
   */
  boolean matchesIconLocation(CodeEditor codeEditor, int line)
  {
    // sourceIcon is read once into a local so the null check and both comparisons see the same
    // icon.
    SourceIcon icon = sourceIcon;
    return icon != null && icon.getCodeEditor() == codeEditor && icon.getLine() == line;
  }

  private void updateIcon()
  {
    // Hiding first makes showIcon build a new icon, so the enabled or disabled image is chosen
    // again.
    hideIcon();
    showIcon();
  }

  private void showIcon()
  {
    // Does nothing while an icon is already shown, so a state change needs updateIcon.
    if (sourceIcon != null)
      return;
    // Uses isEnabledNow, so a shallow breakpoint shows the disabled image.
    int iconKey = isEnabledNow() ? DbgArb.BREAKPOINT_ICON_ENABLED : DbgArb.BREAKPOINT_ICON_DISABLED;
    if (getType() == BREAKPOINT_TYPE_BY_PACKAGE_FILE_LINE)
      sourceIcon = new SourceIcon(null, null, getPackage(), getFile(), getLine(), null,
                                  DbgArb.getInstance(), iconKey, null, 1, this);
    else if (getType() == BREAKPOINT_TYPE_URL_LINE && getURL() != null)
      sourceIcon = new SourceIcon(null, null, getURL(), getLine(), null,
                                  DbgArb.getInstance(), iconKey, null, 1, this);
  }

  private void hideIcon()
  {
    if (sourceIcon != null)
    {
      sourceIcon.hide();
      sourceIcon = null;
    }
  }

  static void showBreakpointIcons(List[] breakpoints)
  {
    // Each list is copied before the loop, so changes to the list during the walk do not disturb
    // the iteration.
    for (int i = 0; i < breakpoints.length; i++)
      for (Iterator j = new ArrayList(breakpoints[i]).iterator(); j.hasNext(); )
        ((Breakpoint) j.next()).showIcon();
  }

  static void hideBreakpointIcons(List[] breakpoints)
  {
    // Unlike the show and update methods, this one accepts a null array.
    if (breakpoints == null)
      return;
    for (int i = 0; i < breakpoints.length; i++)
      for (Iterator j = new ArrayList(breakpoints[i]).iterator(); j.hasNext(); )
        ((Breakpoint) j.next()).hideIcon();
  }

  static void updateBreakpointIcons(List[] breakpoints)
  {
    for (int i = 0; i < breakpoints.length; i++)
      for (Iterator j = new ArrayList(breakpoints[i]).iterator(); j.hasNext(); )
        ((Breakpoint) j.next()).updateIcon();
  }

  public String toString()
  {
    // Gives the type name, a colon and the description, for example the exception type name
    // followed by its caught or uncaught text.
    return getTypeString() + ": " + getDescription();
  }
}
