package oracle.jdevimpl.runner.debug;

import java.util.HashMap;
import java.util.Map;

import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScript;
import oracle.jdevimpl.debugger.support.DebugArrayElementInfo;
import oracle.jdevimpl.debugger.support.DebugDataInfo;
import oracle.jdevimpl.debugger.support.DebugDataObjectInfo;
import oracle.jdevimpl.debugger.support.DebugFieldInfo;
import oracle.jdevimpl.debugger.support.DebugStackFrameInfo;
import oracle.jdevimpl.debugger.support.DebugStackSlotInfo;
import oracle.jdevimpl.debugger.support.DebugThreadInfo;
import oracle.jdevimpl.debugger.support.DebugVariableInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

/**
 * Evaluates the expressions of the debugger's windows in a debug context
 * (a virtual machine, thread and frame, or an object), with the evaluator
 * of the debugged language. With caching, an expression evaluated again in
 * the same context gives the result it gave before, until clearCache.
 */
class Evaluator
{
  private final boolean caching;
  private final Map cache = new HashMap();

  private DebugVirtualMachine vm;
  private DebugThreadInfo thread;
  private DebugStackFrameInfo frame;
  private DebugDataObjectInfo thisObject;

  Evaluator(boolean caching)
  {
    this.caching = caching;
  }

  void setDebugContext(DebugVirtualMachine vm, DebugThreadInfo thread, DebugStackFrameInfo frame)
  {
    if (vm != this.vm || thread != this.thread || frame != this.frame || thisObject != null)
      clearCache();
    this.vm = vm;
    this.thread = thread;
    this.frame = frame;
    this.thisObject = null;
  }

  /**
   * Names are looked up as the object's fields.
   */
  void setDebugContext(DebugDataObjectInfo thisObject)
  {
    if (thisObject != this.thisObject)
      clearCache();
    this.thisObject = thisObject;
    this.vm = thisObject != null ? thisObject.getVM() : null;
    this.thread = null;
    this.frame = null;
  }

  void clearCache()
  {
    cache.clear();
  }

  /**
   * The value of the expression: a DebugDataInfo, DebugVariableInfo,
   * DebugFieldInfo or EvaluationInfo; null when it can't be evaluated.
   */
  Object evaluate(String expression)
  {
    if (expression == null)
      return null;
    if (caching && cache.containsKey(expression))
      return cache.get(expression);
    Object value = makeEvaluator().evaluate(expression);
    if (caching)
      cache.put(expression, value);
    return value;
  }

  private BaseEvaluator makeEvaluator()
  {
    DebugContext debugContext = new DebugContext(vm);
    if (vm instanceof DebugMozillaFireFoxJavaScript)
      return new MozillaFireFoxJavaScriptEvaluator(debugContext);
    JavaEvaluator evaluator = new JavaEvaluator(debugContext, true);
    if (thisObject != null)
      evaluator.setThisObject(thisObject);
    else
      evaluator.setFrame(thread, frame);
    return evaluator;
  }

  /**
   * The data of an evaluation result, or null when it has none.
   */
  static DebugDataInfo getDataInfo(Object value)
  {
    if (value instanceof DebugDataInfo)
      return (DebugDataInfo) value;
    if (value instanceof DebugVariableInfo)
      return ((DebugVariableInfo) value).getDataInfo();
    if (value instanceof DebugFieldInfo)
      return ((DebugFieldInfo) value).getDataInfo();
    if (value instanceof DebugArrayElementInfo)
      return ((DebugArrayElementInfo) value).getDataInfo();
    if (value instanceof DebugStackSlotInfo)
      return ((DebugStackSlotInfo) value).getDataInfo();
    return null;
  }

  /**
   * Whether the expression is one the evaluator can read.
   */
  static boolean validate(String expression)
  {
    return JavaEvaluator.isValid(expression);
  }
}
