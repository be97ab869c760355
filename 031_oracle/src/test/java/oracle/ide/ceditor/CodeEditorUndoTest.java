package oracle.ide.ceditor;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import javax.swing.text.Document;

import oracle.ide.Context;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.model.TextNode;
import oracle.ide.net.URLFactory;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Edits typed into a code editor are taken back and made again by the commands of Edit &gt; Undo
 * and Edit &gt; Redo, run on the editor's context as the IDE's actions run them.
 */
public class CodeEditorUndoTest
{
  @Test
  public void editsAreUndoneAndRedoneByTheEditMenuCommands() throws Exception
  {
    File file = File.createTempFile("undo", ".sql");
    file.deleteOnExit();
    Writer w = new FileWriter(file);
    w.write("select 1;");
    w.close();
    TextNode node = new TextNode(URLFactory.newFileURL(file));
    CodeEditor editor = new CodeEditor();
    editor.setContext(new Context(node));
    editor.open();

    Document document = editor.getEditorComponent().getDocument();
    document.insertString(0, "-- ", null);
    document.insertString(9, "x", null);
    assertEquals("-- selectx 1;", document.getText(0, document.getLength()));

    run("oracle.ide.cmd.UndoCommand", editor.getContext());
    assertEquals("-- select 1;", document.getText(0, document.getLength()));
    run("oracle.ide.cmd.UndoCommand", editor.getContext());
    assertEquals("select 1;", node.acquireTextBuffer().getText());
    node.releaseTextBuffer();
    run("oracle.ide.cmd.RedoCommand", editor.getContext());
    assertEquals("-- select 1;", document.getText(0, document.getLength()));
  }

  private static void run(String commandClass, Context context) throws Exception
  {
    CommandProcessor.getInstance().invoke(CommandProcessor.createCommand(commandClass, context));
  }
}
