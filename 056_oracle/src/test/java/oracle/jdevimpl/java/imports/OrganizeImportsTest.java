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
 * CodingStyleController makes): the unused imports go, the used ones stay, sorted.
 */
public class OrganizeImportsTest
{
  @Test
  public void dropsUnusedImports() throws Exception
  {
    File dir = Files.createTempDirectory("imports").toFile();
    File file = new File(dir, "src/shop/Cart.java");
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), ("package shop;\n\nimport java.util.Map;\nimport java.util.List;\n" +
      "import java.io.File;\nimport java.util.ArrayList;\n\n" +
      "class Cart { List<String> items = new ArrayList<String>(); }\n").getBytes());
    Context context = AuditTest.application(dir);
    context.setNode(NodeFactory.findOrCreate(JavaSourceNode.class, URLFactory.newFileURL(file.getPath())));
    NodeActionController controller = new NodeActionController();
    controller.addDelegate(JavaSourceNode.class, OrganizeImportsActionDelegate.class);
    IdeAction action = IdeAction.get(Ide.findOrCreateCmdID("OrganizeImportsTest"));
    action.putValue(OrganizeImportsActionDelegate.THRESHOLD, 10);

    assertTrue(controller.handleEvent(action, context));

    SourceFile source = JavaManager.getJavaManager(context.getProject()).getSourceFile(context.getNode().getURL());
    String text = source.getTextBuffer().getString(0, source.getTextBuffer().getLength());
    assertEquals(text, "import java.util.ArrayList;\nimport java.util.List;",
                 text.substring(text.indexOf("import"), text.indexOf("class")).trim());
  }
}
