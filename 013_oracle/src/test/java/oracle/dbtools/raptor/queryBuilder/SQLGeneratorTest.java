package oracle.dbtools.raptor.queryBuilder;

import oracle.bali.dbUI.constraint.DCComparisonExpression;
import oracle.bali.dbUI.constraint.DCConstant;
import oracle.bali.dbUI.constraint.DCVariable;

import org.junit.Assert;
import org.junit.Test;

/**
 * The condition the query builder writes for a comparison.
 */
public class SQLGeneratorTest {

  @Test
  public void writesComparison() {
    SQLGenerator gen = SQLGenerator.getSQLGenerator();
    // 5 > SAL: the column moves to the left, so the operator turns round
    Assert.assertEquals("( SAL < 5 )", gen.getSQLString(null, new DCComparisonExpression(
        DCComparisonExpression.GREATER_THAN, new DCConstant(5.0), new DCVariable("SAL")), null, null));
    Assert.assertEquals("( ENAME = 'O''Brien' )", gen.getSQLString(null, new DCComparisonExpression(
        DCComparisonExpression.EQUAL, new DCVariable("ENAME"), new DCConstant("O'Brien")), null, null));
  }
}
