/*
 * Adds items to a database object's context menu from XML-defined actions, using a single shared
 * instance created on first request. When a menu is about to show, menuWillShow works out a
 * DBObject from the context property, the selected node or that node's URL. It stores the object
 * and its connection name back into the context, asks the XML action registry to add the menu
 * items, and installs the shared menu filter. menuWillHide removes that filter again. The resolved
 * object is kept in a field that is overwritten on each call.
 */
package oracle.dbtools.raptor.dialogs;

import java.util.logging.Logger;

import oracle.dbtools.raptor.ContextMenuFilter;
import oracle.dbtools.raptor.controls.PropertyPanel;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.dialogs.actions.XMLBasedObjectAction;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.performance.PerformanceLogger;
import oracle.javatools.db.DBException;
import oracle.javatools.db.SchemaObject;

public class BasicObjectModifier implements ContextMenuListener
{
    private Logger logger = Logger.getLogger(BasicObjectModifier.class.getName());
    protected PropertyPanel _panel;
    protected SchemaObject _schemaObject;
    protected String _title;
    private DBObject _dbObject = null; 
    private ObjectAction _currAction;
    
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static BasicObjectModifier _basicObjectModifier = null;
    private XMLBasedObjectAction _xmlActions;
    
    /**
     * If loading the XML actions fails, the exception goes to ExceptionHandler and _xmlActions
     * stays null.
     */
    private BasicObjectModifier()
    {
        try {
            _xmlActions = XMLBasedObjectAction.getInstance();
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
    }
   
    /**
     * Synchronized so that threads calling this for the first time at the same moment still create
     * only one instance.
     */
    public synchronized static BasicObjectModifier getInstance()
    {
        if (_basicObjectModifier == null)  
            _basicObjectModifier = new BasicObjectModifier(); 
        return _basicObjectModifier; 
    }
    
       
    public void init()
    { 
        
    } 
        
    public ObjectAction getCurrentAction()
    {
        return _currAction;
    }
    
    //Create a new context menu when we recognize that a context menu is about to appear 
    public void menuWillShow(ContextMenu contextMenu)
    {
        PerformanceLogger.get().startTiming(this.getClass().getName()+".menuWillShow");
        Context context = contextMenu.getContext();
        Element[] els = context.getSelection();
        Element node = context.getNode();
        // True only when more than one element is selected; one or no selection gives false.
        boolean multiples = (els != null && els.length > 1)?true:false;
        _dbObject = (DBObject)context.getProperty("ObjectAction.DBOBJECT");
        
        // With no focused node, the first selected element is used as the node.
        if(node==null && els!=null && els.length>0){
           	node=els[0];
        }
            
        // A node, when present, replaces the DBObject taken from the context property.
        if(node!=null){
           	_dbObject = new DBObject(node);
        }
        
        // If the node gives an object without a type, the object is rebuilt from the node's URL; a
        // DBException keeps the typeless object.
        if(_dbObject!=null && _dbObject.getObjectType()==null && node instanceof Locatable){
            try {
            	_dbObject = new DBObject(((Locatable)node).getURL());
            }catch (DBException e) {
            }
        }
        
        if(_dbObject!=null){
            // Stored back into the context so the actions launched from this menu can read them;
            // CreateBodyAction.isEnabled reads "ObjectAction.DBOBJECT".
            context.setProperty("ObjectAction.CONN_NAME", _dbObject.getConnectionName());   
            context.setProperty("ObjectAction.DBOBJECT", _dbObject);
    
            // For synonyms and recycle bin entries, all existing items are removed, so only the
            // XML-defined items that follow remain.
            if(_dbObject.getObjectType()!=null &&  _dbObject.getObjectType().equals("SYNONYM")){
                contextMenu.removeAll();
            }    
            if(_dbObject.getObjectType()!=null &&  _dbObject.getObjectType().equals("RECYCLEBIN")){
                contextMenu.removeAll();
            }    
  
       	    logger.info("Finding Context Menu for:"+_dbObject.getKey()+":"+_dbObject.getObjectName()+"\n");
            // The multiple-selection flag lets the registry pick the items that fit a multi-object
            // selection.
            _xmlActions.addToMenu(contextMenu, _dbObject, multiples);
            PerformanceLogger.get().stopTiming(this.getClass().getName()+".menuWillShow","Finished XML Based Menus");
            // Added here and removed in menuWillHide, so each show must be paired with a hide to
            // avoid stacking filters.
            contextMenu.addMenuFilter(ContextMenuFilter.getInstance());
            	
            logger.info(context.toString());
            
            // Sorting runs after all items and the filter are in place.
            contextMenu.sortContainer(contextMenu.getGUI(true));
        }
    }
    
    public void menuWillHide(ContextMenu contextMenu)
    {
        contextMenu.removeMenuFilter(ContextMenuFilter.getInstance());
    }

    /**
     * Returning false leaves the default action to other listeners.
     */
    public boolean handleDefaultAction(Context context)
    {   
        return false;
    }
}
