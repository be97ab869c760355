package oracle.dbtools.raptor.utils;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Finds resource files of a package on the class path, in folders and in jars alike.
 */
public class FileUtils {

  /**
   * The URLs of the files directly in the package (e.g. "oracle.dbtools.raptor.actions") whose
   * names end in "." + extension, from every class path entry that holds the package.
   */
  public static List<URL> getFilesInPackage(String pkg, String extension) throws IOException {
    List<URL> ret = new ArrayList<URL>();
    String path = pkg.replace('.', '/');
    String suffix = "." + extension;
    ClassLoader loader = FileUtils.class.getClassLoader();
    Enumeration<URL> roots = loader.getResources(path);
    while (roots.hasMoreElements()) {
      URL root = roots.nextElement();
      if ("file".equals(root.getProtocol())) {
        File[] files = new File(root.getPath().replace("%20", " ")).listFiles();
        if (files != null) {
          for (File f : files) {
            if (f.isFile() && f.getName().endsWith(suffix)) {
              ret.add(f.toURI().toURL());
            }
          }
        }
      } else {
        URLConnection conn = root.openConnection();
        if (conn instanceof JarURLConnection) {
          JarURLConnection jarConn = (JarURLConnection)conn;
          JarFile jar = jarConn.getJarFile();
          Enumeration<JarEntry> entries = jar.entries();
          while (entries.hasMoreElements()) {
            String name = entries.nextElement().getName();
            // only the package's own files, not those of its sub-packages
            if (name.startsWith(path + "/") && name.endsWith(suffix) &&
                name.indexOf('/', path.length() + 1) < 0) {
              ret.add(new URL("jar:" + jarConn.getJarFileURL() + "!/" + name));
            }
          }
        }
      }
    }
    return ret;
  }
}
