/*
 * Creates a body for a selected package or type spec. It generates default body text from the
 * spec, writes that text into the buffer of the body's navigator node (found or created by URL),
 * and opens the node in an editor. A listener on the body node fires a child-added update on the
 * spec node when the body is saved, so the navigator shows it, and removes itself when the node
 * closes. isEnabled reads the DBObject from the context property and enables the action only for
 * PL/SQL nodes whose HAS_BODY property does not parse as true.
 */
package oracle.dbtools.raptor.dialogs.actions;

import java.net.URL;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.editor.EditorUtil;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.NodeListener;
import oracle.ide.model.TextNode;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.SpecPlSql;
import oracle.javatools.db.ora.ddlgen.OracleSourceDDLGenerator;

public class CreateBodyAction extends AbstractMenuAction
{
	private String m_type;
		
	@Override
	public void launch()
	{
		DBObject obj = getDBObject();
        String name = obj.getObjectName();
		SchemaObject so = obj.getSchemaObject();
		
		// when the new body node is saved, we fire a child added on specNode
		// so that the explorer is updated
		final Node specNode = obj.getNode();
		URL specURL = specNode.getURL();
		String type = DBURLFormatHelper.getBaseType(specURL);
		// PACKAGE maps to PACKAGE BODY and TYPE to TYPE BODY; any other spec type gives null and
		// nothing is created.
		String bodyType = "PACKAGE".equals(type) ? "PACKAGE BODY" : "TYPE".equals(type) ? "TYPE BODY" : null;
		
		if (bodyType != null)
		{
			// The cast requires the schema object to be a SpecPlSql; a null result skips creation.
			String txt = OracleSourceDDLGenerator.defaultBodyForSpec((SpecPlSql) so, name);
			if (txt != null)
			{
			    // The body URL reuses the spec's connection, catalog and schema with the body
			    // type, then appends the object name.
			    URL bodyURL = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", DBURLFormatHelper.getConnectionName(specURL), //$NON-NLS-1$
			            DBURLFormatHelper.getCatalog(specURL), DBURLFormatHelper.getSchema(specURL), bodyType), name);
			    try
				{
					final Node node = NodeFactory.findOrCreate(bodyURL);
					if (node instanceof TextNode)
					{
						node.addNodeListener(new NodeListener()
						{
							@Override
							public void nodeSaved(NodeEvent e)
							{
								UpdateMessage.fireChildAdded(specNode, node);
							}
							@Override
							public void nodeClosed(NodeEvent e)
							{
								node.removeNodeListener(this);
							}
						});
						TextBuffer buf = null;
						try
						{
							// The buffer is cleared from position 0 and refilled within one edit,
							// and the finally block always ends the edit and releases the buffer
							// once it was acquired.
							buf = ((TextNode)node).acquireTextBuffer();
							buf.beginEdit();
							buf.removeToEnd(0);
							buf.append(txt.toCharArray());
						}
						finally
						{
				        	if (buf != null)
				        	{
				        		buf.endEdit();
				        		((TextNode)node).releaseTextBuffer();
				        	}
						}
					}
					// The editor opens even when the node is not a TextNode, in which case no text
					// was written.
					if (node != null)
					{
						// open the editor later, on the event thread
						SwingUtilities.invokeLater(new Runnable()
						{
							@Override
							public void run()
							{
								EditorUtil.openDefaultEditorInFrame(node);
							}
						});
					}
				}
			    catch (IllegalAccessException e)
				{
				}
			    catch (InstantiationException e)
				{
				}
			}
		}
	}

	@Override
	public void setArgs(String args)
	{
        m_type = args;
	}

	@Override
	public boolean isEnabled(Context ctx)
	{
		boolean enabled = false;
		
		DBObject obj = (DBObject)ctx.getProperty("ObjectAction.DBOBJECT");
		if (obj != null)
		{
			Node node = obj.getNode();
			// Boolean.parseBoolean returns false for null or anything but "true", so a missing
			// HAS_BODY property enables the action.
			if (node instanceof PlSqlNode)
				enabled = !Boolean.parseBoolean((String)((PlSqlNode)node).getProperty("HAS_BODY"));
		}
		
		return enabled;
	}

}
