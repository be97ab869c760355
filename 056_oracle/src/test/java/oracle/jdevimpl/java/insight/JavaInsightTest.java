package oracle.jdevimpl.java.insight;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.parser.java.v2.CallerContext;
import oracle.javatools.parser.java.v2.model.JavaHasName;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.jdeveloper.java.locator.ClassLocatorFactory;
import oracle.jdeveloper.java.provider.ProviderContext;
import oracle.jdeveloper.java.provider.SimpleFileProvider;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdevimpl.audit.core.AuditTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Completion and parameter insight in a method of Cart, as their insight data ask the source
 * model: the members after "item." (a class of the project) and "Math." (a JDK class), and the
 * parameters of the methods a call may mean; and the doc tag completion in a doc comment.
 */
public class JavaInsightTest
{
  @Rule
  public TemporaryFolder _dir = new TemporaryFolder();

  private static final String CART =
    "package shop; class Cart { int total(Item item) { return Math.abs(item.discount(10, 2)); } }";

  private CallerContext _context;

  /** What the insight data resolve the text before the dot or parenthesis to. */
  private JavaHasType resolve(String text) throws Exception
  {
    File dir = new File(_dir.getRoot(), "shop");
    dir.mkdirs();
    Files.write(new File(dir, "Item.java").toPath(), ("package shop; public class Item {" +
      " public int price; public int discount(int percent, int... minimum) { return price; } }").getBytes());
    Files.write(new File(dir, "Cart.java").toPath(), CART.getBytes());
    // the project's sources, and the JDK's classes as a project's class path has them (JDKUtil)
    SimpleFileProvider provider = new SimpleFileProvider(new ProviderContext(),
      ClassLocatorFactory.getInstance().getPathLocator(new URLPath(URLFactory.newDirURL(_dir.getRoot())),
                                                       new URLPath(URLFileSystem.list(URLFactory.newURL("jrt:/")))));
    SourceFile cart = provider.getSourceClass("shop.Cart").getOwningSourceFile();
    _context = CallerContext.createContext(cart.getElementAt(CART.indexOf("return")));
    SourceExpression expression = cart.getFactory().createExpression(text);
    expression.setContext(_context);
    return expression.getResolvedObject();
  }

  private List<String> names(CallerContext.Output output)
  {
    List<String> names = new ArrayList<String>();
    for (Object element : output.all)
      names.add(((JavaHasName) element).getName());
    return names;
  }

  @Test
  public void completionListsMembers() throws Exception
  {
    List<String> item = names(list("item"));
    assertTrue(item.toString(), item.contains("price") && item.contains("discount") && item.contains("hashCode"));
    CallerContext.Output math = list("Math");
    assertTrue(names(math).toString(), names(math).contains("abs") && names(math).contains("PI") &&
               !names(math).contains("hashCode"));
    assertEquals(math.all.size(), InsightDataItem.createInsightDataItems(math.all).length);
  }

  /** The names completion lists after the text and a dot (AbstractCompletionInsightData). */
  private CallerContext.Output list(String text) throws Exception
  {
    JavaHasType primary = resolve(text);
    return _context.listNames(primary, new CallerContext.InputOptions());
  }

  @Test
  public void parameterInsightShowsParameters() throws Exception
  {
    CallerContext.Output max = methods("Math", "max");
    assertEquals(4, max.all.size());
    // the JDK's class files keep no parameter names
    String first = new ParameterDataItem((JavaMethod) max.all.get(0), 0).getHtmlText();
    assertTrue(first, first.matches("<html><b>(int|long|float|double) arg0</b>, \\w+ arg1</html>"));
    CallerContext.Output discount = methods("item", "discount");
    assertEquals("<html>int percent, <b>int... minimum</b></html>",
                 new ParameterDataItem((JavaMethod) discount.all.get(0), 1).getHtmlText());
  }

  /** The methods parameter insight shows for "text.name(" (ParameterInsightData). */
  private CallerContext.Output methods(String text, String name) throws Exception
  {
    JavaHasType context = resolve(text);
    return _context.listMethods(context, name, null, new CallerContext.InputOptions());
  }

  /** Completing a doc tag replaces the typed part with the chosen tag. */
  @Test
  public void docTagCompletionReplacesTheTag() throws Exception
  {
    Context context = AuditTest.application(_dir.getRoot());
    File file = new File(_dir.getRoot(), "src/Doc.java");
    file.getParentFile().mkdirs();
    String text = "/**\n * @par\n */\nclass Doc { }\n";
    Files.write(file.toPath(), text.getBytes());
    context.setNode(NodeFactory.findOrCreate(JavaSourceNode.class, URLFactory.newFileURL(file.getPath())));
    CodeEditor editor = new CodeEditor();
    editor.setContext(context);
    editor.open();
    BasicEditorPane pane = editor.getFocusedEditorPane();
    // Preferences > Code Editor > Code Insight
    pane.putProperty("completion-enable-autopopup", Boolean.FALSE);
    pane.putProperty("completion-popup-delay", Integer.valueOf(300));
    CompletionInsight insight = new CompletionInsight();
    insight.install(pane);
    pane.setCaretPosition(text.indexOf("@par") + 4);
    DocTagInsightData data = new DocTagInsightData(new InsightContext(insight));
    assertEquals(1, data.getData().length);

    Thread complete = new Thread(() -> data.complete(data.getData()[0]));
    complete.start();
    complete.join(5000);

    assertFalse("complete still waits", complete.isAlive());
    assertEquals(text.replace("@par", "@param"), pane.getText());
  }
}
