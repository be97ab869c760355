/*
 * Lists the objects of a navigator folder on demand. The first getChildren call creates an empty
 * m_children list and runs a Loader progress runnable that asks the folder instance for its
 * children and makes a DatabaseNode for each one; finish then appends them, but only if that list
 * is still the current one. closeChildren and refresh set the list to null so the next getChildren
 * lists the folder again. childrenAdded and childrenRemoved apply update messages to the tree,
 * with each node cached by its element for later removal.
 */
package oracle.dbtools.raptor.navigator;

import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.text.Document;

import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBContainerInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.query.QueryProgressListener;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.UpdateMessage;
import oracle.ideimpl.explorer.ExplorerNode;
import oracle.javatools.dialogs.progress.IndeterminateProgressMonitor;

/**
 * A filter to generate the objects of a folder.
 */
public class ObjectFilter extends AbstractDatabaseFilter {
    /**
     * Null means not yet listed; the list object itself also marks which load is current.
     */
    private List<Element> m_children;
    private boolean _working;
    private IndeterminateProgressMonitor _monitor;
    private JScrollPane _detailPane;
    private Document _detailDoc;
    private ExplorerNode _loading;

    /**
     * Create an object filter.
     */
    public ObjectFilter() {
        super();
    }     

    /**
     * Each added node is cached so childrenRemoved can later find it by element.
     */
    public TNode childrenAdded(UpdateMessage msg, TNode parent, 
                               TreeExplorer tree) {
        for (Object obj : msg.getAddObjects()) {
            Element elem = (Element) obj;
            TNode child = tree.addChild(elem, parent, tree.getTreeModel());
            this.cache(child);
        }
        // The monitor is nulled after closing so a later message does not close it a second time.
        if(_monitor != null) {
            _monitor.close();
            _monitor = null;
        }
        Ide.getWaitCursor().hide();
        return parent;
    }

    public TNode childrenRemoved(UpdateMessage msg, TNode parent, 
                                 TreeExplorer tree) {
        for (Object obj : msg.getRemoveObjects()) {
            Element elem = (Element) obj;
            // Elements with no cached node were never added through this filter and are skipped.
            TNode child = this.lookup(elem);
            if (child != null) {
                tree.removeChild(child, tree.getTreeModel());
                this.uncache(child);
            }
        }
        return parent;
    }


    public void closeChildren() {
        if (m_children != null)
            m_children = null;
    }


    public Iterator getChildren() {
        if (m_children == null) {
            // The list is stored in the field before loading starts, and the final local copy lets
            // finish tell whether a refresh or close replaced it in the meantime.
            final List<Element> list = m_children = new ArrayList<Element>();
            // Listing runs as a progress runnable. Its result is handed to finish, which appends
            // it to m_children if that list is still the current one.
            class Loader extends ProgressRunnable {
                private boolean _canceled;
                protected Object doWork() throws IOException {
                    ObjectFolder parent = (ObjectFolder) getOwner().getData();
                    URL parentURL = parent.getURL();
                    DBContainerInstance ofi = getFolderInstance();
                    QueryProgressListener lis = new QueryProgressListener() {
                                int i = 0;

                                public void rsOpened() {
                                }

                                public void rsRowFetched() {
                                }

                                public void rsClosed() {
                                }
                            };
                    List<Element> children = new ArrayList<Element>();
                    try {
                        // Each child instance is cast to DBObjectInstance; children for which the
                        // factory makes no node are dropped.
                        for (DBChildInstance childInst : ofi.listChildren(lis)) {
                            DBObjectInstance nodeInst = (DBObjectInstance) childInst;
                            DatabaseNode child = 
                                DatabaseNavigatorElementFactory.createObjectNode(parentURL,
                                                                                 nodeInst);
                            if (child != null)
                                children.add(child);
                        }
                    } catch (SQLException ex) {
                        // After an SQL error is reported, the children gathered before it are
                        // still returned.
                        ExceptionHandler.handleException(ex);
                    } catch (AbortException e) {
                        // An abort throws away the partial result, so the folder shows no
                        // children.
                        children.clear();
                    }
                    return children;
                }

                protected void finish(Object result) {
                    // If m_children was set to null or replaced during the load, this result is
                    // dropped and the newer list is left alone.
                    if (result instanceof List && m_children == list) {
                        list.addAll((List) result);
                    }
                }
                @SuppressWarnings("deprecation")
                @Override
                protected void doCancel() {
                    super.doCancel();
                    // The flag is kept so isCanceled reports the cancel to callers.
                    _canceled = true;
                }

                public boolean isCanceled() {
                    return _canceled;
                }
            }
            Loader runnable = new Loader();
            runnable.setTitle(DatabaseNavigatorResources.getString(12));
            // The progress message is formatted with the folder's short label.
            runnable.setMessage(DatabaseNavigatorResources.format(11, 
                    getOwner().getData().getShortLabel()));
            try {
                runnable.start(true);
            } catch (ProgressException pe) {
                // If the runnable cannot start, the trace is printed and the iterator over the
                // list as it stands is still returned.
                pe.printStackTrace();
            }
        }
        return m_children.iterator();
    }

    public DBContainerInstance getFolderInstance() {
        ObjectFolder parent = (ObjectFolder) getOwner().getData();
        return parent.getFolderInstance();
    }
    @Override
    protected Object getKey(Object data) {
        // Folders are keyed by their URL, other data by its string form, and null data by null.
        if(data instanceof ObjectFolder)
            return ((ObjectFolder)data).getURL();
        return (data != null ? data.toString() : null);
    }
    
    @Override
    public boolean canRefresh(TNode[] nodes) {
        return true;
    }
    @Override
    public void refresh(TNode[] nodes) {
        // Setting the list to null makes the next getChildren list the folder again.
        if (m_children != null)
            m_children = null;
    }
}
