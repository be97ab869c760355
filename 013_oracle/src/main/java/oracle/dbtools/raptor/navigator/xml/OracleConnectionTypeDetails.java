/*
 * Connection details with fixed answers: weight 1, preferred fetch size 500, support for
 * autocommit, ROWID and other schemas, and a named connection panel class with its label.
 */
package oracle.dbtools.raptor.navigator.xml;

public class OracleConnectionTypeDetails extends ConnectionTypeDetails {

    public boolean isOracle() {
        return true;
    }

    public float getWeight() {
        return 1;
    }

    public Integer getPreferredFetchSize() {
        return 500;
    }

    public String getConnectionPanel() {
        return "oracle.dbtools.raptor.connections.OracleConnectionPanel";
    }

    public String getConnectionPanelLabel() {
        return "Oracle";
    }

    public boolean isSupportsAutocommit() {
        return true;
    }

    public boolean isRowIdSupported() {
        return true;
    }

    public boolean isOtherSchemasSupported() {
        return true;
    }
}
