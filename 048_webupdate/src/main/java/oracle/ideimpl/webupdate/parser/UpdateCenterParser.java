/*
 * Turns an update center's XML into a list of UpdateBundle objects. Handlers registered on each
 * parse route every update element either into its enclosing bundle or into a new bundle of its
 * own. Both kinds are gathered in _bundles, which parse resets at the start and copies out at the
 * end.
 */
package oracle.ideimpl.webupdate.parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import oracle.ideimpl.webupdate.UpdateBundle;
import oracle.ideimpl.webupdate.UpdateInfo;
import oracle.javatools.xml.esax.ElementContext;
import oracle.javatools.xml.esax.ElementHandler;
import oracle.javatools.xml.esax.ElementStartContext;
import oracle.javatools.xml.esax.XMLLocator;
import oracle.javatools.xml.esax.spi.ExtensibleSAXParser;

import org.xml.sax.SAXException;

/**
 * Parses the description an update center serves: an &lt;updates&gt; element (namespace
 * http://xmlns.oracle.com/jdeveloper/update) holding &lt;update&gt; elements, each installed on
 * its own, and &lt;bundle&gt; elements whose updates are installed together. Returns the
 * bundles in document order (an update of its own is a bundle of one).
 */
public final class UpdateCenterParser extends ExtensibleSAXParser
{
  private final List _bundles = new ArrayList();

  public List parse(InputStream inputStream)
    throws IOException, ParserConfigurationException, SAXException
  {
    // Clearing lets the same parser be used again; lists returned earlier are copies and are
    // unaffected.
    _bundles.clear();
    final ElementHandler singleUpdate = new UpdateHandler()
    {
      void handleUpdate(ElementContext context, UpdateInfo update)
      {
        // A non-null bundle means this update sits inside a bundle element, so it joins that
        // bundle instead of becoming its own entry.
        UpdateBundle bundle = BundleHandler.getBundle(context);
        if (bundle != null)
        {
          bundle.add(update);
          return;
        }
        // A standalone update becomes a bundle of one that takes its name, download URL and
        // install location from the update.
        bundle = new UpdateBundle();
        bundle.setName(update.getName());
        bundle.setDownloadUrl(update.getDownloadURL());
        bundle.setInstallLocation(update.getPreferredInstallLocation());
        bundle.add(update);
        _bundles.add(bundle);
      }
    };
    final ElementHandler bundleHandler = new BundleHandler()
    {
      protected ElementHandler createUpdateHandler()
      {
        return singleUpdate;
      }

      protected void handleBundle(ElementContext context, UpdateBundle bundle)
      {
        _bundles.add(bundle);
      }
    };
    // Child handlers are registered only when updates starts, so update and bundle elements count
    // only as its children.
    getContext().registerChildHandler(UpdateHandler.NAMESPACE, "updates", new ElementHandler()
    {
      public void handleStart(ElementStartContext context)
      {
        context.registerChildHandler(UpdateHandler.NAMESPACE, "update", singleUpdate);
        context.registerChildHandler(UpdateHandler.NAMESPACE, "bundle", bundleHandler);
      }
    });
    XMLLocator locator = new InputStreamLocator(inputStream);
    parse(locator);
    return Collections.unmodifiableList(new ArrayList(_bundles));
  }
}
