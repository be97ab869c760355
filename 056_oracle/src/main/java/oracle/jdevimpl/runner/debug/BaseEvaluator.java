package oracle.jdevimpl.runner.debug;

import oracle.jdevimpl.debugger.support.DebugStackFrameInfo;
import oracle.jdevimpl.debugger.support.DebugVariableInfo;

/**
 * Evaluates the expressions the user types in the debugger's windows, in
 * the language of the debugged code, against a debug context. The result is
 * a DebugDataInfo or DebugVariableInfo from the virtual machine, an
 * EvaluationInfo for a value the evaluator computed, or null.
 */
abstract class BaseEvaluator
{
  /*
   * Names that stand for what a frame has besides its variables: the
   * exception being thrown, a stack slot (followed by its number), and the
   * value a method returns or returned.
   */
  private static final String THROW_EXPRESSION_PART = "_throw"; // NOI18N
  private static final String SLOT_EXPRESSION_PART_PREFIX = "_slot"; // NOI18N
  private static final String RETURN_EXPRESSION_PART = "_return"; // NOI18N
  private static final String RETURNED_EXPRESSION_PART = "_returned"; // NOI18N

  protected final DebugContext debugContext;

  BaseEvaluator(DebugContext debugContext)
  {
    this.debugContext = debugContext;
  }

  static String getThrowExpressionPart()
  {
    return THROW_EXPRESSION_PART;
  }

  static String getSlotExpressionPartPrefix()
  {
    return SLOT_EXPRESSION_PART_PREFIX;
  }

  static String getReturnExpressionPart()
  {
    return RETURN_EXPRESSION_PART;
  }

  static String getReturnedExpressionPart()
  {
    return RETURNED_EXPRESSION_PART;
  }

  /**
   * The "this" argument among a frame's arguments, or null.
   */
  static DebugVariableInfo findThis(DebugVariableInfo[] arguments)
  {
    if (arguments == null)
      return null;
    for (int i = 0; i < arguments.length; i++)
    {
      if (arguments[i] != null && "this".equals(arguments[i].getName())) // NOI18N
        return arguments[i];
    }
    return null;
  }

  /**
   * The frame expressions are evaluated in: the one set, else the virtual
   * machine's current frame.
   */
  DebugStackFrameInfo getStackFrame()
  {
    return debugContext.vm != null ? debugContext.vm.getCurrentStackFrame() : null;
  }

  public abstract Object evaluate(String expression);

  /**
   * 1 when a condition's value is true, 0 when false, -1 when it is no
   * condition.
   */
  public abstract int evaluateConditionResult(Object value);
}
