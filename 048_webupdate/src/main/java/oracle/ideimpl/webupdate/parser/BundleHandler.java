/*
 * Parses a bundle element into an UpdateBundle. handleStart creates the bundle, stores it in the
 * element context under a private key and registers handlers for the name, bundle-url, update and
 * destination children; those handlers read the bundle back through getBundle and set its fields
 * from their trimmed text. When the element ends, the filled bundle is passed to the subclass hook
 * handleBundle. The handler for update children comes from the subclass and is created once in the
 * constructor, then reused for every bundle element.
 */
package oracle.ideimpl.webupdate.parser;

import oracle.ideimpl.webupdate.UpdateBundle;
import oracle.javatools.xml.esax.ElementContext;
import oracle.javatools.xml.esax.ElementEndContext;
import oracle.javatools.xml.esax.ElementHandler;
import oracle.javatools.xml.esax.ElementStartContext;
import oracle.javatools.xml.esax.Key;

/**
 * Handler for bundle elements.  A bundle element can include zero or more
 * update elements.
 */
abstract class BundleHandler extends ElementHandler {

  protected abstract ElementHandler createUpdateHandler();

  /**
   * Called from handleEnd after all child elements have been processed, so the bundle already
   * carries every value its children set.
   */
  protected abstract void handleBundle(ElementContext context,
                                       UpdateBundle bundle);
  
  public void handleStart(ElementStartContext context) {
    UpdateBundle bundle = new UpdateBundle();
    // The bundle is stored before the child handlers are registered, so those handlers, including
    // the update handler a subclass supplies, can fetch it from their own contexts.
    context.putValue(KEY_BUNDLE, bundle);
    
    context.registerChildHandler(UpdateHandler.NAMESPACE, "name", _nameHandler);
    context.registerChildHandler(UpdateHandler.NAMESPACE, "bundle-url", _bundleUrlHandler);
    context.registerChildHandler(UpdateHandler.NAMESPACE, "update", _updateHandler);
    context.registerChildHandler(UpdateHandler.NAMESPACE, "destination", _destinationHandler);
  }
  
  public void handleEnd(ElementEndContext context) {
    handleBundle(context, getBundle(context));
  }

  /**
   * Static so that update handlers outside this class can find the enclosing bundle; it returns
   * whatever was stored under KEY_BUNDLE, cast to UpdateBundle.
   */
  static UpdateBundle getBundle(ElementContext context) {
    return (UpdateBundle)context.getValue(KEY_BUNDLE);
  }

  private final class NameHandler extends ElementHandler {
    public void handleEnd(ElementEndContext context) {
      UpdateBundle bundle = getBundle(context);
      bundle.setName(UpdateHandler.getText(context));
    }
  }
  
  private final class BundleUrlHandler extends ElementHandler {
    public void handleEnd(ElementEndContext context) {
      UpdateBundle bundle = getBundle(context);
      bundle.setDownloadUrl(UpdateHandler.getText(context));
    }
  }

  private final class DestinationHandler extends ElementHandler {
    public void handleEnd(ElementEndContext context) {
      UpdateBundle bundle = getBundle(context);
      bundle.setInstallLocation(UpdateHandler.getText(context));
    }
  }

  private ElementHandler _updateHandler;
  private ElementHandler _nameHandler;
  private ElementHandler _bundleUrlHandler;
  private ElementHandler _destinationHandler;
  
  private void initFields() {
    // createUpdateHandler is an abstract method called from the superclass constructor, so a
    // subclass override runs before that subclass's own field initializers.
    _updateHandler = createUpdateHandler();
    _nameHandler = new NameHandler();
    _bundleUrlHandler = new BundleUrlHandler();
    _destinationHandler = new DestinationHandler();
  }

  BundleHandler() {
    initFields();
  }

  private static final Key KEY_BUNDLE = new Key("bundle");
}
