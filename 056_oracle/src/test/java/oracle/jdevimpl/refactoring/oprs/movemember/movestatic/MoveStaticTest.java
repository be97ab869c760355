package oracle.jdevimpl.refactoring.oprs.movemember.movestatic;

import oracle.ide.Context;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdevimpl.refactoring.RefactorMenuTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Move of a static member, as MoveStaticOperation makes it once the target is given: the
 * declaration goes to the target and the uses name it.
 */
public class MoveStaticTest
{
  /** A field declared with others moves alone; the others and their uses stay. */
  @Test
  public void movesOneFieldOfADeclaration() throws Exception
  {
    Context context = RefactorMenuTest.application(new String[] { "p/Sizes.java", "p/Limits.java" }, new String[] {
      "package p;\npublic class Sizes {\n  static int small = 1, large = 9;\n  int sum() { return small + large; }\n}\n",
      "package p;\npublic class Limits {\n}\n" });
    JavaManager javaManager = JavaManager.getJavaManager(context.getProject());
    assertTrue(new MoveStaticOperation().moveMember(context,
      (SourceMember) javaManager.getSourceClass("p.Sizes").getSourceFieldVariable("large"), javaManager.getSourceClass("p.Limits")));
    assertEquals("package p;\npublic class Sizes {\n  static int small = 1;\n  int sum() { return small + p.Limits.large; }\n}\n",
                 RefactorMenuTest.text(context, "p.Sizes"));
    assertEquals("package p;\npublic class Limits {\n  static int large = 9;\n}\n", RefactorMenuTest.text(context, "p.Limits"));
  }
}
