/*
 * Turns drops onto a text component into inserted text: dropped navigator nodes become generated
 * SQL or PL/SQL call text, and plain strings go in unchanged. The constructor registers this
 * adapter as a copy-only drop target on the component. dragOver moves the caret under the pointer,
 * and drop inserts at the model offset of the drop point and reports success to the drag source.
 * nodeDrop unwraps each dropped node and passes its user object to a builder method chosen by
 * type, joining the results into one string.
 */
package oracle.dbtools.raptor.controls;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.navigator.impl.ObjectNode;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.utils.CMHelper;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.util.dnd.TransferableTreeNode;
import oracle.ide.util.dnd.TransferablesList;
import oracle.ideimpl.explorer.dnd.MultiTransferable;
import oracle.javatools.db.Column;
import oracle.javatools.db.Function;
import oracle.javatools.db.PlSqlParameter;
import oracle.javatools.db.Procedure;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.editor.BasicEditorPane;
import oracle.jdeveloper.cm.dt.browser.jdbc.RelationNode;
import oracle.jdeveloper.cm.dt.browser.jdbc.PlSqlBaseNode;

public class RaptorDnD extends DropTargetAdapter {
	private Logger logger=Logger.getLogger(RaptorDnD.class.getName());
	/**
	 * Drop component; replaced by every two-argument drop call and read by dragOver and
	 * getObjectNodeTable.
	 */
	private JTextComponent    _target;
	public RaptorDnD() {
		this(null);
	}
	public RaptorDnD(final JTextComponent target) {
		_target=target;
		init();
	}
	private void init() {
		// Copy drops only, active at once; the DropTarget attaches itself to the component, so the
		// reference need not be kept.
		new DropTarget(_target, DnDConstants.ACTION_COPY, this, true, null);
	}
  public void dragOver(DropTargetDragEvent dtde) {
    // Following the pointer with the caret shows where the text will land.
    int loc = _target.viewToModel(dtde.getLocation());
    _target.setCaretPosition(loc);
  }
	
