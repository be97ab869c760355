package oracle.classloader.query;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A query spec names a query class (a short name is one of this package) and its arguments.
 */
public class QueryProcessorTest
{
  @Test
  public void querySpecRunsTheNamedQuery()
  {
    Object result = QueryProcessor.executeQuery("SystemProperties(query.test.key=1, query.test.other=2)");
    assertTrue(String.valueOf(result), String.valueOf(result).indexOf("System property 'query.test.key' set to '1'") >= 0);
    assertEquals("2", System.getProperty("query.test.other"));
    // A spec without its closing parenthesis is refused, not run.
    assertTrue(QueryProcessor.executeQuery("SystemProperties(a=b") instanceof IllegalArgumentException);
    assertTrue(QueryProcessor.executeQuery("NoSuchQuery") instanceof ClassNotFoundException);
  }
}
