/*
 * Gives the database-browser URL protocols their file-system answers, using the connection,
 * schema, type and name that DBURLFormatHelper parses from each URL. Writability for stored-code
 * types comes from a MODIFY privilege check, existence from a database lookup, and reading from
 * source fetched through DBURLStreamHandlerFactory into an in-memory reader. Each database call
 * first resolves the Database through Connections; if that fails, the code takes a fixed fallback
 * (not writable, not existing, or the superclass reader).
 */
package oracle.dbtools.raptor.navigator.net;

import java.io.IOException;
import java.io.Reader;
import java.net.URL;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.impl.ObjectNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.net.URLFileSystemHelper;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;

/**
 * The DBURLFileSystemHelper does the actual work for the DB Browser URL Protocol.
 */
public class DBURLFileSystemHelper extends URLFileSystemHelper {

	/**
	 * These are the protocol keys under which DBURLFormatHelper registers its navigator and editor
	 * format helpers.
	 */
	public static final String DB_PROTOCOL = "sqldev.nav";
	public static final String EDITOR_PROTOCOL = "ide.sqlEditorNode";
	
	public DBURLFileSystemHelper() {
		super();
	}


    public Icon getDefaultIcon(URL url)
    {
        return super.getDefaultIcon(url);
    }


    public Icon getSystemIcon(URL url)
    {
        return super.getSystemIcon(url);
    }

	@Override
	public boolean isReadOnly(URL url) {
		// Defined as the exact negation of canWrite so the two answers never disagree.
		return !canWrite(url);
	}


	@Override
	public boolean canRead(URL url) {
		return true;
	}


	@Override
	public boolean canWrite(URL url) {
		String type = DBURLFormatHelper.getBaseType(url);
		boolean canWrite = true;
		
		// For stored-code types writing starts denied and only a successful privilege check grants
		// it; a missing database or a DBException keeps the URL read-only, while any other type
		// returns true.
		if ("PACKAGE".equals(type) || "PACKAGE BODY".equals(type) || "TYPE".equals(type) || "TYPE BODY".equals(type) ||
			"FUNCTION".equals(type) || "PROCEDURE".equals(type)) {
			canWrite = false;
			
			Database db = getDatabase(url);
			if (db != null) {
				try {
					String sName = DBURLFormatHelper.getSchema(url);
					Schema schema = db.getSchema(sName);
					canWrite = db.hasPriviledge(type, schema, "MODIFY");
				} catch (DBException e) {}
			}
		} else if ("XML SCHEMA".equals(type)) {
			canWrite = true;
		}
		
		return canWrite;
	}



	private static Database getDatabase(URL url) {
		Database db = null;
		try {
			// A DBException, for example from a closed connection, gives null, and callers then
			// fall back to their defaults.
			db = Connections.getInstance().getDatabase(DBURLFormatHelper.getConnectionName(url), false);
		} catch (DBException e)
		{
           // connection may have been closed
		}
		
		return db;
	}

	@Override
	public boolean exists(URL url) {
		String typeStr = DBURLFormatHelper.getBaseType(url);
		// Only these seven types are looked up; a TABLE URL, or any URL whose database cannot be
		// resolved, reports false.
		if ("PACKAGE".equals(typeStr) || "PACKAGE BODY".equals(typeStr) || "TYPE".equals(typeStr) || "TYPE BODY".equals(typeStr) ||
			"FUNCTION".equals(typeStr) || "PROCEDURE".equals(typeStr) || "TRIGGER".equals(typeStr)) {
			
			String schema = DBURLFormatHelper.getSchema(url);
			String name = DBURLFormatHelper.getName(url); 
			Database db = getDatabase(url);
			if (db != null) {
				return db.exists(typeStr, schema, name);
			}
		}
		
		return false;
	}

	@Override
	public Reader createReader(final URL url, final String encoding)
			throws IOException {
		
		Reader r = null;
		// Non-source URLs, or source for which fetchSource returns null, are read by the
		// superclass instead.
		if (DBURLStreamHandlerFactory.isOracleSource(url)) {
			char[] data = DBURLStreamHandlerFactory.fetchSource(url);
			if (data != null) {
				r = new CharBufferReader(data);
			}
		}
		
		return r != null ? r : super.createReader(url, encoding);
		
	}


	public String getPlatformPathName(URL url) {
		return ObjectNode.getDefaultLongDisplay(url, null);
	}

	@Override
	public long lastModified(URL url) {
		// -1 reports no known modification time.
		return -1;
	}
	
    /**
     * Reads from an in-memory char array; m_pos is the next unread index and becomes -1 once
     * closed.
     */
    private static class CharBufferReader extends Reader {
        private CharBufferReader(char[] buf) {
            assert buf != null;
            m_buf = buf;
        }
        
        public int read(char[] cbuf, int off, int len) throws IOException {
            if (m_pos == -1) {
                throw new IOException("Reader closed");
            }
            // Copies what remains, up to len: with a buffer of 10, m_pos 8 and len 5, count is 2,
            // and the next call gets 0 and returns -1 for end of stream.
            int count = Math.min(len, m_buf.length - m_pos);
            if (count == 0) {
                return -1;
            } else {
                System.arraycopy(m_buf, m_pos, cbuf, off, count);
                m_pos += count;
                return count;
            }
        }

        public void close() {
            // Later reads see -1 and throw instead of returning data.
            m_pos = -1;
        }
    
        /** Position in the character buffer.
         * -1 if closed
         */
        private int m_pos;
        private char[] m_buf;
    }

}
