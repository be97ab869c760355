package oracle.bali.xml.metadata;

import oracle.bali.xml.grammar.QualifiedName;

/**
 * Item keys of the metadata the XML editor reads.
 */
public interface XmlMetadataConstants
{
  public static final String METADATA_NAMESPACE =
    "http://xmlns.oracle.com/bali/xml/metadata";

  /**
   * The resource bundle holding a grammar's translated strings, an item of its namespace key.
   */
  public static final QualifiedName GRAMMAR_DEFAULTBUNDLE =
    QualifiedName.getQualifiedName(METADATA_NAMESPACE, "defaultBundle");

  /**
   * The short display name of an element or attribute.
   */
  public static final QualifiedName SHORT_DISPLAY_NAME =
    QualifiedName.getQualifiedName(METADATA_NAMESPACE, "displayName");
}
