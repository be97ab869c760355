/*
 * Gives navigator filters a shared way to list, sort and update the folder nodes beneath a
 * database container. Subclasses provide loadChildrenImpl; getChildren calls it once and keeps the
 * result in m_children until closeChildren clears it. The same instance's childrenAdded and
 * childrenRemoved apply later add and remove messages to the tree. In those methods, cache,
 * uncache and lookup from the base filter track which tree node belongs to which element.
 * FolderComparator fixes the display order, and ExceptionDialogRunnable shows load errors on the
 * UI thread.
 */
package oracle.dbtools.raptor.navigator;

import java.awt.Frame;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.BaseRaptorFilter;
import oracle.dbtools.raptor.CommonArb;
import oracle.dbtools.raptor.dialogs.SQLErrorDialog;
import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.navigator.impl.OtherSchemasFolder;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.IdeUtil;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdeveloper.cm.CMException;

public abstract class TypeContainerFilter extends BaseRaptorFilter
{
    //
    // Attributes
    //
    private Comparator m_comp;
    /**
     * Null until the first getChildren call and again after closeChildren; addChild relies on it
     * being non-null.
     */
    private List m_children;
    
    //
    // Constructor
    //
    protected TypeContainerFilter()
    {
    }
    
    public Iterator getChildren()
    {
        if (m_children == null)
        {
            // The list is created before loading, so if loading fails it stays empty rather than
            // null, and later calls return nothing until closeChildren resets it.
            m_children = new ArrayList();

            final Element elem = getOwner().getData();

            // store children in a list rather than setting them on the node
            // so they can be updated.
            try
            {
                m_children.addAll(loadChildrenImpl());
            }
            catch (IOException ex)
            {
                // if we get an IOException, close the parent element
                // so when the user reconnects the child elements will be loaded again.
                // (else they may not be created.)
                if (elem instanceof Node)
                {
                    // The close is queued on the Swing event thread instead of done inline, and
                    // any exception it throws is swallowed.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            Node n = (Node)elem;
                            try
                            {
                                n.close();
                            }
                            catch (Exception ex)
                            {
                                // ignore.
                            }
                        }
                    });
                }
            }
        }
        
        return m_children.iterator();
    }
    
    /**
     * Called at most once per open/close cycle; throwing IOException leaves the node empty and
     * schedules its owner to be closed.
     */
    protected abstract List<Element> loadChildrenImpl() throws IOException;
    
    /**
     * Throws NullPointerException if used before getChildren has created the list or after
     * closeChildren.
     */
    protected void addChild(Element elem)
    {
        m_children.add(elem);
    }
    
    protected boolean loadInThread()
    {
        return false;
    }

    @Override
    public void closeChildren()
    {
        if (m_children != null)
        {
            m_children.clear();
            m_children = null;
        }
        
        m_comp = null;
        
        // Only the base filter's node cache is cleared here; closeChildren on the base class is
        // not called.
        super.clearCache();
    }
    
    public Comparator getComparator()
    {
        if (m_comp == null)
        {
            m_comp = new FolderComparator();
        }
        
        return m_comp;
    }
    
    protected List<Element> loadTypeFolders(DBSchemaInstance inst, String cName, String catalog, String schema)
    {
        List<Element> ret = new ArrayList<Element>();
        
        // One child per type folder the schema instance lists. The folder's type is the last part
        // of each URL, so siblings differ only in that part.
        for (DBFolderInstance folderInst : inst.listTypeFolders())
        {
            URL url = DBURLFormatHelper.getURL(getURLProtocol(), cName, catalog, schema, folderInst.getType());
            Element child = createTypeFolder(folderInst, url);
            ret.add(child);
        }
        
        return ret;
    }
    
    private Element createTypeFolder(DBFolderInstance folderInst, URL url)
    {
        return DatabaseNavigatorElementFactory.getTypeFolder(url, folderInst);
    }
    
    //
    // inner class
    //
    private static class FolderComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            // Identity shortcut; otherwise both arguments are cast to TNode, so passing any other
            // type raises ClassCastException.
            if (o1 == o2)
            {
              return 0;
            }
            
            return compareTNodes((TNode)o1, (TNode)o2);
        }
    
        private int compareTNodes(TNode t1, TNode t2)
        {
            Object o1 = t1.getData();
            Object o2 = t2.getData();
            
            // The other-users folder is always sorted after its siblings, whatever their kind.
            if (o1 instanceof OtherSchemasFolder)
            {
                return 1;
            }
        
            if (o2 instanceof OtherSchemasFolder)
            {
                return -1;
            }
            
            if (o1 instanceof ObjectFolder && o2 instanceof ObjectFolder)
            {
                return compareObjectFolders((ObjectFolder)o1, (ObjectFolder)o2);
            }
        
            // Mixed or non-ObjectFolder data falls back to comparing toString text.
            return o1.toString().compareTo(o2.toString());
        }
        
        private int compareObjectFolders(ObjectFolder f1, ObjectFolder f2)
        {
            DBFolderInstance ofi1 = f1.getFolderInstance();
            DBFolderInstance ofi2 = f2.getFolderInstance();

            DatabaseFolder ot1 = (DatabaseFolder)ofi1.getDescriptor();
            DatabaseFolder ot2 = (DatabaseFolder)ofi2.getDescriptor();
        
            // Lower weight sorts first: weights 1.0 and 2.5 give a diff of -1.5 and return -1.
            // Only the sign is used, so fractional differences are not lost to an int cast.
            double diff = ot1.getWeight() - ot2.getWeight();
            
            if (diff < 0)
            {
                return -1;
            }
            if (diff > 0)
            {
                return 1;
            }
          
            // if same weight return alpha order
            return ofi1.getType().compareTo(ofi2.getType());
        }
    }

    /**
     * Each added element gets a tree node and is cached so that childrenRemoved can find it again
     * without searching.
     */
    public TNode childrenAdded(UpdateMessage msg, TNode parent, TreeExplorer tree)
    {
        for (Object obj : msg.getAddObjects())
        {
            Element elem = (Element)obj;
            TNode child = tree.addChild(elem, parent, tree.getTreeModel());
            cache(child);
        }
        
        return parent;
    }
    
    @Override
    public TNode childrenRemoved(UpdateMessage msg, TNode parent, TreeExplorer tree)
    {
        for (Object obj : msg.getRemoveObjects())
        {
            Element elem = (Element)obj;
            // The cache lookup is tried first; the breadth-first search below the parent is the
            // slower fallback for nodes that were never cached.
            TNode child = lookup(elem);
            
            if (child == null)
            {
                child = tree.searchTNodeBreadthFirst((Element)obj, parent);
            }
            
            // Elements with no matching node are skipped silently.
            if (child != null)
            {
                tree.removeChild(child, tree.getTreeModel());
                uncache(child);
            }
        }
        return parent;
    }

    @Override
    public boolean canRefresh(TNode[] nodes) {
        return super.canRefresh(nodes);
    }

    @Override
    public boolean canUpdate(TNode node, UpdateMessage change) {
        return super.canUpdate(node, change);
    }

    @Override
    public void refresh(TNode[] nodes) {
        super.refresh(nodes);
    }

    // Inner class for executing exception dialogs on the UI thread.
    // Note that this class unwraps wrapped CMExceptions before displaying them.
    protected static class ExceptionDialogRunnable implements Runnable
    {
        Throwable m_ex;
        String m_msg;
        
        /**
         * The loop peels wrapper layers one at a time and stops at the first non-CMException or at
         * a CMException that is not a wrapper.
         */
        ExceptionDialogRunnable(String msg, Throwable ex)
        {
            // if we have a wrapped CM exception, display the wrapped exception rather than the CM exception.
            while (ex instanceof CMException)
            {
                CMException cmex = (CMException)ex;
                if (cmex.isWrapper())
                {
                    // unwrap one level.
                    ex = cmex.unwrap();
                }
                else
                {
                    // not a wrapper, stop.
                    break;
                }
            }
         
            m_ex = ex;
            m_msg = msg;
        }
        
        public void run()
        {
            String title = CommonArb.getString(14);
            Frame parent = IdeUtil.getMainWindow();
            
            // SQL errors get the dedicated SQL error dialog, and the msg pattern is not used for
            // them.
            if (m_ex instanceof SQLException)
            {
                SQLErrorDialog.showErrorDialog(parent, title, (SQLException)m_ex);
            }
            else
            {
                String msg;
                
                if (m_ex instanceof CMException)
                {
                    // for CM exceptions the message pattern comes from m_msg.
                    Object[] args = new Object[]{m_ex.getLocalizedMessage()};
                    // m_msg is a MessageFormat pattern whose {0} receives the exception text; for
                    // example "Connect failed: {0}" with message "timeout" gives "Connect failed:
                    // timeout".
                    msg = MessageFormat.format(m_msg, args);
                }
                else
                {
                    msg = m_ex.getLocalizedMessage(); 
                }
                ExceptionDialog.showExceptionDialog(parent, m_ex, title, msg, null);
            }
        }
    }
}
