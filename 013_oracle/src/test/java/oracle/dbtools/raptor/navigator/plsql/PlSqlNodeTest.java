package oracle.dbtools.raptor.navigator.plsql;

import org.junit.Assert;
import org.junit.Test;

/**
 * The line shift of a unit's compile errors.
 */
public class PlSqlNodeTest {

  @Test
  public void shiftsCallTrigger() {
    Assert.assertEquals(1, PlSqlNode.offset("create trigger t before insert on emp for each row\ncall p", "TRIGGER"));
  }
}
