package oracle.jdevimpl.runner.debug;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The Java expressions of the debugger's windows and breakpoint conditions.
 */
public class JavaEvaluatorTest
{
  @Test
  public void badHexLiteralIsNoValue()
  {
    JavaEvaluator evaluator = new JavaEvaluator(null, true);
    assertNull(evaluator.evaluate("0x"));
    assertNull(evaluator.evaluate("0x100000000"));
    assertFalse(JavaEvaluator.isValid("0x10000000000000000L"));
  }
}
