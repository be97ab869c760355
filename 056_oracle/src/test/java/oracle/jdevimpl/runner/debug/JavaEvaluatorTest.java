package oracle.jdevimpl.runner.debug;

import java.lang.reflect.Proxy;
import java.util.function.BiFunction;

import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugDataInfo;
import oracle.jdevimpl.debugger.support.DebugDataObjectInfo;
import oracle.jdevimpl.debugger.support.DebugFieldInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The Java expressions of the debugger's windows and breakpoint conditions.
 */
public class JavaEvaluatorTest
{
  @Test
  public void conditionOnNamesIsValid()
  {
    assertTrue(JavaEvaluator.isValid("!done && total / count > 1"));
  }

  @Test
  public void nullCheckGuardsTheFieldAccessAfterIt()
  {
    assertEquals(Boolean.FALSE, JavaEvaluator.toJava(evaluator().evaluate("next != null && next.count > 0")));
  }

  @Test
  public void fieldOfAClassAboveOneWithNoFields()
  {
    assertEquals(Integer.valueOf(3), JavaEvaluator.toJava(evaluator().evaluate("count")));
  }

  @Test
  public void badHexLiteralIsNoValue()
  {
    JavaEvaluator evaluator = new JavaEvaluator(null, true);
    assertNull(evaluator.evaluate("0x"));
    assertNull(evaluator.evaluate("0x100000000"));
    assertFalse(JavaEvaluator.isValid("0x10000000000000000L"));
  }

  /**
   * An evaluator on a stopped program's object of class Leaf extends Middle
   * extends Base: Leaf declares "next" (null here), Middle no field, Base
   * "count" (3).
   */
  private static JavaEvaluator evaluator()
  {
    final DebugClassInfo intClass = fake(DebugClassInfo.class, (m, a) -> "int");
    final DebugFieldInfo count = fake(DebugFieldInfo.class, (m, a) -> m.equals("getName") ? "count"
      : fake(DebugDataInfo.class, (n, b) -> n.equals("getClassInfo") ? intClass : "3"));
    final DebugFieldInfo next = fake(DebugFieldInfo.class, (m, a) -> m.equals("getName") ? "next"
      : fake(DebugDataObjectInfo.class, (n, b) -> n.equals("isNull") ? Boolean.TRUE : null));
    // as the JPDA debugger gives them: fields by level from Leaf up to Object, getSuperClass(level) the class above
    final DebugClassInfo leaf = fake(DebugClassInfo.class,
      (m, a) -> m.equals("getSuperClass") && (Integer) a[0] < 3 ? intClass : null);
    JavaEvaluator evaluator = new JavaEvaluator(null, true);
    evaluator.setThisObject(fake(DebugDataObjectInfo.class, (m, a) ->
      m.equals("isNull") ? Boolean.FALSE : m.equals("getClassInfo") ? leaf
      : new DebugFieldInfo[][] { { next }, { }, { count }, { } }[Math.min((Integer) a[0], 3)]));
    return evaluator;
  }

  /** A stand-in of a debugger interface whose methods give what the answer gives for their name and arguments. */
  @SuppressWarnings("unchecked")
  private static <T> T fake(Class<T> type, BiFunction<String, Object[], Object> answer)
  {
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type },
                                      (proxy, method, args) -> answer.apply(method.getName(), args));
  }
}
