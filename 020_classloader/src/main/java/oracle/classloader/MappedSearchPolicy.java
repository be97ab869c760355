/*
 * Resolves classes from a caller-supplied map of names to Class objects and never supplies
 * resources.
 */
package oracle.classloader;

import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * The MappedSearchPolicy maintains a Map of Class objects keyed by the class name.
 */
public class MappedSearchPolicy extends SearchPolicy
{
    public static final String NAME = "mappedClasses";
    /**
     * The classes map
     */
    private Map classes;

    public MappedSearchPolicy(Map classes)
    {
        super(NAME);
            // Stores the caller's map itself, so later changes to that map are seen by lookups.
            this.classes = classes;
    }


    @Override
    protected final Class getClass(String name, PolicyClassLoader loader, SearchMetrics metrics, boolean isChild)
    {
        // A name missing from the map gives null.
        return (Class)classes.get(name);
    }

    public final URL findResource(String name, PolicyClassLoader loader, SearchMetrics metrics, boolean isChild)
    {
        return null;
    }

    public final void addAllResources(String name, List resources, PolicyClassLoader loader, SearchMetrics metrics, boolean isChild)
    {
    }


    public boolean visit(ClassLoaderVisitor visitor, PolicyClassLoader loader, boolean visitNonSharedParents, boolean isChild)
    {
        // Returns true without calling the visitor.
        return true;
    }

}
