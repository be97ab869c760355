/*
 * Keeps a most-recent-first list of database object URLs. An Observer attached to every ViewerNode
 * as it opens adds that node's object URL when the node reports a relation change, and a listener
 * on object actions drops the URLs of objects removed from their parent. getSelectedURL lets the
 * owning window read the highlighted entry.
 */
package oracle.dbdev.oviewer.sidebar;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.dbdev.oviewer.base.ViewerNode;
import oracle.dbtools.raptor.controls.sqldialog.IObjectActionListener;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.controls.sqldialog.ObjectActionController;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeListener;
import oracle.ide.model.Observer;
import oracle.ide.model.UpdateMessage;

public class RecentObjectsPanel extends JPanel {
    private DefaultListModel _model;
    private JList _list;
  
    public RecentObjectsPanel() {	
    	super( new GridBagLayout() );
    	init();
    }

    /*
    * @return the URL for the object selected in this Recent objects view
    */
    public URL getSelectedURL() {
        // Index -1 means nothing is selected, which gives null.
        if (_list.getSelectedIndex()>-1)
            return (URL)((DefaultListModel)_list.getModel()).getElementAt(_list.getSelectedIndex());
        return null;
    }
    
    private void init() {
    	_model = new DefaultListModel();
    	_list = new JList(_model);
    	// Entries are URLs, drawn by URLListRenderer.
    	_list.setCellRenderer( new URLListRenderer() );
        add(new JScrollPane(_list),new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH ,new Insets(1,1,0,0),0,0));
       

        // One observer instance is shared by every opened ViewerNode.
        final Observer obs = new Observer () {

			@Override
			public void update(Object observed, UpdateMessage change ) {
				if (change.getMessageID()==ViewerNode.RELATION_NODE_CHANGED_MESSAGE_ID ) {
					ViewerNode n = (ViewerNode) observed;
					//add url to top of list if its not there
					URL newUrl  = n.getDBObject().getNode().getURL( );
					URL check = null;
					boolean add = true;
					// Example: with [A, B] and B arriving again, the scan finds B and nothing
					// changes, so a revisited object stays where it is instead of moving up; a new
					// C gives [C, A, B] with C selected.
					for (int i=0;i<_model.getSize();i++)  {
						check = (URL) _model.get(i);
						if (check.equals( newUrl )) {
							add=false;
						}
					}
					if (add) {
						_model.add(0, newUrl );
						_list.setSelectedIndex( 0 );
					}
					
					
				}
				
			} 
        	
        };
        // Registered for the ViewerNode type, so each such node gets the shared observer attached
        // when it opens.
        Node.addNodeListenerForType(ViewerNode.class, new NodeListener() {
			
			public void nodeWillOpen(NodeEvent event) {
				event.getNode().attach(obs);
			}
		});
        // Only removedFromParent acts; notify, reload and reloadParent leave the list unchanged.
        IObjectActionListener dropListener = new IObjectActionListener() {       	
            public void notify(String connName, ObjectAction oa, Map<String,Object> dictionary,List<String> values,DBObject dbObject){
            	
            }

			@Override
			public void reload(String connName, ObjectAction action,
					Map<String, Object> dictionary, List<String> values,
					DBObject dbObject) {
				
			}

			@Override
			public void reloadParent(String connName, ObjectAction action,
					Map<String, Object> dictionary, List<String> values,
					DBObject dbObject) {
				
			}

			@Override
			public void removedFromParent(String connName, ObjectAction action,
					Map<String, Object> dictionary, List<String> values,
					DBObject dbObject) {

				// Every entry equal to the removed object's URL is taken out of the list.
				URL url = dbObject.getURL();
				URL u = null;
				for (Enumeration e = _model.elements(); e.hasMoreElements();) {
					u = (URL) e.nextElement();
					if (u.equals(url))
						_model.removeElement(u);
				}
				
			}
        };
        ObjectActionController.addListener(dropListener);
    }
}
