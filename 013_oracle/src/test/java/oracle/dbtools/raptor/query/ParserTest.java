package oracle.dbtools.raptor.query;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.Test;

/**
 * The bind variables found in a statement's text.
 */
public class ParserTest {

  @Test
  public void findsBinds() {
    Parser p = Parser.getInstance();
    Assert.assertEquals(Arrays.asList("ID"),
        p.getBindNames("select * from emp where name <> 'a--b' and id = :ID"));
    // still typing the literal after the bind
    Assert.assertEquals(Arrays.asList("ID"), p.getBindNames("select * from emp where id = :ID'"));
  }
}
