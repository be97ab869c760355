package oracle.jdevimpl.refactoring.oprs.encapsulate;

import oracle.ide.Context;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdevimpl.refactoring.RefactorMenuTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Encapsulate Fields, as EncapsulateController runs it once the dialog is confirmed: the field
 * gets its accessors and its reads and writes go through them.
 */
public class EncapsulateTest
{
  /** "count += 2" and "count++" write the field: they keep the direct access, as no getter call can be assigned. */
  @Test
  public void compoundAssignmentAndIncrementKeepTheField() throws Exception
  {
    Context context = RefactorMenuTest.application(new String[] { "p/Counter.java" }, new String[] {
      "package p;\npublic class Counter {\n  int count;\n  void add() { count += 2; count++; }\n}\n" });
    SourceClass counter = JavaManager.getJavaManager(context.getProject()).getSourceClass("p.Counter");
    EncapsulatedField field = new EncapsulatedField(counter.getSourceFieldVariable("count"));
    field.setIncluded(true);
    EncapsulateOperation operation = new EncapsulateOperation(context, new EncapsulatedField[] { field });
    operation.doSearch();
    assertTrue(operation.doRefactoring());
    assertEquals("package p;\npublic class Counter {\n  private int count;\n  void add() { count += 2; count++; }\n" +
                 "  public int getCount() {\n    return count;\n  }\n" +
                 "  public void setCount(int count) {\n    this.count = count;\n  }\n}\n",
                 RefactorMenuTest.text(context, "p.Counter"));
  }
}
