/*
 * Wraps an Oracle RAW value as an ExtendedType. Saving to the database or to disk returns false,
 * and the disk stream setters and duplicate do nothing. Of the two stream getters, only the
 * character stream is backed by the inherited RAW data.
 */
package oracle.dbtools.raptor.extendedtype;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.RAW;

public class RAWType extends RAW implements ExtendedType
{
	public RAWType(RAW from)
	{	
	}

  @Override
	public boolean saveToDb(Connection conn, String tblName, String colName, String rowid, String rscn, boolean safeRstChange) throws SQLException, IOException
	{
    return false;
	}

  @Override
	public boolean saveToDisk(String tableName, String columnName, String rowId, String rowScn, boolean dataIntegrity) throws SQLException, IOException
	{
    return false;
	}

	@Override
	public void setToDiskStream(OutputStream os)
	{
	}

	@Override
	public void setFromDiskStream(InputStream is)
	{
	}

	@Override
	public InputStream getBinaryStream() throws SQLException
	{
		return null;
	}

	@Override
	public InputStream getCharStream() throws SQLException
	{
		// Delegates to the inherited asciiStreamValue of the RAW data, whereas getBinaryStream
		// returns null.
		return asciiStreamValue();
	}

	@Override
	public void duplicate() throws SQLException {
		
	}

}
