/*
 * Declares which debugger features the Firefox JavaScript back end offers, each as a fixed
 * constant, so no answer depends on the running session. Java-oriented features such as class
 * redefinition, bytecode access, registers and heap or memory sizing report false. Pausing, thread
 * suspension and resumption, continued stepping, pinning and the exception, error and
 * debugger-statement stops report true.
 */
package oracle.jdevimpl.debugger.javascript;

import oracle.jdevimpl.debugger.support.DebugCapabilities;

/**
 * @see oracle.jdevimpl.debugger.support.DebugCapabilities
 * 
 */
public class DebugMozillaFireFoxCapabilities implements DebugCapabilities
{
  /**
   * Of the breakpoint kinds, only exception and class-load breakpoints report true. Line, method,
   * bytecode, class, allocation, deadlock and watchpoint kinds all return false.
   */
  public boolean canPutBreakpointPackageFileLine()
  {
    return false;
  }

  public boolean canPutBreakpointFileLine()
  {
    return false;
  }

  public boolean canPutBreakpointMethodBytecode()
  {
    return false;
  }

  public boolean canPutBreakpointMethod()
  {
    return false;
  }

  public boolean canPutBreakpointClass()
  {
    return false;
  }

  public boolean canPutBreakpointException()
  {
    return true;
  }
  
  public boolean canPutBreakpointClassLoad()
  {
    return true;
  }

  public boolean canPutBreakpointAllocationThreshold()
  {
    return false;
  }

  public boolean canPutBreakpointAllocationClass()
  {
    return false;
  }

  public boolean canPutBreakpointDeadlock()
  {
    return false;
  }

  public boolean canPutBreakpointWatchpoint()
  {
    return false;
  }

  public boolean canSetDebuggablePackages()
  {
    return false;
  }

  public boolean canPauseProgram()
  {
    return true;
  }

  public boolean canRedefineClasses()
  {
    return false;
  }

  /**
   * True while canCountMemoryOfClass is false. The count shown comes from
   * DebugMozillaFireFoxClassInfo.countObjectsOfClass, which gives -1 for class infos built from a
   * value type code.
   */
  public boolean canCountObjectsOfClass()
  {
    return true;
  }

  public boolean canCountMemoryOfClass()
  {
    return false;
  }

  public boolean canSetDebuggableClass()
  {
    return false;
  }

  public boolean canGetHeap()
  {
    return false;
  }

  public boolean canDoGarbageCollection()
  {
    return true;
  }

  public boolean canDoCodeCoverage()
  {
    return false;
  }

  public boolean canDisassembleMethod()
  {
    return false;
  }

  public boolean canGetBytecodes()
  {
    return false;
  }
  
  public boolean canInvokeMethod()
  {
    return false;
  }

  public boolean canGetMonitors()
  {
    return false;
  }

  public boolean canGetMonitorEntryLocation()
  {
    return false;
  }

  public boolean canListSlots()
  {
    return false;
  }

  public boolean canPopFrames()
  {
    return false;
  }

  public boolean canSuspendThread()
  {
    return true;
  }

  public boolean canResumeThread()
  {
    return true;
  }

  public boolean canInterruptThread()
  {
    return false;
  }

  public boolean canDebuggerStopThread()
  {
    return false;
  }

  public boolean canListRegisters()
  {
    return false;
  }

  public boolean canListFloatRegisters()
  {
    return false;
  }

  public boolean canStepToEndOfMethod()
  {
    return false;
  }

  public boolean canContinueStep()
  {
    return true;
  }

  public boolean canGetReturnValue()
  {
    return false;
  }

  public boolean canGetReturnedValue()
  {
    return false;
  }

  public boolean canSetLocation()
  {
    return false;
  }

  /**
   * Pinning is served by DebugMozillaFireFoxDataObjectInfo.pinObject, which wraps the object in a
   * DebugMozillaFireFoxJavaScriptPinnedInfo.
   */
  public boolean canPin()
  {
    return true;
  }

  public boolean canGetAddresses()
  {
    return false;
  }

  public boolean canGetUniqueIDs()
  {
    return false;
  }

  /**
   * This and the four answers after it all return true, through canStopInChrome.
   */
  public boolean canStopOnException()
  {
    return true;
  }

  public boolean canStopOnError()
  {
    return true;
  }

  public boolean canStopOnDebuggerStatement()
  {
    return true;
  }

  public boolean canTransferErrors()
  {
    return true;
  }

  public boolean canStopInChrome()
  {
    return true;
  }

}
