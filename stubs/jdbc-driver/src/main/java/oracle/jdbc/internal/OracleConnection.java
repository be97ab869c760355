// Stand-in for the Oracle JDBC driver: the connection type the driver's internals (its LOBs and
// other values) hold.
package oracle.jdbc.internal;

public interface OracleConnection extends oracle.jdbc.OracleConnection
{
}
