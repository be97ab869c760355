package oracle.ide.keyboard;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.KeyStroke;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.ide.Ide;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The accelerator definition files of the IDE's extensions. A file is an XML resource whose
 * &lt;accelerator&gt; elements bind a key stroke (attribute "key", in KeyStroke.getKeyStroke
 * form, e.g. "control shift F") to an action (attribute "action", the action's key in the main
 * window's action map); its bindings go into the user's keystroke options. A file that is not
 * there adds nothing.
 */
public class KeyStrokeContextRegistry
{
  private final List _files = new ArrayList();

  private final List _contexts = new ArrayList();
  private final List _postponed = new ArrayList();

  /**
   * Adds a context; its default shortcuts are bound when the keystroke options next solve the
   * postponed maps (KeyStrokeOptions.solvePostponedMaps).
   */
  public synchronized void addContext(KeyStrokeContext context)
  {
    if (!_contexts.contains(context))
    {
      _contexts.add(context);
      _postponed.add(context);
    }
  }

  public synchronized void removeContext(KeyStrokeContext context)
  {
    _contexts.remove(context);
    _postponed.remove(context);
  }

  public synchronized KeyStrokeContext[] getContexts()
  {
    return (KeyStrokeContext[]) _contexts.toArray(new KeyStrokeContext[_contexts.size()]);
  }

  /**
   * The context of that name: one added to the registry, else the one made of the accelerator
   * definition file of that resource name (its bindings are the context's shortcuts, its action
   * keys the context's actions); null when there is neither.
   */
  public synchronized KeyStrokeContext getContext(final String name)
  {
    for (Iterator it = _contexts.iterator(); it.hasNext(); )
    {
      final KeyStrokeContext c = (KeyStrokeContext) it.next();
      if (name.equals(c.getName()))
        return c;
    }
    for (Iterator it = _files.iterator(); it.hasNext(); )
    {
      final Object[] f = (Object[]) it.next();
      if (name.equals(f[1]))
      {
        final KeyStrokeMap map = new KeyStrokeMap();
        final Set actions = new HashSet();
        for (Iterator b = read((ClassLoader) f[0], name).iterator(); b.hasNext(); )
        {
          final Object[] binding = (Object[]) b.next();
          map.put(new KeyStrokes((KeyStroke) binding[0]), binding[1]);
          actions.add(binding[1]);
        }
        final KeyStrokeContext context = new KeyStrokeContext()
        {
          public String getName()
          {
            return name;
          }

          public Set getAllActions(boolean global)
          {
            return global ? actions : null;
          }

          public KeyStrokeMap getGlobalKeyMap()
          {
            return map;
          }
        };
        // its bindings are already in the options, so it is not postponed
        _contexts.add(context);
        f[2] = context;
        return context;
      }
    }
    return null;
  }

  /**
   * The contexts added since the last call, whose shortcuts are not bound yet; the list is
   * emptied.
   */
  synchronized KeyStrokeContext[] takePostponedContexts()
  {
    KeyStrokeContext[] ret =
      (KeyStrokeContext[]) _postponed.toArray(new KeyStrokeContext[_postponed.size()]);
    _postponed.clear();
    return ret;
  }

  public synchronized void addAcceleratorDefinitionFile(ClassLoader loader, String resource)
  {
    _files.add(new Object[] { loader, resource, null });
    final List bindings = read(loader, resource);
    final KeyStrokeOptions options = Ide.getSettings().getKeyStrokeOptions();
    for (Iterator it = bindings.iterator(); it.hasNext(); )
    {
      final Object[] b = (Object[]) it.next();
      options.bind((KeyStroke) b[0], b[1]);
    }
  }

  public synchronized void removeAcceleratorDefinitionFile(ClassLoader loader, String resource)
  {
    for (Iterator it = _files.iterator(); it.hasNext(); )
    {
      final Object[] f = (Object[]) it.next();
      if (f[0] == loader && resource.equals(f[1]))
      {
        if (f[2] != null)
          _contexts.remove(f[2]);
        it.remove();
      }
    }
    final List bindings = read(loader, resource);
    final KeyStrokeOptions options = Ide.getSettings().getKeyStrokeOptions();
    for (Iterator it = bindings.iterator(); it.hasNext(); )
      options.unbind((KeyStroke) ((Object[]) it.next())[0]);
  }

  /** The (key stroke, action key) pairs of the file. */
  private static List read(ClassLoader loader, String resource)
  {
    final List bindings = new ArrayList();
    final InputStream in = loader != null ? loader.getResourceAsStream(resource) :
                           ClassLoader.getSystemResourceAsStream(resource);
    if (in == null)
      return bindings;
    try
    {
      final NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(in).getElementsByTagName("accelerator");
      for (int i = 0; i < list.getLength(); i++)
      {
        final Element e = (Element) list.item(i);
        final KeyStroke ks = KeyStroke.getKeyStroke(e.getAttribute("key"));
        final String action = e.getAttribute("action");
        // an action named by its command ID is keyed by the Integer, as the IDE looks it up
        if (ks != null && action.length() > 0)
          bindings.add(new Object[] { ks, action.matches("\\d+") ? (Object) Integer.valueOf(action) : action });
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        in.close();
      }
      catch (IOException e)
      {
        // nothing more to read
      }
    }
    return bindings;
  }
}