	public void drop(DropTargetDropEvent dtde) {
		// dropComplete reports false when no supported flavor was found or an exception was
		// caught.
		dtde.acceptDrop(dtde.getDropAction());
		dtde.dropComplete(drop(dtde,_target));
	}
	public boolean drop(DropTargetDropEvent dtde,JTextComponent target) {
		        
		final Document doc = target.getDocument();
		_target = target;
		// The offset is taken before inserting, so the caret ends at the start of the inserted
		// text, not after it.
		final int loc = target.viewToModel(dtde.getLocation());
		dtde.getSource();
		Transferable tr = dtde.getTransferable();
		tr.getTransferDataFlavors();
		target.setAutoscrolls(true);
		boolean ret=false;
		try {
			// Node flavors are tested first, so a transferable that also offers a string is
			// inserted as generated text, not in its string form.
			if (tr.isDataFlavorSupported(TransferablesList.TRANSFERABLE_LIST_FLAVOR) || tr.isDataFlavorSupported(TransferableTreeNode.TREE_NODE_FLAVOR)) {
				doc.insertString(loc, nodeDrop(tr,loc), null );
				ret=true;
			} else if (tr.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				String droppedString = (String) tr.getTransferData(DataFlavor.stringFlavor);
				doc.insertString(loc, droppedString, null );
        ret=true;
			}
			target.setCaretPosition(loc);
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
  
  /**
   * Builds the text to insert for dropped navigator nodes.
   */
  private String nodeDrop(Transferable tr,int loc) throws UnsupportedFlavorException, IOException {
      // Holds either every element of a multi-select list or the single dragged node; list
      // elements wrapped in MultiTransferable are unwrapped in the loop.
      ArrayList nodes=new ArrayList();
      String ret=null;
      if (tr.isDataFlavorSupported(TransferablesList.TRANSFERABLE_LIST_FLAVOR)) {
      	nodes.addAll((TransferablesList)tr.getTransferData(TransferablesList.TRANSFERABLE_LIST_FLAVOR));
      } else {
      	nodes.add((DefaultMutableTreeNode)tr.getTransferData(TransferableTreeNode.TREE_NODE_FLAVOR));
      }
      StringBuilder sql=new StringBuilder();
      //Iterate over all the nodes that are part of multiselect
      for (int i =0;i<nodes.size();i++ ) {
        Object transferObject=null;
        //Get the real data content
        DefaultMutableTreeNode node=null;
        if (nodes.get(i) instanceof MultiTransferable) {
        	node=((DefaultMutableTreeNode)((MultiTransferable)nodes.get(i)).getTransferData(TransferableTreeNode.TREE_NODE_FLAVOR));
        } else {
        	node=(DefaultMutableTreeNode)(nodes.get(i));
        }
        transferObject = node.getUserObject();

        // Unknown user objects, and ObjectNodes whose TYPE is not TABLE, add their toString plus a
        // comma; a PL/SQL node whose base object is neither procedure nor function adds nothing.
        if( transferObject instanceof RelationNode ) {
            sql.append(getRelationDrop((RelationNode) transferObject));
        } else if( transferObject instanceof PlSqlBaseNode ) {
            SchemaObject so = CMHelper.getbaseObject((PlSqlBaseNode)transferObject);
          if( so instanceof Procedure ) {
            sql.append(getProcedureDrop((Procedure) so));                  
          } else if( so instanceof Function ) {
            sql.append(getFunctionDrop((Function) so));                  
          }
        } else if (transferObject instanceof ObjectNode) {
            ObjectNode objN=(ObjectNode)transferObject;
            String type=(String)objN.getProperty("TYPE");
            if (type.equals("TABLE")){
              sql.append(getObjectNodeTable(objN));
            } else {
	          sql.append(transferObject.toString() + ",");
            }
        }else {
          sql.append(transferObject.toString() + ",");
        }
      }
      // Only name pieces end in a comma, so "A," and "B," become "A,B"; generated statements end
      // in ";\n" and are kept whole.
      if (sql.length()>0 && sql.charAt(sql.length()-1)==',') sql.setLength(sql.length()-1);
    // One character or less gives null, e.g. a single node named "A" yields "A" and then null.
    if (sql.length()>1)ret=sql.toString();
    return ret;
  }
  
  private String getObjectNodeTable(ObjectNode objN) {
    // Column-listed queries are built only for a BasicEditorPane target; any other target gets
    // null.
    if (_target instanceof BasicEditorPane){
      StringBuilder sql=new StringBuilder();
      objN.ensureOpen();
      List<DBChildInstance> children=null;
      try {
        // A cancelled listing returns null quietly; a SQL failure is reported through
        // ExceptionHandler first.
        children=objN.getNodeInstance().listChildren("COLUMN");
      } catch (AbortException e) {
        return null;
      } catch (SQLException e) {
        ExceptionHandler.handleException(e);
        return null;
      }
      sql.append("select ");
      // Column NAME values, schema and table all go through DBUtil.enquote.
      // No columns gives "select  * ".
      if (children!=null && children.size()>0) {
        for (DBChildInstance instance:children) {
        sql.append(DBUtil.enquote((String)instance.getProperty("NAME"))+",");
        }
        // Removes the comma after the last column name.
        sql.replace(sql.length()-1, sql.length(), "");  
      } else {
        sql.append(" * ");
      }
      sql.append(" from "+DBUtil.enquote((String)objN.getProperty("SCHEMA"))+"."+DBUtil.enquote(objN.toString())+";\n");
      return sql.toString();
    }
    return null;
  }

  private String getFunctionDrop(Function function) {
    StringBuilder sb=new StringBuilder("ret/*"+function.getReturnType()+"*/ := "+
        DBUtil.enquote( function.getSchema().getName() )+"."+
        DBUtil.enquote( function.getName() )+"");
    PlSqlParameter[] params=function.getParameters();
    for(int i=0;i<params.length;i++) {
      if (i==0) sb.append("(");
      sb.append(DBUtil.enquote( params[i].getName() ) +"/*"+params[i].getDataType().getName()+"*/");
      if (i!=params.length-1) {
        sb.append(",");
      } else {
        sb.append(")");
      }
    }
    sb.append(";\n");
    return sb.toString();
  }


  /**
   * Columns appear in getColumns order, comma-separated without spaces, followed by " from
   * schema.name;" and a newline.
   */
  public String getRelationDrop(RelationNode rn) {
		StringBuilder sql=new StringBuilder("select ");
		Column[] cols=rn.getRelation().getColumns();
		for (int i=0;i<cols.length;i++ ) {
			sql.append(DBUtil.enquote(cols[i].getName()));
			if (i!=cols.length-1){
				sql.append(",");
			}
		}
		sql.append(" from "+DBUtil.enquote(rn.getRelation().getSchema().getName())+"."+DBUtil.enquote(rn.getRelation().getName())+";\n");
		return sql.toString();
	}

  public String getProcedureDrop(Procedure proc) {
	    StringBuilder sb=new StringBuilder(DBUtil.enquote( proc.getSchema().getName() )+"."+DBUtil.enquote( proc.getName() )+"");
	    PlSqlParameter[] params=proc.getParameters();
	    for(int i=0;i<params.length;i++) {
	      if (i==0) sb.append("(");
	      sb.append(DBUtil.enquote( params[i].getName() ) +"/*"+params[i].getDataType().getName()+"*/");
	      if (i!=params.length-1) {
	        sb.append(",");
	      } else {
	        sb.append(")");
	      }
	    }
	    sb.append(";\n");
	    return sb.toString();
	  }

}
