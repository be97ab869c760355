/*
 * Shows a Go to File dialog around a GotoFilePanel and opens the chosen file in an editor.
 * showDialog creates and runs the dialog; on OK it reads the chosen URL and project from the panel
 * before disposing it, and on cancel it only disposes the panel. The panel reports through a
 * property change whether it has a result, which turns the OK button on or off, and it can close
 * the dialog through the action listener it is given.
 */
package oracle.ideimpl.index.gotofile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.SwingUtilities;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.util.Assert;
import oracle.ideimpl.index.res.IndexingArb;

public final class GotoFileDialog extends JEWTDialog {
    private GotoFilePanel panel;

    public static void showDialog(Context context) {
        GotoFileDialog dialog = new GotoFileDialog(context);
        if (WizardLauncher.runDialog(dialog)) {
            // The URL and project come from the panel, so they are read before disposePanel.
            URL url = dialog.getURL();
            Project project = dialog.getProject();
            dialog.disposePanel();
            openEditor(project, url);
        } else {
            dialog.disposePanel();
        }
    }

    public static void openEditor(final Project project, final URL url) {
      try {
        // The node and context are prepared on the calling thread, and failures there are printed
        // rather than thrown; the editor itself is opened later on the Swing event thread, with
        // focus requested.
        final Node node = NodeFactory.findOrCreate(url); 
          final Context newContext = Context.newIdeContext(node);
          newContext.setProject( project );

          Runnable r = new Runnable() {
              public void run() {
                  EditorManager mgr = EditorManager.getEditorManager();
                  OpenEditorOptions options = new OpenEditorOptions(newContext );
                  options.setFlags(OpenEditorOptions.FOCUS, true);
                  mgr.openEditor(options);
              }
          };
          SwingUtilities.invokeLater(r);
      } catch (Throwable t) {
          Assert.printStackTrace(t);
      }
    }

    private GotoFileDialog(Context context) {
        super(Ide.getMainWindow(), IndexingArb.getString(IndexingArb.GOTO_FILE_TITLE),
              7);

        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Lets the panel close the dialog through this listener.
                dismissDialog(false);
            }
        };

        PropertyChangeListener pcl = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // we are only interested in hasResult
                if (e.getPropertyName() == "hasResult") {
                    Boolean result = (Boolean)e.getNewValue();
                    setOKButtonEnabled(result.booleanValue());
                }
            }
        };

        panel = new GotoFilePanel(context, listener, pcl);

        HelpSystem.getHelpSystem().registerTopic(panel, "f1_idegotofile_html");

        setContent(panel);
        setInitialFocus(panel.getInitialFocus());
        // OK stays disabled until the panel's first hasResult change.
        setOKButtonEnabled(false);
    }

    private URL getURL() {
        return panel.getURL();
    }

    private Project getProject() {
        return panel.getProject();
    }

    private void disposePanel() {
        panel.dispose();
    }
}
