package oracle.jdevimpl.runner.debug;

import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxDataInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * A conditional breakpoint in a script stops only when its condition evaluates to true.
 */
public class MozillaFireFoxJavaScriptEvaluatorTest
{
  @Test
  public void falseConditionDoesNotStop()
  {
    // type 0 is boolean
    DebugMozillaFireFoxDataInfo value =
      new DebugMozillaFireFoxDataInfo("i > 3", "false", 0, null, null, null, null, 0L);
    assertEquals(0, new MozillaFireFoxJavaScriptEvaluator(null).evaluateConditionResult(value));
  }
}
