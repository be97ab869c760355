/*
 * Collects navigator descriptors from two sources and merges their connection types. During
 * extension loading, start registers a visitor whose end callback records the text of each
 * descriptor element as a resource path. The first call to getNavigatorDescriptors runs
 * initDescriptors once. It parses each recorded path as a class resource, then each location the
 * configuration lists under "NAVIGATOR" through registerDescriptor. The connection-type lookups
 * rebuild a sorted set from every descriptor on each call, so a descriptor registered later is
 * seen by the next lookup.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.ide.extension.ElementEndContext;
import javax.ide.extension.ElementName;
import javax.ide.extension.ElementStartContext;
import javax.ide.extension.ElementVisitor;
import javax.ide.extension.ExtensionHook;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.javatools.util.ModelUtil;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLParseException;

import org.xml.sax.SAXException;

public class NavigatorHook extends ExtensionHook {
    private static final String NS = "http://xmlns.oracle.com/sqldeveloper/sqldev-navigator";
    public static final ElementName ELEMENT_NAME = new ElementName(NS, "sqldev-navigator-hook");

    /**
     * Resource paths gathered from descriptor elements; only initDescriptors reads them, so paths
     * added after the first descriptor lookup are never parsed.
     */
    private static List<String> s_classes = new ArrayList<String>();
    /**
     * Null until initDescriptors runs; that null check is what limits initialisation to one pass.
     */
    private static List<NavigatorDescriptor> s_descriptors;
    
    /**
     * Appends to s_descriptors, so it expects initDescriptors to have created the list;
     * initDescriptors itself calls this for each configured extension. A location with no
     * protocol, such as nav/extra.xml, throws MalformedURLException and is retried as a file URL.
     * A parse or read failure is printed and no descriptor is added; the stream is closed in
     * finally either way.
     */
    public static synchronized void registerDescriptor(String location) {
        
        URL url = null;

        try {
            url = new URL(location);
        } catch(MalformedURLException e) {
            File file = new File(location);
            
            try {
                url = file.toURL();
            } catch (MalformedURLException e2) {
                e2.printStackTrace();
            }
        }
        
        if(url != null) {
            DOMParser parser = new DOMParser();
            parser.setPreserveWhitespace(false);
            
            InputStream in = null;
            try {
                in = url.openStream();
                parser.parse(in);
                s_descriptors.add(new NavigatorDescriptor(parser.getDocument()));
            } catch (XMLParseException e) {
                System.err.println("Could not add Actions:"+location+"\n"+e.getMessage());
            } catch (SAXException e) {
                System.err.println("Could not add Actions:"+location+"\n"+e.getMessage());
            } catch (IOException e) {
                System.err.println("Could not add Actions:"+location+"\n"+e.getMessage());
            } finally {
                if(in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        System.err.println("Could not close:"+location+"\n"+e.getMessage());
                    }
                }
            }
        } else {
            System.err.println("Could not add Actions:"+location);
        }
    }
    
    public static Iterator<NavigatorDescriptor> getNavigatorDescriptors() {
        initDescriptors();
        
        return s_descriptors.iterator();
    }
    
    private static class TypeComparator implements Comparator<ConnectionType> {
        public int compare(ConnectionType o1, ConnectionType o2) {
            // Orders by type name. A TreeSet treats a result of 0 as a duplicate, so when two
            // descriptors define the same type name only the first one added is kept.
            return o1 == o2 ? 0 : o1.getType().compareTo(o2.getType());
        }
    }

    public static Iterator<ConnectionType> getConnectionTypes() {
        Set<ConnectionType> types = fetchConnectionTypes();
        return types.iterator();
    }

    /**
     * Scans the freshly built set by exact name and returns null when no descriptor defines
     * dbType.
     */
    public static ConnectionType getConnectionType(String dbType) {
        Set<ConnectionType> types = fetchConnectionTypes();

        for(ConnectionType type: types) {
            if(type.getType().equals(dbType)) {
                return type;
            }
        }

        return null;
    }

    private static Set<ConnectionType> fetchConnectionTypes() {
        // Built anew on each call; iteration yields types in alphabetical order of their names.
        Set<ConnectionType> types = new TreeSet<ConnectionType>(new TypeComparator());
        Iterator<NavigatorDescriptor> iter = getNavigatorDescriptors();

        while(iter.hasNext()) {
            NavigatorDescriptor desc = iter.next();
            Iterator<ConnectionType> typesIter = desc.getConnectionTypes();

            while(typesIter.hasNext()) {
                types.add(typesIter.next());
            }
        }

        return types;
    }
    
    /**
     * The synchronized null check means concurrent first callers parse the descriptors only once.
     * The nested registerDescriptor calls take the same class lock again, which is allowed.
     */
    private static synchronized void initDescriptors() {
        if(s_descriptors == null) {
            s_descriptors = new ArrayList<NavigatorDescriptor>();

            for(String path: s_classes) {
                // Paths are resolved relative to this class's package unless they begin with "/".
                // A path whose resource is not found is skipped without a message.
                URL url = NavigatorHook.class.getResource(path);

                if(url != null) {
                    try {
                        DOMParser parser = new DOMParser();
                        parser.setPreserveWhitespace(false);
                        parser.parse(url);
                        XMLDocument doc = parser.getDocument();

                        if(doc != null) {
                            NavigatorDescriptor desc = new NavigatorDescriptor(doc);
                            s_descriptors.add(desc);
                        }
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            
            // Extension locations are loaded after the class resources. As a result,
            // fetchConnectionTypes keeps the built-in definition when an extension defines a type
            // with the same name.
            for(String ext: DBConfig.getInstance().getExtensions("NAVIGATOR")) {
                registerDescriptor(ext);
            }
        }
    }

    private ElementVisitor m_descriptorVisitor = new DescriptorVisitor();
    
    @Override
    public void start(ElementStartContext ctx) {
        // Only descriptor children of the hook element are visited, and every one of them shares
        // the single visitor instance.
        ctx.registerChildVisitor(new ElementName(NS,"descriptor"), m_descriptorVisitor);
    }

    private class DescriptorVisitor extends ElementVisitor {

        @Override
        public void end(ElementEndContext context) {
            String name = context.getText();

            // Element text without length is ignored; any other text is stored as a resource path.
            if(ModelUtil.hasLength(name)) {
                s_classes.add(name);
            }
        }
    }
}
