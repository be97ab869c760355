/*
 * Parses Java text from a TextBuffer and checks the source model the parser builds: declarations
 * with their text ranges, else chains and switch blocks, doc comments, and trees for broken or
 * half-typed code whose ranges must stay inside the text. The last two tests compile a parsed file
 * and then read or recompile it from several threads at once, using a latch or a barrier so the
 * threads really overlap; Future.get makes any exception in a thread fail the test. The helpers
 * parse, firstMethodBody and child only unwrap the model by casting and indexing, so a model of a
 * different shape shows up as a ClassCastException or an index error.
 */
package oracle.javatools.parser.java.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldDeclaration;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.statement.SourceBlockStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceElseClause;
import oracle.javatools.parser.java.v2.model.statement.SourceIfStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceSwitchStatement;

import org.junit.Test;

public class JavaParserTest
{
  private static SourceFile parse(String text)
  {
    TextBuffer buffer = TextBufferFactory.createTextBuffer();
    buffer.append(text.toCharArray());
    // The buffer filled here belongs to the parsed file; the last test edits the file's text
    // through file.getTextBuffer().
    return JavaParser.parse(buffer);
  }

  private static SourceBlock firstMethodBody(SourceFile file)
  {
    SourceClass sourceClass = (SourceClass) file.getSourceClasses().get(0);
    return ((SourceMethod) sourceClass.getSourceMethods().get(0)).getBlock();
  }

  private static SourceElement child(SourceElement parent, int index)
  {
    return (SourceElement) parent.getChildren().get(index);
  }

  @Test
  public void brokenTextGivesRangesWithinTheText()
  {
    // "sop" typed above a field: the parser makes up a field named <error>, which is not in the text
    String text = "class C\n{\nsop\n  List items;\n}\n";
    // assertWithin walks the whole tree, so the made-up field and every other element must end at
    // or before the text's length.
    assertWithin(parse(text), text.length());
  }

  private static void assertWithin(SourceElement element, int length)
  {
    // Only end offsets are checked, against the length of the text; start offsets and the order of
    // children are not.
    assertTrue(element + " ends past the text", element.getEndOffset() <= length);
    for (Object child : element.getChildren())
      assertWithin((SourceElement) child, length);
  }

  @Test
  public void parsesDeclarationsWithTheirRanges()
  {
    SourceFile file = parse("package p;\nimport java.util.List;\n" +
                            "public class A\n{\n  int a = 1, b;\n  public void m(int x, int y) { }\n}\n");
    assertEquals(11, file.getSymbolKind());
    assertEquals("p", file.getPackageName());
    assertEquals(1, file.getSourceImports().size());
    SourceClass sourceClass = (SourceClass) file.getSourceClasses().get(0);
    assertEquals("A", sourceClass.getName());
    assertTrue(Modifier.isPublic(sourceClass.getModifiers()));
    assertEquals(4, sourceClass.getSourceBody().getSymbolKind());
    // The class body's text begins at its opening brace, not at the class keyword.
    assertTrue(sourceClass.getSourceBody().getText().startsWith("{"));

    // "int a = 1, b;" is one declaration of two fields
    SourceFieldDeclaration fields = (SourceFieldDeclaration) sourceClass.getSourceFieldDeclarations().get(0);
    assertEquals("int a = 1, b;", fields.getText());
    assertEquals(2, fields.getVariables().size());

    SourceMethod method = (SourceMethod) sourceClass.getSourceMethods().get(0);
    assertEquals(19, method.getSymbolKind());
    // The parameter list's text includes its parentheses.
    assertEquals("(int x, int y)", method.getFormalParameterList().getText());
    assertEquals(2, method.getFormalParameterList().getSourceParameters().size());
    assertEquals("void", method.getSourceReturnType().getName());
    // An empty block keeps its inner space: its text is exactly "{ }".
    assertEquals("{ }", method.getBlock().getText());
    // The method's parent is the class body, not the class itself.
    assertSame(sourceClass.getSourceBody(), method.getParent());
    assertTrue(file.getParseErrors().isEmpty());
  }

