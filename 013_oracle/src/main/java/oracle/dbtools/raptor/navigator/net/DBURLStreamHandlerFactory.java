/*
 * Serves the text of database objects through java.net URLs whose protocol starts with
 * "sqldev.nav". The factory hands out a handler, the handler opens a DBURLConnection, and that
 * connection's getInputStream decides where the data comes from. For Oracle connections and
 * stored-code types, the static fetchSource runs a query loaded once from the bundled source.xml
 * and rebuilds a "create or replace" script. Any other object is read through the Database API,
 * falling back to a binary stream or an empty one. The query set is static state shared by all
 * connections and is built lazily under the class lock.
 */
package oracle.dbtools.raptor.navigator.net;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.navigator.xml.ObjectQueries;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.XMLHelper;
import oracle.ide.util.IdeUtil;
import oracle.javatools.db.BinaryObject;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Node;

public class DBURLStreamHandlerFactory implements URLStreamHandlerFactory {
    /**
     * Parsed queries from source.xml; null until initQueries succeeds.
     */
    private static ObjectQueries s_queries;
  
    public URLStreamHandler createURLStreamHandler(String protocol) {
        // Returning null for other protocols lets the JVM fall back to its other handlers for
        // them.
        return (protocol.startsWith("sqldev.nav")) ?
                new DBURLStreamHandler(): null;
    }

