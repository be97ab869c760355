package oracle.dbtools.sqlworksheet.explainPlan;

import static org.junit.Assert.assertEquals;

import oracle.dbtools.raptor.utils.Translate;
import oracle.jdeveloper.cm.dt.ConnectionArb;

import org.junit.Test;

public class ExplainPlanTreeModelTest {

  /**
   * The explain plan tab's columns: a plan column with a label in the connection resources shows
   * it, one without (the predicates) shows its translated key.
   */
  @Test
  public void planColumnsTakeTheirLabelOrTheirKey() {
    ExplainPlanTreeModel model = new ExplainPlanTreeModel();
    assertEquals(10, model.getColumnCount());
    assertEquals(ConnectionArb.getString(204), model.getColumnName(2));
    assertEquals(Translate.translate("ACCESS_PREDICATES"), model.getColumnName(8));
  }
}
