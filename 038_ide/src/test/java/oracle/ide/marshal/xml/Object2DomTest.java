/*
 * Tests Object2Dom, which turns an object graph into an XML file and back. A list holding a bean
 * with strings, numbers, a boolean, a URL, a list and a map round-trips, and the URL is written
 * relative to the document. A property whose accessors throw TransientMarker is not saved. A class
 * registered with its own namespace and element reads back. An unknown class loads as a null value
 * with a logged message, and a malformed file fails with Object2DomException.
 */
package oracle.ide.marshal.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.net.URLFactory;
import oracle.javatools.marshal.TransientMarker;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLParseException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXParseException;

public class Object2DomTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** A settings bean as the IDE keeps them: properties, a list, a map, a URL. */
  public static class Tool
  {
    private String _name;
    private int _count;
    private boolean _enabled;
    private URL _home;
    private List _args = new ArrayList();
    private Map _props = new HashMap();
    /**
     * Its accessors declare TransientMarker, so the round trip leaves it out and reads it back as
     * null.
     */
    private String _cache;

    public String getName() { return _name; }
    public void setName(String name) { _name = name; }
    public int getCount() { return _count; }
    public void setCount(int count) { _count = count; }
    public boolean isEnabled() { return _enabled; }
    public void setEnabled(boolean enabled) { _enabled = enabled; }
    public URL getHome() { return _home; }
    public void setHome(URL home) { _home = home; }
    public List getArgs() { return _args; }
    public void setArgs(List args) { _args = args; }
    public Map getProps() { return _props; }
    public void setProps(Map props) { _props = props; }
    public String getCache() throws TransientMarker { return _cache; }
    public void setCache(String cache) throws TransientMarker { _cache = cache; }
  }

  @Test
  public void roundTripsObjectGraphThroughXmlFile() throws Exception
  {
    final File dir = tmp.newFolder("settings");
    final URL docURL = URLFactory.newFileURL(new File(dir, "tools.xml"));
    final URL home = URLFactory.newFileURL(new File(dir, "bin/tool.sh"));

    final Tool tool = new Tool();
    // Angle brackets, an ampersand and quotes check that the text is escaped on write and restored
    // on read.
    tool.setName("Format <all> & \"quoted\"");
    tool.setCount(3);
    tool.setEnabled(true);
    tool.setHome(home);
    tool.getArgs().add("-v");
    tool.getArgs().add(Integer.valueOf(7));
    // The mixed element types and the null check that each list element keeps its type and that
    // null survives.
    tool.getArgs().add(null);
    tool.getProps().put("color", Boolean.TRUE);
    tool.setCache("not saved");
    final ArrayList tools = new ArrayList();
    tools.add(tool);

    final Object2Dom out = Object2Dom.newInstance();
    out.setNamespaceURI("http://example.org/tools");
    // Writes the list under a root element named tools, with the file's URL as the base that the
    // home URL is made relative to.
    out.toDocument(tools, "tools", docURL);

    final String xml = new String(Files.readAllBytes(new File(dir, "tools.xml").toPath()),
                                  StandardCharsets.UTF_8);
    // The URL is written relative to the document; the transient property is left out.
    assertTrue(xml, xml.contains("path=\"bin/tool.sh\""));
    assertTrue(xml, !xml.contains("not saved"));

    // A fresh instance reads the file back, so nothing from the writer's setup carries over.
    final List back = (List) Object2Dom.newInstance().toObject(docURL);
    assertEquals(1, back.size());
    final Tool t = (Tool) back.get(0);
    assertEquals(tool.getName(), t.getName());
    assertEquals(3, t.getCount());
    assertTrue(t.isEnabled());
    assertEquals(home, t.getHome());
    assertEquals(tool.getArgs(), t.getArgs());
    assertEquals(tool.getProps(), t.getProps());
    assertNull(t.getCache());
  }

  @Test
  public void registeredObjectSavedInAnotherNamespaceReadsBack() throws Exception
  {
    // Registers, for Tool, an element in a namespace of its own, different from the document
    // namespace set below.
    Object2Dom.registerNamespaceElem(Tool.class, "http://example.org/tool", "tool");
    final URL docURL = URLFactory.newFileURL(new File(tmp.getRoot(), "tool.xml"));
    final Tool tool = new Tool();
    tool.setName("fmt");

    final Object2Dom out = Object2Dom.newInstance();
    out.setNamespaceURI("http://example.org/tools");
    // Writes with a null root name, and reading the file back must still give a Tool.
    out.toDocument(tool, null, docURL);

    final Tool back = (Tool) Object2Dom.newInstance().toObject(docURL);
    assertEquals("fmt", back.getName());
  }

  @Test
  public void unknownClassLoadsAsNullAndIsLogged() throws Exception
  {
    final File f = tmp.newFile("old.xml");
    // A map whose first value names a class that cannot be loaded, while its second value holds an
    // Integer.
    final String xml =
      "<?xml version=\"1.0\"?><settings class=\"java.util.HashMap\">" +
      "<Entry><Key class=\"java.lang.String\">gone</Key>" +
      "<Value class=\"com.example.RemovedClass\"><x>1</x></Value></Entry>" +
      "<Entry><Key class=\"java.lang.String\">kept</Key>" +
      "<Value class=\"java.lang.Integer\">5</Value></Entry></settings>";
    try (FileOutputStream os = new FileOutputStream(f))
    {
      os.write(xml.getBytes(StandardCharsets.UTF_8));
    }
    final List messages = new ArrayList();
    final Object2Dom o2d = Object2Dom.newInstance();
    // Collects the logged messages; the other callbacks ignore what they are given.
    o2d.setLogger(2, new Object2DomLogger()
    {
      public void logXMLDocument(XMLDocument doc) { }
      public void logXMLParseException(XMLParseException e) { }
      public void logSAXParseException(SAXParseException e) { }
      public void logUnmarshalException(int line, int col, Throwable t) { }
      public void logOtherException(Throwable t) { }
      public void logMessage(String message) { messages.add(message); }
    });

    final Map map = (Map) o2d.toObject(URLFactory.newFileURL(f));
    // The entry whose class was missing stays in the map with a null value, and the next entry
    // still loads.
    assertTrue(map.containsKey("gone"));
    assertNull(map.get("gone"));
    assertEquals(Integer.valueOf(5), map.get("kept"));
    assertEquals("*** Unable to find class com.example.RemovedClass.", messages.get(0));
  }

  @Test(expected = Object2DomException.class)
  public void malformedDocumentFailsWithObject2DomException() throws Exception
  {
    final File f = tmp.newFile("broken.xml");
    try (FileOutputStream os = new FileOutputStream(f))
    {
      // The unclosed element makes the document malformed.
      os.write("<settings><unclosed></settings>".getBytes(StandardCharsets.UTF_8));
    }
    Object2Dom.newInstance().toObject(URLFactory.newFileURL(f));
  }
}
