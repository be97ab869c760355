/*
 * Reads a local update bundle document into one UpdateBundle and accepts either a legacy
 * update-bundle root or a newer bundle root. Both roots share one update handler. Under the newer
 * root, it adds each update to the bundle that BundleHandler builds, and that bundle replaces the
 * parser's own when the element ends. Under the legacy root there is no enclosing bundle, so
 * updates go into the bundle created by parse and also copy their name, download URL and install
 * location onto it. The _isLegacy flag, set when the legacy root starts, chooses between the two.
 */
package oracle.ideimpl.webupdate.parser;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import oracle.ideimpl.webupdate.UpdateBundle;
import oracle.ideimpl.webupdate.UpdateInfo;
import oracle.javatools.xml.esax.ElementContext;
import oracle.javatools.xml.esax.ElementHandler;
import oracle.javatools.xml.esax.ElementStartContext;
import oracle.javatools.xml.esax.XMLLocator;
import oracle.javatools.xml.esax.spi.ExtensibleSAXParser;

import org.xml.sax.SAXException;

public final class LocalBundleParser extends ExtensibleSAXParser {

  /**
   * Parse the given input stream into an UpdateBundle.  This method does not
   * close the input stream.
   */
  public UpdateBundle parse(InputStream inputStream)
    throws IOException,
           ParserConfigurationException,
           SAXException {
    XMLLocator locator = new InputStreamLocator(inputStream);
    // A fresh bundle is made for each call and serves as the result for legacy documents; for
    // newer documents, handleBundle overwrites it.
    _bundle = new UpdateBundle();

    getContext().registerChildHandler(NS, "update-bundle", _legacyBundleHandler);
    getContext().registerChildHandler(UpdateHandler.NAMESPACE, "bundle", _newBundleHandler);
    parse(locator);
    return _bundle;
  }

  public LocalBundleParser(){
    initFields();
  }
  
  private class LegacyUpdateBundleHandler extends ElementHandler {
    public void handleStart(ElementStartContext context) {
      _isLegacy = true;
      context.registerChildHandler(UpdateHandler.NAMESPACE, "update", _updateHandler);
    }
  }


  private void initFields() { 
    _legacyBundleHandler = new LegacyUpdateBundleHandler();
    
    _updateHandler = new UpdateHandler() {
      protected void handleUpdate(ElementContext context, UpdateInfo update) {
        // This is null when no bundle element encloses the update, as in the legacy layout, so the
        // parser's own bundle is used instead.
        UpdateBundle bundle = BundleHandler.getBundle(context);
        if ( bundle == null ) {
          bundle = _bundle;
        }
        // In the legacy layout each update overwrites these bundle fields, so with several updates
        // the bundle ends up with the last update's values.
        if (_isLegacy) {
          bundle.setName(update.getName());
          bundle.setDownloadUrl(update.getURL());
          bundle.setInstallLocation(update.getPreferredInstallLocation());
        }
        bundle.add(update);
      }
    };
    
    _newBundleHandler = new BundleHandler() {
      protected ElementHandler createUpdateHandler() {
        return _updateHandler;
      }

      protected void handleBundle(ElementContext context, UpdateBundle bundle) {
        _bundle = bundle;
      }

    };
    
    _isLegacy = false;

  }

  private UpdateBundle _bundle;
  private boolean _isLegacy;
  
  private BundleHandler _newBundleHandler;
  private ElementHandler _legacyBundleHandler;
  
  private ElementHandler _updateHandler;

  
  private static final String
    NS = "http://xmlns.oracle.com/jdeveloper/updatebundle";
}
