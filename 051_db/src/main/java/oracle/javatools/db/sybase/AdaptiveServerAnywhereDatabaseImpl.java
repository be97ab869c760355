/*
 * Defines the Adaptive Server Anywhere flavour of the Sybase database. It is a JDBC-backed
 * database object built from a connection name and a connection, with a nested Registerer that
 * builds this dialect's data types and hands each one to a DataTypeRegistry. The registerer does
 * nothing until registerDataTypes is called with a registry. Each type is first constructed, then
 * registered with a class key and, for most of them, the ANSI type constant it corresponds to. The
 * constructor only passes its arguments on to the shared Sybase base class.
 */
package oracle.javatools.db.sybase;

import java.math.BigDecimal;
import java.sql.Connection;

import oracle.javatools.db.JdbcDatabase;
import oracle.javatools.db.datatypes.BinaryDataType;
import oracle.javatools.db.datatypes.CharacterDataType;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.datatypes.NumericDataType;
import oracle.javatools.db.datatypes.PredefinedDataType;

public
class AdaptiveServerAnywhereDatabaseImpl extends AdaptiveServerDatabaseImpl
	implements AdaptiveServerAnywhereDatabase
{
	static
	class Registerer extends DataTypeRegistry.Registerer
	{
		public
		void registerDataTypes(DataTypeRegistry dtr)
		{
			@SuppressWarnings("unused")
			BigDecimal bd = new BigDecimal("0");
			// Each integer type accepts the UNSIGNED attribute, matching the optional "[<unsigned>
			// ]" prefix of its template. INTEGER and INT are two separate objects with the same
			// range, not one type plus a synonym as in the Enterprise registerer.
			DataType BIGINT = new NumericDataType(1,"BIGINT","[<unsigned> ]BIGINT",new DataTypeAttribute[] {NumericDataType.UNSIGNED},NumericDataType.MIN_MAX_BIGINT);
			DataType INTEGER = new NumericDataType(1,"INTEGER","[<unsigned> ]INTEGER",
					   new DataTypeAttribute[] {NumericDataType.UNSIGNED},NumericDataType.MIN_MAX_INT);
			DataType INT = new NumericDataType(1,"INT","[<unsigned> ]INT",
					   new DataTypeAttribute[] {NumericDataType.UNSIGNED},NumericDataType.MIN_MAX_INT);
			DataType SMALLINT = new NumericDataType(1,"SMALLINT","[<unsigned> ]SMALLINT",
					   				new DataTypeAttribute[] {NumericDataType.UNSIGNED},NumericDataType.MIN_MAX_SMALLINT);
			// TINYINT takes the unsigned tinyint range constant, unlike the signed range constants
			// used for the wider integer types above.
			DataType TINYINT = new NumericDataType(1,"TINYINT","[<unsigned> ]TINYINT",
							   new DataTypeAttribute[] {NumericDataType.UNSIGNED},NumericDataType.MIN_MAX_UNSIGNED_TINYINT);
			DataType DOUBLE = new NumericDataType(1,"DOUBLE",null);
			// DECIMAL and NUMERIC are built from identical arguments and differ only in name and
			// template. The Enterprise registerer builds the same pair with 18 and 0 in place of
			// 30 and 6.
			DataType DECIMAL = new NumericDataType(1,"DECIMAL","DECIMAL[(<precision>[, <scale>])]",1L,38,new Long(30),false,0L,null,new Long(6),false,null,null);
			DataType NUMERIC = new NumericDataType(1,"NUMERIC","NUMERIC[(<precision>[, <scale>])]",1L,38,new Long(30),false,0L,null,new Long(6),false,null,null);
			// The four fixed and varying character types share the bound arguments 1 and 32767 and
			// differ only by name and template. The long text types below take just two bounds and
			// no template.
			DataType CHAR = new CharacterDataType(65535,"CHAR","CHAR[(<size>)]",1L,32767L,1L,false,null);
			DataType CHARACTER = new CharacterDataType(65535,"CHARACTER","CHARACTER[(<size>)]",1L,32767L,1L,false,null);
		    DataType CHARACTER_VARYING = new CharacterDataType(65535,"CHARACTER VARYING","CHARACTER VARYING[(<size>)]",1L,32767L,1L,false,null);
			DataType VARCHAR = new CharacterDataType(65535,"VARCHAR","VARCHAR[(<size>)]",1L,32767L,1L,false,null);
			DataType LONG_VARCHAR = new CharacterDataType(65535,"LONG VARCHAR",1L,2147483647L);
			DataType XML = new CharacterDataType(65535,"XML",1L,2147483647L);
			// UNIQUEIDENTIFIERSTR is a character type bounded at 36, while UNIQUEIDENTIFIER below
			// is a binary type, and the two are registered under different class keys at the end.
			DataType UNIQUEIDENTIFIERSTR = new CharacterDataType(65535,"UNIQUEIDENTIFIERSTR",1L,36);
			DataType TIMESTAMP = new PredefinedDataType(65535,"TIMESTAMP");
			DataType BINARY = new BinaryDataType(65535,"BINARY","BINARY[(<size>)]",1L,32767L,1L,false,null);
			DataType VARBINARY = new BinaryDataType(65535,"VARBINARY","VARBINARY[(<size>)]",1L,32767L,1L,false,null);
			DataType LONG_BINARY = new BinaryDataType(65535,"LONG BINARY",1L,2147483647L);			
			DataType UNIQUEIDENTIFIER = new BinaryDataType(65535,"UNIQUEIDENTIFIER");
			
			// Each registration pairs a type with a class key and usually an ANSI constant.
			// TINYINT shares ANSI_SMALLINT with SMALLINT, and LONG VARCHAR and XML share
			// ANSI_VARCHAR with VARCHAR.
			dtr.registerDataType(BIGINT,AdaptiveServerAnywhereDatabaseImpl.class,JdbcDatabase.ANSI_BIGINT);
			dtr.registerDataType(INTEGER,AdaptiveServerAnywhereDatabaseImpl.class,JdbcDatabase.ANSI_INTEGER);
			dtr.registerDataType(INT,AdaptiveServerAnywhereDatabaseImpl.class,JdbcDatabase.ANSI_INT);
			dtr.registerDataType(SMALLINT,AdaptiveServerAnywhereDatabaseImpl.class,JdbcDatabase.ANSI_SMALLINT);
			dtr.registerDataType(TINYINT,AdaptiveServerAnywhereDatabaseImpl.class,JdbcDatabase.ANSI_SMALLINT);
			// DOUBLE, DECIMAL and NUMERIC are registered under the base AdaptiveServerDatabaseImpl
			// class key rather than this class.
			dtr.registerDataType(DOUBLE,AdaptiveServerDatabaseImpl.class,JdbcDatabase.ANSI_DOUBLE_PRECISION);
			dtr.registerDataType(DECIMAL,AdaptiveServerDatabaseImpl.class,JdbcDatabase.ANSI_DECIMAL);
			dtr.registerDataType(NUMERIC,AdaptiveServerDatabaseImpl.class,JdbcDatabase.ANSI_NUMERIC);
			dtr.registerDataType(CHAR,AdaptiveServerAnywhereDatabaseImpl.class,JdbcDatabase.ANSI_CHAR);
			dtr.registerDataType(CHARACTER,AdaptiveServerAnywhereDatabaseImpl.class,JdbcDatabase.ANSI_CHARACTER);
			dtr.registerDataType(CHARACTER_VARYING,AdaptiveServerAnywhereDatabaseImpl.class,JdbcDatabase.ANSI_CHARACTER_VARYING);
			dtr.registerDataType(VARCHAR,AdaptiveServerAnywhereDatabaseImpl.class,JdbcDatabase.ANSI_VARCHAR);
			dtr.registerDataType(LONG_VARCHAR,AdaptiveServerAnywhereDatabaseImpl.class,JdbcDatabase.ANSI_VARCHAR);
			dtr.registerDataType(XML,AdaptiveServerAnywhereDatabaseImpl.class,JdbcDatabase.ANSI_VARCHAR);
			// Both fixed and long binary types map to ANSI_BIT, and the varying one maps to
			// ANSI_BIT_VARYING.
			dtr.registerDataType(BINARY,AdaptiveServerAnywhereDatabaseImpl.class,JdbcDatabase.ANSI_BIT);
			dtr.registerDataType(LONG_BINARY,AdaptiveServerAnywhereDatabaseImpl.class,JdbcDatabase.ANSI_BIT);
			dtr.registerDataType(VARBINARY,AdaptiveServerAnywhereDatabaseImpl.class,JdbcDatabase.ANSI_BIT_VARYING);
			dtr.registerDataType(TIMESTAMP,AdaptiveServerAnywhereDatabaseImpl.class,JdbcDatabase.ANSI_TIMESTAMP);
			// These two are registered with no ANSI constant, so the class key is their only link.
			dtr.registerDataType(UNIQUEIDENTIFIER,AdaptiveServerAnywhereDatabaseImpl.class);
			dtr.registerDataType(UNIQUEIDENTIFIERSTR,AdaptiveServerDatabaseImpl.class);
		}
	}

	/**
	 * Forwards both arguments unchanged; the factory builds this only after its Anywhere test
	 * passes.
	 */
	public
	AdaptiveServerAnywhereDatabaseImpl(String connName, Connection conn)
	{
		super(connName,conn);
	}

}
