// Stand-in for the Oracle JDBC driver: what reads and writes a BLOB's bytes in the database. The
// stand-in's BLOB holds its bytes itself and is its own access.
package oracle.sql;

public interface BlobDBAccess
{
}
