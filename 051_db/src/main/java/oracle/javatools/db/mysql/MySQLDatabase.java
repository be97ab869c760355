/*
 * Declares the MySQL database interface and the type codes the factory uses to pick a database
 * class.
 */
package oracle.javatools.db.mysql;

import oracle.javatools.db.Database;

/**
 * Interface representing a MySQL database.
 *
 */
public interface MySQLDatabase extends Database{
    public static final int DOMAIN_ALL = 0xFFFF;
    public static final int MYSQL_TYPE = 0;
    public static final int MYSQL5_TYPE = 1;
}
