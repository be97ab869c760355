/*
 * Saves every open, dirty node in NodeFactory's cache and then writes the IDE's settings files.
 * saveAll walks the cache under a wait cursor. It makes read-only files writable before saving,
 * counts open nodes and successful saves, and gathers failures into one checkbox-list dialog shown
 * afterwards. doit runs saveAll and then saveSystemFiles. saveSystemFiles saves settings and
 * preferences only while quitting, and captures the dock layout and shows the wait cursor only
 * when not quitting.
 */
package oracle.ide.cmd;

import java.io.IOException;
import java.net.URL;
import java.util.Iterator;

import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.ide.controller.Command;
import oracle.ide.controls.WaitCursor;
import oracle.ide.controls.checkboxlist.CheckBoxListModel;
import oracle.ide.dialogs.SelectFilesPanel;
import oracle.ide.docking.DockStation;
import oracle.ide.layout.IdeProperties;
import oracle.ide.layout.Layouts;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.IdeArb;

/**
 * When executed, this command writes all cached Nodes and files
 * back to the file system.
 */
public class SaveAllCommand extends Command 
{
    public SaveAllCommand() 
    {
        // Command id 13.
        super(13);
    }
    
    /**
     * Flush all dirty buffers out to filesystem.
     *
     * @return 0
     * @throws Exception 
     */
    public static int saveAll() throws Exception 
    {
        // openNodesCount counts every open node, not just dirty ones; with 5 open nodes, 2 dirty
        // and 1 failing, the status line reports 5 and 1.
        int             openNodesCount = 0;
        int             savedNodes     = 0;
        CheckBoxListModel listModel    = new CheckBoxListModel();
        WaitCursor        wc           = Ide.getWaitCursor();

        wc.show();
        try 
        {
            for (Iterator nodes = NodeFactory.getCachedNodes(); 
                 nodes.hasNext();) 
            {
                Node node = (Node)nodes.next();
                if (node.isOpen()) 
                {
                    openNodesCount++;
                    if (node.isDirty()) 
                    {
                        URL url = node.getURL();
                        if (node.isReadOnly()) 
                        {
                            // A dirty read-only file is made writable before the save, and the
                            // flag is not restored afterwards.
                            URLFileSystem.setReadOnly(url, false);
                        }
                        
                        try 
                        {
                            node.save();
                            savedNodes++;
                        } 
                        catch (Exception e) 
                        {
                            String err = IdeArb.format(IdeArb.SAVE_NODE_ERROR_FORMAT, 
                                                       URLFileSystem.getPlatformPathName(url), 
                                                       e.getLocalizedMessage());
                            listModel.addElement(node, node.getIcon(), true, true, err);
                        }
                    }
                }
            }
        } 
        finally 
        {
            // The cursor is hidden even if walking the cache throws.
            wc.hide();
        }
            
        if (listModel.getSize() > 0) 
        {
            // The prompt quotes the text of the first failed entry only.
            SelectFilesPanel.showDialog(IdeArb.getString(IdeArb.CANNOT_SAVE_FILES), 
                                        IdeArb.format(IdeArb.CANNOT_SAVE_ALL_FILES_PROMPT, 
                                                      listModel.findTextForElement(0)), 
                                        IdeArb.getString(IdeArb.CANNOT_SAVE_ALL_FILES_WARNING), 
                                        listModel, false, -1, 
                                        "f1_idedunabletosavefiles_html");
        }

        // Set the status line
        String statusText = IdeArb.format(IdeArb.SAVE_ALL_COMMAND_STATUS, new Integer(openNodesCount), 
                                          new Integer(savedNodes));
        (Ide.getStatusBar()).setText(statusText);
        // Tell the caller that we succeeded.
        return 0;
    }
    
    /**
     * Flush all dirty buffers out to filesystem, then save the system files.
     *
     * @return OK
     * @throws Exception 
     */
    public int doit() throws Exception 
    {
        saveAll();           
        saveSystemFiles();

        // Always OK, even when saveAll reported files it could not save.
        return OK;
    }

    /**
     * Save system files on disk after saveAll.
     */
    public static void saveSystemFiles()
    {
        WaitCursor wc = Ide.getWaitCursor();
        boolean isQuitting = Ide.isQuitting();


        // No wait cursor is shown while the IDE is quitting.
        if(!isQuitting) {
          wc.show();
        }
        try
        {
          if(isQuitting)
          {
		  	// If we're quitting,
                    	
			// save active Settings so the system places us correctly
			// on next startup.
			
            Ide.getSettings().save();
            
            try {
              // A preferences IOException is printed and the remaining files are still saved.
              Preferences.getPreferences().save();
            } catch(IOException e) {
              e.printStackTrace();
            }
          }
          
          // The DTCache is saved on every call, quitting or not; it holds values such as the
          // EraseSafely choice.
          Ide.getDTCache().save();
          Layouts layouts = Layouts.getLayouts();
          if(layouts != null)
          {
            // The current dock layout is copied into the active layout only when not quitting,
            // before all layouts are written.
            if( ! isQuitting )
            {
              DockStation.getDockStation().saveLayout(layouts.getActiveLayout());
            }
            
            layouts.saveAll();
          }
          
          FileOpenHistory.getInstance().save();
          
          IdeProperties props = Ide.getIdeProperties();
          if(props != null)
          {
            try
            {
              // An IdeProperties IOException is printed and not rethrown.
              props.save();
            }
            catch(IOException e)
            {
              e.printStackTrace();
            }
          }
        }
        finally
        {
          if(!isQuitting) {
            wc.hide();
          }
        }
      }
}
