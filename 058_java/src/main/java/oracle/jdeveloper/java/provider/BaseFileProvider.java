package oracle.jdeveloper.java.provider;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;

import oracle.ide.net.URLFileSystem;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.JavaParser;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.classfile.ClassFile;
import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jdeveloper.java.JavaClassLocator;

/**
 * A JavaProvider over the files its class locator finds: classes are
 * looked up by name through the locator, and read from the source or class
 * file it gives. The files themselves come through the ProviderContext.
 *
 * The *Impl methods do the work of the public ones, so that subclasses
 * (CachedFileProvider) can put caches in front of them.
 */
public abstract class BaseFileProvider implements JavaProvider
{
  protected ProviderContext context;

  public BaseFileProvider(ProviderContext env)
  {
    context = env;
    // the context tells this provider of files changed outside the model
    env.provider = this;
  }

  /**
   * The locator of the classes and sources this provider serves.
   */
  public abstract JavaClassLocator getClassLocator();

  /**
   * The J2SE level sources are read at: 3 for J2SE 5 and up, 2 below.
   */
  protected int getTargetJdkVersion()
  {
    return 3;
  }

  //-----------------------------
  // JavaProvider
  //-----------------------------

  /**
   * The class with the VM name, e.g. "java/util/Map$Entry".
   */
  public JavaClass getClassByVMName(String vmName)
  {
    return getClass(vmName.replace('/', '.').replace('$', '.'));
  }

  /**
   * The class with the source name: a top-level class, or a member class
   * ("a.b.Outer.Inner") found in its outer class.
   */
  public JavaClass getClass(String qualifiedName)
  {
    JavaClass javaClass = getClassExactImpl(qualifiedName);
    if (javaClass != null)
    {
      return javaClass;
    }
    int dot = qualifiedName.lastIndexOf('.');
    if (dot > 0)
    {
      JavaClass outer = getClass(qualifiedName.substring(0, dot));
      if (outer != null)
      {
        String name = qualifiedName.substring(dot + 1);
        Iterator it = outer.getDeclaredClasses().iterator();
        while (it.hasNext())
        {
          JavaClass member = (JavaClass)it.next();
          if (name.equals(member.getName()))
          {
            return member;
          }
        }
      }
    }
    return null;
  }

  /**
   * The class if it is read from a source file, else null.
   */
  public SourceClass getSourceClass(String qualifiedName)
  {
    JavaClass javaClass = getClass(qualifiedName);
    return (javaClass instanceof SourceClass) ? (SourceClass)javaClass : null;
  }

  public JavaPackage getPackage(String name)
  {
    return getPackageImpl(name);
  }

  public JavaType getArrayType(JavaType componentType, int dimensions)
  {
    StringBuffer name = new StringBuffer(componentType.getQualifiedName());
    for (int i = 0; i < dimensions; i++)
    {
      name.append("[]");
    }
    return getArrayTypeImpl(name.toString(), componentType, dimensions);
  }

  //-----------------------------
  // Files
  //-----------------------------

  /**
   * Create a new, empty source file at the URL.
   *
   * @return the source file, or null if a file already stands there.
   */
  public SourceFile createSourceFile(URL sourceURL)
    throws IOException, IllegalArgumentException
  {
    return context.createSourceFile(sourceURL, getTargetJdkVersion());
  }

  public SourceFile getSourceFile(URL sourceURL)
  {
    return getSourceFileImpl(sourceURL);
  }

  public JavaFile getClassFile(URL classURL)
  {
    return getClassFileImpl(classURL);
  }

  protected SourceFile getSourceFileImpl(URL sourceURL)
  {
    return context.getSourceFile(sourceURL, getTargetJdkVersion(), this);
  }

  /**
   * The model of a class file, as the JDK compiler reads it (see
   * JavaParser.readClassFile); null if it cannot be read.
   */
  protected JavaFile getClassFileImpl(URL classURL)
  {
    try
    {
      InputStream in = URLFileSystem.openInputStream(classURL);
      try
      {
        return JavaParser.readClassFile(classURL, new ClassFile(in).getName());
      }
      finally
      {
        in.close();
      }
    }
    catch (IOException e)
    {
      return null;
    }
  }

  /**
   * The top-level class of that name, read from the file the class locator
   * gives for it: a source file or a class file, as the context tells. A
   * class file with a source the locator knows (one newer than its source,
   * after a compile) is read from that source, as getSourceClass asks for
   * the source class.
   */
  protected JavaClass getClassExactImpl(String fqOuterClassName)
  {
    JavaClassLocator locator = getClassLocator();
    URL url = (locator != null) ? locator.getURL(fqOuterClassName) : null;
    if (url == null)
    {
      return null;
    }
    URL sourceURL = (context.getFileType(url) == 2) ? url : locator.getSourceURL(fqOuterClassName);
    JavaFile file = (sourceURL != null) ?
                      (JavaFile)getSourceFile(sourceURL) : getClassFile(url);
    if (file == null)
    {
      return null;
    }
    Iterator it = file.getClasses().iterator();
    while (it.hasNext())
    {
      JavaClass javaClass = (JavaClass)it.next();
      if (fqOuterClassName.equals(javaClass.getQualifiedName()))
      {
        return javaClass;
      }
    }
    return null;
  }

  protected JavaType getArrayTypeImpl(String arrayQualifiedName, JavaType elementType, int dimensions)
  {
    return CommonUtilities.createArrayType(this, elementType, dimensions);
  }

  /**
   * The package if the class locator knows it (it holds classes or
   * subpackages), else null.
   */
  protected BasePackage getPackageImpl(String fqPackageName)
  {
    JavaClassLocator locator = getClassLocator();
    if (locator == null)
    {
      return null;
    }
    Collection classes = locator.getClassesInPackage(fqPackageName);
    Collection packages = locator.getPackages(fqPackageName);
    if (classes.isEmpty() && packages.isEmpty())
    {
      return null;
    }
    return new BasePackage(this, fqPackageName);
  }

  /**
   * The editable text of the file at the URL, from the context.
   */
  protected TextBuffer getTextBuffer(URL url)
  {
    return context.getTextBuffer(url);
  }

  /**
   * The unit this provider already holds for the URL, without reading it;
   * a provider without a cache holds none.
   */
  protected SourceFile lookupCachedSourceFile(URL sourceURL)
  {
    return null;
  }

  /**
   * Told by the context that the file at the URL changed outside the model
   * (its node was closed or renamed): the unit held for it is expired.
   */
  protected void notifyOfChange(URL url)
  {
    SourceFile sourceFile = lookupCachedSourceFile(url);
    if (sourceFile != null)
    {
      sourceFile.expire();
    }
  }
}
