package oracle.bali.dbUI.queryBuilder;

import org.junit.Assert;
import org.junit.Test;

/**
 * A query builder made before it has a database.
 */
public class CustomizedQueryBuilderTest {

  @Test
  public void pagesSwitchWithoutDatabase() {
    CustomizedQueryBuilder qb = new CustomizedQueryBuilder();
    qb.setSelectedComponent(qb.getConstraintBuilder());
    Assert.assertSame(qb.getConstraintBuilder(), qb.getSelectedComponent());
  }
}
