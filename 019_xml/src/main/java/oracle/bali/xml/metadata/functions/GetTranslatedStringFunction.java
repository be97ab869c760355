package oracle.bali.xml.metadata.functions;

import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import oracle.bali.xml.metadata.ImmutableXmlKey;
import oracle.bali.xml.metadata.MetadataEvaluator;
import oracle.bali.xml.metadata.MetadataException;
import oracle.bali.xml.metadata.MetadataFunction;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.metadata.XmlMetadataConstants;

/**
 * getTranslatedString metadata function.  This is a macro tha locates the
 * ResourceBundle from the default namespace associtated with the current key
 * and does a lookup of the specified key.
 *
 * Example Usage:
 *   <function name="getTranslatedString" return-type="String">
 *      <description>Translate a string key</description>
 *      <parameter name="key" type="String"/>
 *   </function>
 *
 *   getTranslatedString("labelKey")
 *
 */
public class GetTranslatedStringFunction implements MetadataFunction
{
  /**
   * Requires implicitObjects to hold an "evaluator" and a "key". If either is missing, the calls
   * below throw NullPointerException. args[0] must be a String, as declared by getArgumentTypes.
   */
  public Object evaluate(Map implicitObjects, Object[] args)
                  throws MetadataException
  {
    String translateKey = (String)args[0];
    MetadataEvaluator eval =
                (MetadataEvaluator)implicitObjects.get("evaluator");
    XmlKey currKey = (XmlKey)implicitObjects.get("key");
    Locale locale = (Locale)implicitObjects.get("locale");
    if ( locale == null )
      locale = Locale.getDefault();

    // This function is most useful when it can use the default namespace
    // declared in the grammar, so create a pseudo XmlKey that provides
    // access to that information.
    XmlKey nsKey = ImmutableXmlKey.createNamespaceKey(currKey.getTargetNamespace());
    // The bundle is looked up on a namespace-only key built from the current key's target
    // namespace, not on the current key itself.
    ResourceBundle rb = 
       (ResourceBundle)eval.getMetadataItem(nsKey, 
                                            XmlMetadataConstants.GRAMMAR_DEFAULTBUNDLE,
                                            null);

    // If no default bundle was declared in the grammar, just return null
    if (rb != null)
    {
      // ResourceBundle.getString throws MissingResourceException for an unknown key. Only a
      // missing bundle yields null.
      return rb.getString(translateKey);
    }
    else
    {
      // Logged only at FINE, so a missing bundle makes no output at the default logging level.
      _LOGGER.fine("Default ResourceBundle not found " + 
                   "for namespace " + nsKey.getTargetNamespace() +
                   " .  Unable to lookup key " + translateKey);
    }
    
    return null;

  }

  public Class[] getArgumentTypes()
  {
    return new Class[] {String.class};
  }

  public Class getReturnType()
  {
    return String.class;
  }

  public boolean isMacro()
  {
    return true;
  }

  private static final Logger _LOGGER =
                    Logger.getLogger("oracle.bali.xml.metadata.MetadataEvaluator");
}
