package oracle.jdevimpl.runner.debug;

import oracle.jdevimpl.debugger.support.DebugClassInfo;

/**
 * A value the evaluator computed itself (a literal, the result of an
 * operator) rather than read from the virtual machine.
 */
final class EvaluationInfo
{
  private final Object wrappedValue;

  EvaluationInfo(Object wrappedValue)
  {
    this.wrappedValue = wrappedValue;
  }

  /**
   * The value as a Java object: a Boolean, Character, Number or String.
   */
  Object getWrappedValue()
  {
    return wrappedValue;
  }

  String getValue()
  {
    if (wrappedValue instanceof String)
      return "\"" + wrappedValue + "\""; // NOI18N
    if (wrappedValue instanceof Character)
      return "'" + wrappedValue + "'"; // NOI18N
    return String.valueOf(wrappedValue);
  }

  String getHexValue()
  {
    if (wrappedValue instanceof Long)
      return Long.toHexString(((Long) wrappedValue).longValue());
    if (wrappedValue instanceof Number && !(wrappedValue instanceof Double)
        && !(wrappedValue instanceof Float))
      return Integer.toHexString(((Number) wrappedValue).intValue());
    if (wrappedValue instanceof Character)
      return Integer.toHexString(((Character) wrappedValue).charValue());
    if (wrappedValue instanceof Boolean)
      return ((Boolean) wrappedValue).booleanValue() ? "1" : "0"; // NOI18N
    return "";
  }

  /**
   * A computed value has no class in the virtual machine.
   */
  DebugClassInfo getClassInfo()
  {
    return null;
  }

  public String toString()
  {
    return getValue();
  }
}
