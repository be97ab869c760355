/*
 * Turns an update element into an UpdateInfo. handleStart checks the id and type attributes,
 * stores the new UpdateInfo in the element context under KEY_UPDATE and registers a handler for
 * each known child element. Each child handler reads that UpdateInfo through getUpdate and sets
 * one field from the child's trimmed text, while RequirementsHandler adds required updates and an
 * agreement URL. handleEnd then passes the completed UpdateInfo to the subclass hook handleUpdate.
 * The child handlers are created once in the constructor and shared by every update element this
 * handler processes.
 */
package oracle.ideimpl.webupdate.parser;

import javax.ide.util.Version;

import oracle.ideimpl.webupdate.UpdateInfo;
import oracle.javatools.xml.esax.ElementContext;
import oracle.javatools.xml.esax.ElementEndContext;
import oracle.javatools.xml.esax.ElementHandler;
import oracle.javatools.xml.esax.ElementStartContext;
import oracle.javatools.xml.esax.HandlerException;
import oracle.javatools.xml.esax.Key;

/**
 * This handler processes an update element.  It stores an UpdateInfo in the
 * element context, which the child element handlers fill in, and passes it
 * to handleUpdate when the element ends.
 */
abstract class UpdateHandler extends ElementHandler {

  public void handleStart(ElementStartContext context) throws HandlerException {
    UpdateInfo updateInfo = new UpdateInfo();
    
    String id = context.getAttributeValue("id");
    // A missing id is reported, and the method returns before storing the UpdateInfo or
    // registering any child handlers.
    if(id == null) {
      context.getMessageReporter().error(context.getLocator(), "_id attribute of extension element is required.", null);
      return;
    }
    updateInfo.setID(context.getAttributeValue("id"));
    String type = context.getAttributeValue("type");
    // A missing or blank type, such as "" or "   ", defaults to the EXTENSION type.
    if(type == null || type.trim().length() == 0) {      
      type = UpdateInfo.Type.EXTENSION.name();
    }
    try {
      // The value is upper-cased before the enum lookup, so "Extension" and "extension" both map
      // to EXTENSION; a name with no matching constant throws IllegalArgumentException, which is
      // reported as an error and ends handleStart without storing the update.
      UpdateInfo.Type actualType = UpdateInfo.Type.valueOf(type.toUpperCase());
      updateInfo.setType(actualType);
    } catch (IllegalArgumentException ie) {
      context.getMessageReporter().error(context.getLocator(), "_type attribute of extension element must be either 'patch' or 'extension'", null);
      return;
    }
    
    // The update is stored only after both attributes pass, and before the child handlers are
    // registered, because those handlers look it up by this key.
    context.putValue(KEY_UPDATE, updateInfo);

    context.registerChildHandler(NAMESPACE, "name", _nameHandler);
    context.registerChildHandler(NAMESPACE, "version", _versionHandler);
    context.registerChildHandler(NAMESPACE, "author", _authorHandler);
    context.registerChildHandler(NAMESPACE, "author-url", _authorUrlHandler);
    context.registerChildHandler(NAMESPACE, "description", _descriptionHandler);
    context.registerChildHandler(NAMESPACE, "requirements", _requirementsHandler);
    context.registerChildHandler(NAMESPACE, "bundle-url", _bundleUrlHandler);
    context.registerChildHandler(NAMESPACE, "destination", _destinationHandler);
    context.registerChildHandler(NAMESPACE, "post-startup-hook", _postStartupHookHandler);

  }

  /**
   * Subclasses decide where the finished update goes, for example adding it to the enclosing
   * bundle.
   */
  abstract void handleUpdate(ElementContext context, UpdateInfo update);

  public void handleEnd(ElementEndContext context) {
    handleUpdate(context, getUpdate(context));
  }

  /**
   * Static so that RequirementsHandler and other handlers nested below an update element can reach
   * the same UpdateInfo.
   */
  static UpdateInfo getUpdate(ElementContext context) {
    return (UpdateInfo)context.getValue(KEY_UPDATE);
  }

  /**
   * Stores the given UpdateInfo under the same key that getUpdate reads.
   */
  static void setUpdate(ElementContext context, UpdateInfo update) {
    context.putValue(KEY_UPDATE, update);
  }

  /**
   * Passes a null text through as null; otherwise leading and trailing whitespace is removed, so "
   * 1.2.0\n" becomes "1.2.0".
   */
  static String getText(ElementEndContext context) {
    String str = context.getText();
    if (str == null) {
      return null;
    } else {
      return str.trim();
    }
  }

  private class NameHandler extends ElementHandler {
    public void handleEnd(ElementEndContext context) {
      UpdateInfo update = getUpdate(context);
      update.setName(getText(context));
    }
  }

  private class VersionHandler extends ElementHandler {
    public void handleEnd(ElementEndContext context) {
      UpdateInfo update = getUpdate(context);
      // The trimmed text is parsed into a Version here rather than kept as a string, so the
      // version element's text goes through the Version constructor.
      update.setVersion(new Version(getText(context)));
    }
  }

  private class AuthorHandler extends ElementHandler {
    public void handleEnd(ElementEndContext context) {
      UpdateInfo update = getUpdate(context);
      update.setAuthor(getText(context));
    }
  }

  private class AuthorUrlHandler extends ElementHandler {
    public void handleEnd(ElementEndContext context) {
      UpdateInfo update = getUpdate(context);
      update.setAuthorURL(getText(context));
    }
  }

  private class DescriptionHandler extends ElementHandler {
    public void handleEnd(ElementEndContext context) {
      UpdateInfo update = getUpdate(context);
      update.setDescription(getText(context));
    }
  }

  private class BundleUrlHandler extends ElementHandler {
    public void handleEnd(ElementEndContext context) {
      UpdateInfo update = getUpdate(context);
      update.setDownloadURL(getText(context));
    }
  }

  private class DestinationHandler extends ElementHandler {
    public void handleEnd(ElementEndContext context) {
      UpdateInfo update = getUpdate(context);
      update.setPreferredInstallLocation(getText(context));
    }
  }

  private class PostStartupHookHandler extends ElementHandler {
    public void handleEnd(ElementEndContext context) {
      UpdateInfo update = getUpdate(context);
      update.setPostStartupHookClass(getText(context));
    }
  }

  private ElementHandler _nameHandler;
  private ElementHandler _versionHandler;
  private ElementHandler _authorHandler;
  private ElementHandler _authorUrlHandler;
  private ElementHandler _descriptionHandler;
  private ElementHandler _requirementsHandler;
  private ElementHandler _bundleUrlHandler;
  private ElementHandler _destinationHandler;
  private ElementHandler _postStartupHookHandler;
  
  private void initFields() {
    _nameHandler = new NameHandler();
    _versionHandler = new VersionHandler();
    _authorHandler = new AuthorHandler();
    _authorUrlHandler = new AuthorUrlHandler();
    _descriptionHandler = new DescriptionHandler();
    _requirementsHandler = new RequirementsHandler();
    _bundleUrlHandler = new BundleUrlHandler();
    _destinationHandler = new DestinationHandler();
    _postStartupHookHandler = new PostStartupHookHandler();
  }

  UpdateHandler() {
    initFields();
  }
  
  /**
   * The key is private, so only the accessors in this class read or write the stored update.
   */
  private static final Key KEY_UPDATE =
    new Key("update");

  static final String NAMESPACE =
    "http://xmlns.oracle.com/jdeveloper/update";
}
