/*
 * Holds the data types and name handling shared by the Sybase implementations, which the Anywhere
 * and Enterprise subclasses extend. The nested Registerer builds money, floating point, date and
 * time, and large text and binary types and registers them under this class key. getDataType trims
 * and upper-cases a requested name before the JdbcDatabase lookup, and normaliseDataTypeName
 * rewrites a name such as DOUBLE PRECIS to DOUBLE PRECISION.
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

/**
 * Sybase database implementation.
 * 
 */

public abstract class AdaptiveServerDatabaseImpl extends JdbcDatabase implements AdaptiveServerDatabase {

	static class Registerer extends DataTypeRegistry.Registerer {
		public void registerDataTypes(DataTypeRegistry dtr) {
			DataType BIT = new NumericDataType(65535, "BIT", NumericDataType.MIN_MAX_BIT);
			DataType MONEY = new NumericDataType(65535, "MONEY", NumericDataType.MIN_MAX_MONEY);
			DataType SMALLMONEY = new NumericDataType(65535, "SMALLMONEY", NumericDataType.MIN_MAX_SMALLMONEY);
			// FLOAT and DOUBLE PRECISION share the same range strings. Only FLOAT has a precision
			// template, with the bound arguments 1 and 53.
			DataType FLOAT = new NumericDataType(65535, "FLOAT", "FLOAT[(<precision>)]", 1L, 53, null, false, null,
					new NumericDataType.MinMaxValue("2.22507385850721e-308", "1.79769313486231e+308", 2));
			DataType REAL = new NumericDataType(65535, "REAL", new NumericDataType.MinMaxValue("1.175495e-38", "3.402823e+38", 2));
			DataType DOUBLE_PRECISION = new NumericDataType(65535, "DOUBLE PRECISION", new NumericDataType.MinMaxValue(
					"2.22507385850721e-308", "1.79769313486231e+308", 2));
			DataType DATETIME = new PredefinedDataType(65535, "DATETIME");
			DataType SMALLDATETIME = new PredefinedDataType(65535, "SMALLDATETIME");
			DataType DATE = new PredefinedDataType(65535, "DATE");
			DataType TIME = new PredefinedDataType(65535, "TIME");
			// TEXT and IMAGE take only two bounds and are registered below without an ANSI
			// constant.
			DataType TEXT = new CharacterDataType(65535, "TEXT", 1L, 2147483647L);
			DataType IMAGE = new BinaryDataType(65535, "IMAGE", 1L, 2147483647L);
			// BIT maps to ANSI_SMALLINT, and MONEY and SMALLMONEY both map to ANSI_DECIMAL.
			dtr.registerDataType(BIT, AdaptiveServerDatabaseImpl.class, JdbcDatabase.ANSI_SMALLINT);
			dtr.registerDataType(FLOAT, AdaptiveServerDatabaseImpl.class, JdbcDatabase.ANSI_FLOAT);
			dtr.registerDataType(REAL, AdaptiveServerDatabaseImpl.class, JdbcDatabase.ANSI_REAL);
			dtr.registerDataType(DOUBLE_PRECISION, AdaptiveServerDatabaseImpl.class, JdbcDatabase.ANSI_DOUBLE_PRECISION);
			dtr.registerDataType(MONEY, AdaptiveServerDatabaseImpl.class, JdbcDatabase.ANSI_DECIMAL);
			dtr.registerDataType(SMALLMONEY, AdaptiveServerDatabaseImpl.class, JdbcDatabase.ANSI_DECIMAL);
			dtr.registerDataType(DATETIME, AdaptiveServerDatabaseImpl.class, JdbcDatabase.ANSI_TIMESTAMP);
			dtr.registerDataType(SMALLDATETIME, AdaptiveServerDatabaseImpl.class, JdbcDatabase.ANSI_TIMESTAMP);
			dtr.registerDataType(DATE, AdaptiveServerDatabaseImpl.class, JdbcDatabase.ANSI_DATE);
			dtr.registerDataType(TIME, AdaptiveServerDatabaseImpl.class, JdbcDatabase.ANSI_TIME);
			dtr.registerDataType(TEXT, AdaptiveServerDatabaseImpl.class);
			dtr.registerDataType(IMAGE, AdaptiveServerDatabaseImpl.class);
		}
	}

	public AdaptiveServerDatabaseImpl(String connName, Connection conn) {
		super(connName, conn);
	}

	/**
	 * Trims and upper-cases before delegating, so " varchar " and "VARCHAR" find the same type.
	 * The name must be non-null, or this line throws NullPointerException.
	 */
	public DataType getDataType(String typeName) {
		return super.getDataType(typeName.toUpperCase().trim());
	}

	protected String normaliseDataTypeName(String dmdDataTypeName) {
		// Each whitespace character becomes one space without collapsing runs, so "DOUBLE\tPRECIS"
		// becomes "DOUBLE PRECIS".
		String typeName = dmdDataTypeName.trim().replaceAll("\\s", " ");
		// Splitting on word boundaries keeps the separators as tokens. For example, "DOUBLE
		// PRECIS" gives [DOUBLE, "  ", PRECIS], which puts the second word at index 2.
		String[] tokens = typeName.toUpperCase().split("\\b"); // [token split with word boundary included, include blanks]
		// Only a name whose first token is DOUBLE and third is exactly PRECIS is rewritten. The
		// length check guards the index 2 access. Every other name keeps its original case, since
		// only the token copy was upper-cased.
		if ((tokens.length > 2) && tokens[0].equals("DOUBLE") && tokens[2].equals("PRECIS")) {
			typeName = "DOUBLE PRECISION";
		}
		// For example, "double precision" comes back unchanged in lower case, because tokens[2] is
		// PRECISION rather than PRECIS.
		return typeName;
	}
}
