/*
 * Creates BONUS over a connection saved as "insight" and binds a CompletionInsight to a context
 * whose node names that connection. The insight is installed on an editor pane with the caret just
 * after "b.". getInsightData builds the first list, and each later edit passes the previous data
 * to updateInsightData, which returns the list for the new prefix.
 */
package oracle.dbtools.raptor.insight;

import java.sql.Connection;

import oracle.dbtools.raptor.models.EditableResultSetTableModelTest;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.ide.Context;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.insight.InsightData;

import org.junit.Assert;
import org.junit.Test;

/**
 * Completion of a table's columns after its alias in a PL/SQL editor.
 */
public class CompletionInsightTest {

  @Test(timeout = 30000)
  public void typedLettersNarrowTheColumnList() throws Exception {
    Connection conn = EditableResultSetTableModelTest.open("insight", "INSIGHT");
    conn.createStatement().execute("create table bonus (ename varchar2(10), empno number(4), sal number)");
    PlSqlNode node = new PlSqlNode();
    node.setConnectionName("insight");
    CompletionInsight insight = new CompletionInsight(new Context(null, null, null, node));
    BasicEditorPane pane = new BasicEditorPane();
    pane.setText("select b. from bonus b");
    // Preferences > Code Editor > Code Insight
    pane.putProperty("completion-enable-autopopup", Boolean.FALSE);
    // With the auto popup off, lists come only from the explicit calls below.
    pane.putProperty("completion-popup-delay", Integer.valueOf(300));
    pane.installPlugin(insight);
    // The caret sits right after the dot, so the column prefix is empty and every column is
    // offered.
    pane.setCaretPosition("select b.".length());
    InsightData data = insight.getInsightData(pane);
    Assert.assertEquals(4, ((AbstractListInsightData)data).getListModel().getSize()); // with ROWID

    // the user types "E" after the dot while the list is shown
    pane.getDocument().insertString("select b.".length(), "E", null);
    // The caret follows the inserted letter, so the prefix read is "E".
    pane.setCaretPosition("select b.E".length());
    data = insight.updateInsightData(pane, data);
    Assert.assertEquals(2, ((AbstractListInsightData)data).getListModel().getSize()); // ENAME, EMPNO

    // and deletes it again
    pane.getDocument().remove("select b.".length(), 1);
    pane.setCaretPosition("select b.".length());
    data = insight.updateInsightData(pane, data);
    // Removing the letter empties the prefix and restores the full list of four.
    Assert.assertEquals(4, ((AbstractListInsightData)data).getListModel().getSize());
  }
}
