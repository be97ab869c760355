package oracle.ideimpl.externaltools;

import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ideimpl.externaltools.ui.ToolListPanel;

/**
 * Controller which presents the external tools dialog
 */
final class ExternalToolsController implements Controller {

    /**
     * Default constructor.
     */
    public ExternalToolsController() {
        super();
    }

    /**
     * Show the gui from ToolListPanel in a modal dialog.
     */
    public boolean handleEvent(IdeAction ideAction, Context ctx) {
        // A new panel is built for each invocation and given the addin as its tool manager.
        ToolListPanel listPanel = new ToolListPanel();
        listPanel.setToolManager(getExternalToolAddin());
        listPanel.runDialog(
            Ide.getMainWindow(),new ExternalToolsDialogRunnable(listPanel));
        return true;    
    }   
    
    /**
     * IDE update notification
     */
    public boolean update(IdeAction ideAction, Context ctx) {
        // Always enabled, whatever the context.
        return true;
    }
    
    /**
     * Convenience method to return the ExternalToolAddin singleton.
     */
    private ExternalToolAddin getExternalToolAddin() {
        return ((ExternalToolAddin)AddinManager.getAddinManager().getAddin(ExternalToolAddin.class));
    }
    
    /**
     * Stores the tools edited in the dialog back into the addin and saves them.
     */
    private class ExternalToolsDialogRunnable implements Runnable {
        private ToolListPanel m_listPanel;
        
        ExternalToolsDialogRunnable(ToolListPanel tlp){
            super();
            m_listPanel = tlp;
        }
        
        public void run() {
            // The dialog's list replaces the addin's list before saving, so saveTools writes
            // exactly what the panel returned.
            getExternalToolAddin().setToolList(m_listPanel.getTools());
            getExternalToolAddin().saveTools();
        }
    }        
}
