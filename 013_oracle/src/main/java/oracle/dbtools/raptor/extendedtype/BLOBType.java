/*
 * Writes new content into a BLOB column of one row, identified by ROWID and optionally guarded by
 * ORA_ROWSCN. It also exposes the oracle.sql.BLOB it was built from through delegating methods.
 * Content arrives through setFromDiskStream, or through the inherited duplicate, and saveToDb
 * copies it into a row-locked locator. When the locking select yields no locator, saveToDb first
 * sets the column to EMPTY_BLOB, then calls itself with the returned rowid and an SCN read by
 * selectRowscn. With no input stream it only empties the column.
 */
package oracle.dbtools.raptor.extendedtype;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jdbc.driver.OracleConnection;
import oracle.sql.BLOB;
import oracle.sql.BlobDBAccess;

/**
 * Keeps an oracle.sql.BLOB-typed field that hides GenericBlobType.origBlob. Both fields start as
 * the same object, and saveToDb replaces both, so inherited methods such as getBinaryStream and
 * length read the saved content too.
 */
public class BLOBType extends GenericBlobType
{
	protected oracle.sql.BLOB origBlob;

	public BLOBType(oracle.sql.BLOB blob)
	{
	  super(blob);
    origBlob = blob;
	}
  public BLOB getOrigBlob() {
    return origBlob;
  }

  // convert data to InputStream
  // loop byte[]s
  // insert/udate blob with the data from the InputStream
  public boolean saveToDb(Connection con, String tableName, String columnName, String rowid, String rowscn, boolean dataChanged) throws SQLException
  , IOException
  {

    PreparedStatement prep = null;
  	int updates=0;
  	// The presence of in chooses between writing content and simply emptying the column in the
  	// else branch at the end.
  	if(in != null){

  	  BLOB blob=null;
      StringBuffer selectSql = new StringBuffer();
      selectSql.append("SELECT " + columnName + " FROM " + tableName + " WHERE ROWID=?");
      if (rowscn != null && dataChanged) {
        selectSql.append(" AND ORA_ROWSCN=?");
  	  }
      // FOR UPDATE locks the row until the transaction ends, so no other session changes the LOB
      // between the truncate and the write. With the SCN condition, a row changed since it was
      // read returns nothing; the else branch below then fails the same check and yields false.
      selectSql.append(" FOR UPDATE");
      try {
        prep = con.prepareStatement(selectSql.toString());
        prep.setString(1, rowid);
        if (rowscn != null && dataChanged) {
          prep.setString(2, rowscn);
        }

        ResultSet rs = prep.executeQuery();
        if(rs.next())
        {
          // A SQL NULL column gives a null blob here, which sends control to the EMPTY_BLOB
          // branch.
          blob = (oracle.sql.BLOB)rs.getBlob(1);
        }

        if(blob != null){
         	 // put stream into BLOB, truncate BLOB first
         	 OutputStream blobOutputStream =null;
         	 try {
              // Truncating to zero first ensures no old bytes survive past the end of the new
              // content; the content is then rewritten from the start.
              blob.truncate(0);
              blobOutputStream = blob.setBinaryStream(0);
         		  int bufferSize=blob.getBufferSize();
  	  		    // The driver's preferred buffer size is used; a non-positive value falls back to
  	  		    // 10*1024 = 10240 bytes.
  	  		    bufferSize = bufferSize > 0 ? bufferSize: 10*1024;
  		        byte[] buffer2 = new byte[bufferSize];
  		        int nread = -1;
  		        // Read in the value, and write it back to the stream
  		        while ((nread = in.read(buffer2)) != -1) {
  		            blobOutputStream.write(buffer2, 0, nread);
  		        }
              blobOutputStream.flush();
         	 } finally {
         		 in.close();
         		 if (blobOutputStream != null) {
         		   blobOutputStream.close();
         		 }
             // Both origBlob fields are replaced even when the copy threw.
             origBlob=blob;
             super.origBlob=blob;
         	 }
  	  	    // Reached only when the copy completed; an exception from the copy propagates after
  	  	    // the finally block.
  	  	    updates=1;
  	    } else { // empty blob into buffer and reget id
  	    	// if table is  read only and blob is not null how do I clear a blob?
  	    	// Can I tell if row is ro? canTransactionSetConsistency?
    	    StringBuffer insertEmptySql = new StringBuffer();
    	    // Wrapped in PL/SQL so that RETURNING ROWID INTO can hand the rowid back through an
    	    // out bind. The binds are rowid at 1 and the optional SCN at 2, so the out bind sits
    	    // at 2 without the SCN and at 3 with it.
    	    insertEmptySql.append(" BEGIN UPDATE " + tableName + " SET " +  columnName +
    	        "= EMPTY_BLOB()" +
    	              " WHERE ROWID=?");
    	    if(dataChanged && rowscn !=null){
    	      insertEmptySql.append(" AND ORA_ROWSCN=?");
    	    }
    	    insertEmptySql.append(" RETURNING ROWID INTO ?; END;");
   			CallableStatement stmt = null;
   			try {
   			stmt = con.prepareCall( insertEmptySql.toString());
   			stmt.setString(1, rowid);
   			int outIndex = 2;
   			if(dataChanged && rowscn !=null){
   			  stmt.setString(outIndex++, rowscn);
   			}
   			stmt.registerOutParameter(outIndex,java.sql.Types.CHAR);
   		    updates = stmt.executeUpdate();
   		    // A PL/SQL block reports one update even when no row matched; the RETURNING
   		    // bind then stays null.
   		    if(stmt.getString(outIndex) == null)
   		        updates = 0;
   		    if(updates==1){
   		    	// The recursive call re-enters the first branch with the row now holding an empty
   		    	// locator, so the locking select can find it and the copy runs. If selectRowscn
   		    	// yields null, that call omits the SCN condition. in is still open at this point;
   		    	// it is read and closed there.
   		    	String newRowId=stmt.getString(outIndex);
   	    	  // make call to save again as now have rowid and rowscn for the saveToDb
   	    	  // method, and this method has code to write out the input stream from disk
               return saveToDb(con, tableName, columnName, newRowId, selectRowscn(con, tableName, newRowId), dataChanged);
   		    }
   			} finally {
   			  if (stmt != null) {
   			    stmt.close();
   			  }
   			}
    	 }
      } finally {
    	  if(prep != null){
  	        prep.close();
        }
      }
  	} else { // no input data so empty the blob.
	    // With no content the column is reset to EMPTY_BLOB directly. As a plain UPDATE rather
	    // than a PL/SQL block, executeUpdate's count is the number of rows matched, so no
	    // RETURNING check is needed.
	    StringBuffer insertEmptySql = new StringBuffer();
	    insertEmptySql.append("UPDATE " + tableName + " SET " +  columnName +
	        "= EMPTY_BLOB()" +
  	              " WHERE ROWID=?");
	    if(dataChanged && rowscn !=null){
	      insertEmptySql.append(" AND ORA_ROWSCN=?");
	    }
	    prep = con.prepareStatement( insertEmptySql.toString());
	    try {
	    prep.setString(1, rowid);
	    if(dataChanged && rowscn !=null){
	      prep.setString(2, rowscn);
	    }
	    updates = prep.executeUpdate();
	    } finally {
	      prep.close();
	    }
  	}
    // Paths that did not return earlier end here: updates is 1 for a completed write or a
    // single-row update, and 0 when the row or its SCN did not match.
    if(updates==1){
      return true;
  	} else {
  		return false;
  	}
  }