  @Test
  public void joinsElseClausesAndSwitchLabels()
  {
    SourceFile file = parse("class A {\n  void m(int x) {\n" +
                            "    if (x == 1) a(); else if (x == 2) b(); else c();\n" +
                            "    switch (x) { case 1: a(); break; default: }\n  }\n}\n");
    SourceBlock body = firstMethodBody(file);
    SourceIfStatement ifStatement = (SourceIfStatement) child(body, 0);
    SourceElseClause elseClause = ifStatement.getElseClause();
    assertEquals(34, elseClause.getSymbolKind());
    assertSame(ifStatement, elseClause.getOwningIf());
    // An else followed by if: the else clause's primary clause is itself an if statement, so the
    // chain nests one if inside each else.
    assertTrue(elseClause.getText().startsWith("else if"));
    SourceIfStatement elseIf = (SourceIfStatement) elseClause.getPrimaryClause();
    // The inner if's else clause holds the final "else c();", including the else keyword.
    assertEquals("else c();", elseIf.getElseClause().getText());
    assertEquals("a();", ifStatement.getPrimaryClause().getText());

    // the labels and statements of a switch are one block
    SourceSwitchStatement switchStatement = (SourceSwitchStatement) child(body, 1);
    SourceBlockStatement cases = (SourceBlockStatement) switchStatement.getPrimaryClause();
    List children = cases.getBlock().getChildren();
    // Four children in order: "case 1:", "a();", "break;" and "default:"; the first and last share
    // kind 23, so labels and statements are siblings in one block.
    int[] kinds = { 23, 36, 30, 23 };
    assertEquals(kinds.length, children.size());
    for (int i = 0; i < kinds.length; i++)
      assertEquals(kinds[i], ((SourceElement) children.get(i)).getSymbolKind());
    assertEquals("case 1:", ((SourceElement) children.get(0)).getText());
  }

  @Test
  public void halfTypedCodeStillGivesATree()
  {
    SourceFile file = parse("class A {\n  void m() {\n    int total = count\n    if (ready)\n  }\n}\n");
    // The missing ';' and the if without a body are reported as parse errors, yet the tree still
    // holds both statements.
    assertFalse(file.getParseErrors().isEmpty());
    SourceBlock body = firstMethodBody(file);
    // the statement without ';' ends with its last character, not with the whitespace after it
    assertEquals("int total = count", child(body, 0).getText());
    SourceIfStatement ifStatement = (SourceIfStatement) child(body, 1);
    // The if has no body, so its primary clause is null and its text stops at the closing
    // parenthesis.
    assertNull(ifStatement.getPrimaryClause());
    assertEquals("if (ready)", ifStatement.getText());
  }

  @Test
  public void aClassAnswersItsDeclaredMethods()
  {
    SourceFile file = parse("class A {\n  A() { }\n  int f;\n  void m() { }\n  void m(int x) { }\n  static void n() { }\n}\n");
    SourceClass sourceClass = (SourceClass) file.getSourceClasses().get(0);
    // the constructor is not among them
    assertEquals(3, sourceClass.getDeclaredMethods().size());
    assertEquals(2, sourceClass.getDeclaredMethods("m").size());
    // getSourceMethods holds m(), m(int) and n() at indexes 0 to 2, so index 2 is n();
    // getDeclaredMethods("n") must hand back that same object, not a copy.
    assertSame(sourceClass.getSourceMethods().get(2), sourceClass.getDeclaredMethods("n").iterator().next());
  }

  @Test
  public void aPlainCommentIsNoDocComment()
  {
    SourceFile file = parse("class A {\n  /** Doc. */\n  void m() { }\n  /* plain */\n  void n() { }\n}\n");
    List methods = ((SourceClass) file.getSourceClasses().get(0)).getSourceMethods();
    assertEquals("/** Doc. */", ((SourceMethod) methods.get(0)).getDocComment().getText());
    assertNull(((SourceMethod) methods.get(1)).getDocComment());
  }

