/*
 * Handles a requirements element inside an update by registering handlers for its
 * requires-extension and requires-agreement children. Those handlers read attributes and record
 * them on the UpdateInfo that the enclosing UpdateHandler stored in the context. When a required
 * attribute is missing, the error is reported through the context's message reporter and the
 * handler returns without changing the update.
 */
package oracle.ideimpl.webupdate.parser;

import javax.ide.util.Version;

import oracle.ideimpl.webupdate.UpdateInfo;
import oracle.javatools.xml.esax.ElementHandler;
import oracle.javatools.xml.esax.ElementStartContext;

final class RequirementsHandler extends ElementHandler {

  public void handleStart(ElementStartContext context) {
    context.registerChildHandler(UpdateHandler.NAMESPACE,
                                 "requires-extension",
                                 _requiresExtensionHandler);
    context.registerChildHandler(UpdateHandler.NAMESPACE,
                                 "requires-agreement",
                                 _requiresAgreementHandler);
  }
  
  private class RequiresAgreementHandler extends ElementHandler {
    public void handleStart(ElementStartContext context) {
      // The url attribute is mandatory; without it an error is reported and nothing is recorded.
      String clickThroughURL = context.getAttributeValue("url");
      if(clickThroughURL == null) {
        context.getMessageReporter().error(context.getLocator(), "_attribute url required for element requires-agreement", null);
        return;
      }
      UpdateInfo update = UpdateHandler.getUpdate(context);
      // Only the first requires-agreement is kept: a second one, even with a different url, is
      // reported and ignored because the click-through URL is already set.
      if(update.getClickThroughURL() != null) {
        context.getMessageReporter().error(context.getLocator(), "_can only have one requires-agreement element for an extension.", null);
        return;      
      }
      update.setClickThroughURL(clickThroughURL);
    }
  }

  private class RequiresExtensionHandler extends ElementHandler {
    public void handleStart(ElementStartContext context) {
      String id = context.getAttributeValue("id");
      if(id == null) {
        context.getMessageReporter().error(context.getLocator(), "_attribute id required for element requires-extension.", null);
        return;
      }
      String minVersionStr = context.getAttributeValue("minVersion");
      // Either bound may be omitted; for example, minVersion="1.0" alone gives a Version for the
      // minimum and null for the maximum.
      Version minVersion = minVersionStr == null ? null : new Version(minVersionStr);
      String maxVersionStr = context.getAttributeValue("maxVersion");
      Version maxVersion = maxVersionStr == null ? null : new Version(maxVersionStr);
      
      UpdateInfo update = UpdateHandler.getUpdate(context);
      // Each requires-extension element adds another required update, so several can be listed for
      // one update.
      update.addRequiredUpdate(id, minVersion, maxVersion);
    }
  }
  
  private ElementHandler _requiresAgreementHandler;
  private ElementHandler _requiresExtensionHandler;
  
  private void initFields() { 
    _requiresAgreementHandler = new RequiresAgreementHandler();
    _requiresExtensionHandler = new RequiresExtensionHandler();
  }

  RequirementsHandler() {
    initFields();
  }

}
