package oracle.dbtools.raptor.navigator;

import java.sql.Connection;

/**
 * Tells the navigator what a connection is: its type, version and user. Returns null for a
 * connection it does not know, so that the next recognizer is asked.
 */
public interface ConnectionRecognizer {
    ConnectionInfo createConnectionInfo(String cName, Connection conn);
}
