/*
 * Describes one breakpoint of any of eight kinds and keeps the JDI event requests made for it,
 * grouped by the class each was made in. matches decides whether a loaded class should get
 * requests; addRequest tags a request with this breakpoint, applies the current instance filters,
 * records it and enables it. Instance filters are kept in a list so requests made later get them
 * too; adding a filter updates the existing requests in place, while removing one has the virtual
 * machine remake them. remove hands all requests to the virtual machine and then forgets them.
 */
package oracle.jdevimpl.debugger.jdi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.request.BreakpointRequest;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.ExceptionRequest;
import com.sun.jdi.request.WatchpointRequest;

import oracle.jdevimpl.debugger.support.DebugBreakpointClass;
import oracle.jdevimpl.debugger.support.DebugBreakpointClassLoad;
import oracle.jdevimpl.debugger.support.DebugBreakpointException;
import oracle.jdevimpl.debugger.support.DebugBreakpointFileLine;
import oracle.jdevimpl.debugger.support.DebugBreakpointMethod;
import oracle.jdevimpl.debugger.support.DebugBreakpointMethodBytecode;
import oracle.jdevimpl.debugger.support.DebugBreakpointPackageFileLine;
import oracle.jdevimpl.debugger.support.DebugBreakpointWatchpoint;
import oracle.jdevimpl.debugger.support.DebugDataObjectInfo;

/**
 * A breakpoint in the debugged virtual machine: what it stops at, and the
 * event requests that make it stop there in the classes loaded so far. The
 * virtual machine adds requests as matching classes are loaded.
 */
