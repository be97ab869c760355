package oracle.jdevimpl.refactoring.oprs.movemember.pullup;

import javax.swing.JTable;

import oracle.ide.Context;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdevimpl.refactoring.RefactorMenuTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Pull Members Up, as PullUpController runs it: the dialog lists the members (each ticked one's
 * uses among them are found) and the ticked methods move to the superclass.
 */
public class PullUpTest
{
  @Test
  public void movesTheTickedMethodsToTheSuperclass() throws Exception
  {
    Context context = RefactorMenuTest.application(new String[] { "p/Special.java", "p/Base.java" }, new String[] {
      "package p;\npublic class Special extends Base {\n  int twice(int n) { return half(n) * 4; }\n  int half(int n) { return n / 2; }\n}\n",
      "package p;\npublic class Base {\n}\n" });
    SourceClass special = JavaManager.getJavaManager(context.getProject()).getSourceClass("p.Special");
    PullUpDialog dialog = new PullUpDialog(context, special);
    assertTrue(dialog.init());
    JTable members = RefactorMenuTest.component(dialog, JTable.class);
    for (int row = 0; row < members.getRowCount(); row++)
      members.setValueAt(Boolean.TRUE, row, 0);
    // OK: the target declares none of them
    assertTrue(dialog.canClose());

    assertTrue(PullUpController.pullUp(context, special, dialog.getTarget(), dialog.getPulledMethodEntries(),
                                       dialog.getPulledFields(), dialog.getPulledInterfaceEntries()));
    assertEquals("package p;\npublic class Base {\n  int twice(int n) { return half(n) * 4; }\n" +
                 "  int half(int n) { return n / 2; }\n}\n", RefactorMenuTest.text(context, "p.Base"));
    assertEquals("package p;\npublic class Special extends Base {\n}\n", RefactorMenuTest.text(context, "p.Special"));
  }
}
