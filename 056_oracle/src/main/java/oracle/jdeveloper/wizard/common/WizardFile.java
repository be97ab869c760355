package oracle.jdeveloper.wizard.common;

import java.io.File;
import java.net.URL;
import java.util.Iterator;

import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.java.legacy.Jot2Utils;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdeveloper.model.PathsConfiguration;

/**
 * This utility class allows a user to track a source code file that has not actually been created
 * yet.
 * 
 */
public class WizardFile {
  /**
   * Any field may be null. The no-argument constructor leaves all three null until the setters are
   * used.
   */
  public WizardFile (String className, String packageName, String basePath) {
    this.className = className;
    this.packageName = packageName;
    this.basePath = basePath;
  }

  public WizardFile (){
    this(null, null, null);
  }

  /* Test the names and base path to see if they work.  */
  public boolean isValid() {
    boolean valid = true;

    // A null or empty base path is invalid whatever the names are.
    if ((basePath == null) || (basePath.length() == 0)) {
      valid = false;
    }
    else if (isClassNameValid() && isPackageNameValid()) {
      valid = true;
    }
    else {
      valid = false;
    }

    return valid;
  }


  /* Test the class name to see if it is valid.  */
  public boolean isClassNameValid(boolean allowDots) {
    // With allowDots false only a single identifier passes; with true a dotted name passes as
    // well.
    if (className != null) {
      if (allowDots == false){
        return Jot2Utils.isValidIdentifier(className);
      }
      else {
        return Jot2Utils.isValidClassName(className);
      }
    }
    else {
      return false;
    }
  }


  /* Test the class name to see if it is valid.  */
  public static boolean isClassNameValid(String className) {
    return isClassNameValid(className, false);
  }


  /* Test the class or package name to see if it is valid.  */
  public static boolean isClassNameValid(String className, boolean allowDots) {
    if (className != null) {
      if (allowDots == false){
        return Jot2Utils.isValidIdentifier(className);
      }
      else {
        return Jot2Utils.isValidClassName(className);
      }
    }
    else {
      return false;
    }
  }


  /* Test the class name to see if it is valid.  */
  public boolean isClassNameValid() {
    return isClassNameValid(false);
  }


  /* Test the package name to see if it is valid.  */
  public boolean isPackageNameValid() {
    // A null or empty package counts as valid, meaning no package; otherwise it must be a valid
    // dotted name.
    if ((packageName != null) && (packageName.length() != 0)) {
      if (Jot2Utils.isValidClassName(packageName)) {
        return true;
      }
      else {
        return false;
      }
    }
    else {
      return true;
    }
  }


  /* Test the package name to see if it is valid.  */
  public static boolean isPackageNameValid(String packageName) {
    if ((packageName != null) && (packageName.length() != 0)) {
      if (Jot2Utils.isValidClassName(packageName)) {
        return true;
      }
      else {
        return false;
      }
    }
    else {
      return true;
    }
  }


  /* Return whether the file exists on disk.  */
  public boolean fileExists() {
    File file = getFile();
    if (file != null) {
      return file.exists();
    }
    else {
      return false;
    }
  }


  /* Return whether the class already exists in the specified project.  */
  public boolean classExistsInProject(Project project){
    boolean exists = false;

    // This is null when basePath or className is unset.
    String fname = getFullPath();
    URL url = URLFactory.newFileURL(fname);
    Node node = NodeFactory.findInFolder(project, url);

    if (node != null){
      JavaManager mgr = JavaManager.getJavaManager(project);
      JavaFile srcFile = (mgr != null) ? mgr.getFile(node.getURL()) : null;

      if (srcFile != null){
        Iterator classes = srcFile.getClasses().iterator();
        // Names are compared case-insensitively, so "a.Foo" matches "A.FOO".
        String myName = getQualifiedClassName().toLowerCase();

        while (classes.hasNext()){
          JavaClass jotCls = (JavaClass)classes.next();
          if ((jotCls!= null) && jotCls.getName().toLowerCase().equals(myName)){
            exists = true;
            break;
          }
        }
      }
    }

    return exists;
  }


  /* Return the node for the currently specified class.  */
  public JavaSourceNode getSourceNode(Project project){
    String fname = getFullPath();
    URL url = URLFactory.newFileURL(fname);
    Node node = NodeFactory.findInFolder(project, url);
    if (node == null){
      // Creates the node and adds it to the project when it is not found. A null result from
      // createNodeInProject is passed through the cast.
      node = createNodeInProject(project, url);
    }

    return (JavaSourceNode)node;
  }

  /**
   * Change the name of the file using the pass in pattern to make the class name unique.
   */
  public void setDefaultClassName(Project project, String classBaseName, String fileExtension) {
    String basePathName = basePath;

    if ((packageName != null) && (packageName.length() > 0)) {
       // Dots in the package become directory separators, e.g. base "/src" with package "a.b"
       // gives "/src/a/b".
       basePathName += File.separator + packageName.replace('.', File.separatorChar);
    }
    className = classBaseName;
    // Appends the first free number, e.g. "Foo" gives "Foo2" when Foo1 is taken. It appends -1
    // ("Foo-1") when 1 to 999 are all taken.
    className += getUniqueFileNameID(project, basePathName, className, fileExtension);
  }


