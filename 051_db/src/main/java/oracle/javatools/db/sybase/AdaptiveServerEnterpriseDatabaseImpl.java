/*
 * Defines the Adaptive Server Enterprise flavour of the Sybase database. The constructor forwards
 * to the shared Sybase base, and a nested Registerer builds this dialect's character, integer,
 * decimal and binary types and registers them with a DataTypeRegistry under this class key. Unlike
 * the Anywhere registerer, alternative spellings such as INTEGER or CHARACTER VARYING are not
 * separate objects. They are synonyms added after the types they name and point at those same
 * DataType instances.
 */
package oracle.javatools.db.sybase;

import java.sql.Connection;

import oracle.javatools.db.JdbcDatabase;
import oracle.javatools.db.datatypes.BinaryDataType;
import oracle.javatools.db.datatypes.CharacterDataType;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.datatypes.NumericDataType;
import oracle.javatools.db.datatypes.PredefinedDataType;

public
class AdaptiveServerEnterpriseDatabaseImpl extends AdaptiveServerDatabaseImpl
	implements AdaptiveServerEnterpriseDatabase
{
	static
	class Registerer extends DataTypeRegistry.Registerer
	{
		public
		void registerDataTypes(DataTypeRegistry dtr)
		{
			// All six character types share the bound arguments 1 and 255 and differ only in name
			// and template, whereas Anywhere passes 32767 in the same position.
			DataType CHAR = new CharacterDataType(65535,"CHAR","CHAR[(<size>)]",1L,255L,1L,false,null);
			DataType VARCHAR = new CharacterDataType(65535,"VARCHAR","VARCHAR[(<size>)]",1L,255L,1L,false,null);
			DataType NCHAR = new CharacterDataType(65535,"NCHAR","NCHAR[(<size>)]",1L,255L,1L,false,null);
			DataType NVARCHAR = new CharacterDataType(65535,"NVARCHAR","NVARCHAR[(<size>)]",1L,255L,1L,false,null);
			DataType UNICHAR = new CharacterDataType(65535,"UNICHAR","UNICHAR[(<size>)]",1L,255L,1L,false,null);
			DataType UNIVARCHAR = new CharacterDataType(65535,"UNIVARCHAR","UNIVARCHAR[(<size>)]",1L,255L,1L,false,null);
			// These integer types carry no UNSIGNED attribute or template, unlike their Anywhere
			// counterparts.
			DataType INT = new NumericDataType(65535,"INT",NumericDataType.MIN_MAX_INT);
			DataType SMALLINT = new NumericDataType(65535,"SMALLINT",NumericDataType.MIN_MAX_SMALLINT);
			DataType TINYINT = new NumericDataType(65535,"TINYINT",NumericDataType.MIN_MAX_UNSIGNED_TINYINT);
			// DECIMAL and NUMERIC take identical arguments apart from name and template.
			DataType DECIMAL = new NumericDataType(65535,"DECIMAL","DECIMAL[(<precision>[, <scale>])]",1L,38,new Long(18),false,0L,null,new Long(0L),false,null,null);
			DataType NUMERIC = new NumericDataType(65535,"NUMERIC","NUMERIC[(<precision>[, <scale>])]",1L,38,new Long(18),false,0L,null,new Long(0L),false,null,null);
			DataType BINARY = new BinaryDataType(65535,"BINARY","BINARY[(<size>)]",1L,255L,1L,false,null);
			DataType VARBINARY = new BinaryDataType(65535,"VARBINARY","VARBINARY[(<size>)]",1L,255L,1L,false,null);
			// SYSNAME is a predefined type and TIMESTAMP a binary one here, while Anywhere builds
			// TIMESTAMP as a predefined type mapped to ANSI_TIMESTAMP.
			DataType SYSNAME = new PredefinedDataType(65535,"SYSNAME");
			DataType TIMESTAMP = new BinaryDataType(65535,"TIMESTAMP");
			dtr.registerDataType(INT,AdaptiveServerEnterpriseDatabaseImpl.class,JdbcDatabase.ANSI_INT);
			dtr.registerDataType(SMALLINT,AdaptiveServerEnterpriseDatabaseImpl.class,JdbcDatabase.ANSI_SMALLINT);
			// TINYINT shares ANSI_SMALLINT with SMALLINT.
			dtr.registerDataType(TINYINT,AdaptiveServerEnterpriseDatabaseImpl.class,JdbcDatabase.ANSI_SMALLINT);
			dtr.registerDataType(DECIMAL,AdaptiveServerEnterpriseDatabaseImpl.class,JdbcDatabase.ANSI_DECIMAL);
			dtr.registerDataType(NUMERIC,AdaptiveServerEnterpriseDatabaseImpl.class,JdbcDatabase.ANSI_NUMERIC);
			dtr.registerDataType(CHAR,AdaptiveServerEnterpriseDatabaseImpl.class,JdbcDatabase.ANSI_CHAR);
			dtr.registerDataType(VARCHAR,AdaptiveServerEnterpriseDatabaseImpl.class,JdbcDatabase.ANSI_VARCHAR);
			dtr.registerDataType(NCHAR,AdaptiveServerEnterpriseDatabaseImpl.class,JdbcDatabase.ANSI_NCHAR);
			dtr.registerDataType(NVARCHAR,AdaptiveServerEnterpriseDatabaseImpl.class,JdbcDatabase.ANSI_NATIONAL_CHAR_VARYING);
			// UNICHAR, UNIVARCHAR, SYSNAME and TIMESTAMP get no ANSI constant.
			dtr.registerDataType(UNICHAR,AdaptiveServerEnterpriseDatabaseImpl.class);
			dtr.registerDataType(UNIVARCHAR,AdaptiveServerEnterpriseDatabaseImpl.class);
			dtr.registerDataType(BINARY,AdaptiveServerEnterpriseDatabaseImpl.class,JdbcDatabase.ANSI_BIT);
			dtr.registerDataType(VARBINARY,AdaptiveServerEnterpriseDatabaseImpl.class,JdbcDatabase.ANSI_BIT_VARYING);
			dtr.registerDataType(SYSNAME,AdaptiveServerEnterpriseDatabaseImpl.class);
			dtr.registerDataType(TIMESTAMP,AdaptiveServerEnterpriseDatabaseImpl.class);
			// Each synonym attaches an extra name to an instance already built above. For example,
			// INTEGER becomes another name for the INT object rather than a type of its own.
			dtr.registerSynonym("DEC",DECIMAL,AdaptiveServerEnterpriseDatabaseImpl.class);
			dtr.registerSynonym("INTEGER",INT,AdaptiveServerEnterpriseDatabaseImpl.class);
			dtr.registerSynonym("CHAR VARYING",VARCHAR,AdaptiveServerEnterpriseDatabaseImpl.class);
			dtr.registerSynonym("CHARACTER",CHAR,AdaptiveServerEnterpriseDatabaseImpl.class);
			dtr.registerSynonym("CHARACTER VARYING",VARCHAR,AdaptiveServerEnterpriseDatabaseImpl.class);
			// NCHAR gets two national spellings, and NVARCHAR gets the three VARYING spellings
			// that follow.
			dtr.registerSynonym("NATIONAL CHAR",NCHAR,AdaptiveServerEnterpriseDatabaseImpl.class);
			dtr.registerSynonym("NATIONAL CHARACTER",NCHAR,AdaptiveServerEnterpriseDatabaseImpl.class);
			dtr.registerSynonym("NATIONAL CHAR VARYING",NVARCHAR,AdaptiveServerEnterpriseDatabaseImpl.class);
			dtr.registerSynonym("NATIONAL CHARACTER VARYING",NVARCHAR,AdaptiveServerEnterpriseDatabaseImpl.class);
			dtr.registerSynonym("NCHAR VARYING",NVARCHAR,AdaptiveServerEnterpriseDatabaseImpl.class);
		}
	}

	/**
	 * Forwards both arguments unchanged; the factory uses this when a connection fails the
	 * Anywhere test but passes the Enterprise one.
	 */
	public
	AdaptiveServerEnterpriseDatabaseImpl(String connName, Connection conn)
	{
		super(connName,conn);
	}

}
