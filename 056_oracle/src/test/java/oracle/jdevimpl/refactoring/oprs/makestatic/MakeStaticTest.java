package oracle.jdevimpl.refactoring.oprs.makestatic;

import oracle.ide.Context;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdevimpl.refactoring.RefactorMenuTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Make Static, as MakeStaticController runs it once the parameter is named: the method takes the
 * instance as a parameter and its calls pass it.
 */
public class MakeStaticTest
{
  /** A call through "this" passes "this" as the new argument, as an unqualified call does. */
  @Test
  public void callThroughThisPassesTheInstance() throws Exception
  {
    Context context = RefactorMenuTest.application(new String[] { "p/Box.java" }, new String[] {
      "package p;\npublic class Box {\n  int size;\n  int twice() { return size * 2; }\n  int run() { return this.twice(); }\n}\n" });
    SourceMethod twice = (SourceMethod) JavaManager.getJavaManager(context.getProject()).getSourceClass("p.Box").getSourceMethods().get(0);
    assertTrue(new MakeStaticCommand(context, twice, "box").doRefactoring());
    assertEquals("package p;\npublic class Box {\n  int size;\n  static int twice(p.Box box) { return box.size * 2; }\n" +
                 "  int run() { return twice(this); }\n}\n", RefactorMenuTest.text(context, "p.Box"));
  }
}
