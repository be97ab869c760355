/*
 * Checks that writeXmlKeyWithPrefixMappings and parseXmlKeyWithPrefixMappings round-trip keys. It
 * covers an attribute key spanning two namespaces, an element key with no namespace, and the four
 * global node keys, and it checks that an unmapped prefix is refused.
 */
package oracle.bali.xml.util;

import java.util.Arrays;

import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.metadata.GlobalNodeTypeKey;
import oracle.bali.xml.metadata.ImmutableXmlKey;
import oracle.bali.xml.metadata.XmlKey;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * Palette items are found again by the text their key is written as: the text must read back as
 * the same key, whatever namespaces the key's steps are in.
 */
public class NameToStringUtilsTest
{
  @Test
  public void keyWithSeveralNamespacesReadsBack() throws Exception
  {
    QualifiedName root = QualifiedName.getQualifiedName("urn:a", "root");
    QualifiedName child = QualifiedName.getQualifiedName("urn:b", "child");
    QualifiedName attr = QualifiedName.getQualifiedName(null, "name");
    XmlKey key = ImmutableXmlKey.createAttributeKey(Arrays.asList(root, child), attr);

    // The writer numbers namespaces in the order it first meets them, so this key is written as
    // "p0=urn:a p1=urn:b p0:root/p1:child@name".
    String text = NameToStringUtils.writeXmlKeyWithPrefixMappings(key).toString();
    int[] position = { 0 };
    assertEquals(key, NameToStringUtils.parseXmlKeyWithPrefixMappings(text, position));
    // The position is left at the end of the text, which means the whole string was consumed.
    assertEquals(text.length(), position[0]);

    XmlKey plain = ImmutableXmlKey.createElementKey(QualifiedName.getQualifiedName(null, "x"));
    // "x" is written with no mapping words; the parser's map stays empty, and an element name
    // without a prefix takes the namespace mapped to "", which here is null.
    assertEquals(plain, NameToStringUtils.parseXmlKeyWithPrefixMappings(
      NameToStringUtils.writeXmlKeyWithPrefixMappings(plain).toString(), new int[] { 0 }));
  }

  @Test
  public void globalNodeKeysReadBackAsThemselves() throws Exception
  {
    XmlKey[] keys = { GlobalNodeTypeKey.TEXT_KEY, GlobalNodeTypeKey.COMMENT_KEY,
                      GlobalNodeTypeKey.CDATA_SECTION_KEY,
                      GlobalNodeTypeKey.PROCESSING_INSTRUCTION_KEY };
    for (XmlKey key : keys)
    {
      String text = NameToStringUtils.writeXmlKeyWithPrefixMappings(key).toString();
      // Each global key is written as its own name, and the parser returns the matching constant
      // from its table, so identity holds.
      assertSame(key, NameToStringUtils.parseXmlKeyWithPrefixMappings(text, new int[] { 0 }));
    }
  }

  @Test(expected = NameToStringUtils.ParseException.class)
  public void unmappedPrefixIsRefused() throws Exception
  {
    // Only p0 is mapped, so the step "p1:root" fails in _toQName with a ParseException.
    NameToStringUtils.parseXmlKeyWithPrefixMappings("p0=urn:a p1:root", new int[] { 0 });
  }
}
