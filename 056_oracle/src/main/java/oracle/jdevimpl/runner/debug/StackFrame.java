package oracle.jdevimpl.runner.debug;

/**
 * One frame of the stack of the thread that stopped, as handed out with a
 * debugger event (see DebuggingProcess.EventSource.getStackFrames). Both the
 * raw names and the "pretty" (courtesy) names shown to the user are kept.
 */
final class StackFrame
{
  final String className;
  final String prettyClassName;
  final String methodName;
  final String prettyMethodName;
  final String methodSignature;
  final String prettyMethodSignature;
  final int    methodAccess;
  // 0 when the method is static or native, or the VM gives no unique ids.
  final long   thisID;
  final String thisClassName;
  final String prettyThisClassName;
  final String filename;
  final int    lineNumber;
  final int    language;

  StackFrame(String className, String prettyClassName,
             String methodName, String prettyMethodName,
             String methodSignature, String prettyMethodSignature,
             int methodAccess, long thisID,
             String thisClassName, String prettyThisClassName,
             String filename, int lineNumber, int language)
  {
    this.className             = className;
    this.prettyClassName       = prettyClassName;
    this.methodName            = methodName;
    this.prettyMethodName      = prettyMethodName;
    this.methodSignature       = methodSignature;
    this.prettyMethodSignature = prettyMethodSignature;
    this.methodAccess          = methodAccess;
    this.thisID                = thisID;
    this.thisClassName         = thisClassName;
    this.prettyThisClassName   = prettyThisClassName;
    this.filename              = filename;
    this.lineNumber            = lineNumber;
    this.language              = language;
  }
}
