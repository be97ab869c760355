package oracle.dbtools.raptor.query;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import oracle.dbtools.raptor.navigator.xml.ObjectQueries;
import oracle.dbtools.raptor.utils.XMLHelper;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Node;

/**
 * Loads a query XML file once per path and serves its queries by type.
 */
public class QueryXMLSupport
{
    // SQL stored in a map by type
    // String - Type
    // ObjectQueries - holds the list of queries
    private Map<String, ObjectQueries> m_queryMap;
    
    // Holds the QueryXMLSupport stored by path.
    private static Map<String, QueryXMLSupport> s_sql = new HashMap<String, QueryXMLSupport>();
    
    /**
     * Get the QueryXMLSupport based on the path
     * 
     * @param path the path to a special format of XML queries.
     * 
     * @return the QueryXMLSupport
     */
    public static QueryXMLSupport getQueryXMLSupport(String path)
    {
        // Check the cache for the path
        QueryXMLSupport support = s_sql.get(path);
        
        // Only successful parses are cached. A missing resource, a parse error or a missing
        // "/source" root returns null, and the next call tries again.
        if(support == null)
        {
            // Resolved with Class.getResource, so a path without a leading slash is relative to
            // this class's package.
            URL u = QueryXMLSupport.class.getResource(path);
            if(u != null)
            {
                DOMParser parser = new DOMParser();
                parser.setPreserveWhitespace(false);
                InputStream in = null;
    
                try
                {
                    // Parse the source file
                    in = u.openStream();
                    parser.parse(in);
                    XMLDocument doc = parser.getDocument();
         
                    // Get the top node.
                    Node srcNode = XMLHelper.getChildNode(doc, "/source");
                    if (srcNode != null)
                    {
                          Map<String, ObjectQueries> queryMap = new HashMap<String, ObjectQueries>();
                       
                          // Loop through each type and build up the list of types.
                          XMLNode[] typeNodes = XMLHelper.getChildNodes(srcNode, "queryType");
                          int count = typeNodes.length;
                          for (int i = 0; i < count; i++)
                          {
                                Node typeNode = typeNodes[i];
                                String typeName = XMLHelper.getAttributeNode(typeNode, "id");
                                ObjectQueries q = new ObjectQueries((XMLNode)XMLHelper.getChildNode(typeNode, "queries"));
      
                                // Types are keyed by their "id" attribute, and a repeated id
                                // replaces the earlier entry.
                                queryMap.put(typeName, q);
                          }
                          // Cache the results
                          support = new QueryXMLSupport(queryMap);
                          s_sql.put(path, support);
                    }
                }
                catch (Exception e)
                {
                    // The exception is printed and null is returned, because support is assigned
                    // only after a full parse.
                    e.printStackTrace();
                }
                finally
                {
                    if (in != null)
                    {
                        try
                        {
                            in.close();
                        }
                        catch (IOException ignored)
                        {
                        }
                    }
                }
            }
        }
      
        return support;
    }

    // Constructor - use the Map passed in
    private QueryXMLSupport(Map<String, ObjectQueries> queries)
    {
        m_queryMap = queries;    
    }

    /**
     * Get the query using the type and connection name.
     * 
     * @param type the type (e.g. TABLE)
     * @param connName the connection name (e.g. HR)
     *   
     * @return the query that matches or null. 
     */
    public Query getQuery(String type, String connName)
    {
        // An unknown type gives null rather than an error.
        ObjectQueries queries = m_queryMap.get(type);
               
        return (queries != null) ? queries.getQuery(connName) : null;
    }

    /**
     * Get the query using the type and connection.
     * 
     * @param type the type (e.g. TABLE)
     * @param conn the connection to the database.
     *   
     * @return the query that matches or null. 
     */
    public Query getQuery(String type, Connection conn)
    {
        ObjectQueries queries = m_queryMap.get(type);
               
        return (queries != null) ? queries.getQuery(conn) : null;
    }
}