  @Test
  public void threadsAskTheCompiledClassesAtOnce() throws Exception
  {
    String[] names = { "javax.swing.JTable", "java.sql.Timestamp", "java.awt.Frame", "java.util.logging.Logger",
                       "java.util.concurrent.ConcurrentHashMap", "javax.swing.text.html.HTMLEditorKit",
                       "java.security.KeyStore", "javax.naming.InitialContext", "java.io.PipedReader",
                       "javax.management.Notification", "java.beans.PropertyChangeSupport", "javax.crypto.Cipher",
                       "java.util.zip.ZipFile", "java.net.http.HttpRequest", "javax.print.DocFlavor",
                       "java.rmi.server.RemoteObject" };
    // Builds 16 one-line classes, C0 to C15, each extending a different JDK type, so compiling
    // loads many library classes.
    String text = "";
    for (int i = 0; i < names.length; i++)
      text += "class C" + i + " extends " + names[i] + " { }\n";
    final SourceFile file = parse(text);
    file.compile();
    // the editor's thread and background tasks read the classes the compiler read at once
    ExecutorService threads = Executors.newFixedThreadPool(4);
    // The latch holds all four tasks until countDown, so they start reading together rather than
    // one after another as they are submitted.
    CountDownLatch start = new CountDownLatch(1);
    List<Future<Object>> results = new ArrayList<Future<Object>>();
    for (int t = 0; t < 4; t++)
    {
      // The threads start at classes 0, 4, 8 and 12 and wrap around with the modulo, so each
      // covers all 16 classes in a shifted order; the second thread reads C4 to C15, then C0 to
      // C3.
      final int first = t * 4;
      results.add(threads.submit(() -> {
        start.await();
        for (int i = 0; i < names.length; i++)
        {
          JavaClass c = (JavaClass) file.getSourceClasses().get((first + i) % names.length);
          // Walks each superclass chain up to where getSuperclass gives null, asking every class
          // on the way for its interfaces.
          while ((c = c.getSuperclass()) != null)
            c.getInterfaces();
        }
        return null;
      }));
    }
    start.countDown();
    for (Future<Object> result : results)
      result.get();
    threads.shutdown();
  }

  /**
   * The timeout turns a deadlock between the two threads into a failure after 60 seconds instead
   * of a hang.
   */
  @Test(timeout = 60000)
  public void theAuditAndTheEditorCompileTheFileAtOnce() throws Exception
  {
    final SourceFile file = parse("import java.util.List;\nimport java.util.Map;\n" +
                                  "class Cart {\n  List items;\n  int total() { return missing; }\n}\n");
    // each round the editor's thread edits the text while the live audit's thread compiles the
    // file, the edit clears what the compiler found (as the provider does for its files), then
    // both threads compile the file at once
    final TextBuffer buffer = file.getTextBuffer();
    // Each await waits until both threads arrive, splitting every round into three phases: edit
    // against compile, clear, then compile by both.
    final CyclicBarrier together = new CyclicBarrier(2);
    ExecutorService threads = Executors.newFixedThreadPool(2);
    List<Future<Object>> results = new ArrayList<Future<Object>>();
    for (int t = 0; t < 2; t++)
    {
      final boolean editor = t == 0;
      results.add(threads.submit(() -> {
        for (int round = 0; round < 10; round++)
        {
          together.await();
          if (editor)
          {
            // The append happens under the buffer's write lock, as an edit from the editor's
            // thread would.
            buffer.writeLock();
            try
            {
              buffer.append("\n".toCharArray());
            }
            finally
            {
              buffer.writeUnlock();
            }
          }
          else
            file.compile();
          together.await();
          // Only the editor clears, between two barriers, so no compile runs while the compiled
          // information is being cleared.
          if (editor)
            file.clearCompiledInfo();
          together.await();
          // Both threads compile at once here, right after the clear.
          file.compile();
        }
        return null;
      }));
    }
    for (Future<Object> result : results)
      result.get();
    threads.shutdown();
    assertTrue(file.isCompiled());
    // After 10 rounds of appended newlines the result must match a single compile: the one error
    // is the unknown name missing.
    assertEquals(1, file.getCompileErrors().size());
    // java.util.List is used by the field items, while java.util.Map is used nowhere, so its
    // import must stay unused.
    assertTrue(((SourceImport) file.getSourceImports().get(0)).isUsed());
    assertFalse(((SourceImport) file.getSourceImports().get(1)).isUsed());
  }
}
