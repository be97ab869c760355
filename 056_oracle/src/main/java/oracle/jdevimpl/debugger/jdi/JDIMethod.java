/*
 * Wraps a JDI Method and answers its names, descriptor, modifiers, declaring class and code
 * locations. Locations are returned as JDILocation wrappers, and the line queries give null when
 * the class has no line information.
 */
package oracle.jdevimpl.debugger.jdi;

import java.util.List;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Location;
import com.sun.jdi.Method;

import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugLocation;
import oracle.jdevimpl.debugger.support.DebugMethodInfo;

/**
 * A method of a class of the debugged virtual machine.
 */
final class JDIMethod implements DebugMethodInfo
{
  private final JDIVirtualMachine vm;
  final Method method;

  JDIMethod(JDIVirtualMachine vm, Method method)
  {
    this.vm = vm;
    this.method = method;
  }

  /**
   * The class and method name, like java.lang.String.length.
   */
  public String getName()
  {
    return method.declaringType().name() + "." + method.name();
  }

  public String getNameWithoutClassOrSignature()
  {
    return method.name();
  }

  /**
   * The JVM descriptor, like (I)V.
   */
  public String getParameterSignature()
  {
    return method.signature();
  }

  public int getAccess()
  {
    return method.modifiers();
  }

  public DebugClassInfo getClassInfo()
  {
    return vm.getClassInfo(method.declaringType());
  }

  public DebugLocation getFirstLocation()
  {
    Location location = method.location();
    // location() is null when the method has no code, as for an abstract method.
    return location != null ? new JDILocation(vm, location) : null;
  }

  public DebugLocation getLocation(String filename, int line)
  {
    try
    {
      // When a line maps to several code locations, the first one JDI lists is used; a line with
      // no code gives null.
      List locations = method.locationsOfLine(line);
      return locations.isEmpty() ? null : new JDILocation(vm, (Location) locations.get(0));
    }
    catch (AbsentInformationException e)
    {
      return null;
    }
  }

  /**
   * The first and last line of the method, or null.
   */
  public int[] getMethodLineRange()
  {
    try
    {
      List lines = method.allLineLocations();
      if (lines.isEmpty())
        return null;
      int min = Integer.MAX_VALUE, max = 0;
      for (Object o : lines)
      {
        int line = ((Location) o).lineNumber();
        min = Math.min(min, line);
        max = Math.max(max, line);
      }
      return new int[] { min, max };
    }
    catch (AbsentInformationException e)
    {
      return null;
    }
  }

  public boolean equals(Object o)
  {
    return o instanceof JDIMethod && method.equals(((JDIMethod) o).method);
  }

  public int hashCode()
  {
    return method.hashCode();
  }

  public String toString()
  {
    return getName();
  }
}
