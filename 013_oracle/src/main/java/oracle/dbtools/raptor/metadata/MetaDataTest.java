/*
 * Exports DDL for the connected user's objects into files under /tmp/export, one directory per
 * object type with spaces in the type turned into underscores. A single MetaData instance is
 * configured once with the connection and its pretty and alter flags. For each object row it then
 * gets addObject, a new output stream and printDDL, followed by reset. A second pass adds each
 * distinct type without a name and writes it to ALL.sql in that type's directory.
 */
package oracle.dbtools.raptor.metadata;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.logging.Level;

import oracle.jdbc.driver.OracleDriver;

public class MetaDataTest
{

	public MetaDataTest()
	{
	}
	
	public static void main(String[] args) throws Exception
	{
		    // load the Oracle JDBC driver and get a Connection
		    DriverManager.registerDriver(new OracleDriver());
		    
		    String url = "jdbc:oracle:thin:@ db.example:1522:oh102";
		    String user = "<USER>";
		    String password = "<PASSWORD>";
		 
		Connection conn = DriverManager.getConnection(url, user, password);
		conn.setAutoCommit(false);
		MetaData m = new MetaData();
		MetaData.logger.setLevel(Level.INFO);
		m.setPretty(true);
		m.setAlter(true);
		m.setConnection(conn);
		
		// Skips LOB and partition types and names containing SYS or starting with BIN$, ordered by
		// object type.
		PreparedStatement stmt = conn.prepareStatement("select user s,object_type,object_name  from user_objects "+
                                                       " where  object_type not in ( 'LOB' , 'TABLE SUBPARTITION' , 'TABLE PARTITION', 'INDEX SUBPARTITION' , 'INDEX PARTITION') "+ 
                                                       "  and  object_name not like '%SYS%' and  object_name not like 'BIN$%' order by 2");
		ResultSet rset = stmt.executeQuery();
		
		while ( rset.next() ) 
		{
			m.addObject(rset.getString(1),rset.getString(2),rset.getString(3));
			 // E.g. a PACKAGE BODY named P is written to /tmp/export/PACKAGE_BODY/P.sql.
			 File f = new File("/tmp/export/"+rset.getString(2).replace(" ", "_")+ "/"+ rset.getString(3) + ".sql");
			 File d = new File("/tmp/export/"+rset.getString(2).replace(" ", "_"));
			 // The directory has to exist before FileOutputStream can create the file inside it.
			 d.mkdirs();
		     m.setOutputStream(new FileOutputStream(f));
            m.printDDL();
            m.reset();
		}
		rset.close();
		stmt.close();
		
		
		stmt = conn.prepareStatement("select distinct user s,object_type  from user_objects "+
                " where  object_type not in ( 'LOB' , 'TABLE SUBPARTITION' , 'TABLE PARTITION', 'INDEX SUBPARTITION' , 'INDEX PARTITION') ");

		rset = stmt.executeQuery();
		while ( rset.next() ) 
		{
			m.reset();
			// Only schema and type are passed, so all output for a type lands in its single
			// ALL.sql.
			m.addObject(rset.getString(1),rset.getString(2));
			File d = new File("/tmp/export/"+rset.getString(2).replace(" ", "_"));
			 d.mkdirs();
			 File f = new File("/tmp/export/"+rset.getString(2).replace(" ", "_") + "/ALL.sql");
				 
	         m.setOutputStream(new FileOutputStream(f));
             m.printDDL();
		}
		rset.close();
		stmt.close();
	}
}