    private static class DBURLStreamHandler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            return new DBURLConnection(u);
        }
    }
    
    /**
     * One connection per opened URL; m_db holds the Database resolved from the URL's connection
     * name, and only the non-Oracle-source path of getInputStream uses it.
     */
    private static class DBURLConnection extends URLConnection {
        private Database m_db;
        
        private DBURLConnection(URL u) {
            super(u);
        }
        
        @Override
        public void connect() throws IOException {
            if (!connected) {
                URL url = getURL();
                try {
                    // A lookup failure is rethrown as IOException carrying only the message, since
                    // connect may throw only IOException.
                    m_db = Connections.getInstance().getDatabase(DBURLFormatHelper.getConnectionName(url));
                } catch (DBException e) {
                    throw new IOException(e.getLocalizedMessage());
                }
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public InputStream getInputStream() throws IOException {
            if (!connected)
                connect();
            // create an inputStream depending on if this is 
            // from the database or if it is from source
            InputStream is = null;
            URL url = getURL();
            String schemaName = DBURLFormatHelper.getSchema(url);
            String name = DBURLFormatHelper.getName(url);
            String type = DBURLFormatHelper.getBaseType(url);
            // Oracle stored code is rebuilt from the dictionary query; everything else is read
            // through the Database API below.
            if (DBURLStreamHandlerFactory.isOracleSource(url)) {
                char[] buf = DBURLStreamHandlerFactory.fetchSource(url);
                if (buf != null) {
                    String source = new String(buf);
                    is = getInputStreamFromString(source);
                }
            }
            else {
                String subType = null;
                // Maps the URL type to the base type and part the Database API expects: PACKAGE or
                // TYPE gives subType Spec, PACKAGE BODY becomes PACKAGE with Body (likewise TYPE
                // BODY), and other types keep a null subType.
                if (false == ("PACKAGE".equals(type)||"TYPE".equals(type))) {
                    if ("PACKAGE BODY".equals (type) || "TYPE BODY".equals(type)) {
                        type = "PACKAGE BODY".equals(type)?"PACKAGE":"TYPE";
                        subType = "Body";
                    }
                }
                else
                    subType = "Spec";
                try {
                    Schema schema = m_db.getSchema(schemaName);
                    String source = m_db.getDatabaseSource(type, schema ,name, subType);
                    if (source != null)
                        is = getInputStreamFromString(source);
                    else {
                        // With no text source, a binary object is streamed as it is; any other
                        // object yields an empty stream rather than null.
                        SchemaObject object = m_db.getObject(type, schema, name);
                        if (object instanceof BinaryObject) {
                            is = ((BinaryObject)object).getInputStream();
                        } else {
                //    TODO  handle no source case better
                            is = new ByteArrayInputStream(new byte[0]);
                        }
                    }
                } catch (DBException e) {
                    throw new IOException(e.getLocalizedMessage());
                }
            }
            return is;
        }
        
        private InputStream getInputStreamFromString(String source) {
            byte[] bytes;
            try {
                // Text is encoded in the IDE encoding; if that encoding name is unsupported, the
                // platform default charset is used instead.
                bytes = source.getBytes(IdeUtil.getIdeEncoding());
            } catch (UnsupportedEncodingException ex) {
                // TODO -- pass back an exception?
                bytes = source.getBytes();
            }
            return new ByteArrayInputStream(bytes);
        }
    }


    /**
     * Builds the query set on first use; both methods are synchronized on the class, so concurrent
     * first calls parse source.xml only once.
     */
    private static synchronized Query getQuery(String connName) {
        if (s_queries == null)
            initQueries();
        return s_queries.getQuery(connName);
    }

    private static synchronized void initQueries() {
        if (s_queries == null) {
            // source.xml is looked up relative to this class's package; when it is absent nothing
            // is parsed and s_queries stays null.
            URL url = DBURLStreamHandlerFactory.class.getResource("source.xml"); 
            if (url != null) {
                DOMParser parser = new DOMParser();
                parser.setPreserveWhitespace(false);
                InputStream in = null;
                try {    
                  in = url.openStream();
                  parser.parse(in);
                  XMLDocument doc = parser.getDocument();
                  // Expects a root element source with a queries child; that child node is handed
                  // to ObjectQueries.
                  Node srcNode = XMLHelper.getChildNode(doc, "/source");
                  if (srcNode != null)
                    s_queries = new ObjectQueries((XMLNode)XMLHelper.getChildNode(srcNode, "queries"));
                } catch (Exception e) {
                    // Parse errors are only printed, which leaves s_queries null so a later call
                    // tries again.
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        
    }
    
    /**
     * Object types whose text fetchSource can rebuild; isOracleSource checks the URL base type
     * against this set by exact, case-sensitive match.
     */
    private static Set SOURCE_TYPE = new HashSet(Arrays.asList(new String[]{"PACKAGE","PACKAGE BODY","TYPE","TYPE BODY","PROCEDURE","FUNCTION"}));

    
    static boolean isOracleSource(URL url) {
      boolean source = false; 
      try {
        // True only for the listed source types on a connection whose type is "Oracle Database".
        // Any exception, such as an
        // unknown connection name, yields false.
        source = ("Oracle Database".equals(Connections.getInstance().
            getDatabase(DBURLFormatHelper.getConnectionName(url)).getDatabaseType()) && SOURCE_TYPE.contains(DBURLFormatHelper.getBaseType(url)));
      }
      catch (Exception ex) { }
      return source;
    }
    
    static char[] fetchSource(URL url) {
        // create a buffer and fill it with the source data
        String cName = DBURLFormatHelper.getConnectionName(url);
        String schemaName = DBURLFormatHelper.getSchema(url);
        String name = DBURLFormatHelper.getName(url);
        // The query is chosen per connection name from the shared set.
        Query query = getQuery(cName);
        assert(query!=null);
        if (query == null) {
          // With assertions off, a missing query yields empty text instead of failing.
          return new char[0];  
        } else {
            String type = DBURLFormatHelper.getBaseType(url);
            // Rows hold the stored text without the DDL prefix, so the buffer starts with it to
            // form a runnable script.
            StringBuffer buf = new StringBuffer("create or replace\n");
            ResultSet rs = null;
            // The URL's type, schema and name are passed to the query by bind name.
            Map<String, Object> binds = new HashMap<String, Object>();
            binds.put("TYPE", type);
            binds.put("OWNER", schemaName);
            binds.put("NAME", name);
            try {
                rs = DBUtil.getInstance().executeQuery(cName, query.getSql(), binds);
                while (rs.next()) {
                    String line = rs.getString(1);
                    int len = line.length(); 
                    // Each row is one line, and a newline is added only when it is missing: rows
                    // "PACKAGE p IS\n" and "END;" give "create or replace\nPACKAGE p IS\nEND;\n".
                    if (line.charAt(len-1) == '\n')
                        buf.append(line);
                    else
                        buf.append(line+"\n");
                }
            } catch (SQLException ex) {
                // On SQL failure the text gathered so far, at least the prefix, is returned.
                ex.printStackTrace();
          } finally {
                    if (rs != null) {
                        try {
                            // The statement is closed first and then the result set; each close
                            // ignores its own failure, so one failing close does not stop the
                            // other.
                            rs.getStatement().close();
                        } catch (SQLException ex) {
                        }
                        try {
                            rs.close();
                        } catch (SQLException ex) {
                        }
                    }                    
            }
            return buf.toString().toCharArray();
        } 
    }    


}
