/*
 * Opens a code editor on a temporary SQL file, makes two inserts in its document, then runs the
 * undo and redo command classes by name through the command processor with the editor's context,
 * checking the text after each. A second test begins a transaction, invokes a command in it,
 * aborts it, and checks that a following undo leaves the text as the abort left it.
 */
package oracle.ide.ceditor;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import javax.swing.text.Document;

import oracle.ide.Context;
import oracle.ide.controller.Command;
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
    // After the first insert the text is "-- select 1;", so offset 9 (3 for "-- " plus 6 for
    // "select") puts the "x" right after "select".
    document.insertString(0, "-- ", null);
    document.insertString(9, "x", null);
    assertEquals("-- selectx 1;", document.getText(0, document.getLength()));

    // The first undo takes back only the later "x" insert; the second takes back "-- ".
    run("oracle.ide.cmd.UndoCommand", editor.getContext());
    assertEquals("-- select 1;", document.getText(0, document.getLength()));
    run("oracle.ide.cmd.UndoCommand", editor.getContext());
    // The node's text buffer is checked rather than the Swing document, showing the undo reached
    // the buffer behind the editor; the acquired buffer is released right after.
    assertEquals("select 1;", node.acquireTextBuffer().getText());
    node.releaseTextBuffer();
    // Redo makes again only the most recently undone edit, the "-- " insert, so "x" stays gone.
    run("oracle.ide.cmd.RedoCommand", editor.getContext());
    assertEquals("-- select 1;", document.getText(0, document.getLength()));
  }

  @Test
  public void editUndoLeavesTheCommandsOfAnAbortedTransaction() throws Exception
  {
    final StringBuilder text = new StringBuilder("select 1;");
    Command append = new Command(0, Command.NORMAL)
    {
      public int doit()
      {
        text.append(" -- x");
        return OK;
      }

      public int undo()
      {
        // Cuts the five characters of " -- x" that doit appended.
        text.setLength(text.length() - 5);
        return OK;
      }
    };
    append.setContext(new Context(new TextNode(URLFactory.newFileURL("/tmp/abort.sql"))));
    CommandProcessor processor = CommandProcessor.getInstance();
    processor.beginTrans("Append");
    processor.invoke(append);
    // The abort takes back the command invoked inside the transaction, as the next assert shows.
    processor.abortTrans();
    assertEquals("select 1;", text.toString());

    // Had this undo reached the aborted command, it would cut five more characters and leave
    // "sele".
    run("oracle.ide.cmd.UndoCommand", append.getContext());
    assertEquals("select 1;", text.toString());
  }

  private static void run(String commandClass, Context context) throws Exception
  {
    // createCommand builds an instance of the named command class bound to the context; invoking
    // it through the processor lets it act on the processor's undo history.
    CommandProcessor.getInstance().invoke(CommandProcessor.createCommand(commandClass, context));
  }
}
