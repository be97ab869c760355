package oracle.classloader.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.classloader.ClassLoaderQuery;
import oracle.classloader.ConfigurationOrigin;
import oracle.classloader.ConfigurationPolicy;
import oracle.classloader.ConfigurationType;
import oracle.classloader.MappedSearchPolicy;
import oracle.classloader.PolicyClassLoader;
import oracle.classloader.SearchPolicy;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The initial loaders as an XML boot file describes them. The root element (of any name) holds,
 * in this order:
 * <pre>
 *   &lt;system-class-loader&gt;                    the "api" loader (optional)
 *     &lt;code-source path="..."/&gt; ...
 *   &lt;/system-class-loader&gt;
 *   &lt;shared-class-loader name="..." version="..."&gt;   any number of shared libraries
 *     &lt;code-source path="..."/&gt; ... &lt;import-shared-library name="..."/&gt; ...
 *   &lt;/shared-class-loader&gt;
 *   &lt;main-class-loader&gt;                      the "main" loader
 *     &lt;code-source path="..."/&gt; ... &lt;import-shared-library name="..."/&gt; ...
 *   &lt;/main-class-loader&gt;
 *   &lt;main-class name="..."/&gt;
 * </pre>
 * A loader element may name its search policy by the policy's name, e.g.
 * search-policy="Local-First"; the default is "Standard". Relative paths are resolved against
 * the base directory. The shared and main loaders are children of the api loader. The api
 * loader also takes the jars in the api extension directories, the main loader those in the
 * directories the "main.ext.dirs" property names.
 */
public class XMLConfiguration implements InitialLoadersConfiguration
{
  private String[] args;
  private Element root;
  private File baseDir;
  private String description;
  private boolean substituteProperties;
  private Class[] mappedClasses;
  private String[] extraCodeSources;

  /**
   * @param args the arguments for the main class
   * @param xml the boot file; it is closed here
   * @param baseDir the directory relative paths are resolved against
   * @param description where the boot file comes from, for messages
   * @param substituteProperties whether ${name} in a path is replaced by the system property
   * @param mappedClasses classes the main loader hands out as they are, before searching
   * @param extraCodeSources paths added to the main loader after those of the boot file
   */
  public XMLConfiguration(String[] args, InputStream xml, File baseDir, String description,
                          boolean substituteProperties, Class[] mappedClasses,
                          String[] extraCodeSources)
    throws Exception
  {
    if (xml == null)
      throw new FileNotFoundException(description);
    this.args = args;
    this.baseDir = baseDir;
    this.description = description;
    this.substituteProperties = substituteProperties;
    this.mappedClasses = mappedClasses;
    this.extraCodeSources = extraCodeSources;
    try
    {
      root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getDocumentElement();
    }
    finally
    {
      xml.close();
    }
  }

  /**
   * The system property naming the api extension directories, from the root element's
   * api-extension-property attribute, or null.
   */
  public String getApiExtensionProperty()
  {
    return attribute(root, "api-extension-property");
  }

  /**
   * The api extension directory used when that property is not set, from the root element's
   * api-extension-directory attribute, or null.
   */
  public String getDefaultApiExtensionDirectory()
  {
    return attribute(root, "api-extension-directory");
  }

  public MainClass configureLoaders() throws Exception
  {
    Element apiElement = child(root, "system-class-loader");
    PolicyClassLoader api =
      new PolicyClassLoader("api", VersionNumber.ZERO, InitialLoadersFactory.getRootParent(), null,
                            origin(ConfigurationType.BOOT_SYSTEM_CLASS_LOADER_ELEMENT),
                            ConfigurationPolicy.API, searchPolicy(apiElement));
    if (apiElement != null)
      addCodeSources(api, apiElement, ConfigurationType.API_CODE_SOURCE_ELEMENT);
    String apiExtKey = getApiExtensionProperty();
    String apiExtDirs = (apiExtKey == null) ? null : System.getProperty(apiExtKey);
    addExtensionJars(api, (apiExtDirs != null) ? apiExtDirs : getDefaultApiExtensionDirectory(),
                     ConfigurationType.API_EXTENSION_LIBRARY_ELEMENT);
    api.commit();

    NodeList sharedElements = root.getElementsByTagName("shared-class-loader");
    for (int i = 0; i < sharedElements.getLength(); i++)
    {
      Element element = (Element)sharedElements.item(i);
      String version = attribute(element, "version");
      PolicyClassLoader shared =
        new PolicyClassLoader(attribute(element, "name"),
                              (version == null) ? VersionNumber.ZERO : new VersionNumber(version),
                              api, origin(ConfigurationType.BOOT_SHARED_CLASS_LOADER_ELEMENT),
                              ConfigurationPolicy.SHARED_BOOT_PUBLIC, searchPolicy(element));
      addCodeSources(shared, element, ConfigurationType.BOOT_SHARED_CODE_SOURCE_ELEMENT);
      addImports(shared, element, ConfigurationType.BOOT_SHARED_IMPORT_SHARED_LIBRARY_ELEMENT);
      shared.commit();
    }

    Element mainElement = child(root, "main-class-loader");
    SearchPolicy mainPolicy = searchPolicy(mainElement);
    if (mappedClasses != null && mappedClasses.length > 0)
    {
      Map classes = new HashMap();
      for (int i = 0; i < mappedClasses.length; i++)
        classes.put(mappedClasses[i].getName(), mappedClasses[i]);
      mainPolicy = mainPolicy.prepend(MappedSearchPolicy.NAME + "+" + mainPolicy.getName(),
                                      new MappedSearchPolicy(classes));
    }
    PolicyClassLoader main =
      new PolicyClassLoader(ClassLoadEnvironment.getMainLoaderName(), VersionNumber.ZERO, api,
                            origin(ConfigurationType.BOOT_MAIN_CLASS_LOADER_ELEMENT),
                            ConfigurationPolicy.MAIN, mainPolicy);
    if (mainElement != null)
    {
      addCodeSources(main, mainElement, ConfigurationType.MAIN_CODE_SOURCE_ELEMENT);
      addImports(main, mainElement, ConfigurationType.MAIN_IMPORT_SHARED_LIBRARY_ELEMENT);
    }
    if (extraCodeSources != null)
    {
      for (int i = 0; i < extraCodeSources.length; i++)
        addCodeSource(main, extraCodeSources[i], ConfigurationType.MAIN_CODE_SOURCE_ELEMENT);
    }
    addExtensionJars(main, System.getProperty(ClassLoadEnvironment.getDefaultExtensionKey()),
                     ConfigurationType.MAIN_EXTENSION_LIBRARY_ELEMENT);

    Element mainClass = child(root, "main-class");
    String mainClassName = (mainClass == null) ? null : attribute(mainClass, "name");
    if (mainClassName == null)
      throw new IllegalArgumentException("No <main-class name=\"...\"/> in " + description);
    return new MainClass(args, mainClassName, main);
  }

