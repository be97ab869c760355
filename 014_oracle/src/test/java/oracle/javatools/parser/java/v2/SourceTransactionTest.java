/*
 * Tests edits made through the parsed Java model of one source file. The parse helper builds a
 * SourceFile from text, and most tests open a transaction on it, change elements through the model
 * and its factory, commit, and compare the buffer text with the expected source. The first test
 * shows that edits reach the buffer only at commit and that commit ends the transaction. Another
 * shows that a rollback drops only the edits made after the savepoint. The rename test shows that,
 * with no transaction open, an edit reaches the text at once.
 */
package oracle.javatools.parser.java.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Modifier;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceFormalParameterList;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.statement.SourceCatchClause;
import oracle.javatools.parser.java.v2.model.statement.SourceTryStatement;
import oracle.javatools.parser.java.v2.write.SourceTransaction;

import org.junit.Test;

/**
 * Changes made through the parsed model, as the audit transforms make them:
 * text edits of the file's transaction, applied when it commits.
 */
public class SourceTransactionTest
{
  /**
   * One class holding a single annotated method whose body has a parenthesised sum, so one source
   * can have its modifiers, an import, an expression, a name and a block changed in one
   * transaction.
   */
  private static final String TEXT =
    "import java.util.List;\nimport java.util.Map;\n\nclass A\n{\n" +
    "  @Deprecated public static void run() { int x = (1 + 2); }\n}\n";

  /**
   * The text is appended to a new empty buffer; that buffer is the file's text buffer, which the
   * tests read after commit.
   */
  private static SourceFile parse(String text)
  {
    TextBuffer buffer = TextBufferFactory.createTextBuffer();
    buffer.append(text.toCharArray());
    return JavaParser.parse(buffer);
  }

  @Test
  public void editsOfOneTransactionReachTheTextTogether()
  {
    SourceFile file = parse(TEXT);
    SourceTransaction transaction = file.beginTransaction();
    // The first class has only one method, run, so index 0 selects it.
    SourceMethod method = (SourceMethod) ((SourceClass) file.getSourceClasses().get(0)).getSourceMethods().get(0);
    // the visibility keyword changes after the annotation, the other modifiers kept
    method.setModifiers((method.getModifiers() & ~Modifier.PUBLIC) | Modifier.PRIVATE);
    // an import's line goes with it
    ((SourceImport) file.getSourceImports().get(1)).removeSelf();
    // The element at the offset of "1 + 2" sits inside the sum, and its parent is the sum itself;
    // the enclosing parentheses are not replaced, which is why the expected text reads "(3)".
    SourceElement sum = file.getElementAt(TEXT.indexOf("1 + 2")).getParent();
    sum.replaceSelf(file.getFactory().createExpressionFromText("3"));
    method.getNameElement().setValue("start");
    file.getFactory().createStatementFromText("x++;").addSelf(method.getBlock());
    // Before commit the buffer still holds TEXT unchanged: the five edits are only recorded in the
    // transaction.
    assertEquals(TEXT, file.getTextBuffer().getText());

    // Commit applies all the edits: the Map import's line goes, run becomes private start, the sum
    // becomes 3, and x++ goes on its own indented line, moving the closing brace onto a line of
    // its own.
    transaction.commit();
    assertEquals("import java.util.List;\n\nclass A\n{\n" +
                 "  @Deprecated private static void start() { int x = (3); \n    x++;\n  }\n}\n", file.getTextBuffer().getText());
    // After commit the file has no open transaction.
    assertNull(file.getTransaction());
  }

  /** An element made by the factory, added to a class and changed after, is added as changed. */
  @Test
  public void addedElementsGoInAsLastChanged()
  {
    SourceFile file = parse("class A\n{\n  int f;\n}\n");
    SourceClass type = (SourceClass) file.getSourceClasses().get(0);
    SourceFactory factory = file.getFactory();
    SourceTransaction transaction = file.beginTransaction();
    SourceFormalParameterList parameters = factory.createFormalParameterList();
    parameters.getChildren().add(factory.createLocalVariable(factory.createType("String"), "s"));
    // A constructor built by the factory becomes an ordinary method once it is given a name and a
    // return type.
    SourceMethod method = factory.createConstructor(parameters, new SourceTypeReference[0], factory.createBlock(
      new SourceElement[] { factory.createStatementFromText("return 0;") }));
    method.setName("size");
    method.setSourceReturnType(factory.createType("int"));
    // The method is added to the class body before its modifiers are set; the public in the
    // committed text shows that changes made after the add still reach the inserted code.
    type.getSourceBody().getChildren().add(method);
    method.setModifiers(Modifier.PUBLIC);
    transaction.commit();
    assertEquals("class A\n{\n  int f;\n  public int size(String s) {\n    return 0;\n  }\n}\n",
                 file.getTextBuffer().getText());
  }