  /**
   * Reads the row's current ORA_ROWSCN as text for the retry in saveToDb. It returns null when no
   * row matches or any SQL error occurs, and close failures are swallowed so they never replace
   * the result.
   */
  private String selectRowscn(Connection con, String tableName, String rowid) {
    String selectRowscn = "SELECT ORA_ROWSCN FROM "+tableName+" WHERE ROWID = ?";
    PreparedStatement prep2 = null;
    ResultSet rs = null;
    try {
      prep2 = con.prepareStatement(selectRowscn);
      prep2.setString(1, rowid);
      rs = prep2.executeQuery();
      if (rs.next()) {
        return rs.getString(1);
      }
    } catch (SQLException ex) {
      // ignored; the caller continues without a rowscn
    } finally {
      try {
        if (rs != null)
          rs.close();
      } catch (SQLException ex) {
      }
      try {
        if (prep2 != null)
          prep2.close();
      } catch (SQLException ex) {
      }
    }
    return null;
  }

  // stream to read the new blob content from
  public void setFromDiskStream(InputStream in) {
    // saveToDb reads this stream to its end and closes it once it reaches the write, so each save
    // of content needs a new stream.
    this.in =in;
  }



	/**
	 * These overrides read the oracle.sql.BLOB field, while inherited methods such as
	 * getBinaryStream use GenericBlobType.origBlob. Both hold the same object, because in this
	 * class only the constructor and saveToDb assign them, and they always do so together.
	 */
	public InputStream asciiStreamValue()
			throws SQLException
	{
		return origBlob.asciiStreamValue();
	}

	public java.math.BigDecimal bigDecimalValue()
			throws SQLException
	{
		return origBlob.bigDecimalValue();
	}

	public InputStream binaryStreamValue()
			throws SQLException
	{
		return origBlob.binaryStreamValue();
	}

	public boolean booleanValue()
			throws SQLException
	{
		return origBlob.booleanValue();
	}

