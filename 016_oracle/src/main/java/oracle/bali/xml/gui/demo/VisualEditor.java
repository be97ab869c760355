package oracle.bali.xml.gui.demo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import oracle.bali.inspector.PropertyInspector;
import oracle.bali.xml.addin.SchemaRegistryAddin;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.XmlGuiFactory;
import oracle.bali.xml.gui.swing.SwingXmlContext;
import oracle.bali.xml.gui.swing.explorer.SwingExplorerGui;
import oracle.bali.xml.gui.swing.inspector.SwingInspectorGui;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.message.XmlModelMessage;

/**
 * A visual XML editor running on its own, outside the IDE: a window with the structure of an XML
 * file on the left and the properties of the selected node on the right. A subclass names the
 * application and loads the schemas of its documents in setupMetadata; its main calls finishMain.
 */
public class VisualEditor
{
  /** Preference holding the path of the file to edit. */
  public static final String PREF_FILE = "file";

  public VisualEditor(Map prefs)
  {
    _prefs = prefs == null ? new HashMap() : prefs;
  }

  /**
   * Makes the editor of the class (which has a constructor taking the preferences map) for the
   * file the first argument names, and opens its window.
   */
  protected static void finishMain(String[] args, final Class<? extends VisualEditor> editorClass)
  {
    if (args.length < 1)
    {
      System.err.println("usage: java " + editorClass.getName() + " <xml file>");
      System.exit(2);
    }
    final Map prefs = new HashMap();
    prefs.put(PREF_FILE, args[0]);
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        try
        {
          Constructor<? extends VisualEditor> c = editorClass.getConstructor(Map.class);
          c.newInstance(prefs).open();
        }
        catch (ReflectiveOperationException e)
        {
          throw new IllegalStateException("Cannot start " + editorClass.getName(), e);
        }
      }
    });
  }

  /**
   * Loads the metadata, reads the file (printing why it does not parse) and shows the editor's
   * window.
   */
  public JFrame open()
  {
    setupMetadata();
    File file = new File(String.valueOf(_prefs.get(PREF_FILE)));
    URL url;
    try
    {
      url = file.getAbsoluteFile().toURI().toURL();
    }
    catch (MalformedURLException e)
    {
      throw new IllegalArgumentException("Bad file " + file, e);
    }
    _context = new Context(url, new ArrayList<URL>(_schemas));
    // a file that does not parse opens empty: the sample says why
    Iterator<XmlModelMessage> messages = _context.getModel().getCurrentMessageLog().iterator();
    while (messages.hasNext())
      System.err.println(messages.next().getLongDescription());
    SwingExplorerGui explorer =
      (SwingExplorerGui)_context.getGui(XmlUsage.EXPLORER);
    SwingInspectorGui inspectorGui =
      (SwingInspectorGui)_context.getGui(XmlUsage.PROPERTY_INSPECTOR);
    PropertyInspector inspector = inspectorGui.createPropertyInspector();
    Component tree = explorer.getComponent();
    for (int i = 0; i < explorer.getJTree().getRowCount() && i < 64; i++)
      explorer.getJTree().expandRow(i);
    JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tree, inspector);
    split.setResizeWeight(0.5);
    JFrame frame = new JFrame(getApplicationName() + " - " + file.getName());
    frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    frame.getContentPane().add(split, BorderLayout.CENTER);
    frame.setSize(new Dimension(800, 600));
    frame.setVisible(true);
    return frame;
  }

  /**
   * Loads the metadata of the documents; subclasses load their schemas after calling this.
   */
  protected void setupMetadata()
  {
  }

  /**
   * Makes the schema's grammar known to the documents this editor opens.
   */
  protected void loadSchema(URL schema)
  {
    if (schema != null && !_schemas.contains(schema))
      _schemas.add(schema);
  }

  protected String getApplicationName()
  {
    return ResourceBundle.getBundle("oracle.bali.xml.gui.demo.resource.DemoBundle").
      getString("APPLICATION_NAME");
  }

  /**
   * The context of the edited file: its GUIs are the Swing explorer and inspector, its grammars
   * those the schema registry holds for the loaded schemas.
   */
  private static class Context extends SwingXmlContext
  {
    Context(URL url, List<URL> schemas)
    {
      _url = url;
      for (URL schema : schemas)
        SchemaRegistryAddin.registerSchema(schema, _extension(url));
      registerGuiFactory(new XmlGuiFactory()
      {
        public XmlGui createGui(XmlView view, XmlUsage usage)
        {
          if (usage.equals(XmlUsage.EXPLORER))
            return new SwingExplorerGui(view);
          if (usage.equals(XmlUsage.PROPERTY_INSPECTOR))
            return new SwingInspectorGui(view);
          return null;
        }
      });
      finishInitialization();
    }

    public URL getURL()
    {
      return _url;
    }

    protected GrammarProvider createGrammarProvider()
    {
      return SchemaRegistryAddin.getGrammarProvider(_extension(_url));
    }

    private static String _extension(URL url)
    {
      String path = url.getPath();
      int dot = path.lastIndexOf('.');
      return dot < 0 ? ".xml" : path.substring(dot);
    }

    private final URL _url;
  }

  private final Map _prefs;
  private final List<URL> _schemas = new ArrayList<URL>();
  private Context _context;
}
