// Stand-in for the Oracle JDBC driver: what reads a BFILE's file on the database server. The
// stand-in's BFILE reads its file itself and is its own access.
package oracle.sql;

public interface BfileDBAccess
{
}
