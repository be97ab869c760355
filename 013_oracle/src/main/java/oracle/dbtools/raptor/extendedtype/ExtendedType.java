package oracle.dbtools.raptor.extendedtype;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * A column value too large or too binary to edit in a grid cell (BLOB, BFILE, RAW): it can be read
 * as a byte or character stream, saved to a file through a stream given first, written back to its
 * row in the database, and duplicated for a copied row.
 */
public interface ExtendedType {

  boolean saveToDb(Connection conn, String tableName, String columnName, String rowId, String rowScn,
                   boolean dataIntegrity) throws SQLException, IOException;

  boolean saveToDisk(String tableName, String columnName, String rowId, String rowScn,
                     boolean dataIntegrity) throws SQLException, IOException;

  void setToDiskStream(OutputStream out);

  void setFromDiskStream(InputStream in);

  InputStream getBinaryStream() throws SQLException;

  InputStream getCharStream() throws SQLException;

  void duplicate() throws SQLException;
}
