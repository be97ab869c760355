/*
 * Lists the children of one database object node in the navigator. getChildren reads the child
 * types from the node's descriptor and, for each type, either creates that type's
 * FilterChildProvider class and asks it, or asks the node instance itself. Each child with a NAME
 * property becomes a child element, and the list is kept in m_children until refresh or
 * closeChildren sets it to null. Update messages keep the kept list in step with the tree.
 */
package oracle.dbtools.raptor.navigator;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import oracle.dbtools.raptor.BaseRaptorFilter;
import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.model.FilterChildProvider;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.UpdateMessage;

/**
 * A filter for generating the child elements of a database object node.
 */
public class ObjectNodeFilter extends BaseRaptorFilter {
    /**
     * Null until the first getChildren call, and again after a refresh or close.
     */
    private List<Element> m_children;  

    public ObjectNodeFilter() { super(); } 

    public TNode childrenAdded(UpdateMessage msg, 
                              TNode parent, 
                              TreeExplorer tree) {
       // Before the first listing, added elements are left out here; the next getChildren lists
       // them from the database.
       if (m_children != null) {
       for (Object obj : msg.getAddObjects()) {
           Element elem = (Element)obj;   
           // The contains check stops an element that was already listed from being added and
           // shown twice.
           if (!m_children.contains(elem)) {
              m_children.add(elem);
              TNode child =  
                 tree.addChild(elem, parent, tree.getTreeModel()); 
              this.cache(child); 
           }
        }  
        }  
        return parent;   
    } 
    
    public TNode childrenRemoved(UpdateMessage message,
                                 TNode parent,
                                 TreeExplorer tree) {
        if (m_children != null) {
            for (Object obj : message.getRemoveObjects()) {
                // The element is dropped from the list first, then the superclass removes its tree
                // node.
                m_children.remove(obj);
            }
        }
        return super.childrenRemoved(message, parent, tree);
    }

    @Override
    public boolean canRefresh(TNode[] nodes) {
        return true;
    }

    public Iterator getChildren() {
        if (m_children == null) {
           m_children = new ArrayList<Element>();
            // The owner's data must be a DatabaseNode, or the cast throws ClassCastException.
            DatabaseNode parent = (DatabaseNode)getOwner().getData();  
            URL parentURL = parent.getURL();
            DBObjectInstance oi = parent.getNodeInstance();
            DatabaseObject dbo = (DatabaseObject)oi.getDescriptor();
            try {
            for (String type : dbo.getChildTypes()) {
                // A null provider means the node instance lists this child type itself.
                Class provider = dbo.getChildProvider(type);
                List <DBChildInstance> typeChildren = null;
                if (provider != null) {
                    // The assert is only checked when assertions are enabled; newInstance needs a
                    // public no-argument constructor.
                    assert (FilterChildProvider.class.isAssignableFrom(provider));
                    try {
                        FilterChildProvider provInst =
                            (FilterChildProvider)provider.newInstance();
                        typeChildren =
                                provInst.listChildren(parent, type);
                    } catch (AbortException ex) {
                    } catch (Exception ex) {
                        ExceptionHandler.handleException(ex);
                    }
                } else {
                    typeChildren = oi.listChildren(type);
                }
                if (typeChildren != null) {
                    for (DBChildInstance childInst : typeChildren) {
                        // Children with no NAME property are left out of the list.
                        String childName = (String)childInst.getProperty("NAME");
                        if (childName != null) {
                            m_children.add(DatabaseNavigatorElementFactory.createChildElement(parentURL,
                                                                                              type,
                                                                                              childInst));
                        }
                    }
                }
            }
            } catch (SQLException e) {
                // An SQL error from the node instance ends the loop, keeping the children of
                // earlier types.
                ExceptionHandler.handleException(e);
            } catch (AbortException e) {
                // An abort from the node instance throws away everything listed so far.
                m_children.clear();
            }
        }
        return m_children.iterator();
    }

    public void closeChildren() {
        if (m_children != null)
            m_children = null;
    }

    @Override
    protected Object getKey(Object data) {
        return null;
    }

    @Override
    public void refresh(TNode[] nodes) {
        if (m_children != null)
            m_children = null;        
    }

    public Comparator getComparator() {
        return null;
    }
}
