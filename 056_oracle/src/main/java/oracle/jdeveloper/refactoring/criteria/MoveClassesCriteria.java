/*
 * Gathers the class, file and directory moves of one refactoring and answers lookups about them.
 * Each class move becomes a SingleMove kept in an ordered list and indexed by old qualified name,
 * new qualified name and old package, while file and directory renames go into a map from old URL
 * to new URL. addClassMove looks classes up through the JavaManager and falls back to classes
 * registered by hintMisplacedFile, so hints must come before the moves that rely on them.
 * setPreferredPackageUrl likewise must come before addClassMove to change where a renamed file is
 * placed. addDirectoryMove walks a tree and feeds both the class moves and the URL map.
 */
package oracle.jdeveloper.refactoring.criteria;

import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.refactoring.RenameFilesCriteria;
import oracle.ide.util.ModelUtil;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.refactoring.model.AbstractSearchCriteria;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;

/**
 * Search criteria that can support multiple moves of classes and packages.
 */
public class MoveClassesCriteria extends AbstractSearchCriteria
  implements RenameFilesCriteria
{

  /**
   * One planned class move; class names may be nested with "." and a package of no length stands
   * for the default package.
   */
  class SingleMove
  {
    private String _oldPackageName;
    private String _oldClsName;
    private String _newClsName;
    private String _newPackageName;

    SingleMove(String oldPackageName,
               String oldClsName,
               String newPackageName,
               String newClsName)
    {
      _oldPackageName = oldPackageName;
      _oldClsName = oldClsName;
      _newPackageName = newPackageName;
      _newClsName = newClsName;
    }

    public String getOldPackageName()
    {
      return _oldPackageName;
    }
    public String getNewPackageName()
    {
      return _newPackageName;
    }
    public String getOldClsName()
    {
      return _oldClsName;
    }
    public String getNewClsName()
    {
      return _newClsName;
    }

    /**
     * Joins package and class name, e.g. package "a.b" and class "C.D" give "a.b.C.D", while an
     * empty or null package gives just "C.D".
     */
    public String getFqOldClassName()
    {
      if (!ModelUtil.hasLength(_oldPackageName))
      {
        return _oldClsName;
      }
      return _oldPackageName + "." + _oldClsName;
    }

    public String getFqNewClassName()
    {
      if (!ModelUtil.hasLength(_newPackageName))
      {
        return _newClsName;
      }
      return _newPackageName + "." + _newClsName;
    }
  }

  private boolean _searchInComments;
  private boolean _searchInNonJavaFiles;
  /**
   * Every SingleMove in the order it was added, including one entry per nested class; the
   * index-based getters and the name arrays read it in this order.
   */
  private ArrayList _movedClasses;
  /**
   * Old fully qualified name to SingleMove; a second move of the same old name replaces the map
   * entry, but both stay in the list.
   */
  private HashMap   _mapClasses;
  /**
   * Distinct old package names, with "" for the default package when it comes from a SourceClass.
   */
  private HashSet   _mapOldPackages;
  /**
   * New fully qualified name to SingleMove, used by the lookups keyed on the new name.
   */
  private HashMap   _mapNewClasses;
  /**
   * Either title may be null, in which case the getters compute a fallback.
   */
  private String    _longTitle;
  private String    _shortTitle;

  /**
   * Old URL to new URL for every file that is renamed, moved or moved within a directory.
   */
  private HashMap   _renamedFiles;
  /**
   * Created only when the first case-only rename is recorded, so null means there are none.
   */
  private HashSet    _reCaseOnly;
  /**
   * Each element is a two-element URL array holding the source directory and then the target
   * directory.
   */
  private ArrayList _movedDirectories;
  /**
   * Each element is an Object[] of package name and root URL, searched in insertion order by
   * getPreferredUrl.
   */
  private ArrayList _packagePrefixes;

  /**
   * Keyed by raw class name, so findSourceClass can still resolve classes the JavaManager lookup
   * does not return.
   */
  private HashMap   _misplacedClasses; // Where important classes not match file name

  /**
   * Sets up the file-related collections; _reCaseOnly is deliberately left null here.
   */
  private void initFields()
  {
    _renamedFiles = new HashMap();
    _movedDirectories = new ArrayList();
    _packagePrefixes = new ArrayList();
    _misplacedClasses = new HashMap();
  }

  public MoveClassesCriteria(boolean searchInComments,
                             boolean searchInNonJavaFiles,
                             String longTitle,
                             String shortTitle)
  {
    initFields();
    _longTitle = longTitle;
    _shortTitle = shortTitle;
    _movedClasses = new ArrayList();
    _mapClasses = new HashMap();
    _mapNewClasses = new HashMap();
    _mapOldPackages = new HashSet();
    _searchInComments = searchInComments;
    _searchInNonJavaFiles = searchInNonJavaFiles;
  }

  public int getSearchType()
  {
    return -2147483535;
  }

  /**
   * With no short title given, formats MCDLG_TITLE with the move count, e.g. "3 classes"; nested
   * classes count as separate moves.
   */
  public String getShortTitle()
  {
    if (_shortTitle == null)
    {
      return MessageFormat.format(RefactoringArb.getString(RefactoringArb.MCDLG_TITLE),
                                   new Object[] {_movedClasses.size() + " classes"});
    }
    return _shortTitle;
  }

  public String getLongTitle()
  {
    if (_longTitle == null)
    {
      return getShortTitle();
    }
    return _longTitle;
  }

  /**
   * Order follows the HashMap, not insertion order; use getNewUrlFor to pair an old URL with its
   * target.
   */
  public URL[] getOldUrls()
  {
    Set oldUrls = _renamedFiles.keySet();
    return (URL[])oldUrls.toArray(new URL[oldUrls.size()]);
  }

  public URL[] getNewUrls()
  {
    Collection newUrls = _renamedFiles.values();
    return (URL[])newUrls.toArray(new URL[newUrls.size()]);
  }

  public URL getNewUrlFor(URL oldUrl)
  {
    return (URL)_renamedFiles.get(oldUrl);
  }

  /**
   * Returns the first rename target that already exists, or null if none does. Case-only renames
   * are skipped, and directory targets are never checked because directories are not put in the
   * map.
   */
  public URL getOverwrittenUrl()
  {
    URL[] oldUrls = getOldUrls();
    for (int i = 0; i < oldUrls.length; i++)
    {
      URL oldUrl = oldUrls[i];
      if (_reCaseOnly == null ||
          !_reCaseOnly.contains(oldUrl))
      {
        URL newUrl = getNewUrlFor(oldUrl);

        if (URLFileSystem.exists(newUrl))
        {
          return newUrl;
        }
      }
    }


    return null;
  }

  /**
   * A trailing dot is dropped, so "a.b." becomes "a.b". The first setting for a package or any of
   * its ancestors wins. A new ancestor replaces descendant entries, e.g. setting "a" after "a.b"
   * removes "a.b".
   */
  public void setPreferredPackageUrl(String pkgName,
                                     URL    preferredUrl)
  {
    if (pkgName.endsWith("."))
    {
      pkgName = pkgName.substring(0, pkgName.length() - 1);
    }
    // If we already have a setting, ignore this
    if (getPreferredUrl(pkgName) == null)
    {
      // Stronger entry wins: remove any existing weaker entry:
      removePackagePrefix(pkgName);
      Object[] prefixEntry = new Object[] {pkgName, preferredUrl};
      _packagePrefixes.add(prefixEntry);
    }
  }

  /**
   * Removes only strict subpackages: for "a" it removes "a.b" but not "ab" or "a" itself.
   */
  private void removePackagePrefix(String pkgName)
  {
    for (int i = _packagePrefixes.size() - 1; i >= 0; i--) // Backwards, since we're removing things
    {
      Object[] prefixEntry = (Object[])_packagePrefixes.get(i);
      String prefixName = (String)prefixEntry[0];

      if (prefixName.startsWith(pkgName + '.'))
      {
        _packagePrefixes.remove(i);
      }
    }
  }
  /**
   * An exact match returns the stored URL. A prefix match appends the remaining segments as a
   * path, e.g. prefix "a" with URL u and package "a.b.c" give u plus "b/c". The first matching
   * entry wins, and null means no entry covers the package.
   */
  public URL getPreferredUrl(String pkgName)
  {
    for (int i = 0; i < _packagePrefixes.size(); i++)
    {
      Object[] prefixEntry = (Object[])_packagePrefixes.get(i);
      String prefixName = (String)prefixEntry[0];

      if (pkgName.equals(prefixName))
      {
        URL url = (URL)prefixEntry[1];
        return url;
      }

      if (pkgName.startsWith(prefixName + '.'))
      {
        URL url = (URL)prefixEntry[1];
        String pkgSuffix = pkgName.substring(prefixName.length() + 1);
        String urlSuffix = pkgSuffix.replace('.', '/');
        return URLFactory.newURL(url, urlSuffix);
      }
    }

    return null;
  }
  /**
   * @param oldClsName Old classname, nested classes separated by "."
   * @param newClsName New classname, nested classes separated by "."
   *
   * @return The move entry
   */
  private SingleMove addSingleMove(String oldPackageName,
                                   String oldClsName,
                                   String newPackageName,
                                   String newClsName)
  {
    // Registers the move in the list and in all three indexes, so every lookup sees it.
    SingleMove entry = new SingleMove(oldPackageName,
                                      oldClsName,
                                      newPackageName,
                                      newClsName);
    _movedClasses.add(entry);

    _mapClasses.put(entry.getFqOldClassName(), entry);
    _mapNewClasses.put(entry.getFqNewClassName(), entry);
    _mapOldPackages.add(entry.getOldPackageName());
    return entry;
  }

  /**
   * Does nothing if the class cannot be found. Otherwise it records the class and its named nested
   * classes, then works out a file rename when the class is top-level and is the primary class of
   * its source file.
   */
  public void addClassMove(JavaManager javaManager, String oldPackageName,
                           String oldClsName,
                           String newPackageName,
                           String newClsName)
  {
    String oldFqClsName = Util.getFqClassName(oldPackageName, oldClsName);
    SourceClass sourceClass = findSourceClass(javaManager, oldFqClsName);
    if (sourceClass != null)
    {
      SingleMove entry = addClassMove(sourceClass, newPackageName, newClsName);

      // Only a top-level class that is the primary class of its file causes the file to be renamed
      if (oldClsName.indexOf('.') == -1)
      {
        String fqOldClassName = entry.getFqOldClassName();
        // The class is looked up again by the name the entry computed, which is the same class
        // found above.
        SourceClass sc = findSourceClass(javaManager, fqOldClassName);
        SourceFile sourceFile = sc.getOwningSourceFile();
        JavaClass primaryClass = sourceFile.getPrimaryClass();

        if (fqOldClassName.equals(primaryClass.getQualifiedName()))
        {
          URL urlBefore = sourceFile.getURL();
          String path = urlBefore.getPath();

          // The extension is taken from the last dot and keeps the dot, e.g. ".java".
          int dotPos = path.lastIndexOf('.');
          String extension = path.substring(dotPos); // Includes the "."

          URL preferredUrl = getPreferredUrl(newPackageName);

          // The file takes the new class name, so renaming the class also renames the file.
          String fileName = newClsName + extension;
          URL urlAfter;
          if (preferredUrl == null)
          {

            // Without a preferred URL, the new location keeps the old source root and swaps the
            // package path.
            URL oldPackageURL = URLFileSystem.getParent(urlBefore);
            String oldPackagePath = URLFileSystem.getPath(oldPackageURL);
            // The arithmetic assumes the parent path ends in "/". For "/src/a/b/" and package
            // "a.b" it cuts 3+1 characters and leaves "/src/". For the default package the -1
            // makes the cut zero, so the whole parent path is kept.
            int oldPackageNameLength =
              (oldPackageName != null && !oldPackageName.equals("")) ?
              oldPackageName.length() :
              -1;
            int oldPackagePathLength = oldPackagePath.length();

            String packagePrefix =
              oldPackagePath.substring(0, oldPackagePathLength - oldPackageNameLength - 1);
            String newPackageSuffix = newPackageName.replace('.', '/');

            // The default package adds no directory, so no "/" is added after an empty suffix.
            if (!newPackageSuffix.equals(""))
            {
              newPackageSuffix = newPackageSuffix + '/';
            }

            urlAfter = URLFactory.newFileURL(packagePrefix + newPackageSuffix + fileName);
          }
          else
          {
            // They used setPreferredPackageUrl - just append the new file name to that path.
            urlAfter = URLFactory.newURL(preferredUrl, fileName);
          }

          // An unchanged URL needs no file rename, e.g. when only a nested class is affected.
          if (!urlBefore.equals(urlAfter))
          {
            _renamedFiles.put(urlBefore, urlAfter);

            // A move such as Foo to FOO in the same package counts as case-only.
            if (oldPackageName.equalsIgnoreCase(newPackageName) &&
              oldClsName.equalsIgnoreCase(newClsName))
            {
              // Remember case-only renames so they are not reported as overwriting an existing file
              if (_reCaseOnly == null)
              {
                _reCaseOnly = new HashSet(1);
              }

              _reCaseOnly.add(urlBefore);
            }
          }
        }
      }
    }

  }

  /**
   * Moves the directory at sourceEntry/sourceSuffix to targetEntry/targetSuffix,
   * including all contained files and the classes of contained Java sources.
   */
  public void addDirectoryMove(JavaManager javaManager,
                               URL          sourceEntry,
                               String       sourceSuffix,
                               Project      targetProject,
                               URL          targetEntry,
                               String       targetSuffix)
  {

    // Trailing slashes are normalized so that child suffixes added during recursion form valid
    // paths.
    if (!sourceSuffix.endsWith("/"))
    {
      sourceSuffix = sourceSuffix + '/';
    }

    if (!targetSuffix.endsWith("/"))
    {
      targetSuffix = targetSuffix + '/';
    }

    _addDirectoryMove(javaManager, sourceEntry, sourceSuffix, targetProject, targetEntry, targetSuffix);
  }

  /**
   * A URL that can be listed is treated as a directory: the directory pair is recorded, the method
   * recurses into each child and then returns, so the directory itself gets no URL map entry. Any
   * other URL is a file that is mapped to its target, and a Java source also has its classes
   * moved.
   */
  private void _addDirectoryMove(JavaManager javaManager,
                                 URL          sourceEntry,
                                 String       sourceSuffix,
                                 Project      targetProject,
                                 URL          targetEntry,
                                 String       targetSuffix)
  {
    URL sourceUrl = URLFactory.newURL(sourceEntry, sourceSuffix);

    URL[] urls = URLFileSystem.list(sourceUrl);
    if (urls != null)
    {
      URL targetUrl = URLFactory.newDirURL(targetEntry, targetSuffix);
      _movedDirectories.add(new URL[]{sourceUrl, targetUrl});
      String sourcePath = URLFileSystem.getPath(sourceUrl);
      for (int i = 0; i < urls.length; i++)
      {
        URL childUrl = urls[i];

        String childPath = URLFileSystem.getPath(childUrl);

        // The child's path relative to the source directory
        String childSuffix = childPath.substring(sourcePath.length());

        // OK, recurse:
        this._addDirectoryMove(javaManager, sourceEntry, sourceSuffix + childSuffix,
                               targetProject, targetEntry, targetSuffix + childSuffix);
      }
      return;
    }

    if (Util.isJavaSource(sourceUrl))
    {
      String fileName = URLFileSystem.getFileName(sourceUrl);

      // Strip "/<fileName>" from the target suffix to get the package path
      String targetPath = targetSuffix.substring(0, targetSuffix.length() - fileName.length() - 1);

      String targetPackage = targetPath.replace('/', '.');

      // Add classes from this file:
      SourceFile sourceFile = javaManager.getSourceFile(sourceUrl);

      Collection classes = sourceFile.getClasses();
      for (Iterator iterator = classes.iterator(); iterator.hasNext();)
      {
        SourceClass sourceClass = (SourceClass)iterator.next();

        // Classes keep their simple names. Here the private overload records only class moves, so
        // the file's rename comes from the URL map entry below.
        this.addClassMove(sourceClass, targetPackage, sourceClass.getName());
      }
    }

    URL targetUrl = URLFactory.newURL(targetEntry, targetSuffix);
    this._renamedFiles.put(sourceUrl, targetUrl);


  }

  /**
   * Whichever URL exists, old first, is checked for being a Java source. If neither exists, the
   * pair is recorded without any check.
   */
  public void addFileMove(Context context, URL oldFileUrl, URL newFileUrl)
  {
    URL currentUrl;
    if (URLFileSystem.exists(oldFileUrl))
    {
      currentUrl = oldFileUrl;
    }
    else if (URLFileSystem.exists(newFileUrl))
    {
      currentUrl = newFileUrl;
    }
    else
    {
      currentUrl = null;
    }

    if (currentUrl != null)
    {
      // Java source files must be moved through the class moves instead.
      if (Util.isJavaSource(currentUrl))
      {
        throw new IllegalArgumentException();
      }
    }
    _renamedFiles.put(oldFileUrl, newFileUrl);
  }

  /**
   * Takes the class name relative to its package, e.g. "a.b.Outer.Inner" in "a.b" gives pkgLen 4
   * and "Outer.Inner". The default package gives pkgLen 0.
   */
  private SingleMove addClassMove(SourceClass sourceClass, String newPackage, String newClassName)
  {

    String sourcePackage = sourceClass.getPackageName();
    int pkgLen = (sourcePackage.length() == 0 ? 0 : sourcePackage.length() + 1);
    String qualifiedName = sourceClass.getQualifiedName();
    String className = qualifiedName.substring(pkgLen);

    SingleMove singleMove = this.addSingleMove(sourcePackage,
                                               className,
                                               newPackage,
                                               newClassName);

    // Move the named nested classes along with their outer class
    Collection declaredClasses = sourceClass.getDeclaredClasses();
    // Nested classes follow the outer class's new name, e.g. moving Outer to Renamed records Inner
    // as "Renamed.Inner" in the same new package. Anonymous classes (null name) and those without
    // a SourceClass are skipped.
    for (Iterator iterator = declaredClasses.iterator(); iterator.hasNext();)
    {
      JavaClass javaClass = (JavaClass)iterator.next();

      if (javaClass.getName() != null)
      {
        SourceClass innerClass = (SourceClass)javaClass.getSourceElement();
        if (innerClass != null)
        {
          String innerName = innerClass.getName();

          this.addClassMove(innerClass, newPackage, newClassName + '.' + innerName);
        }
      }
    }

    return singleMove;


  }

  /**
   * Registers every class in the file, nested ones included, as a fallback for findSourceClass.
   */
  public void hintMisplacedFile(SourceFile sourceFile)
  {
    List sourceClasses = sourceFile.getSourceClasses();
    hintMisplacedClasses(sourceClasses);
  }

  // Index the classes and their nested classes by raw name so that
  // findSourceClass can find them regardless of their file location.
  private void hintMisplacedClasses(Collection sourceClasses)
  {
    // Recursion reaches nested classes at any depth; a later class with the same raw name replaces
    // the earlier one.
    for (Iterator iterator = sourceClasses.iterator(); iterator.hasNext();)
    {
      SourceClass sourceClass = (SourceClass)iterator.next();
      String rawName = sourceClass.getRawName();
      _misplacedClasses.put(rawName, sourceClass);
      Collection declaredClasses = sourceClass.getDeclaredClasses();
      hintMisplacedClasses(declaredClasses);
    }
  }

  /**
   * The JavaManager result comes first. The hints are used only when it returns null, and only if
   * the qualified name equals a registered raw name; otherwise the result is null.
   */
  public SourceClass findSourceClass(JavaManager javaManager,
                                     String fqClassName)
  {
    SourceClass sourceClass = javaManager.getSourceClass(fqClassName);
    SourceClass ret;
    if (sourceClass != null)
    {
      ret = sourceClass;
    }
    else
    {
      ret = (SourceClass)_misplacedClasses.get(fqClassName);
    }

    return ret;
  }

  public boolean isSearchInComments()
  {
    return _searchInComments;
  }

  public boolean isSearchInNonJavaFiles()
  {
    return _searchInNonJavaFiles;
  }

  /**
   * This and the next three arrays follow the list order, so the same index in each refers to the
   * same move.
   */
  public String[] getFqOldClassesNames()
  {
    String res[] = new String[_movedClasses.size()];
    for (int i = 0; i < res.length; i++)
    {
      res[i] = ((SingleMove)_movedClasses.get(i)).getFqOldClassName();
    }
    return res;
  }

  public String[] getFqNewClassesNames()
  {
    String res[] = new String[_movedClasses.size()];
    for (int i = 0; i < res.length; i++)
    {
      res[i] = ((SingleMove)_movedClasses.get(i)).getFqNewClassName();
    }
    return res;
  }
  public String[] getNewClsNames()
  {
    String res[] = new String[_movedClasses.size()];
    for (int i = 0; i < res.length; i++)
    {
      res[i] = ((SingleMove)_movedClasses.get(i)).getNewClsName();
    }
    return res;
  }

  public String[] getOldClsNames()
  {
    String res[] = new String[_movedClasses.size()];
    for (int i = 0; i < res.length; i++)
    {
      res[i] = ((SingleMove)_movedClasses.get(i)).getOldClsName();
    }
    return res;
  }

  /**
   * Distinct names in HashSet order, so this array does not line up with the per-move arrays.
   */
  public String[] getOldPackageNames()
  {
    String res[] = new String[_mapOldPackages.size()];
    res =  (String [])_mapOldPackages.toArray(res);
    return res;
  }

  /**
   * Rebuilt from the list on each call; duplicates collapse, so several moves into one package
   * yield one name.
   */
  public String[] getNewPackageNames()
  {
    HashSet hs = new HashSet();
    for (int i = 0; i < _movedClasses.size(); i++)
    {
      String pname =
        ((SingleMove)_movedClasses.get(i)).getNewPackageName();
      hs.add(pname);
    }
    String res[] = new String[hs.size()];
    res = (String[])hs.toArray(res);
    return res;
  }

  public boolean isMovedClass(String fqOldName)
  {
    Object o = _mapClasses.get(fqOldName);
    return (o != null);
  }

  public boolean isChangedPackage(String pname)
  {
    return _mapOldPackages.contains(pname);
  }

  /**
   * Classes that are not moved come back unchanged, whereas the getters below return null for
   * them.
   */
  public String convertClassName(String fqOldName)
  {
    SingleMove sm = (SingleMove)_mapClasses.get(fqOldName);
    if (sm != null)
    {
      return sm.getFqNewClassName();
    }
    return fqOldName;
  }

  public String getPackageFromFqClassName(String fqOldName)
  {
    SingleMove sm = (SingleMove)_mapClasses.get(fqOldName);
    if (sm != null)
    {
      return sm.getNewPackageName();
    }
    return null;
  }

  /**
   * Looks up by new qualified name, so it answers for names as they will be after the move.
   */
  public String getNewPackageFromFqNewClassName(String fqNewName)
  {
    SingleMove sm = (SingleMove)_mapNewClasses.get(fqNewName);
    if (sm != null)
    {
      return sm.getNewPackageName();
    }
    return null;
  }

  public String getNewClsNameFromFqClassName(String fqOldName)
  {
    SingleMove sm = (SingleMove)_mapClasses.get(fqOldName);
    if (sm != null)
    {
      return sm.getNewClsName();
    }
    return null;

  }

  public String getOldClsNameFromFqClassName(String fqOldName)
  {
    SingleMove sm = (SingleMove)_mapClasses.get(fqOldName);
    if (sm != null)
    {
      return sm.getOldClsName();
    }
    return null;

  }

  public String getNewClsNameFromFqNewClassName(String fqNewName)
  {
    SingleMove sm = (SingleMove)_mapNewClasses.get(fqNewName);
    if (sm != null)
    {
      return sm.getNewClsName();
    }
    return null;

  }

  public String getNewFqClsNameFromFqOldClassName(String fqOldName)
  {
    SingleMove sm = (SingleMove)_mapClasses.get(fqOldName);
    if (sm != null)
    {
      return sm.getFqNewClassName();
    }
    return null;
  }

  /**
   * Uses the same list index as getFqOldClassesNames; an index out of range throws
   * IndexOutOfBoundsException from ArrayList.
   */
  public String getOldPackageNameAtIndex(int i)
  {
    return ((SingleMove)_movedClasses.get(i)).getOldPackageName();
  }

  public String getNewPackageNameAtIndex(int i)
  {
    return ((SingleMove)_movedClasses.get(i)).getNewPackageName();
  }

  public String getNewClsNameAtIndex(int i)
  {
    return ((SingleMove)_movedClasses.get(i)).getNewClsName();
  }

  /**
   * Each row is a pair of source directory and target directory, in the order addDirectoryMove
   * reached them.
   */
  public URL[][] getMovedDirectories()
  {
    URL[][] ret = new URL[_movedDirectories.size()][];
    _movedDirectories.toArray(ret);
    return ret;
  }
}
