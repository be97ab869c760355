package oracle.jdeveloper.java.locator;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFileSystem.FileInfo;
import oracle.jdeveloper.java.filter.ClassNameFilter;
import oracle.jdeveloper.java.filter.PackageNameFilter;

/**
 * Locates the source or class files under a directory root. Nothing is
 * kept: every query lists the directories it needs, so the answers always
 * follow the file system.
 */
public class DirURLClassLocator extends URLClassLocator {

  protected DirURLClassLocator(URL dirURL, int fileType) {
    super(dirURL, fileType);
  }

  /**
   * Nothing to build: the directories are listed on each query.
   */
  public void buildIndex() {
  }

  protected void getPackages(String packagePrefix, Collection out) {
    List classes = new ArrayList();
    List subs = new ArrayList();
    listPackage(packagePrefix, classes, subs);
    out.addAll(subs);
  }

  protected void getClassesInPackage(String packagePrefix, Collection out) {
    List classes = new ArrayList();
    List subs = new ArrayList();
    listPackage(packagePrefix, classes, subs);
    for (int i = 0; i < classes.size(); i++) {
      String className = (String)classes.get(i);
      // As in CachedDirURLClassLocator: nested classes ("Outer$Inner") are
      // not package members of a class locator.
      if (isSourceTypeLocator() || className.indexOf('$') == -1)
        out.add(className);
    }
  }

  protected void getAllClasses(Collection out, ClassNameFilter filter) {
    getClassesRecursively("", out, filter);
  }

  private void getClassesRecursively(String packagePrefix, Collection out, ClassNameFilter filter) {
    List classes = new ArrayList();
    List subs = new ArrayList();
    listPackage(packagePrefix, classes, subs);
    for (int i = 0; i < classes.size(); i++) {
      String className = (String)classes.get(i);
      if (className.indexOf('$') == -1 &&
          (filter == null || filter.acceptClassName(className, packagePrefix))) {
        out.add(buildFQName(packagePrefix, className));
      }
    }
    for (int i = 0; i < subs.size(); i++) {
      getClassesRecursively(buildFQName(packagePrefix, (String)subs.get(i)), out, filter);
    }
  }

  protected void getAllPackages(Collection out, PackageNameFilter filter) {
    getPackagesRecursively("", out, filter);
  }

  private void getPackagesRecursively(String packagePrefix, Collection out, PackageNameFilter filter) {
    List classes = new ArrayList();
    List subs = new ArrayList();
    listPackage(packagePrefix, classes, subs);
    for (int i = 0; i < subs.size(); i++) {
      String fullSubName = buildFQName(packagePrefix, (String)subs.get(i));
      if (filter == null || filter.acceptPackageName(fullSubName))
        out.add(fullSubName);
      getPackagesRecursively(fullSubName, out, filter);
    }
  }

  /**
   * Tries "a/b/C" plus each suffix of the file type under the root; the
   * first file that exists wins.
   */
  public URL getURL(String fqClassName) {
    String[] suffixes = isSourceTypeLocator() ? SOURCE_SUFFIXES : CLASS_SUFFIXES;
    String path = fqClassName.replace('.', '/');
    for (int i = 0; i < suffixes.length; i++) {
      URL fileURL = URLFactory.newURL(getRootURL(), path + suffixes[i]);
      if (fileURL != null && URLFileSystem.exists(fileURL))
        return fileURL;
    }
    return null;
  }

  /**
   * Source locators never resolve resources.
   */
  public URL getResourceURL(String resourceName) {
    if (isClassTypeLocator()) {
      URL fileURL = URLFactory.newURL(getRootURL(), resourceName);
      if (fileURL != null && URLFileSystem.exists(fileURL))
        return fileURL;
    }
    return null;
  }

  /**
   * Lists the package's directory: the names of its files of this
   * locator's type, without their suffix, and of its subdirectories that
   * can be package names (no '.' or '-', not "CVS"). A missing directory
   * lists nothing.
   */
  private void listPackage(String packageName, List classes, List subs) {
    URL dirURL = packageName.length() == 0 ?
                   getRootURL() :
                   URLFactory.newDirURL(getRootURL(), packageName.replace('.', '/'));
    FileInfo[] infos = URLFileSystem.ls(dirURL);
    int count = infos == null ? 0 : infos.length;
    for (int i = 0; i < count; i++) {
      String filename = URLFileSystem.getFileName(infos[i].getURL());
      if (infos[i].isDirectory()) {
        if (filename.indexOf('.') == -1 &&
            filename.indexOf('-') == -1 &&
            !filename.equals("CVS")) {
          subs.add(filename);
        }
      } else if (isMatchingFileType(filename)) {
        classes.add(filename.substring(0, filename.lastIndexOf('.')));
      }
    }
  }
}