final class JDIBreakpoint
  implements DebugBreakpointPackageFileLine, DebugBreakpointFileLine,
             DebugBreakpointMethodBytecode, DebugBreakpointMethod, DebugBreakpointClass,
             DebugBreakpointException, DebugBreakpointClassLoad, DebugBreakpointWatchpoint
{
  static final int PACKAGE_FILE_LINE = 0;
  static final int FILE_LINE = 1;
  static final int METHOD = 2;
  static final int METHOD_BYTECODE = 3;
  static final int CLASS = 4;
  static final int EXCEPTION = 5;
  static final int CLASS_LOAD = 6;
  static final int WATCHPOINT = 7;

  private final JDIVirtualMachine vm;
  /**
   * One of the eight constants above; it picks the matching rule in matches and which flags the
   * constructor keeps.
   */
  final int kind;
  /** The package (PACKAGE_FILE_LINE), or the class name (the others). */
  final String className;
  final String sourceName;
  final String memberName;
  final int line;
  final boolean caught;
  final boolean uncaught;
  final boolean access;
  final boolean modify;

  /** The requests made, by the class they are in. */
  final Map requests = new HashMap();
  /**
   * Objects the breakpoint is limited to, in the order added; addInstanceFilter skips one already
   * present, so there are no duplicates.
   */
  private final List instanceFilters = new ArrayList();

  JDIBreakpoint(JDIVirtualMachine vm, int kind, String className, String sourceName,
                String memberName, int line, boolean caughtOrAccess, boolean uncaughtOrModify)
  {
    this.vm = vm;
    this.kind = kind;
    this.className = className;
    this.sourceName = sourceName;
    this.memberName = memberName;
    this.line = line;
    // The two shared arguments mean caught/uncaught for an exception breakpoint and access/modify
    // for a watchpoint; for any other kind all four flags stay false, e.g. a METHOD breakpoint
    // built with true, true keeps none of them.
    this.caught = kind == EXCEPTION && caughtOrAccess;
    this.uncaught = kind == EXCEPTION && uncaughtOrModify;
    this.access = kind == WATCHPOINT && caughtOrAccess;
    this.modify = kind == WATCHPOINT && uncaughtOrModify;
  }

  /**
   * Whether the breakpoint applies in the class.
   */
  boolean matches(ReferenceType type)
  {
    String name = type.name();
    switch (kind)
    {
      case PACKAGE_FILE_LINE:
        // The package is everything before the last dot; a class with no dot gives "", which a
        // null className also matches.
        int dot = name.lastIndexOf('.');
        String pkg = dot > 0 ? name.substring(0, dot) : "";
        if (!pkg.equals(className == null ? "" : className))
          return false;
        // fall through: the file must match too
      case FILE_LINE:
        // sourceName() throws when the class carries no source information, and such a class never
        // matches.
        try
        {
          return sourceName.equals(type.sourceName());
        }
        catch (Exception e)
        {
          return false;
        }
      case EXCEPTION:
      case CLASS_LOAD:
        // A null class name on these kinds matches every class, e.g. every exception type.
        return className == null || className.equals(name);
      default:
        // Method, bytecode, class and watchpoint breakpoints need an exact class name; a null one
        // matches nothing.
        return className != null && className.equals(name);
    }
  }

  void addRequest(ReferenceType type, EventRequest request)
  {
    // The property leads from a request back to this breakpoint.
    request.putProperty(JDIBreakpoint.class, this);
    // Filters go on while the request is still disabled, since JDI only accepts filters on a
    // disabled request; enable comes last.
    for (Iterator i = instanceFilters.iterator(); i.hasNext(); )
      addInstanceFilter(request, (ObjectReference) i.next());
    synchronized (requests)
    {
      List list = (List) requests.get(type);
      if (list == null)
      {
        list = new ArrayList();
        requests.put(type, list);
      }
      list.add(request);
    }
    request.enable();
  }

  private static void addInstanceFilter(EventRequest request, ObjectReference object)
  {
    // Other request types take no instance filter and are left as they are.
    if (request instanceof BreakpointRequest)
      ((BreakpointRequest) request).addInstanceFilter(object);
    else if (request instanceof WatchpointRequest)
      ((WatchpointRequest) request).addInstanceFilter(object);
    else if (request instanceof ExceptionRequest)
      ((ExceptionRequest) request).addInstanceFilter(object);
  }

  private List allRequests()
  {
    // A copy made under the lock, so callers can walk it without holding the lock.
    List all = new ArrayList();
    synchronized (requests)
    {
      for (Iterator i = requests.values().iterator(); i.hasNext(); )
        all.addAll((List) i.next());
    }
    return all;
  }

  public void remove()
  {
    // The virtual machine gets the requests before the map is cleared, so it can delete each one.
    vm.removeBreakpoint(this, allRequests());
    synchronized (requests)
    {
      requests.clear();
    }
  }

  /*
   * Instance filters: stop only in these objects. JDI can't take a filter
   * back, so taking one off makes the requests anew.
   */

  private static ObjectReference objectOf(DebugDataObjectInfo object)
  {
    return object instanceof JDIData.JDIObject ? ((JDIData.JDIObject) object).object : null;
  }

  public void addInstanceFilter(DebugDataObjectInfo object)
  {
    // Objects not from this JDI debugger give null and are ignored.
    ObjectReference ref = objectOf(object);
    if (ref == null || instanceFilters.contains(ref))
      return;
    instanceFilters.add(ref);
    for (Iterator i = allRequests().iterator(); i.hasNext(); )
    {
      EventRequest request = (EventRequest) i.next();
      // Disabled first so the filter can be added, then enabled again.
      request.disable();
      addInstanceFilter(request, ref);
      request.enable();
    }
  }

  public void removeInstanceFilter(DebugDataObjectInfo object)
  {
    ObjectReference ref = objectOf(object);
    // remove returns false for an object that was never set, so nothing is remade then.
    if (ref == null || !instanceFilters.remove(ref))
      return;
    vm.remakeRequests(this, allRequests());
  }

  public boolean isInstanceFilterSet(DebugDataObjectInfo object)
  {
    ObjectReference ref = objectOf(object);
    return ref != null && instanceFilters.contains(ref);
  }

  /**
   * An instance filter fits a breakpoint in one of the object's classes.
   */
  public boolean isInstanceFilterAppropriate(DebugDataObjectInfo object, Set classNames)
  {
    // Objects not from this JDI debugger never fit.
    if (objectOf(object) == null)
      return false;
    synchronized (requests)
    {
      // Only classes that already have requests count, so a breakpoint whose classes are not
      // loaded yet fits no object.
      for (Iterator i = requests.keySet().iterator(); i.hasNext(); )
      {
        if (classNames.contains(((ReferenceType) i.next()).name()))
          return true;
      }
    }
    return false;
  }
}
