package oracle.jdevimpl.java.index;

import java.net.URL;
import java.util.Collection;

/**
 * One entry of a class or source path (a directory or an archive) that can
 * list its packages and classes and find the file of a class. The lookups
 * add what they find to the collection passed in.
 */
interface Path
{
  /** The suffixes of the files a class path entry indexes. */
  public static final String[] CLASS_SUFFIXES = { ".class" };

  /** The suffixes of the files a source path entry indexes. */
  public static final String[] SOURCE_SUFFIXES = { ".java" };

  public void getSubPackages(String packageName, Collection outList);

  public void getClassesInPackage(String packageName, Collection outList);

  public void findClasses(String className, boolean prefixMatch, Collection outList);

  public void getInnerClasses(String fqClassName, Collection outList);

  public URL getURL(String fqClassName);

  public void buildIndex();
}
