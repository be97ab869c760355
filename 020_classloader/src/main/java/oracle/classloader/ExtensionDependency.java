package oracle.classloader;

import java.util.StringTokenizer;
import java.util.jar.Attributes;

import oracle.classloader.util.ArrayUtils;
import oracle.classloader.util.VersionNumber;

/**
 * This class represents an extension-dependency for a particular
 * code source.
*/
public class ExtensionDependency extends ExtensionDeclaration
{
    /**
     * Constant indicating that the candidate satisfies the dependency.
     */
    public static final int COMPATIBLE = 0;
    
    /**
     * Constant indicating that the candidate's <code>extension-name</code>
     * does not match.
     */
    public static final int MATCHING_EXTENSION_NAME_NOT_FOUND = 1;
    
    /**
     * Constant indicating that the <code>specification-version</code>
     * required for this extension-dependency was not found.
     */
    public static final int SPECIFICATION_VERSION_REQUIRED = 2;
    
    /**
     * Constant indicating that the <code>implementation-vendor-id</code>
     * was not found.
     */
    public static final int IMPLEMENTATION_VENDOR_ID_REQUIRED = 3;
    
    /**
     * Constant indicating that the <code>implementation-version</code>
     * was not found.
     */
    public static final int IMPLEMENTATION_VERSION_REQUIRED = 4;
    
    /**
     * Constant indicating that a <code>specification-version</code>
     * is not a valid version number.
     */
    public static final int INVALID_SPECIFICATION_VERSION = 5;
    
    /**
     * Constant indicating that <code>specification-version</code>
     * matching <code>extension-name</code> dependency has a lower
     * revision number.
     */
    public static final int SPECIFICATION_UPGRADE_REQUIRED = 6;
    
    /**
     * Constant indicating that the current <code>implementation-vendor-id</code>
     * does not match the given one for the matching extension.
     */
    public static final int VENDOR_SWITCH_REQUIRED = 7;    

    /**
     * Constant indicating that an <code>implementation-version</code>
     * is not a valid version number.
     */
    public static final int INVALID_IMPLEMENTATION_VERSION = 8;

    
    /**
     * Constant indicating that <code>implementation-version</code> matching
     * <code>extension-name</code> and <code>implementation-vendor-id</code>
     * has a lower revision number.
     */
    public static final int IMPLEMENTATION_UPGRADE_REQUIRED = 9;
    
    /**
     * Private, so instances come only from getDependencies.
     */
    private ExtensionDependency(SharedCodeSource supplier, String depName, Attributes attrs)
    {
        super(supplier,depName,attrs);       
    }
    
    /**
     * Parses the extension-list header and construct an internal representation
     * of the given <code>extensionDependencies</code>. This method
     * returns <code>null</code> if there is no extension-list header.
     * @param attributes manifest attributes
     */
    public static ExtensionDependency[] getDependencies(
        SharedCodeSource supplier, Attributes attributes)
    {
        // Returns null when attributes is null or there is no Extension-List header. Otherwise it
        // returns one dependency per whitespace-separated name. All dependencies are built from
        // the same attributes.
        ExtensionDependency[] dependencies = null;
        if (attributes != null)
        {
            String extensionList = attributes.getValue(Attributes.Name.EXTENSION_LIST);
            if (extensionList != null)
            {
                int count = 0;
                // The starting capacity of 8 is only a hint. append grows the array, and trim then
                // cuts it to count, so "a b c" yields an array of length 3.
                dependencies = new ExtensionDependency[8];
                StringTokenizer st = new StringTokenizer(extensionList);
                while (st.hasMoreTokens())      
                {
                    String name = st.nextToken();
                    ExtensionDependency dep = new ExtensionDependency(supplier,name,attributes);
                    dependencies = (ExtensionDependency[])
                        ArrayUtils.append(ExtensionDependency.class,dependencies,count++,
                                dep);
                }
                dependencies = (ExtensionDependency[])
                    ArrayUtils.trim(dependencies,count);
            }
        }
        return dependencies;
    }
    
    /**
     * Synchronized on the class, so resolutions for different code sources never overlap. Each
     * query is created only for its side effect and is then discarded.
     */
    public static synchronized void resolveAll(
        SharedCodeSource codeSource, PolicyClassLoader forLoader)
    {
        ExtensionDependency[] dependencies = codeSource.getExtensionDependencies();
        if (dependencies != null)
        {
            for (int i=0; i<dependencies.length; i++)
            {
                new ExtensionDependencyQuery(forLoader,dependencies[i],true);
            }
        }    
    }
    
    /*package*/ int getCompatibilityWith(ExtensionDeclaration supplied)
    {
        // Checks run in a fixed order and the first failure is returned: name, specification
        // version, vendor id, implementation version. Names match ignoring case, while vendor ids
        // must match exactly. A null required value skips its check.
        if (!getExtensionName().equalsIgnoreCase(supplied.getExtensionName()))
        {
            return MATCHING_EXTENSION_NAME_NOT_FOUND;
        }
        
        VersionNumber requiredVersion = getSpecificationVersion();
        if (requiredVersion != null)
        {
            // An invalid required version is reported before the supplied side is looked at.
            if (!requiredVersion.isValid())
            {
                return INVALID_SPECIFICATION_VERSION; 
            }
            VersionNumber suppliedVersion = supplied.getSpecificationVersion();
            if (suppliedVersion == null)
            {
                return SPECIFICATION_VERSION_REQUIRED;
            }
            if (!suppliedVersion.isValid())
            {
                return INVALID_SPECIFICATION_VERSION;
            }
            // The supplied version must be at least the required one. For example, required 1.2
            // with supplied 1.1 gives SPECIFICATION_UPGRADE_REQUIRED, while supplied 1.2 or 1.3
            // passes.
            if (requiredVersion.compare(suppliedVersion) > 0)
            {
                return SPECIFICATION_UPGRADE_REQUIRED;
            }
        }
        String requiredVendorID = getImplementationVendorID();
        if (requiredVendorID != null)
        {
            String suppliedVendorID = supplied.getImplementationVendorID();
            if (suppliedVendorID == null)
            {
                return IMPLEMENTATION_VENDOR_ID_REQUIRED;
            }
            if (!requiredVendorID.equals(suppliedVendorID))
            {
                return VENDOR_SWITCH_REQUIRED;
            }
        }
        requiredVersion = getImplementationVersion();
        if (requiredVersion != null)
        {
            if (!requiredVersion.isValid())
            {
                return INVALID_IMPLEMENTATION_VERSION;
            }
            VersionNumber suppliedVersion = supplied.getImplementationVersion();
            if (suppliedVersion == null)
            {
                return IMPLEMENTATION_VERSION_REQUIRED;
            }
            if (!suppliedVersion.isValid())
            {
                return INVALID_IMPLEMENTATION_VERSION;
            }
            if (requiredVersion.compare(suppliedVersion) > 0)
            {
                return IMPLEMENTATION_UPGRADE_REQUIRED;
            }
        }
        return COMPATIBLE;
    }
    
}
