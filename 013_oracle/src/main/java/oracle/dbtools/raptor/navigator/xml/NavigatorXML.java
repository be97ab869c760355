/*
 * Wraps a URL; instances come only from getNavigatorXML because the constructor is private.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.net.URL;

public class NavigatorXML {
    private URL _path;

    public static NavigatorXML getNavigatorXML(URL path) {
        return new NavigatorXML(path);
    }

    private NavigatorXML(URL path) {
        _path = path;
    }
}
