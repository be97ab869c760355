package oracle.jdeveloper.library;

import oracle.ide.net.URLPath;
import oracle.ide.util.VersionNumber;

/**
 * A Java library: a Library with one or more definitions, chosen by the JDK version of the
 * project using it, and a flag telling whether the jars of the library are deployed by
 * default.
 */
public interface JLibrary extends Library, JLibraryDefinition
{
    /** Never returns a null value. */
    public Boolean getDeployedByDefault();

    /** A null value is interpreted as false. */
    public void setDeployedByDefault(Boolean deploy);

    public JLibraryDefinition getDefaultLibraryDefinition();

    /**
     * The definition to use for a JDK of this version, or null when the library has none.
     */
    public JLibraryDefinition getLibraryDefinition(VersionNumber jdkVer);

    /**
     * The class path of the default definition.
     */
    public URLPath getDefaultClassPath();

    /** The icon of the library; Library's default and JLibraryDefinition both declare it. */
    public javax.swing.Icon getIcon();
}
