/*
 * Sets three JAXP factory properties to implementation class names chosen by JDK version. override
 * and restore change and reset them in the current JVM, and getCommandLineArgs renders the same
 * pairs as -D options for a child JVM.
 */
package oracle.jdevimpl.ant.runner;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.util.JDK;
import oracle.ide.util.VersionNumber;

/**
 * Helper class to override JAXP properties ensuring that JDK specific
 * implementation is used.
 */
public class JAXPProperties {
    private static final String[] properties = {
        "javax.xml.transform.TransformerFactory",
        "javax.xml.parsers.SAXParserFactory",
        "javax.xml.parsers.DocumentBuilderFactory",
    };   
    
    /**
     * Parallel to properties: entry i is the value for properties[i]; the later tables follow the
     * same order.
     */
    private static final String[] jdk14values = { // index must match properties!
        "org.apache.xalan.processor.TransformerFactoryImpl",
        "org.apache.crimson.jaxp.SAXParserFactoryImpl",
        "org.apache.crimson.jaxp.DocumentBuilderFactoryImpl",
    };

    private static final String[] jdk15values = { // index must match properties!
        "com.sun.org.apache.xalan.internal.xsltc.trax.TransformerFactoryImpl",
        "com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl",
        "com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl",
    };

    /**
     * Captured when the class is initialized, which is no later than the first override call, so
     * restore returns each property to its value from before override.
     */
    private static final String[] oldValues = { // index must match properties!
        System.getProperty(properties[0]),
        System.getProperty(properties[1]),
        System.getProperty(properties[2]),
    };
    
    public static final void override() {
        // Decides from the JDK this code runs on, unlike getCommandLineArgs, which takes the
        // target JDK's version.
        String[] values = (JDK.IS_JDK15 ? jdk15values : jdk14values);
        for (int i = 0; i < properties.length; i++) {
            System.setProperty(properties[i], values[i]);
        }
    }    

    public static final void restore() {
        for (int i = 0; i < properties.length; i++) {
            // A property that was unset before is cleared rather than set, since an empty or null
            // value is not the same as an absent property.
            if (oldValues[i] == null) {
                System.clearProperty(properties[i]);
            } else {
                System.setProperty(properties[i], oldValues[i]);
            }
        }
    }    
    
    /**
     * Chooses jdk15values when the version passes isAfter against 1.5 and jdk14values otherwise.
     * It returns three strings such as -Djavax.xml.parsers.SAXParserFactory=<impl> in the order of
     * properties.
     */
    public static final List getCommandLineArgs(VersionNumber jdkVersion) {
        ArrayList args = new ArrayList(properties.length);
        VersionNumber or15 = new VersionNumber("1.5");
        String[] values = (jdkVersion.isAfter(or15, true) ?
                           jdk15values : jdk14values);
        for (int i = 0; i < properties.length; i++) {
            args.add("-D" + properties[i] + "=" + values[i]);
        }
        return args;
    }    
}
