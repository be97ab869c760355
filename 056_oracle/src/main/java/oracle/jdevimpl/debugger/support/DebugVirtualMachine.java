package oracle.jdevimpl.debugger.support;

import java.util.Map;

import oracle.ide.log.MessagePage;

/*
 * Abstract Debugger interface. A generic interface to any language
 * or operating system debugger.
 */

public interface DebugVirtualMachine
{
  /**
   * Status codes are plain sequential values, not bit flags, so they cannot be combined. Each code
   * must stay unique, and existing numbers must not shift.
   */
  public static final int STATUS_Unknown               = 0;
  public static final int STATUS_AtSourceBreakpoint    = 1;
  public static final int STATUS_AtExceptionBreakpoint = 2;
  public static final int STATUS_AtClassLoadBreakpoint = 3;
  public static final int STATUS_AtAllocationBreakpoint= 4;
  /**
   * STATUS_AtDeadlockBreakpoint (5) and STATUS_AtDeadlock (9) are separate codes. A check against
   * one never matches the other.
   */
  public static final int STATUS_AtDeadlockBreakpoint  = 5;
  public static final int STATUS_AtUnhandledThrow      = 6;
  public static final int STATUS_FinishedStepping      = 7;
  public static final int STATUS_Paused                = 8;
  public static final int STATUS_AtDeadlock            = 9;
  /**
   * This is the highest status code so far, so a new status would take 11.
   */
  public static final int STATUS_AtWatchpointBreakpoint= 10;

  /**
   * Language values are single bits so that getLanguages can OR several together. For example,
   * Java plus JavaScript is 0x0001 | 0x0010 = 0x0011. LANGUAGE_UNKNOWN is 0, meaning no bit is
   * set.
   */
  public static final int LANGUAGE_UNKNOWN             = 0x0000;
  public static final int LANGUAGE_JAVA                = 0x0001;
  public static final int LANGUAGE_PLSQL               = 0x0002;
  public static final int LANGUAGE_XSLT                = 0x0004;
  public static final int LANGUAGE_ANT                 = 0x0008;
  /**
   * This is the highest flag bit in use, so a further language needs the next unused bit, 0x0020.
   * Reusing a bit would make two languages indistinguishable in getLanguages.
   */
  public static final int LANGUAGE_JAVASCRIPT          = 0x0010;


  /*
   * Connection.
   */


  public void afterConnection(MessagePage connectionInfo);

  public void addDebugListener(
       DebugListener debugListener);

  public void removeDebugListener(
       DebugListener debugListener);

  public void addBreakpointLogListener(
       DebugBreakpointLogListener breakpointLogListener);

  public void removeBreakpointLogListener(
       DebugBreakpointLogListener breakpointLogListener);

  public void disconnect(
       boolean terminate);

  public void disconnect();
  public boolean wasRunning(); // true if debugger was running before it was stopped

  public boolean isConnected();
  public boolean isStopped();

  public boolean isRunning();
  public boolean isTerminated();


  /*
   * Options.
   */


  public void setNonDebuggablePackages(
      String packageNames);

  public void setDebuggablePackages(
      String packageNames,
      String sourcePath);


  public void requestCodeCoverage(
     String classOwner,
     String className);

  public void unrequestCodeCoverage(
     String classOwner,
     String className);

  public void discardCodeCoverage();


  /*
   * Breakpoints.
   */


  public DebugBreakpointPackageFileLine putBreakpointPackageFileLine(
      String packageNamePattern,
      String sourceName,
      int sourceLine);

  public DebugBreakpointFileLine putBreakpointFileLine(
      String sourceName,
      int sourceLine);

  public DebugBreakpointMethodBytecode putBreakpointMethodBytecode(
      String unparsedMethodLocation,
      int methodBytecodeOffset);

  public DebugBreakpointMethod putBreakpointMethod(
      String unparsedMethodLocation);

  public DebugBreakpointClass putBreakpointClass(
      String unparsedMethodLocation);

  public DebugBreakpointException putBreakpointException(
      String unparsedExceptionClassName);

  public DebugBreakpointException putBreakpointException(
      String unparsedExceptionClassName,
      boolean breakOnCaught,
      boolean breakOnUncaught);

  public DebugBreakpointClassLoad putBreakpointClassLoad(
      String unparsedExceptionClassName);

