/*
 * Empties the script output editor pane when the command starts with "clear screen".
 */
package oracle.dbtools.raptor.scriptrunner.commands;

import java.sql.Connection;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;
import oracle.javatools.editor.BasicEditorPane;

public class ClearScreen extends CommandListener
{
  public ClearScreen()
  {
    super();
  }

  public void beginEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
  {
  }

  public void endEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
  {
  }

  public boolean handleEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
  {
    if (cmd.getSql().trim().toLowerCase().indexOf("clear screen") == 0)
    {
      ctx.getOutputStream();
      // Only an editor-pane output can be cleared; otherwise false is returned and the command is
      // left for other handling.
      if (ctx.getOutputComponent() instanceof BasicEditorPane)
      {
        final BasicEditorPane pane = ctx.getOutputComponent();
        // The document changes run later on the event dispatch thread, so true is returned before
        // the pane is actually empty.
        SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              try
              {
                // Removes the whole document text, from offset 0 to its current length.
                pane.getDocument().remove(0, pane.getDocument().getLength());
                pane.setText("");
                pane.getDocument().insertString(pane.getDocument().getLength(), "", null);
              }
              catch (BadLocationException e)
              {

                  e.printStackTrace();
              }
            }
          });
        return true;
      }
    }
      return false;
  }
}