  /** A statement wrapped in a new try with a catch clause, and a thrown exception added, as the transforms do. */
  @Test
  public void madeStatementsTakeTheIndentationOfTheirPlace()
  {
    SourceFile file = parse("class A\n{\n  void run() throws X\n  {\n    go();\n  }\n}\n");
    SourceFactory factory = file.getFactory();
    SourceMethod method = (SourceMethod) ((SourceClass) file.getSourceClasses().get(0)).getSourceMethods().get(0);
    SourceTransaction transaction = file.beginTransaction();
    // Adding Y to the method's exceptions appends it to the existing list, giving "throws X, Y".
    method.getSourceExceptions().add(factory.createType("Y"));
    SourceElement statement = (SourceElement) method.getBlock().getChildren().get(0);
    // The existing go() statement is moved into the new try's block, and the try then takes its
    // place at index 0 of the method body.
    SourceTryStatement tryStatement = factory.createTryStatement(
      factory.createBlock(new SourceElement[] { statement }), new SourceCatchClause[0], null);
    method.getBlock().getChildren().set(0, tryStatement);
    SourceCatchClause clause = factory.createCatchClause(
      factory.createLocalVariable(factory.createType("Exception"), "e"), factory.createStatementFromText("{\nlog(e);\n}"));
    tryStatement.getCatchClauses().add(clause);
    // The catch body is built from text with no indentation; the expected output shows it indented
    // to match the try it joins.
    clause.reformatSelf(0);
    transaction.commit();
    assertEquals("class A\n{\n  void run() throws X, Y\n  {\n    try {\n      go();\n" +
                 "    } catch (Exception e) {\n      log(e);\n    }\n  }\n}\n", file.getTextBuffer().getText());
  }

  /** With no transaction open, a class renamed renames its constructors in the same edit. */
  @Test
  public void aRenamedClassRenamesItsConstructorsWithoutATransaction()
  {
    SourceFile file = parse("class A\n{\n  A() { }\n}\n");
    ((SourceClass) file.getSourceClasses().get(0)).setName("B");
    assertEquals("class B\n{\n  B() { }\n}\n", file.getTextBuffer().getText());
  }

  @Test
  public void rollbackDropsTheEditsAfterTheSavepoint()
  {
    SourceFile file = parse(TEXT);
    SourceTransaction transaction = file.beginTransaction();
    SourceClass sourceClass = (SourceClass) file.getSourceClasses().get(0);
    sourceClass.setName("B");
    // The rename comes before the savepoint, so the rollback keeps it.
    transaction.savepoint();
    ((SourceImport) file.getSourceImports().get(0)).removeSelf();
    // Rollback drops only the import removal, and commit is still needed to write the rename, so
    // the result is TEXT with only the class name changed.
    transaction.rollback();
    transaction.commit();
    assertEquals(TEXT.replace("class A", "class B"), file.getTextBuffer().getText());
  }

  /**
   * Duplicate (056 DuplicateClassController) adds a copy of the class to a new file and renames
   * the copy's names of the class whose resolved type is the copy: the copy names itself where
   * the class named itself, and keeps the class's doc comment.
   */
  @Test
  public void aCopiedClassKeepsItsCommentAndNamesItselfWhereTheClassDid()
  {
    SourceFile file = parse("package shop;\n\n/** A tag. */\npublic class Tag\n{\n" +
                            "  public Tag copy() { Tag t = new Tag(); return t; }\n}\n");
    // The copy is built in a new, empty file; the source file is not changed.
    SourceFile target = parse("");
    SourceTransaction transaction = target.beginTransaction();
    // The clone keeps the doc comment, and its names resolve to the copy rather than to the
    // original class.
    SourceClass copy = (SourceClass) ((SourceClass) file.getSourceClasses().get(0)).cloneSelf(target);
    target.setPackageName("shop");
    copy.addSelf(target);
    java.util.List<SourceElement> elements = new java.util.ArrayList<SourceElement>();
    elements.add(copy);
    // The list grows while it is walked, because each element's children are appended to it, so
    // the loop visits every descendant of the copy once, in breadth-first order.
    for (int i = 0; i < elements.size(); i++)
    {
      SourceElement element = elements.get(i);
      elements.addAll(element.getChildren());
      // Only a name whose parent resolves to the copy is renamed. The class's own name, the return
      // type, the local's type and the new expression all match, giving the four Label occurrences
      // expected.
      if (element instanceof SourceName && "Tag".equals(((SourceName) element).getName()) &&
          copy.equals(((JavaHasType) element.getParent()).getResolvedType()))
        ((SourceName) element).setValue("Label");
    }
    transaction.commit();
    assertEquals("package shop;\n\n/** A tag. */\npublic class Label\n{\n" +
                 "  public Label copy() { Label t = new Label(); return t; }\n}\n", target.getTextBuffer().getText());
  }
}
