package oracle.ide.cmd;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import oracle.ide.Ide;
import oracle.ide.config.EnvironOptions;
import oracle.ide.config.Preferences;
import oracle.ide.controller.Command;
import oracle.ide.controls.checkboxlist.CheckBoxListModel;
import oracle.ide.dialogs.SelectFilesPanel;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.Assert;
import oracle.ide.view.View;

/**
 * The command to exit the IDE, prompting to save documents if needed.
 */
public class ExitCommand extends Command {
    /**
     * Shared by all instances and created on the first add. Hooks are queried and called in the
     * order they were added.
     */
    private static Collection<ShutdownHook> _shutdownHooks = null;
    
    /**
     * The constructor for the ExitCommand object.
     */
    public ExitCommand() {
        super(4);
    }

    public static void addShutdownHook(ShutdownHook h) {
        if (_shutdownHooks == null) {
            _shutdownHooks = new ArrayList<ShutdownHook>();
        }
        // Note: No duplicate-checking is done.  It is the responsibility of
        // the caller to make sure they're not calling this more than once
        // with the same object.
        _shutdownHooks.add(h);
    }

    /**
     * ArrayList.remove drops only one occurrence, so a hook that was added twice stays registered
     * once.
     */
    public static void removeShutdownHook(ShutdownHook h) {
        if (_shutdownHooks != null) {
            _shutdownHooks.remove(h);
        }
    }

    /**
     * The first hook that returns false vetoes the exit, and later hooks are not asked. A hook
     * that throws is logged and counts as consenting. ThreadDeath is rethrown so the thread can
     * still stop.
     */
    private boolean canShutdown() {
        if (_shutdownHooks == null) 
            return true;
        try {
            Assert.startTiming(getClass().getName() + ".canShutdown", "Querying ShutdownHooks", false);
            for (Iterator it = _shutdownHooks.iterator(); it.hasNext(); ) {
                ShutdownHook hook = (ShutdownHook)it.next();
                try {
                    Assert.startTiming(getClass().getName() + ".canShutdown." + hook.getClass().getName(), null, false);
                    if (!hook.canShutdown()) {
                        Assert.println("Shutdown was vetoed by " + hook.getClass().getName());
                        return false;
                    }
                }
                catch (ThreadDeath td) {
                    throw td;
                }
                catch (Throwable th) {
                    th.printStackTrace();
                }
                finally {
                    Assert.endTiming(getClass().getName() + ".canShutdown." + hook.getClass().getName(), hook.getClass().getName(), "  ", false);
                }
            }
        }
        finally {
            Assert.endTiming(getClass().getName() + ".canShutdown", "Queried ShutdownHooks", null, false);
        }

        return true;      
    }

    
    /**
     * Every hook is called even if an earlier one throws.
     */
    private void shutdown() {
        if (_shutdownHooks == null)
            return;
        try {
            Assert.startTiming(getClass().getName() + ".shutdown", "Calling ShutdownHooks", false);
            for (Iterator it = _shutdownHooks.iterator(); it.hasNext(); ) {
                ShutdownHook hook = (ShutdownHook)it.next();
                try {
                    Assert.startTiming(getClass().getName() + ".shutdown." + hook.getClass().getName(), null, false);
                    hook.shutdown();
                }
                catch (ThreadDeath td) {
                    throw td;
                }
                catch (Throwable th) {
                    th.printStackTrace();
                }
                finally {
                    Assert.endTiming(getClass().getName() + ".shutdown." + hook.getClass().getName(), hook.getClass().getName(), "  ", false);
                }
            }
        }
        finally {
            Assert.endTiming(getClass().getName() + ".shutdown", "Called ShutdownHooks", null, false);
        }
    }
    
    
    /**
     * Returns OK once the main view is closed, and CANCEL if the exit is vetoed or cancelled.
     * Hooks are asked before anything is saved, so a veto leaves every file untouched.
     */
    public int doit() throws Exception {

        if (!canShutdown()) {
            return CANCEL;
        }

        // The exit action's data is the main window itself (IdeActions.getFileExitAction), not a
        // View: its view is the one taken below.
        View view = getData() instanceof View ? (View)getData() : null;
        if (view == null) {
            view = Ide.getMainWindow().getIdeMainWindowView();
        }

        // perform "Save On Deactivation" if set
        Preferences p = Preferences.getPreferences();
        EnvironOptions eo = EnvironOptions.getInstance(p);
        if (eo.getSaveOnDeactivation()) {
            try {
                SaveAllCommand.saveAll();
            } catch (Exception e) {
                Assert.printStackTrace(e);
            }
        }

        ArrayList<Node> sysNodes = new ArrayList<Node>();
        Node node;
        URL url;

        // find dirty files
        Iterator openNodesIter = NodeFactory.getOpenNodes();
        CheckBoxListModel listModel = new CheckBoxListModel();


        while (openNodesIter.hasNext()) {
            node = (Node)openNodesIter.next();
            if (node.isDirty()) {
                /*
                 * add all dirty nodes which can be saved
                 * ignore default project & unsaveable files
                 */
                if (!node.getAttributes().isSet(ElementAttributes.SAVEABLE) ||
                    ((node instanceof Project) && ((Project)node).isDefaultProject())) {
                    sysNodes.add(node);
                } else {
                    listModel.addElement(node, node.getIcon(), true, true,
                        URLFileSystem.getPlatformPathName(node.getURL()));
                }
            } else {
                // save user properties regardless of dirty state
                if (node instanceof Workspace) {
                    try {
                        ((Workspace)node).saveUserProperties();
                    } catch (IOException e) {
                        // On shutdown, if the IOException occurs, just print it out.
                        e.printStackTrace();
                    }
                } else if (node instanceof Project) {
                    try {
                    ((Project)node).saveUserProperties();
                    } catch (IOException e) {
                        // On shutdown, if the IOException occurs, just print it out.
                        e.printStackTrace();
                    }
                }
            }
        }


        boolean doClose = true;
        boolean saveNone = true;
        // The dialog appears only when there are user-saveable dirty nodes. Any result other than
        // cancel, close or YES exits without saving them.
        if (listModel.getSize() > 0) {
            int result = SelectFilesPanel.showDialog(IdeArb.getString(IdeArb.SAVE_MODIFIED_FILES),
                IdeArb.format(IdeArb.SELECT_FILES_PANEL_CONFIRM_SAVE_PROMPT, listModel.findTextForElement(0)),
                IdeArb.getString(IdeArb.SELECT_FILES_PANEL_SAVE_MESSAGE),
                listModel, true, 1,
                "f1_idedsavefiles_html");

            switch (result) {
              case JOptionPane.CANCEL_OPTION:
              case JOptionPane.CLOSED_OPTION:
                doClose = false;
                break;
              case JOptionPane.YES_OPTION: // "Save All" was selected
                saveNone = false;
                List list = listModel.getSelectionList();
                Iterator iterator = null;
                if (list != null) {
                    iterator = list.iterator();
                }
                // From here listModel holds only the nodes whose save failed. sanitizeWorkspaces
                // below receives this list.
                listModel = null;
                listModel = new CheckBoxListModel();
                Node doc;
                while (iterator != null && iterator.hasNext()) {
                  doc = (Node)iterator.next();
                  url = doc.getURL();

                  // The read-only flag is cleared so that save() can write the file.
                  if (doc.isReadOnly()) {
                    // force file to be read/write
                    URLFileSystem.setReadOnly(url, false);
                  }

                  try {
                    doc.save();
                  }
                  catch (Exception e) {
                    listModel.addElement(doc, doc.getIcon(), true, true,
                                         URLFileSystem.getPlatformPathName(url));
                  }
                }
                // Check to see if there are any modified read-only files
                if (listModel.getSize() > 0) {
                    // Any save failure leads to a second dialog, and only YES continues the exit.
                    doClose = exitWithUnsavedReadOnlyFiles(listModel, IdeArb.getString(IdeArb.CANNOT_SAVE_FILES));
                }
                break;
            } // end switch
        }

        if ( doClose )
        {
            sanitizeWorkspaces(listModel, saveNone);
            listModel = null;
            listModel = new CheckBoxListModel();

            // System nodes are saved without asking. Those that fail are reported the same way as
            // the user's files.
            Iterator sysNodesIter = sysNodes.iterator();
            while (sysNodesIter.hasNext()) {
              node = (Node)sysNodesIter.next();
              url = node.getURL();

              if (node.isReadOnly()) {
                  // force file to be read/write
                  URLFileSystem.setReadOnly(url, false);
              }

              try {
                  node.save();
              }
              catch (Exception e) {
                listModel.addElement(node, node.getIcon(), true, true,
                                     URLFileSystem.getPlatformPathName(url));
              }
            }

            // Check to see if there are any modified read-only files
            if (listModel.getSize() > 0) {
                doClose = exitWithUnsavedReadOnlyFiles(listModel, IdeArb.getString(IdeArb.CANNOT_SAVE_SYSTEM_FILES));
            }

            // close the view, then run the shutdown hooks
            if ( doClose )
            {
                // The hooks run only after the view is closed, and only if the exit went ahead.
                view.close();
                shutdown();
            }
        }

        return ( doClose ) ? OK : CANCEL;
    }

