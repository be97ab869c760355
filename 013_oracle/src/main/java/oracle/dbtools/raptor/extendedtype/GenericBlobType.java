/*
 * Wraps any java.sql.Blob so it can be exported to a stream and passed around as an ExtendedType,
 * forwarding the Blob interface methods to the wrapped origBlob. Export needs setToDiskStream
 * before saveToDisk. saveToDb here only returns false; subclasses such as BLOBType write content
 * back to the database using the protected in field.
 */
package oracle.dbtools.raptor.extendedtype;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.SQLException;

public class GenericBlobType implements ExtendedType, Blob {

    protected Blob origBlob = null;
    protected InputStream in = null;
    protected OutputStream out = null;

    protected GenericBlobType()
    {
        super();
    }
    
	public GenericBlobType(Blob blob)
	{
		origBlob = blob;
	}
    
    public Blob getOrigBlob() {
        return origBlob;
    }
    
    /**
     * Fills in with a stream over the current content, so a saveToDb that reads in, such as
     * BLOBType's, writes the same bytes to the row it is given; nothing in this class reads it.
     */
    public void duplicate()
            throws SQLException {
       if(origBlob != null)
            in = origBlob.getBinaryStream();
    }

	public InputStream getBinaryStream()
			throws SQLException
	{
		return origBlob.getBinaryStream();
	}
  
	// For generic blob cant handle rawchar char at the moment
	public InputStream getCharStream() throws SQLException
	{
	    return null;
	}
    
    public boolean saveToDb(Connection conn, String tableName, String columnName, String rowId, 
            String rowScn, boolean dataIntegrity)  throws SQLException, IOException {
        return false;
    }

   // method to save the whole blob to disk
    public boolean saveToDisk(String tableName, String columnName, String rowId, String rowScn,
            boolean dataIntegrity) throws SQLException, IOException {
        
      // Needs both a source and an output stream. The copy moves at most 10 bytes per read until
      // read returns -1, and out is closed on every path past this check, including the return for
      // a null stream.
      if(origBlob != null && (out != null))
      {
          InputStream blobStream = null;
          try
          {
              blobStream = origBlob.getBinaryStream();
              if(blobStream == null)
                  return false;
              // Read data from the blob and copy it to the output stream.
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
              out.close();
              if(blobStream != null)
              {
                  blobStream.close();  
              }
              
          }
      }
      
      return false;  
    }
    
    public void setFromDiskStream(InputStream in) {
    }
    
    public void setToDiskStream(OutputStream out) {
        this.out = out;
    }

	public byte[] getBytes(long pos, int length)
			throws SQLException
	{
		return origBlob.getBytes(pos, length);
	}

	public long length()
			throws SQLException
	{
		return origBlob.length();
	}

	public long position(byte pattern[], long start)
			throws SQLException
	{
		return origBlob.position(pattern, start);
	}

	public long position(Blob pattern, long start)
			throws SQLException
	{
		return origBlob.position(pattern, start);
	}

	public OutputStream setBinaryStream(long pos)
			throws SQLException
	{
		return origBlob.setBinaryStream(pos);
	}

	public int setBytes(long pos, byte bytes[])
			throws SQLException
	{
		return origBlob.setBytes(pos, bytes);
	}

	public int setBytes(long pos, byte bytes[], int offset, int len)
			throws SQLException
	{
		return origBlob.setBytes(pos, bytes, offset, len);
	}

	public InputStream getBinaryStream(long pos, long length)
			throws SQLException
	{
		return origBlob.getBinaryStream(pos, length);
	}

	public void free()
			throws SQLException
	{
		origBlob.free();
	}

	public void truncate(long len)
			throws SQLException
	{
		origBlob.truncate(len);
	}

	/**
	 * Identity equality with a hash taken from origBlob: two wrappers of one Blob hash alike but
	 * are not equal.
	 */
	public boolean equals(Object o) {
		return o == this;
	}

    @Override
	public int hashCode() {
		return origBlob.hashCode();
	}

    @Override
	public String toString() {
		return "(Blob)";
	}
}
