/*
 * Creates a new SQL file through a one-page dialog and opens it in the default editor. Labels,
 * tooltip and icon come from a wrapped SqlFileBuilder wizard, except the long label. invoke fills
 * a NewFilePanel with the user directory and a unique "Untitled" .sql name, then shows it in a
 * JEWTDialog. A vetoable listener does the work when the dialog reports closed as true: it finds
 * or creates the node, empties its text buffer, creates the file on disk if needed, records it in
 * the open-file history and opens the editor after a repaint. Any failure on that path is shown in
 * a message and vetoes the close.
 */
package oracle.dbtools.raptor.dialogs.file;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.Icon;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.dialogs.CreateDialogArb;
import oracle.dbtools.util.Resource;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.cmd.FileOpenHistory;
import oracle.ide.component.NewFilePanel;
import oracle.ide.db.model.SqlNode;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.editor.EditorUtil;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.DefaultNameGenerator;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.IdeUtil;
import oracle.ide.wizard.Wizard;
import oracle.javatools.buffer.TextBuffer;
import oracle.jdeveloper.dialogs.JDevDialogHeader;
import oracle.jdevimpl.db.sqlplus.SqlFileBuilder;

public class NewSqlFile extends Wizard 
{
  private Wizard _base;
  
  public NewSqlFile()
  {
    _base = new SqlFileBuilder();
  }

  public String getShortLabel()
  {
    return _base.getShortLabel();
  }

  public boolean invoke(final Context context)
  {
    final NewFilePanel pan = new NewFilePanel();
    pan.setFileExtension("sql");
    pan.setFileType(CreateDialogArb.getString(583));
    pan.setSupportsAutoFill(false);
    // Allows choosing the name of a file already open; its buffer is emptied below.
    pan.setCanOverwriteOpenNodes(true);
    pan.setEnforceFileExtension(false);

    URL dir  = URLFactory.newDirURL(Resource.raptorUser);
    pan.setDirectoryURL(dir);
    // Asks the name generator for a URL in the directory that does not exist yet, so the default
    // never points at a file already there.
    URL defName = URLFactory.newUniqueURL(dir, new DefaultNameGenerator("Untitled", "sql", -1));
    pan.setFileName(URLFileSystem.getFileName(defName));

    Frame f = Ide.getMainWindow();
    int btnMask = 7;
    HelpSystem.getHelpSystem().registerTopic(pan, "f1_dbnewsqlfile_html");
    final JEWTDialog dlg = new JEWTDialog(f, this.getShortLabel(), btnMask);
    dlg.setContent(pan);
    dlg.setTitle(CreateDialogArb.getString(582));
    JDevDialogHeader header = new JDevDialogHeader();
    header.setHeaderImage(null);
    header.setHeaderTitle(this.getShortLabel());
    header.setHeaderDescription(CreateDialogArb.getString(584));
    dlg.setDialogHeader(header);

    dlg.addVetoableChangeListener(new VetoableChangeListener() {
      public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
        String propName = evt.getPropertyName();
        Object newValue = evt.getNewValue();

        // Only the change of "closed" to TRUE runs the creation steps; every other property change
        // passes through unvetoed.
        if (propName.equals("closed") && Boolean.TRUE.equals(newValue)) {
          try {
            URL url = pan.getFileURL();

            final SqlNode sn;
            TextBuffer textBuffer = null;
            try {
              // Reuses an existing node for the URL if there is one, so an open file is cleared
              // rather than duplicated.
              sn = NodeFactory.findOrCreate(SqlNode.class, url);
            }
            catch (Exception ex) {
              throw new TraversalException(ex.getLocalizedMessage());
            }

            try {
              // make sure buffer hasn't anything in it
              textBuffer = sn.acquireTextBuffer();
              int textBufferLength = textBuffer.getLength();
              if (textBufferLength > 0) {
                textBuffer.remove(0, textBufferLength);
                // Listeners are told the structure changed only when text was actually removed.
                UpdateMessage.fireStructureChanged(sn);
              }
            }
            finally {
              // Release only when the acquire succeeded, keeping acquire and release paired.
              if (textBuffer != null) {
                sn.releaseTextBuffer();
              }
            }

            if (!URLFileSystem.exists(url)) {
              try {
                // Writing an empty stream makes the file exist on disk even though nothing has
                // been typed.
                URLFileSystem.openOutputStream(url).close();
              } catch (IOException ex) {
                throw new TraversalException(ex.getLocalizedMessage());
              }
            }

            FileOpenHistory.getInstance().updateFileHistory(url);

            // The editor opens after the dialog's repaint rather than inside the listener.
            IdeUtil.invokeAfterRepaint(new Runnable()
            {
              public void run()
              {
                EditorUtil.openDefaultEditorInFrame(sn);
              }
            });
          }
          catch (TraversalException ex) {
            ex.showMessageDialog(dlg);
            // Rejecting the "closed" change keeps the dialog open, so the user can correct the
            // name after the message.
            throw new PropertyVetoException("panel", evt);
          }
        }
      }
    });
    return WizardLauncher.runDialog(dlg);
  }

  public boolean isAvailable(Context context)
  {
    // The command is offered in every context.
    return true;
  }

  public String getToolTipText()
  {
    return _base.getToolTipText();
  }

  public String getLongLabel()
  {
    return CreateDialogArb.getString(585);
  }

  public Icon getIcon()
  {
    return _base.getIcon();
  }
}
