package oracle.jdeveloper.dialogs;

import oracle.javatools.util.CamelCaseFilter;
import oracle.jdeveloper.java.filter.ClassNameFilter;
import oracle.jdeveloper.java.filter.PackageNameFilter;

/**
 *
 * camel case filter
 */
class ClassPackageNamePrefixFilter
        implements PackageNameFilter,
                   ClassNameFilter
{
    private String _matchCriteria;
    private CamelCaseFilter _filter;
    private int _dotPos;

    public ClassPackageNamePrefixFilter()
    {
        this("");
    }

    public ClassPackageNamePrefixFilter(String matchName)
    {
        setMatchName(matchName);
    }

    public void setMatchName(String matchCriteria)
    {
        // A null criteria is rejected. The empty string from the default constructor is allowed.
        if (matchCriteria == null)
            throw new IllegalArgumentException("matchCriteria cannot be null.");

        _matchCriteria = matchCriteria;
        // lastIndexOf splits "a.b.Fo" into package part "a.b" and class part "Fo". A trailing dot
        // leaves an empty class part.
        _dotPos = matchCriteria.lastIndexOf('.');
        if (hasDot())
        {
            // match the substring immediately following the '.'
            String classPart = matchCriteria.substring(_dotPos+1);
            _filter = new CamelCaseFilter(classPart);
        }
        else
            _filter = new CamelCaseFilter(matchCriteria);
    }

    /* accept packages whose name starts with the match criteria, ignoring case */
    public boolean acceptPackageName(String packageName)
    {
        String prefixText = _matchCriteria;
        int prefixLen = prefixText.length();
        if (hasDot())
        {
            // With a dot, the whole criteria, including the class part, must be a case-insensitive
            // prefix of the package name. A package name shorter than the criteria never matches.
            return (packageName.regionMatches(true /* ignore case */,
                                                0, prefixText, 0, prefixLen));
        }
        else
        {
            // don't match subpackages
            if (packageName.indexOf('.') != -1)
                return false;
            // A zero-length criteria matches every package name that has no dot.
            return (packageName.regionMatches(true /* ignore case */,
                                                0, prefixText, 0, prefixLen));
        }
    }
    /**
     * packagePrefix must be non-null, because equals is called on it.
     */
    public boolean acceptClassName(String className, String packagePrefix)
    {
        String prefixText = _matchCriteria;

        if (hasDot())
        {
            // criteria names the package itself => accept all its classes
            if (packagePrefix.equals(prefixText))
            {
                return true;
            }
            // match against prefix up to last dot
            else
            {
                // e.g. prefixText = c.cl: packagePart = c, class part = cl
                String packagePart = prefixText.substring(0, _dotPos);
                // package matches and class part matches the class name
                if (packagePrefix.equals(packagePart) && _filter.matches(className))
                    return true;
            }
        }
        // plain old match
        else
        {
            if (_filter.matches(className))
                return true;
        }

        return false;
    }

    private boolean hasDot()
    {
        return _dotPos != -1;
    }
}
