/*
 * Turns the gallery items of an extension manifest into registered gallery elements. Each item
 * start stores a fresh map in the scope data and registers visitors that fill it from the name,
 * category and folder children. The item end reads that map back, instantiates the wizard and
 * registers an ElementInfo with the gallery manager.
 */
package oracle.ide.gallery;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.ide.extension.ElementEndContext;
import javax.ide.extension.ElementName;
import javax.ide.extension.ElementStartContext;
import javax.ide.extension.ElementVisitor;
import javax.ide.extension.ExtensionHook;

import oracle.ide.wizard.Wizard;

/**
 * The object gallery's hook of extension manifests: each item names its wizard class (a Wizard
 * with a public constructor without arguments) and the category, and folder within it, the
 * gallery lists it under.
 * <pre>
 *   &lt;gallery xmlns="http://xmlns.oracle.com/jdeveloper/1013/extension"&gt;
 *     &lt;item&gt;
 *       &lt;name&gt;oracle.jdevimpl.wizard.xml.NewXML&lt;/name&gt;
 *       &lt;category&gt;General&lt;/category&gt;
 *       &lt;folder&gt;XML&lt;/folder&gt;
 *     &lt;/item&gt;
 *   &lt;/gallery&gt;
 * </pre>
 */
public final class GalleryHook extends ExtensionHook
{
  private static final String NS = "http://xmlns.oracle.com/jdeveloper/1013/extension";
  private static final String[] FIELDS = { "name", "category", "folder" };

  public void start(ElementStartContext context)
  {
    context.registerChildVisitor(new ElementName(NS, "item"), new ItemVisitor());
  }

  private final class ItemVisitor extends ElementVisitor
  {
    public void start(ElementStartContext context)
    {
      // The child visitors write into this map through the closure, and end() reads the same map
      // back under the "gallery-item" key.
      final Map<String, String> item = new HashMap<String, String>();
      context.getScopeData().put("gallery-item", item);
      for (final String field : FIELDS)
      {
        context.registerChildVisitor(new ElementName(NS, field), new ElementVisitor()
        {
          public void end(ElementEndContext c)
          {
            // Trimmed so whitespace around the class name in the manifest does not break the class
            // lookup; a repeated child overwrites the earlier value.
            item.put(field, c.getText().trim());
          }
        });
      }
    }

    public void end(ElementEndContext context)
    {
      Map item = (Map)context.getScopeData().get("gallery-item");
      String name = (String)item.get("name");
      try
      {
        // Prefers the loader stored in the scope data and falls back to this class's own loader
        // when none is stored.
        ClassLoader loader = (ClassLoader)context.getScopeData().get("classLoader");
        // A class that is not a Wizard fails the cast with a ClassCastException, which the catch
        // below logs.
        Wizard wizard = (Wizard)Class.forName(name, true,
          loader != null ? loader : GalleryHook.class.getClassLoader()).getDeclaredConstructor().newInstance();
        // The icon, labels and tool tip are left null so ElementInfo takes them from the wizard,
        // and the item is not hidden.
        GalleryManager.getGalleryManager().registerGalleryElement(
          new ElementInfo((String)item.get("category"), (String)item.get("folder"), wizard, null, null,
                          null, null, false));
      }
      catch (Exception | LinkageError e)
      {
        // LinkageError is caught too, so a wizard class that fails to load only loses its own
        // item.
        log(context, Level.SEVERE, "Cannot create the gallery item " + name + ": " + e);
      }
    }
  }
}
