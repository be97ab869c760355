/*
 * Combines several locators into one by forwarding each call to every wrapped locator in array
 * order. Collection-filling calls let each locator add to the same result, while URL lookups stop
 * at the first non-null answer, so earlier entries take precedence.
 */
package oracle.jdeveloper.java.locator;

import java.net.URL;
import java.util.Collection;

import oracle.jdeveloper.java.filter.ClassNameFilter;
import oracle.jdeveloper.java.filter.PackageNameFilter;

public class ArrayClassLocator extends BaseClassLocator {
    /**
     * Kept as passed in, not copied; a null array or element throws NullPointerException when
     * walked, and an empty array makes queries return nothing or null.
     */
    private BaseClassLocator[] _locators;
    
    public ArrayClassLocator(BaseClassLocator[] locators) {
        _locators = locators;
    }

    public void buildIndex() {
        int count = _locators.length;
        for (int i = 0; i < count; i++) {
            BaseClassLocator locator = _locators[i];
            locator.buildIndex();
        }
    }

    /**
     * All locators add to one result, so whether a package found by two of them appears twice
     * depends on the collection supplied.
     */
    protected void getPackages(String startWith, Collection result) {
        int count = _locators.length;
        for (int i = 0; i < count; i++) {
            BaseClassLocator locator = _locators[i];
            locator.getPackages(startWith, result);
        }
    }

    protected void getClassesInPackage(String pkgName, Collection result) {
        int count = _locators.length;
        for (int i = 0; i < count; i++) {
            BaseClassLocator locator = _locators[i];
            locator.getClassesInPackage(pkgName, result);
        }
    }

    protected void getAllClasses(Collection result, ClassNameFilter filter) {
        int count = _locators.length;
        for (int i = 0; i < count; i++) {
            BaseClassLocator locator = _locators[i];
            locator.getAllClasses(result, filter);
        }
    }

    protected void getAllPackages(Collection result, PackageNameFilter filter) {
        int count = _locators.length;
        for (int i = 0; i < count; i++) {
            BaseClassLocator locator = _locators[i];
            locator.getAllPackages(result, filter);
        }
    }

    /**
     * If locators A and B both know the class, A's URL is returned and B is never asked; null
     * comes back only when none finds it.
     */
    public URL getURL(String fqClassName) { 
        int count = _locators.length;
        for (int i = 0; i < count; i++) {
            BaseClassLocator locator = _locators[i];
            URL url = locator.getURL(fqClassName);
            if (url != null)
                return url;
        }
        return null;
    }

    public URL getSourceURL(String fqClassName) { 
        int count = _locators.length;
        for (int i = 0; i < count; i++) {
            BaseClassLocator locator = _locators[i];
            URL url = locator.getSourceURL(fqClassName);
            if (url != null)
                return url;
        }
        return null;
    }

    public URL getClassURL(String fqClassName) { 
        int count = _locators.length;
        for (int i = 0; i < count; i++) {
            BaseClassLocator locator = _locators[i];
            URL url = locator.getClassURL(fqClassName);
            if (url != null)
                return url;
        }
        return null;
    }

    public URL getResourceURL(String resourceName) {
        int count = _locators.length;
        for (int i = 0; i < count; i++) {
            BaseClassLocator locator = _locators[i];
            URL url = locator.getResourceURL(resourceName);
            if (url != null)
                return url;
        }
        return null;
    }

}
