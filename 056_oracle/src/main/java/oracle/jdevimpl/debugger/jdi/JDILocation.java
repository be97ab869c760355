/*
 * Wraps a JDI Location and answers its class, method, source file, line and bytecode index,
 * building class and method info from the wrapped mirror on each call.
 */
package oracle.jdevimpl.debugger.jdi;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Location;

import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugLocation;
import oracle.jdevimpl.debugger.support.DebugMethodInfo;

/**
 * A code location: class, method, source file, line and bytecode offset.
 */
final class JDILocation implements DebugLocation
{
  private final JDIVirtualMachine vm;
  final Location location;

  JDILocation(JDIVirtualMachine vm, Location location)
  {
    this.vm = vm;
    this.location = location;
  }

  public DebugClassInfo getClassInfo()
  {
    return vm.getClassInfo(location.declaringType());
  }

  public DebugMethodInfo getMethod()
  {
    return new JDIMethod(vm, location.method());
  }

  public String getFilename()
  {
    try
    {
      return location.sourceName();
    }
    catch (AbsentInformationException e)
    {
      // Classes compiled without source file information give an empty file name.
      return "";
    }
  }

  public int getLine()
  {
    int line = location.lineNumber();
    // JDI reports -1 when there is no line information; callers get 0 instead.
    return line > 0 ? line : 0;
  }

  public int getBytecodeOffset()
  {
    // codeIndex is a long in JDI and is narrowed to int.
    return (int) location.codeIndex();
  }

  public boolean equals(Object o)
  {
    return o instanceof JDILocation && location.equals(((JDILocation) o).location);
  }

  public int hashCode()
  {
    return location.hashCode();
  }
}
