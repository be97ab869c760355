package oracle.jdeveloper.ant;

import java.io.File;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.ide.net.URLFileSystem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A buildfile being generated for a project. {@link AntGenerator}s add
 * global properties, paths and targets to its document; paths are written
 * relative to the buildfile's folder.
 */
public class AntBuildfile
{
  private static final String ANT_NS = "antlib:org.apache.tools.ant"; // NOI18N

  private final URL m_url;
  private final Document m_document;
  private final Element m_project;

  /**
   * Starts an empty buildfile whose document holds only the project
   * element.
   *
   * @param url where the buildfile will be written.
   */
  public AntBuildfile(URL url)
  {
    m_url = url;
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      m_document = factory.newDocumentBuilder().newDocument();
    }
    catch (ParserConfigurationException e)
    {
      throw new IllegalStateException(e);
    }
    m_project = m_document.createElementNS(ANT_NS, "project"); // NOI18N
    m_document.appendChild(m_project);
  }

  /**
   * @return the document of the buildfile, for creating elements.
   */
  public Document getDocument()
  {
    return m_document;
  }

  /**
   * Creates a target and appends it to the project.
   *
   * @param name the target name.
   * @param description the description, or null for none.
   * @return the new target element.
   */
  public Element createTarget(String name, String description)
  {
    Element target = m_document.createElementNS(ANT_NS, "target"); // NOI18N
    target.setAttributeNS(null, "name", name); // NOI18N
    if (description != null)
    {
      target.setAttributeNS(null, "description", description); // NOI18N
    }
    m_project.appendChild(target);
    return target;
  }

  /**
   * Creates a pattern set with an id, one include element per include
   * pattern and one exclude element per exclude pattern. The caller
   * appends it where it belongs.
   *
   * @param id the id other elements refer to it by.
   * @param includes the include patterns, or null.
   * @param excludes the exclude patterns, or null.
   */
  public Element createPatternSet(String id, String[] includes,
                                  String[] excludes)
  {
    Element patternset = m_document.createElementNS(ANT_NS, "patternset"); // NOI18N
    patternset.setAttributeNS(null, "id", id); // NOI18N
    addPatterns(patternset, "include", includes); // NOI18N
    addPatterns(patternset, "exclude", excludes); // NOI18N
    return patternset;
  }

  private void addPatterns(Element patternset, String kind, String[] patterns)
  {
    if (patterns == null)
    {
      return;
    }
    for (int i = 0; i < patterns.length; i++)
    {
      Element pattern = m_document.createElementNS(ANT_NS, kind);
      pattern.setAttributeNS(null, "name", patterns[i]); // NOI18N
      patternset.appendChild(pattern);
    }
  }

  /**
   * @return the Ant reference to a property, ${name}.
   */
  public String createPropertyReference(String name)
  {
    return "${" + name + "}"; // NOI18N
  }

  /**
   * @return the path of url relative to the buildfile's folder, with
   * forward slashes; the full path when it is on another root.
   */
  public String getRelativePath(URL url)
  {
    Path target = Paths.get(URLFileSystem.getPlatformPathName(url));
    URL parent = URLFileSystem.getParent(m_url);
    if (parent != null)
    {
      Path base = Paths.get(URLFileSystem.getPlatformPathName(parent));
      if (target.getRoot() != null && target.getRoot().equals(base.getRoot()))
      {
        String relative = base.relativize(target).toString();
        return relative.length() == 0 ? "." : relative.replace(File.separatorChar, '/');
      }
    }
    return target.toString().replace(File.separatorChar, '/');
  }

  /**
   * Makes target depend on dependency, creating target when the buildfile
   * has none by that name. A dependency already named is not added twice.
   */
  public void addDependency(String target, String dependency)
  {
    Element element = findTarget(target);
    if (element == null)
    {
      element = createTarget(target, null);
    }
    String depends = element.getAttributeNS(null, "depends"); // NOI18N
    if (depends == null || depends.length() == 0)
    {
      element.setAttributeNS(null, "depends", dependency); // NOI18N
      return;
    }
    String[] names = depends.split(",");
    for (int i = 0; i < names.length; i++)
    {
      if (names[i].trim().equals(dependency))
      {
        return;
      }
    }
    element.setAttributeNS(null, "depends", depends + "," + dependency); // NOI18N
  }

  /**
   * Adds a property element to the project, before the first target, so
   * every target sees it. A property already added keeps its first value,
   * as Ant itself would.
   */
  public void addGlobalProperty(String name, String value)
  {
    for (Node n = m_project.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n instanceof Element && "property".equals(n.getLocalName()) && // NOI18N
          name.equals(((Element)n).getAttributeNS(null, "name"))) // NOI18N
      {
        return;
      }
    }
    Element property = m_document.createElementNS(ANT_NS, "property"); // NOI18N
    property.setAttributeNS(null, "name", name); // NOI18N
    property.setAttributeNS(null, "value", value); // NOI18N
    appendBeforeTargets(property);
  }

  /**
   * Inserts element into the project before its first target, or at the
   * end when there is no target yet.
   */
  public void appendBeforeTargets(Element element)
  {
    for (Node n = m_project.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n instanceof Element && "target".equals(n.getLocalName())) // NOI18N
      {
        m_project.insertBefore(element, n);
        return;
      }
    }
    m_project.appendChild(element);
  }

  private Element findTarget(String name)
  {
    for (Node n = m_project.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n instanceof Element && "target".equals(n.getLocalName()) && // NOI18N
          name.equals(((Element)n).getAttributeNS(null, "name"))) // NOI18N
      {
        return (Element)n;
      }
    }
    return null;
  }
}