	public byte byteValue()
			throws SQLException
	{
		return origBlob.byteValue();
	}

	public Reader characterStreamValue()
			throws SQLException
	{
		return origBlob.characterStreamValue();
	}

	public void close()
			throws SQLException
	{
		origBlob.close();
	}



	public java.sql.Date dateValue()
			throws SQLException
	{
		return origBlob.dateValue();
	}

	public double doubleValue()
			throws SQLException
	{
		return origBlob.doubleValue();
	}



	public float floatValue()
			throws SQLException
	{
		return origBlob.floatValue();
	}

	public void freeTemporary()
			throws SQLException
	{
		origBlob.freeTemporary();
	}

	public OutputStream getBinaryOutputStream()
			throws SQLException
	{
		return origBlob.getBinaryOutputStream();
	}

	public OutputStream getBinaryOutputStream(long pos)
			throws SQLException
	{
		return origBlob.getBinaryOutputStream(pos);
	}

	public InputStream getBinaryStream(long pos)
			throws SQLException
	{
		return origBlob.getBinaryStream(pos);
	}


	public int getBufferSize()
			throws SQLException
	{
		return origBlob.getBufferSize();
	}

	public byte[] getBytes()
	{
		return origBlob.getBytes();
	}

	public int getBytes(long pos, int length, byte buffer[])
			throws SQLException
	{
		return origBlob.getBytes(pos, length, buffer);
	}


	public int getChunkSize()
			throws SQLException
	{
		return origBlob.getChunkSize();
	}

	public OracleConnection getConnection()
			throws SQLException
	{
		return origBlob.getConnection();
	}

	public BlobDBAccess getDBAccess()
			throws SQLException
	{
		return origBlob.getDBAccess();
	}



	public oracle.jdbc.internal.OracleConnection getInternalConnection()
			throws SQLException
	{
		return origBlob.getInternalConnection();
	}

	public Connection getJavaSqlConnection()
			throws SQLException
	{
		return origBlob.getJavaSqlConnection();
	}

	public long getLength()
	{
		return origBlob.getLength();
	}

	public byte[] getLocator()
	{
		return origBlob.getLocator();
	}



	public oracle.jdbc.OracleConnection getOracleConnection()
			throws SQLException
	{
		return origBlob.getOracleConnection();
	}

	public InputStream getStream()
	{
		return origBlob.getStream();
	}



	public int intValue()
			throws SQLException
	{
		return origBlob.intValue();
	}

	public boolean isConvertibleTo(Class targetClass)
	{
		return origBlob.isConvertibleTo(targetClass);
	}

	public boolean isEmptyLob()
			throws SQLException
	{
		return origBlob.isEmptyLob();
	}

	public boolean isOpen()
			throws SQLException
	{
		return origBlob.isOpen();
	}

	public boolean isTemporary()
			throws SQLException
	{
		return origBlob.isTemporary();
	}


	public long longValue()
			throws SQLException
	{
		return origBlob.longValue();
	}

	public Object makeJdbcArray(int size)
	{
		return origBlob.makeJdbcArray(size);
	}


	public void open(int mode)
			throws SQLException
	{
		origBlob.open(mode);
	}

	public int putBytes(long pos, byte bytes[], int length)
			throws SQLException
	{
		return origBlob.putBytes(pos, bytes, length);
	}

	public int putBytes(long pos, byte bytes[])
			throws SQLException
	{
		return origBlob.putBytes(pos, bytes);
	}



	public void setBytes(byte bytes[])
	{
		origBlob.setBytes(bytes);
	}

	public void setLocator(byte locator[])
	{
		origBlob.setLocator(locator);
	}

	public void setPhysicalConnectionOf(Connection c)
	{
		origBlob.setPhysicalConnectionOf(c);
	}


	public void setShareBytes(byte share[])
	{
		origBlob.setShareBytes(share);
	}

	public byte[] shareBytes()
	{
		return origBlob.shareBytes();
	}

	public String stringValue()
			throws SQLException
	{
		return origBlob.stringValue();
	}

	public java.sql.Timestamp timestampValue()
			throws SQLException
	{
		return origBlob.timestampValue();
	}

	public java.sql.Time timeValue()
			throws SQLException
	{
		return origBlob.timeValue();
	}

	public Object toJdbc()
			throws SQLException
	{
		return origBlob.toJdbc();
	}

  public void trim(long length) throws SQLException {
    origBlob.trim(length);
  }

	// For non-extendedtyped BLOB, we cant handle rawchar at the moment
	public InputStream getCharStream() throws SQLException
	{
		return asciiStreamValue();
	}

	/**
	 * A fixed label, so displaying the value reads nothing from the LOB.
	 */
	public String toString() {
		return "(BLOB)";
	}


}
