/*
 * Answers class and resource lookups from the JRE by handing each request to the calling loader's
 * JRE lookup methods.
 */
package oracle.classloader;

import java.io.IOException;
import java.net.URL;
import java.util.List;

/**
 * The JVMSearchPolicy handles lookups of JRE classes and resources by delegating
 * to the calling loader's JRE lookup methods.
 */
public class JVMSearchPolicy extends SearchPolicy
{
    public static final String NAME = "JVM-Native";

    public JVMSearchPolicy()
    {
        super(NAME);
    }

        
    protected final Class getClass(
            String name, PolicyClassLoader callingClassLoader, SearchMetrics metrics, boolean isChild)
    {
        try
        {
            // A ClassNotFoundException is turned into null, signalling not found instead of
            // throwing.
            return callingClassLoader.findJREClass(name,metrics);
        }
        catch (ClassNotFoundException cnf)
        {
            return null;
        }
    }
    
    public final URL findResource(String name, PolicyClassLoader callingClassLoader, SearchMetrics metrics, boolean isChild)
    {
        return callingClassLoader.findJREResource(name,metrics);
    }
    
    public final void addAllResources(String name, List resources, PolicyClassLoader callingClassLoader, SearchMetrics metrics, boolean isChild)
            throws IOException
    {
        // metrics is not passed here, unlike in the class lookup and the single-resource lookup.
        callingClassLoader.findJREResources(name, resources);
    }
    
    /**
     * Visits only the given loader. visitAll and isChild are ignored, and the visitor's result is
     * returned.
     */
    public boolean visit(ClassLoaderVisitor visitor, PolicyClassLoader policyClassLoader, boolean visitAll, boolean isChild)
    {
        return visitor.visit(policyClassLoader);
    }

}