    /**
     * Check to see if there are any modified read-only files
     */
    private boolean exitWithUnsavedReadOnlyFiles(CheckBoxListModel listModel,
                                                 String title) {
      int result;
      boolean doClose = false;
      result = SelectFilesPanel.showDialog(title,
          IdeArb.format(IdeArb.CANNOT_SAVE_SINGLE_FILE_ON_EXIT_MESSAGE, listModel.findTextForElement(0)),
          IdeArb.getString(IdeArb.CANNOT_SAVE_FILES_ON_EXIT_MESSAGE), listModel, false,
          2,
          "f1_idedunabletosavefiles_html");
      if (result == JOptionPane.YES_OPTION) {
          doClose = true;
      }
      return doClose;
    }

    /**
     * Removes new open workspaces that the user chose not to save.
     */
    private void sanitizeWorkspaces(CheckBoxListModel listModel, boolean saveNone)
    {
        if ((listModel == null) || (listModel.getSize() == 0))
            return;
        Workspaces workspaces = (Workspaces)Ide.getSystem().getChild(Workspaces.class);
        if (workspaces == null)
            return;

        Node node;
        // find workspaces that were not saved
        int numFiles = listModel.getSize();

        for (int i = 0; i < numFiles; i++) {
            if (saveNone || !listModel.isElementSelected(i)) {
                node = (Node)listModel.getUserObjectAt(i);
                if (node.isOpen() && node instanceof Workspace) {
                    if (node.isNew()) {
                        workspaces.remove(node);
                    }
                }
            }
        }
    }
}
