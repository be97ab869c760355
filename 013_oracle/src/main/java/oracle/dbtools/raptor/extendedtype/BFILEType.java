/*
 * Wraps an oracle.sql.BFILE column value so a caller can copy the external file's bytes to a
 * stream or point the column at a different file. The wrapped object, origBFile, backs each BFILE
 * method overridden here, and this object's own inherited BFILE state is not read by them. To
 * change the file, a caller sets setDirAlias_new and setFileName_new, or calls duplicate to copy
 * the current pair, and then calls saveToDb. saveToDb updates the row and reloads origBFile from
 * it. To export, setToDiskStream must come before saveToDisk, which drains the file into that
 * stream and closes it.
 */
package oracle.dbtools.raptor.extendedtype;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

import oracle.jdbc.driver.OracleConnection;
import oracle.sql.BFILE;
import oracle.sql.BfileDBAccess;

public class BFILEType extends BFILE implements ExtendedType{

    /**
     * Target for saveToDisk, set through setToDiskStream; it is closed at the end of every
     * saveToDisk call that passes its null checks, so it serves a single export.
     */
    private OutputStream out = null;
    /**
     * The locator that the overridden BFILE methods forward to; saveToDb replaces it with the
     * value read back from the row after a successful update.
     */
    private BFILE  origBFile = null;
    /**
     * Pending directory alias for saveToDb; together with fileName_new it must be non-null,
     * otherwise saveToDb does nothing and returns false.
     */
    private String dirAlias_new = null;
    private String fileName_new = null;


    public BFILEType(BFILE bfile)
    {
        origBFile = bfile;
    }

    public BFILE getOrigBFile() {
        return origBFile;
    }
    
    public String getDirAlias_new()
    {
        return dirAlias_new;
    }

    public void setDirAlias_new(String dirAlias_new)
    {
        this.dirAlias_new = dirAlias_new;
    }

    public String getFileName_new()
    {
        return fileName_new;
    }

    public void setFileName_new(String fileName_new)
    {
        this.fileName_new = fileName_new;
    }