  private ConfigurationOrigin origin(ConfigurationType type)
  {
    return new ConfigurationOrigin(type, description);
  }

  private void addCodeSources(PolicyClassLoader loader, Element element, ConfigurationType type)
  {
    NodeList sources = element.getElementsByTagName("code-source");
    for (int i = 0; i < sources.getLength(); i++)
      addCodeSource(loader, attribute((Element)sources.item(i), "path"), type);
  }

  /**
   * A code source that cannot be found is reported and left out.
   */
  private void addCodeSource(PolicyClassLoader loader, String path, ConfigurationType type)
  {
    File file = resolve(path);
    try
    {
      loader.addCodeSource(file, origin(type));
    }
    catch (IOException e)
    {
      ClassLoadLogger.log(Level.WARNING, "Code-source " + file + " of loader " +
                          loader.getUniqueName() + " in " + description + " not found.");
    }
  }

  private void addImports(PolicyClassLoader loader, Element element, ConfigurationType type)
  {
    NodeList imports = element.getElementsByTagName("import-shared-library");
    for (int i = 0; i < imports.getLength(); i++)
    {
      String name = attribute((Element)imports.item(i), "name");
      PolicyClassLoader shared = ClassLoaderQuery.findLoader(name);
      if (shared == null)
        throw new IllegalArgumentException("Shared library \"" + name + "\" imported by loader " +
                                           loader.getName() + " is not defined in " + description);
      loader.importLoader(shared, origin(type));
    }
  }

  /**
   * Adds the jars of each directory in the path list, in name order.
   */
  private void addExtensionJars(PolicyClassLoader loader, String dirs, ConfigurationType type)
    throws IOException
  {
    if (dirs == null)
      return;
    StringTokenizer st = new StringTokenizer(dirs, File.pathSeparator);
    while (st.hasMoreTokens())
    {
      File[] files = resolve(st.nextToken()).listFiles();
      if (files == null)
        continue;
      Arrays.sort(files);
      for (int i = 0; i < files.length; i++)
      {
        if (files[i].isFile() && files[i].getName().endsWith(".jar"))
          loader.addCodeSource(files[i], origin(type));
      }
    }
  }

  private File resolve(String path)
  {
    if (substituteProperties)
      path = substitute(path);
    File file = new File(path);
    return file.isAbsolute() ? file : new File(baseDir, path);
  }

  /**
   * Replaces each ${name} with the system property's value; an unset property is left as is.
   */
  private static String substitute(String text)
  {
    StringBuffer result = new StringBuffer();
    int index = 0;
    int start;
    while ((start = text.indexOf("${", index)) >= 0)
    {
      int end = text.indexOf('}', start);
      if (end < 0)
        break;
      String value = System.getProperty(text.substring(start + 2, end));
      result.append(text, index, start);
      result.append((value != null) ? value : text.substring(start, end + 1));
      index = end + 1;
    }
    result.append(text.substring(index));
    return result.toString();
  }

  /**
   * The predefined search policy the element's search-policy attribute names, by the policy's
   * name; Standard if none is named.
   */
  private SearchPolicy searchPolicy(Element element) throws IllegalAccessException
  {
    String name = (element == null) ? null : attribute(element, "search-policy");
    if (name == null)
      return SearchPolicy.STANDARD;
    Field[] fields = SearchPolicy.class.getFields();
    for (int i = 0; i < fields.length; i++)
    {
      if (Modifier.isStatic(fields[i].getModifiers()) &&
          fields[i].getType() == SearchPolicy.class)
      {
        SearchPolicy policy = (SearchPolicy)fields[i].get(null);
        if (policy.getName().equalsIgnoreCase(name))
          return policy;
      }
    }
    throw new IllegalArgumentException("Unknown search policy \"" + name + "\" in " + description);
  }

  private static Element child(Element parent, String tagName)
  {
    for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
    {
      if (node instanceof Element && tagName.equals(node.getNodeName()))
        return (Element)node;
    }
    return null;
  }

  private static String attribute(Element element, String name)
  {
    String value = element.getAttribute(name);
    return (value.length() == 0) ? null : value;
  }
}
