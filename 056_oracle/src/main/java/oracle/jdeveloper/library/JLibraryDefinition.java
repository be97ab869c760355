package oracle.jdeveloper.library;

import javax.swing.Icon;

import oracle.ide.net.URLPath;

/**
 * One definition of a library: the class path it gives (for a JDK version, when a library
 * has several) and the icon it shows with.
 * @see JLibrary#getLibraryDefinition
 */
public interface JLibraryDefinition
{
    public URLPath getClassPath();

    public Icon getIcon();

    public void setIcon(Icon icon);
}
