package oracle.jdevimpl.refactoring;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.Timer;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.index.IndexManager;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFactory;
import oracle.ide.index.file.FileTableManager;
import oracle.ideimpl.index.IndexManagerImpl;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.ideimpl.index.file.FileTableManagerImpl;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.java.index.JavaIndexer;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdevimpl.audit.core.AuditTest;
import oracle.jdevimpl.refactoring.oprs.extractinterface.ExtractInterfaceController;
import oracle.jdevimpl.refactoring.oprs.inline.InlineVariableCommand;
import oracle.jdevimpl.refactoring.oprs.metsig.MetSigController;
import oracle.jdevimpl.refactoring.oprs.metsig.MetSigDialog;
import oracle.jdevimpl.refactoring.oprs.replacectorwithmethod.ReplaceCtorWithMethodController;
import oracle.jdevimpl.refactoring.oprs.safedelete.SafeDeleteController;
import oracle.jdevimpl.refactoring.util.ExpressionUtil;
import oracle.jdevimpl.refactoring.util.SourceElementComparator;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Refactor menu's refactorings, each through its controller or command as the menu item calls
 * it, on an application's project: the files' text afterwards.
 */
public class RefactorMenuTest
{
  private Context _context;
  private JavaManager _javaManager;

  private void application(String path, String text) throws Exception
  {
    _context = application(new String[] { path }, new String[] { text });
    _javaManager = JavaManager.getJavaManager(_context.getProject());
  }

  private String text(String className)
  {
    return text(_context, className);
  }

  /**
   * The application with the files (paths under src), its project's index and the refactoring
   * addin, as the IDE starts them; the context of an editor of the first file.
   */
  public static Context application(String[] paths, String[] texts) throws Exception
  {
    File dir = Files.createTempDirectory("refactor").toFile();
    for (int i = 0; i < paths.length; i++)
    {
      File file = new File(dir, "src/" + paths[i]);
      file.getParentFile().mkdirs();
      Files.write(file.toPath(), texts[i].getBytes());
    }
    System.setProperty("persistence.directory", new File(dir, "index").getPath() + File.separator);
    Context application = AuditTest.application(dir);
    FileTableManager.setFileTableManager(new FileTableManagerImpl());
    IndexManager.setIndexManager(new IndexManagerImpl());
    IndexManager.getIndexManager().addIndexer(JavaSourceNode.class, JavaIndexer.class);
    new RefactorAddin().initialize();
    return new Context(null, application.getWorkspace(), application.getProject(),
      NodeFactory.findOrCreate(URLFactory.newFileURL(new File(dir, "src/" + paths[0]).getPath())));
  }

  /** The text of the class's file as the project has it. */
  public static String text(Context context, String className)
  {
    return JavaManager.getJavaManager(context.getProject()).getSourceClass(className).getOwningSourceFile().getText();
  }

  /** Delete Safely of an unused field: the search runs in the project and the field goes; Undo takes it back. */
  @Test
  public void safeDeleteRemovesTheUnusedField() throws Exception
  {
    String item = "package p;\npublic class Item {\n  int unused;\n  int price;\n}\n";
    application("p/Item.java", item);
    assertTrue(SafeDeleteController.whenSafeDeleteField(_context,
      _javaManager.getSourceClass("p.Item").getSourceFieldVariable("unused")));
    assertEquals("package p;\npublic class Item {\n  int price;\n}\n", text("p.Item"));
    CommandProcessor.getInstance().undo(_context);
    assertEquals(item, text("p.Item"));
  }

  /** Change Method of a void method with an int parameter: the dialog opens and the new name is given to the declaration and its call. */
  @Test
  public void changeMethodRenamesAVoidMethod() throws Exception
  {
    application("p/Cart.java", "package p;\npublic class Cart {\n  void twice(int n) { }\n  void run() { twice(4); }\n}\n");
    MetSigDialog dialog = new MetSigDialog(_context, (SourceMethod)
      _javaManager.getSourceClass("p.Cart").getSourceMethods().get(0));
    JEWTDialog window = new JEWTDialog(null, "", JEWTDialog.BUTTON_DEFAULT);
    dialog.setDlg(window);
    component(dialog, JTextField.class).setText("repeat");
    // OK: the dialog checks its values as it closes
    dialog.vetoableChange(new PropertyChangeEvent(window, "closed", Boolean.FALSE, Boolean.TRUE));
    assertTrue(MetSigController.changeMethod(_context, dialog.getOperation()));
    assertEquals("package p;\npublic class Cart {\n  void repeat(int n) { }\n  void run() { repeat(4); }\n}\n",
                 text("p.Cart"));
  }

