/*
 * Builds a two-file application with RefactorMenuTest.application and opens PullUpDialog on the
 * subclass. The tests tick rows in the first column of the dialog's member table and check
 * canClose. They then pass the dialog's target and chosen entries to PullUpController.pullUp and
 * compare the files' text afterwards. With a class target, method bodies move up; with an
 * interface target, only the declaration goes up.
 */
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
    // twice calls half, so both methods must be ticked for the call to stay resolvable once they
    // are in Base.
    Context context = RefactorMenuTest.application(new String[] { "p/Special.java", "p/Base.java" }, new String[] {
      "package p;\npublic class Special extends Base {\n  int twice(int n) { return half(n) * 4; }\n  int half(int n) { return n / 2; }\n}\n",
      "package p;\npublic class Base {\n}\n" });
    SourceClass special = JavaManager.getJavaManager(context.getProject()).getSourceClass("p.Special");
    PullUpDialog dialog = new PullUpDialog(context, special);
    assertTrue(dialog.init());
    // component searches depth first and returns the first JTable, the member list; column 0 holds
    // the tick.
    JTable members = RefactorMenuTest.component(dialog, JTable.class);
    // Every row is ticked, however many members the dialog lists.
    for (int row = 0; row < members.getRowCount(); row++)
      members.setValueAt(Boolean.TRUE, row, 0);
    // OK: the target declares none of them
    assertTrue(dialog.canClose());

    assertTrue(PullUpController.pullUp(context, special, dialog.getTarget(), dialog.getPulledMethodEntries(),
                                       dialog.getPulledFields(), dialog.getPulledInterfaceEntries()));
    // Both bodies arrive unchanged, in their original order.
    assertEquals("package p;\npublic class Base {\n  int twice(int n) { return half(n) * 4; }\n" +
                 "  int half(int n) { return n / 2; }\n}\n", RefactorMenuTest.text(context, "p.Base"));
    // Special keeps only its header and its extends clause.
    assertEquals("package p;\npublic class Special extends Base {\n}\n", RefactorMenuTest.text(context, "p.Special"));
  }

  /** Into an interface only the declaration goes up: the class keeps its method, body and all. */
  @Test
  public void keepsTheMethodPulledUpIntoAnInterface() throws Exception
  {
    Context context = RefactorMenuTest.application(new String[] { "p/Square.java", "p/Shape.java" }, new String[] {
      "package p;\npublic class Square implements Shape {\n  public int area() { return 4; }\n}\n",
      "package p;\npublic interface Shape {\n}\n" });
    SourceClass square = JavaManager.getJavaManager(context.getProject()).getSourceClass("p.Square");
    PullUpDialog dialog = new PullUpDialog(context, square);
    assertTrue(dialog.init());
    // Square has a single method, so row 0 is area.
    RefactorMenuTest.component(dialog, JTable.class).setValueAt(Boolean.TRUE, 0, 0);
    assertTrue(dialog.canClose());

    assertTrue(PullUpController.pullUp(context, square, dialog.getTarget(), dialog.getPulledMethodEntries(),
                                       dialog.getPulledFields(), dialog.getPulledInterfaceEntries()));
    // The interface receives area without public and without a body.
    assertEquals("package p;\npublic interface Shape {\n  int area();\n}\n", RefactorMenuTest.text(context, "p.Shape"));
    // The class text is unchanged, as the interface gets only a declaration.
    assertEquals("package p;\npublic class Square implements Shape {\n  public int area() { return 4; }\n}\n",
                 RefactorMenuTest.text(context, "p.Square"));
  }
}
