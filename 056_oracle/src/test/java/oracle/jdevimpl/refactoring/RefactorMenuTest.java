package oracle.jdevimpl.refactoring;

import java.io.File;
import java.nio.file.Files;

import oracle.ide.Context;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.index.IndexManager;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFactory;
import oracle.ide.index.file.FileTableManager;
import oracle.ideimpl.index.IndexManagerImpl;
import oracle.ideimpl.index.file.FileTableManagerImpl;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.java.index.JavaIndexer;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdevimpl.audit.core.AuditTest;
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
}
