package oracle.jdevimpl.refactoring;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.index.IndexManager;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFactory;
import oracle.ide.index.file.FileTableManager;
import oracle.ideimpl.index.IndexManagerImpl;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.ideimpl.index.file.FileTableManagerImpl;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.java.index.JavaIndexer;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdevimpl.audit.core.AuditTest;
import oracle.jdevimpl.refactoring.oprs.metsig.MetSigController;
import oracle.jdevimpl.refactoring.oprs.metsig.MetSigDialog;
import oracle.jdevimpl.refactoring.oprs.safedelete.SafeDeleteController;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Refactor menu's refactorings, each through its controller or command as the menu item calls
 * it, on an application's project: the files' text afterwards.
 */
public class RefactorMenuTest
{
  private File _dir;
  private Context _context;
  private JavaManager _javaManager;

  /** The application with the file, its project's index and the refactoring addin, as the IDE starts them. */
  private void application(String path, String text) throws Exception
  {
    _dir = Files.createTempDirectory("refactor").toFile();
    write(path, text);
    System.setProperty("persistence.directory", new File(_dir, "index").getPath() + File.separator);
    Context application = AuditTest.application(_dir);
    // an editor's context: the file's node
    _context = new Context(null, application.getWorkspace(), application.getProject(),
      NodeFactory.findOrCreate(URLFactory.newFileURL(new File(_dir, "src/" + path).getPath())));
    FileTableManager.setFileTableManager(new FileTableManagerImpl());
    IndexManager.setIndexManager(new IndexManagerImpl());
    IndexManager.getIndexManager().addIndexer(JavaSourceNode.class, JavaIndexer.class);
    new RefactorAddin().initialize();
    _javaManager = JavaManager.getJavaManager(_context.getProject());
  }

  private void write(String path, String text) throws Exception
  {
    File file = new File(_dir, "src/" + path);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes());
  }

  private String text(String className)
  {
    return _javaManager.getSourceClass(className).getOwningSourceFile().getText();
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
    textField(dialog).setText("repeat");
    // OK: the dialog checks its values as it closes
    dialog.vetoableChange(new PropertyChangeEvent(window, "closed", Boolean.FALSE, Boolean.TRUE));
    assertTrue(MetSigController.changeMethod(_context, dialog.getOperation()));
    assertEquals("package p;\npublic class Cart {\n  void repeat(int n) { }\n  void run() { repeat(4); }\n}\n",
                 text("p.Cart"));
  }

  /** The first text field of the container: a dialog's first field, as a user types in it. */
  private static JTextField textField(Container container)
  {
    for (Component component : container.getComponents())
    {
      JTextField field = component instanceof JTextField ? (JTextField) component
                         : component instanceof Container ? textField((Container) component) : null;
      if (field != null)
        return field;
    }
    return null;
  }
}
