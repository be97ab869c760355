/*
 * Runs SmartPlsql.getExpressions over two lines of PL/SQL, from offset 0 to the end, and expects
 * both the call emp.get(1) and the later name total to be collected.
 */
package oracle.jdevimpl.runner.debug;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.buffer.TextBufferFactory;

import org.junit.Test;

/**
 * The expressions the debugger's smart data shows for the PL/SQL lines around the stop.
 */
public class SmartPlsqlTest
{
  @Test
  public void callOfAMethodNamedGetKeepsTheExpressionsAfterIt()
  {
    String text = "v := emp.get(1);\nw := total;";
    List expressions = new ArrayList();
    new SmartPlsql().getExpressions(TextBufferFactory.createReadTextBuffer(text), 0, text.length(),
                                    expressions);

    // The collected list is the failure message, so a failure shows what was found.
    assertTrue(expressions.toString(), expressions.contains("emp.get(1)"));
    // total comes after the call to get, so finding it shows that scanning continued past that
    // call.
    assertTrue(expressions.toString(), expressions.contains("total"));
  }
}