  /*
   * Specifies allocation breakpoint in terms of bytes.
   */
  public DebugBreakpointAllocationThreshold putBreakpointAllocationThreshold(
      int size);

  public DebugBreakpointAllocationClass putBreakpointAllocationClass(
       String unparsedClassName);

  public DebugBreakpointDeadlock putBreakpointDeadlock();

  public DebugBreakpointWatchpoint putBreakpointWatchpoint(
       String unparsedClassName,
       String varName,
       boolean watchOnAccess,
       boolean watchOnModify);

  public void removeAllBreakpoints();


  /*
   * Execution control.
   */


  public void resume();

  public boolean didStepFinish();
  public void continueStep();

  public void start(
       boolean userChoseVerbose);

  public void setPauseInterval(
       int pauseIntervalMilliseconds);

  public void pauseProgram();

  public void cancelPauseProgram();


  /*
   * Findings.
   */


  public int getCurrentStatus();
  public DebugBreakpoint getCurrentBreakpoint();

  public DebugThreadInfo getCurrentThread();

  public DebugDataObjectInfo getCurrentThrow();
  public boolean isCurrentThrowHandled();
  public DebugLocation getCurrentThrowHandler();

  public DebugDataObjectInfo getWatchpointObject();
  public DebugFieldInfo getWatchpointField();
  public DebugDataInfo getWatchpointFieldFutureValue(); // future value of field. current is getObject().getValue(field)

  public DebugThreadInfo[][] getDeadlockedThreads();

  public DebugThreadGroupInfo[] listTopThreadGroups();
  public DebugThreadGroupInfo[] listAllThreadGroups();

  public DebugThreadInfo[] listThreads();
  public DebugMonitorInfo[] listMonitorsInUse();
  public DebugThreadInfo[] listWaitingThreads();
  public DebugThreadInfo[] listBlockedThreads();

  public DebugClassInfo[] listClasses();
  public DebugClassInfo[] listClasses(boolean includeInvisibleClasses);
  public int countClasses();
  public DebugClassInfo findFirstClassByName(String unparsedFullName);
  public DebugClassInfo findFirstClassByName(String unparsedFullName, boolean includeInvisibleClasses);

  public DebugClassLoaderInfo[] listClassLoaders();

  public int countHeap(DebugHeapSubset heapSubset);
  public DebugHeapInfo getHeap(DebugHeapSubset heapSubset);
  public DebugHeapInfo getHeap(DebugHeapSubset heapSubset, int maxHeapObjects);

  public int getSizeOfAddress();
  public boolean isHeapAddressValid(long address);
  public DebugHeapObjectInfo getHeapObjectAtAddress(long address);
  public void doGarbageCollection();

  public DebugCapabilities getCapabilities();


  /*
   * Additional connection methods (primarily used when debugging JPDA)
   */

  public void addConnectionLog(Object connectionLog);

  public void removeConnectionLog(Object connectionLog);


  /**
   * @return the name of this implementation. This name is language-independent
   *         and is initially used for logging purposes.
   */
  public String getName();


  /**
   * Returns a set of flags representing which of the <code>LANGUAGE_*</code>
   * flags this debugger supports.
   * @return set of supported languages
   */
  public int getLanguages();
  
  
  /**
   * Atomically redefines one or more referenced classes within the target VM.
   * The input is a Map with keys: DebugClassInfo instances, and values: byte[] 
   * sequences. Some VMs cannot redefine multiple classes atomically in which
   * case this method should behave as if it attempted to redefine all classes
   * but one-by-one. 
   * @param classDefinitions map of references to classes to be redefined (keys) 
   *   and byte sequences (values)
   * @return array of String messages describing what happened for each
   *   class in the input map.
   */
  public String[] redefineClasses(Map classDefinitions);



  /*
   * JavaScript-specific options. 
   */

  public boolean getStopOnException();

  public boolean getStopOnError();

  public boolean getStopOnDebuggerStatement();

  public boolean getTransferErrors();

  public boolean getStopInChrome();

  public void setStopOnException(boolean value);

  public void setStopOnError(boolean value);

  public void setStopOnDebuggerStatement(boolean value);

  public void setTransferErrors(boolean value);

  public void setStopInChrome(boolean value);

  /*
   * Frame navigation. 
   */

  public void setCurrentStackFrame(DebugStackFrameInfo stackFrameInfo);

  public DebugStackFrameInfo getCurrentStackFrame();
}
