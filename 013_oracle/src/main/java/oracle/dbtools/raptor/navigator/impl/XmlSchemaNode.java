/*
 * Editor node for an XML schema kept in the database. Saving registers the buffer text as the
 * schema by running a PL/SQL block on the node's connection. Reading loads the schema text from
 * the database model object named by the node's TYPE, SCHEMA and NAME properties. Nodes whose URL
 * is not a database URL are saved by the superclass instead.
 */
package oracle.dbtools.raptor.navigator.impl;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.ora.XMLSchema;

public class XmlSchemaNode extends DatabaseSourceNode {
    public static final String REGISTER_SCHEMA_BLOCK = "BEGIN\n  DBMS_XMLSCHEMA.REGISTERSCHEMA(\n    SCHEMAURL => :URL,\n    SCHEMADOC => XMLTYPE(:DOC)\n);END;";

    public XmlSchemaNode() {
    }

    @Override
    protected void saveImpl() throws IOException {
        boolean dirty = this.isDirty();
        if (dirty) {
            URL url = this.getURL();
            // Non-database URLs take the superclass save path. Otherwise the whole buffer, from
            // offset 0 to its length, is bound as :DOC and the NAME property as :URL, and a false
            // result from execute is turned into an IOException.
            if (!DBURLFormatHelper.isDBURL(url)) {
                super.saveImpl();
            } else {
                String connName = (String)this.getProperty("ConnectionName");
                Map<String, Object> binds = new HashMap();
                binds.put("URL", (String)this.getProperty("NAME"));
                TextBuffer textBuffer = this.getTextBufferDirectly();
                binds.put("DOC", textBuffer.getString(0, textBuffer.getLength()));
                if (!DBUtil.getInstance().execute(connName, "BEGIN\n  DBMS_XMLSCHEMA.REGISTERSCHEMA(\n    SCHEMAURL => :URL,\n    SCHEMADOC => XMLTYPE(:DOC)\n);END;", binds)) {
                    throw new IOException("Error saving XML schema");
                }
            }

        }
    }

    protected Reader createReader(URL url) throws IOException {
        Reader reader = null;
        String connName = (String)this.getProperty("ConnectionName");

        try {
            Database db = Connections.getInstance().getDatabase(connName, false);
            XMLSchema schema = (XMLSchema)db.getObject((String)this.getProperty("TYPE"), db.getSchema((String)this.getProperty("SCHEMA")), (String)this.getProperty("NAME"));
            // When no matching object is found, a null reader is returned. A schema without text
            // gives an empty reader instead, and a DBException is rethrown as an IOException that
            // carries only its message.
            if (schema != null) {
                schema.getProperties();
                String src = schema.getSchemaText();
                reader = src != null ? new StringReader(src) : new StringReader("");
            }

            return reader;
        } catch (DBException ex) {
            throw new IOException(ex.getMessage());
        }
    }
}
