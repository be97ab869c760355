// Stand-in for the installer host: the interface through which the host runs a plug-in query.
package oracle.sysman.oii.oiil;

import java.util.Vector;

public interface OiilQuery
{
    /**
     * Runs the query on the host's input elements (OiilActionInputElement) and returns its result.
     */
    public Object performQuery(Vector inputs) throws OiilQueryException;
}
