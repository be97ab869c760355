package oracle.xquery.exec;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Finds the XML Schemas registered in the database by their URL, so a schema can import or
 * include others stored there. An unknown URL gives null, and the parser then reads it itself.
 */
public class ServerSchemaResolver implements EntityResolver
{
  private Connection conn;

  public ServerSchemaResolver(Connection conn)
  {
    this.conn = conn;
  }

  public InputSource resolveEntity(String publicId, String systemId)
  {
    if (conn == null || systemId == null)
      return null;
    try
    {
      PreparedStatement st = conn.prepareStatement(
        "select s.schema.getclobval() from all_xml_schemas s where s.schema_url = ?");
      try
      {
        st.setString(1, systemId);
        ResultSet rs = st.executeQuery();
        if (!rs.next())
          return null;
        InputSource in = new InputSource(new StringReader(rs.getString(1)));
        in.setSystemId(systemId);
        return in;
      }
      finally
      {
        st.close();
      }
    }
    catch (Exception e)
    {
      return null;
    }
  }
}