    // method to store the new directory alias and file name in the db
    public boolean saveToDb(Connection conn, String tableName, String columnName, String rowId, 
            String rowScn, boolean dataIntegrity) throws SQLException, IOException {
        
        if((dirAlias_new != null) && (fileName_new != null))
        {
            // tableName and columnName become part of the SQL text, so they must already be valid
            // SQL identifiers; only the alias, file name, rowid and SCN are bound. The PL/SQL
            // wrapper is what allows the RETURNING ... INTO out bind.
            StringBuffer insertSql = new StringBuffer("BEGIN" + 
                                            " UPDATE " + tableName + " SET " +  columnName + "=" + "bfilename(?, ?)" + 
                                            " WHERE ROWID=?");

            // The ORA_ROWSCN condition is added only when dataIntegrity is on and an SCN is known,
            // so a row changed since it was read matches nothing and the update is refused.
            boolean checkScn = dataIntegrity && (rowScn != null);
            if(checkScn)
                insertSql.append(" AND ORA_ROWSCN=?");

            insertSql.append(" RETURNING ROWID INTO ?; END;");
            CallableStatement stmt = null;
            stmt = conn.prepareCall(insertSql.toString());
            try {
            stmt.setString(1, dirAlias_new);
            stmt.setString(2, fileName_new);
            stmt.setString(3, rowId);
            // Bind positions follow the SQL built above: alias 1, name 2, rowid 3, and the SCN at
            // 4 if checked. The out bind therefore lands at 4 without the check and at 5 with it.
            int outIndex = 4;
            if(checkScn)
                stmt.setString(outIndex++, rowScn);
            stmt.registerOutParameter(outIndex,java.sql.Types.CHAR);
            int updates = stmt.executeUpdate();
            // A PL/SQL block reports one update even when no row matched; the RETURNING
            // bind then stays null.
            if(stmt.getString(outIndex) == null)
                updates = 0;
            
            // On success the column is read back so that origBFile holds the locator the server
            // built, and later calls such as getName and getDirAlias report the new file.
            if(updates == 1) {
                StringBuffer selectSql = new StringBuffer("SELECT " + columnName + " FROM " + tableName + " WHERE ROWID=?");
                
                PreparedStatement prep = conn.prepareStatement(selectSql.toString());
                try {
                prep.setString(1, rowId);
                ResultSet rs = prep.executeQuery();
                if(rs.next())
                {
                    origBFile = (oracle.sql.BFILE)rs.getObject(1);
                }
                } finally {
                    prep.close();
                }
                
                return true;
            }else { 
                // No matching row, or an SCN mismatch, leaves origBFile unchanged and reports
                // false.
                return false;
            }
            } finally {
                stmt.close();
            }
        }
      
      return false;
    }


// method to save the whole file content to disk
    public boolean saveToDisk(String tableName, String columnName, String rowId, String rowScn,
            boolean dataIntegrity) throws SQLException, IOException {
        
      // Both a source locator and an output stream from setToDiskStream are required; otherwise
      // nothing is opened and false is returned.
      if(origBFile != null && (out != null))
      {
          InputStream blobStream = null;
          try
          {
              // The external file has to be opened before its binary stream can be read; the
              // finally block below closes it again, including on the early return for a null
              // stream.
              origBFile.openFile();
              blobStream = origBFile.getBinaryStream();
              if(blobStream == null)
                  return false;
              // Bytes move in reads of at most 10; read returns -1 only at end of data, so a short
              // read simply writes fewer bytes.
              byte[] buffer = new byte[10];
              int nbytes = 0;
              while ((nbytes = blobStream.read(buffer)) != -1) {
              // Write data to the output stream.
                  out.write(buffer, 0, nbytes);
              }
              
              return true;

          }
          finally
          {
              // The nested finally closes out even if closing the input stream or the file throws,
              // so the caller's stream is closed on every path past the null checks.
              try {
              if(blobStream != null)
                  blobStream.close();
              origBFile.closeFile();
              } finally {
              out.close();  
              }
          }
      }
      
      return false;  
    }

    /**
     * Does nothing: this class never writes the bytes of a BFILE, only which file it refers to,
     * through the pending fields and saveToDb.
     */
    public void setFromDiskStream(InputStream in) {
    }


    public void setToDiskStream(OutputStream out) {
        this.out = out;
    }

    /**
     * Returns a fixed label, so displaying the value never opens or reads the file.
     */
    public String toString() {
        return "(BFILE)";
    }


    public InputStream asciiStreamValue() throws SQLException {
        return origBFile.asciiStreamValue();
    }

    public BigDecimal bigDecimalValue() throws SQLException {
        return origBFile.bigDecimalValue();
    }

    public InputStream binaryStreamValue() throws SQLException {
        return origBFile.binaryStreamValue();
    }

    public boolean booleanValue() throws SQLException {
        return origBFile.booleanValue();
    }

    public byte byteValue() throws SQLException {
        return origBFile.byteValue();
    }

    public Reader characterStreamValue() throws SQLException {
        return origBFile.characterStreamValue();
    }

    public void close() throws SQLException {
        origBFile.close();
    }

    public void closeFile() throws SQLException {
        origBFile.closeFile();
    }

    // For non-extendedtyped BFILE, cant handle rawchar at the moment
    public InputStream getCharStream() throws SQLException {
        return asciiStreamValue();
    }

    public Date dateValue() throws SQLException {
        return origBFile.dateValue();
    }

    public double doubleValue() throws SQLException {
        return origBFile.doubleValue();
    }

    /**
     * Equality is identity of this wrapper, while hashCode comes from origBFile; two wrappers
     * around one locator hash alike but are not equal.
     */
    public boolean equals(Object other) {
        return this == other;
    }

    public boolean fileExists() throws SQLException {
        return origBFile.fileExists();
    }