  /**
   * Change the name of the file to a unique variation of classBaseName.
   */
  public void setDefaultClassName(Project project, String classBaseName) {
    setDefaultClassName(project, classBaseName, ".java");
  }


  public void setClassName(String name) {
    className = name;
  }


  public String getClassName() {
    return className;
  }


  public void setPackageName(String name) {
    packageName = name;
  }


  public String getPackageName() {
    return packageName;
  }


  public String getQualifiedClassName() {
    if ((packageName != null) && (packageName.length() > 0)) {
      return packageName + "." + className;
    }
    else {
      return className;
    }
  }


  public void setBasePath(String path) {
    basePath = path;
  }

  
  public String getBasePath() {
    return basePath;
  }

  
  /**
   * This method returns the full path of the ".java" file, built from the
   * base path, the package directories and the class name, or null if the
   * base path or class name is not set.
   */
  public String getFullPath() {
    if ((basePath == null) || (className == null)) {
      return null;
    }
    String fullPath = basePath;

    // The separator is added only when missing, so "/src" and "/src/" give the same path.
    if (! fullPath.endsWith(File.separator)){
      fullPath = fullPath + File.separator;
    }

    if ((packageName != null) && (packageName.length() > 0)) {
      // Example: base "/src", package "a.b", class "Foo" gives "/src/a/b/Foo.java" with "/" as
      // separator.
      fullPath = fullPath + packageName.replace('.', File.separatorChar) + File.separator;
    }
    fullPath = fullPath + className + ".java";
    return fullPath;
  }


  /**
   * Returns a File object for the file we are tracking.  If we do not have a legal file _name_
   * then null will be returned.
   */
  public File getFile() {
    String filePath = getFullPath();
    if (filePath == null) {
      return null;
    }
    else {
      return new File(filePath);
    }    
  }


  /* Verify that the file path exists.  */
  public boolean verifyFilePath() {
    boolean result = true;
    File file = getFile(), parent;

    if (file == null) {
      return false;
    }
    parent = new File(file.getParent());
    if (parent == null)  {
      return true;
    }
    if (! parent.exists()) {
      // mkdirs() returns false if the directories could not be created. An existing parent leaves
      // the result true.
      result = parent.mkdirs();  // create the dirs
    }
    return result;
  }


  public String toString() {
    String result = "WizardFile: basePath = " + basePath
                  + "; packageName = " + packageName
                  + "; className = " + className;
    return result;
  }


  public boolean equals(Object anObject) {
    boolean res = false;

    // Compares the three fields pairwise; null equals only null.
    if ((anObject != null) && (anObject instanceof WizardFile)) {
      WizardFile otherWizFile = (WizardFile)anObject;
      boolean isClassSame = false, isPackageSame = false, isPathSame = false;

      if (className == null) {
        isClassSame = (otherWizFile.getClassName() == null);
      }
      else {
        isClassSame = className.equals(otherWizFile.getClassName());
      }

      if (packageName == null) {
        isPackageSame = (otherWizFile.getPackageName() == null);
      }
      else {
        isPackageSame = packageName.equals(otherWizFile.getPackageName());
      }

      if (basePath == null) {
        isPathSame = (otherWizFile.getBasePath() == null);
      }
      else {
        isPathSame = basePath.equals(otherWizFile.getBasePath());
      }

      res = isClassSame && isPackageSame && isPathSame;
    }
    return res;
  }



  /**
   * This method takes the pass in url and the pass in project and returns
   * a Node object. If the node object does not exist an attempt to create
   * it will be done. If a node is found or created it is added
   * to the Java content set of the project.
   *
   * @param project - the project in which the node will be placed
   * @param url     - the url of the file
   */
  private static final Node createNodeInProject(Project project, URL url) {
    if (null == url) {
      return null;
    }
    Node node;

    try
    {
      node= NodeFactory.findOrCreate(url);
      if (null != node)
      {
        // The node is added to the project's Java content set. If lookup or adding throws, null is
        // returned even when a node was found.
        project.add(node, PathsConfiguration.JAVA_CONTENT_SET_KEY);
      }
    }
    catch (Exception e)
    {
      node = null;
    }

    return node;

  }
  

  /**
   * Returns the first number from 1 to 999 for which no file of that name
   * exists in the project or on disk, or -1 if there is none.
   */
  private static final int getUniqueFileNameID(Project context,
                                               String fileDir,
                                               String fileNamePrefix,
                                               String fileNamePostfix)
  {
    int fileNameId = -1;

    // A number is free only if the project has no node for that file and no such file exists on
    // disk; 1 to 999 are tried in order.
    for(int nameIDIndex = 1; nameIDIndex < 1000; nameIDIndex++)
    {
      File fileNameCandidate = new File(fileDir,
                                        (fileNamePrefix + nameIDIndex + fileNamePostfix));

      if((NodeFactory.findInFolder(context, URLFactory.newFileURL(fileNameCandidate.getPath())) == null) &&
          !fileNameCandidate.exists())
      {
        fileNameId = nameIDIndex;
        break;
      }
    }

    return fileNameId;
  }

  private String className, packageName, basePath;
  private static final String TRACE_CATEGORY = "oracle.jdeveloper.wizard.common";
}
