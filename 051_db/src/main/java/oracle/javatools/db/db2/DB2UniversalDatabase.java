package oracle.javatools.db.db2;

import oracle.javatools.db.Database;

/**
 * A DB2 Universal Database provider.
 */
public interface DB2UniversalDatabase extends Database
{
}
