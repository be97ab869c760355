package oracle.jdevimpl.java.imports;

import java.io.File;
import java.nio.file.Files;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFactory;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jdeveloper.controller.NodeActionController;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdevimpl.audit.core.AuditTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Organize Imports on a Java source node, as the editor's context menu runs it (the controller
 * CodingStyleController makes): the unused imports go, the used ones stay, sorted, on consecutive
 * lines with one blank line before the class, in a file with a package and in one with none.
 */
public class OrganizeImportsTest
{
  @Test
  public void dropsUnusedImports() throws Exception
  {
    File dir = Files.createTempDirectory("imports").toFile();
    Context context = AuditTest.application(dir);
    NodeActionController controller = new NodeActionController();
    controller.addDelegate(JavaSourceNode.class, OrganizeImportsActionDelegate.class);
    IdeAction action = IdeAction.get(Ide.findOrCreateCmdID("OrganizeImportsTest"));
    action.putValue(OrganizeImportsActionDelegate.THRESHOLD, 10);
    // a file with a package, and one with none
    for (String head : new String[] { "package shop;\n\n", "" })
    {
      File file = new File(dir, head.isEmpty() ? "src/Loose.java" : "src/shop/Cart.java");
      file.getParentFile().mkdirs();
      Files.write(file.toPath(), (head + "import java.util.Map;\nimport java.util.List;\n" +
        "import java.io.File;\nimport java.util.ArrayList;\n\n" +
        "class Cart { List<String> items = new ArrayList<String>(); }\n").getBytes());
      context.setNode(NodeFactory.findOrCreate(JavaSourceNode.class, URLFactory.newFileURL(file.getPath())));

      assertTrue(controller.handleEvent(action, context));

      SourceFile source = JavaManager.getJavaManager(context.getProject()).getSourceFile(context.getNode().getURL());
      String text = source.getTextBuffer().getString(0, source.getTextBuffer().getLength());
      assertEquals(text, head + "import java.util.ArrayList;\nimport java.util.List;\n\nclass",
                   text.substring(0, text.indexOf("class") + 5));
    }
  }
}
