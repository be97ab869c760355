/*
 * Looks up what the PL/SQL identifier at an editor offset refers to, and formats that as HTML.
 * install runs first: it takes the PL/SQL node from the editor's IDE context, and
 * getLocalIdentifierType then needs that node for the connection name, the object name and the
 * text buffer. The lookup queries ALL_IDENTIFIERS, which is only tried on databases of major
 * version 11 or later.
 */
package oracle.dbdev.plscope;

import java.beans.PropertyChangeEvent;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Logger;

import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.EditorPlugin;

public class Query implements EditorPlugin {
    /**
     * Set only by install, so getLocalIdentifierType needs install to have run first.
     */
    private PlSqlNode node;
    private Logger logger = Logger.getLogger(this.getClass().getName());
    private BasicEditorPane editorPane;

    public String getLocalIdentifierType(final int offset) {
        URL url = node.getURL();
        String objName= (String) node.getProperty("NAME");
        String cName = DBURLFormatHelper.getConnectionName(url);
        Connection conn = null;
        try{   
            Database database = Connections.getInstance().getDatabase(cName);
            if (database==null){
                return null;    
            }
            conn = database.getConnection();
            // Any database whose major version is below 11 returns null before the identifier
            // query is built.
            if(conn.getMetaData().getDatabaseMajorVersion()<11)return null;
        }catch(DBException e){
            logger.severe("Could not get connection:"+e.getMessage());
            return null;
        }catch(SQLException e){
            logger.severe("Could not get connection:"+e.getMessage());
        }


        String ret=null;
        PreparedStatement idInfoStmt = null;
        ResultSet rs=null;
        try {
            TextBuffer textBuffer = node.acquireTextBuffer();
            LineMap lineMap = textBuffer.getLineMap();
            int line = lineMap.getLineFromOffset(offset);
            // Column is one-based from the line start: for offset 25 on a line starting at offset
            // 20, col is 6.
            int col = (offset - lineMap.getLineStartOffset(line)) + 1;
            logger.fine("line="+line+",col="+col+",obj_name="+objName);
            // The self-join matches the usage row at the given line whose span from col to col
            // plus the name length covers :2. It then finds the DECLARATION row with the same
            // signature, name, type and object. The outer join to st adds the name of a REFERENCE
            // whose usage_context_id is the declaration's usage_id, and leaves subtype null when
            // there is none.
            String query="select a.name, a.owner, a.object_type,a.object_name,\n"+
            "a.type, st.name subtype\n" +
            "from all_identifiers a, all_identifiers u, all_identifiers st \n"+
            "where a.signature = u.signature and a.usage = \'DECLARATION\'\n"+
            "and a.name = u.name and a.type = u.type and a.object_name = u.object_name\n"+
            "and u.line=:1 and :2 between u.col and u.col+length(u.name)\n"+
            "and u.object_name=:3\n"+
            "and a.object_name = st.object_name(+)\n"+
            "and a.object_type = st.object_type(+)\n"+
            "and st.usage(+) = 'REFERENCE' \n"+
            "and a.usage_id = st.usage_context_id(+)\n";
            
            idInfoStmt = conn.prepareStatement(query);
            idInfoStmt.setInt(1, line);
            // Bound one past the computed column, so offset 25 in the example above binds 7.
            idInfoStmt.setInt(2, col+1);
            idInfoStmt.setString(3, objName);
            rs = idInfoStmt.executeQuery();
            rs.next();
            // The " IN type object" part is left out when the identifier is the object itself, and
            // DATATYPE appears only when a subtype was found.
            ret="<html>"+
                rs.getString("type")+" <b>"+rs.getString("name")+
                (rs.getString("name").equals(rs.getString("object_name"))?"</b>":
                    "</b> IN "+rs.getString("object_type")+" <b>"+rs.getString("object_name")+"</b>")+
                "<br>OWNER: <b>"+rs.getString("owner")+"</b> "+
                ((rs.getString("subtype")==null)?"":" DATATYPE: <b>"+rs.getString("subtype")+"</b>")+
                "<br>"+
                "</body></html>";
        } catch(SQLException e){
            return null;
        }finally {
            try{
                if (rs != null)rs.close();
                if (idInfoStmt != null)idInfoStmt.close();}
            catch (SQLException e) {
                throw new RuntimeException("Failed to close stmt/rs");
            }
            // Sits in finally so the buffer taken above is released on every path out of the try.
            node.releaseTextBuffer();
        }
        return ret;
    }
    
    public void deinstall(BasicEditorPane editor) {        
    }

    public void install(BasicEditorPane editor) {
        this.editorPane=editor;
        Context context =
            (Context) editor.getProperty("editor-ide-context");
        node =
                (PlSqlNode) context.getNode();
    }

    public void propertyChange(PropertyChangeEvent evt) {
    }
}