    public float floatValue() throws SQLException {
        return origBFile.floatValue();
    }

    public InputStream getBinaryStream() throws SQLException {
        return origBFile.getBinaryStream();
    }

    public InputStream getBinaryStream(long pos) throws SQLException {
        return origBFile.getBinaryStream(pos);
    }

    public byte[] getBytes() {
        return origBFile.getBytes();
    }

    public int getBytes(long pos, int length, byte[] buffer) throws SQLException {
        return origBFile.getBytes(pos, length, buffer);
    }

    public byte[] getBytes(long pos, int length) throws SQLException {
        return origBFile.getBytes(pos, length);
    }

    public OracleConnection getConnection() throws SQLException {
        return origBFile.getConnection();
    }

    public BfileDBAccess getDBAccess() throws SQLException {
        return origBFile.getDBAccess();
    }

    public String getDirAlias() throws SQLException {
        return origBFile.getDirAlias();
    }

    public oracle.jdbc.internal.OracleConnection getInternalConnection() throws SQLException {
        return origBFile.getInternalConnection();
    }

    public Connection getJavaSqlConnection() throws SQLException {
        return origBFile.getJavaSqlConnection();
    }

    public long getLength() {
        return origBFile.getLength();
    }

    public byte[] getLocator() {
        return origBFile.getLocator();
    }

    public String getName() throws SQLException {
        return origBFile.getName();
    }

    public oracle.jdbc.OracleConnection getOracleConnection() throws SQLException {
        return origBFile.getOracleConnection();
    }

    public InputStream getStream() {
        return origBFile.getStream();
    }

    public int hashCode() {
        return origBFile.hashCode();
    }

    public int intValue() throws SQLException {
        return origBFile.intValue();
    }

    public boolean isConvertibleTo(Class targetClass) {
        return origBFile.isConvertibleTo(targetClass);
    }

    public boolean isFileOpen() throws SQLException {
        return origBFile.isFileOpen();
    }

    public boolean isOpen() throws SQLException {
        return origBFile.isOpen();
    }

    public long length() throws SQLException {
        return origBFile.length();
    }

    public long longValue() throws SQLException {
        return origBFile.longValue();
    }

    public Object makeJdbcArray(int size) {
        return origBFile.makeJdbcArray(size);
    }

    public void open() throws SQLException {
        origBFile.open();
    }

    public void open(int mode) throws SQLException {
        origBFile.open(mode);
    }

    public void openFile() throws SQLException {
        origBFile.openFile();
    }

    public long position(BFILE pattern, long start) throws SQLException {
        return origBFile.position(pattern, start);
    }

    public long position(byte[] pattern, long start) throws SQLException {
        return origBFile.position(pattern, start);
    }

    public void setBytes(byte[] bytes) {
        origBFile.setBytes(bytes);
    }

    public void setLocator(byte[] locator) {
        origBFile.setLocator(locator);
    }

    public void setPhysicalConnectionOf(Connection connection) {
        origBFile.setPhysicalConnectionOf(connection);
    }

    public void setShareBytes(byte[] bytes) {
        origBFile.setShareBytes(bytes);
    }

    public byte[] shareBytes() {
        return origBFile.shareBytes();
    }

    public String stringValue() throws SQLException {
        return origBFile.stringValue();
    }

    public Timestamp timestampValue() throws SQLException {
        return origBFile.timestampValue();
    }

    public Time timeValue() throws SQLException {
        return origBFile.timeValue();
    }

    public Object toJdbc() throws SQLException {
        return origBFile.toJdbc();
    }
    
    /**
     * Copies the current alias and file name into the pending fields, so a following saveToDb
     * writes the same file reference into whichever row it is given. With origBFile null, the
     * pending fields keep their earlier values.
     */
    public void duplicate() throws SQLException {
        if(origBFile != null){
            dirAlias_new = origBFile.getDirAlias();
            fileName_new = origBFile.getName();
        }
    }  
}