  /** Extract Interface with a method ticked: the interface declares it and the class implements it. */
  @Test
  public void extractInterfaceDeclaresTheTickedMethod() throws Exception
  {
    application("p/Item.java", "package p;\npublic class Item {\n  public String getName() {\n    return \"cup\";\n  }\n}\n");
    SourceClass item = _javaManager.getSourceClass("p.Item");
    assertTrue(ExtractInterfaceController.extractInterface(_context, item, "p", "Named", null,
      new SourceMethod[] { (SourceMethod) item.getSourceMethods().get(0) }, null));
    assertEquals("package p;\npublic class Item implements p.Named {\n  public String getName() {\n    return \"cup\";\n  }\n}\n",
                 text("p.Item"));
    assertEquals("package p;\n\npublic interface Named\n{\n  String getName();\n}\n", text("p.Named"));
  }

  /** Inline of a local: its uses take its value, in parentheses where needed, and its declaration goes. */
  @Test
  public void inlineReplacesTheUsesAndRemovesTheDeclaration() throws Exception
  {
    application("p/Cart.java", "package p;\npublic class Cart {\n  int total(int sum, int pct) {\n" +
                "    int base = sum + 10;\n    return base * (100 - pct) / 100;\n  }\n}\n");
    SourceMethod total = (SourceMethod) _javaManager.getSourceClass("p.Cart").getSourceMethods().get(0);
    SourceLocalVariable base = (SourceLocalVariable) total.getBlock().getLocalVariables().get(0);
    CommandProcessor.getInstance().invoke(new InlineVariableCommand(_context, base));
    assertEquals("package p;\npublic class Cart {\n  int total(int sum, int pct) {\n" +
                 "    return (sum + 10) * (100 - pct) / 100;\n  }\n}\n", text("p.Cart"));
  }

  /** Introduce Variable on a string passed to a String... parameter: the place asks for a String, alone or with others. */
  @Test
  public void varargsArgumentExpectsTheElementType() throws Exception
  {
    String log = "package p;\npublic class Log {\n  void log(String... lines) { }\n  void run() { log(\"a\", \"b\"); log(\"c\"); }\n}\n";
    application("p/Log.java", log);
    SourceFile file = _javaManager.getSourceClass("p.Log").getOwningSourceFile();
    assertEquals("java.lang.String", ExpressionUtil.getExpectedType(
      (SourceExpression) file.getElementAt(log.indexOf("\"a\""))).getQualifiedName());
    assertEquals("java.lang.String", ExpressionUtil.getExpectedType(
      (SourceExpression) file.getElementAt(log.indexOf("\"c\""))).getQualifiedName());
  }

  /** Introduce Variable on a string: a string that differs from it only in a space is no duplicate. */
  @Test
  public void stringsDifferingInSpacesAreNoDuplicates() throws Exception
  {
    String log = "package p;\npublic class Log {\n  void log(String s) { }\n  void run() { log(\"a b\"); log(\"ab\"); }\n}\n";
    application("p/Log.java", log);
    SourceFile file = _javaManager.getSourceClass("p.Log").getOwningSourceFile();
    SourceExpression spaced = (SourceExpression) file.getElementAt(log.indexOf("\"a b\""));
    SourceElementComparator comparator = new SourceElementComparator();
    comparator.findDuplicates(spaced, Util.getAncestorOfClass(SourceMethod.class, spaced));
    assertEquals(1, comparator.getDuplicates().length);
  }

  /** Replace Constructor With Factory Method, OK on the name offered: the method throws what the constructor throws. */
  @Test
  public void factoryMethodThrowsWhatTheConstructorThrows() throws Exception
  {
    String box = "package p;\npublic class Box {\n  public Box(String name) throws java.io.IOException { }\n}\n";
    application("p/Box.java", box);
    CodeEditor editor = new CodeEditor();
    editor.setContext(_context);
    editor.open();
    editor.getFocusedEditorPane().setCaretPosition(box.indexOf("Box(") + 1);
    _context.setView(editor);
    Timer ok = new Timer(200, e -> {
      for (Window window : Window.getWindows())
        if (window instanceof JDialog && window.isShowing())
          component((JDialog) window, JButton.class).doClick();
    });
    ok.start();
    new ReplaceCtorWithMethodController().handleEvent(null, _context);
    ok.stop();
    assertTrue(text("p.Box"), text("p.Box").contains("createBox(String name) throws java.io.IOException"));
  }

  /** The first component of the type in the container, as a user finds it in a dialog. */
  public static <T> T component(Container container, Class<T> type)
  {
    for (Component child : container.getComponents())
    {
      T found = type.isInstance(child) ? type.cast(child)
                : child instanceof Container ? component((Container) child, type) : null;
      if (found != null)
        return found;
    }
    return null;
  }
}
