package oracle.bali.xml.model.metadata.translation;

import java.util.MissingResourceException;

import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.AbstractModel;

import org.w3c.dom.Node;

/**
 * Translates attribute values between expression form and simple text form.
 * @see oracle.bali.xml.metadata.XmlKey
 */
public abstract class TranslationInfoProvider
{
  /**
   * Shows whether or not the attribute is translated.
   *
   * @param attributeNode the attribute node
   * @param translationKey used for looking up the value
   * @return true if the attribute is translated
   */
  public abstract boolean isTranslated(Node attributeNode, XmlKey translationKey);


  /**
   * Returns the value of the attribute as text.
   */
  public abstract String getValueAsText(
    AbstractModel model,
    Node attributeNode,
    XmlKey translationKey,
    String defaultValue)
    throws MissingResourceException;


  /**
   * Returns the value of the attribute as an expression.
   */
  public abstract String getValueAsExpression(
    AbstractModel model,
    Node attributeNode,
    XmlKey translationKey,
    String value,
    String defaultValue);
}
