/*
 * Checks metadata read from grammar annotations, and keys derived along element paths, against a
 * small hand-built grammar in one namespace. setUp builds a grammar whose annotation declares a
 * preferred prefix and one function. It adds a global book element that carries a displayName item
 * and has a chapter child only it knows, and a resolver that hands out that grammar only for its
 * namespace. One test reads an element item and calls the declared function through a
 * GrammarMetadataProvider. The other builds DerivedXmlKeys and compares the element paths they
 * keep.
 */
package oracle.bali.xml.metadata;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.bali.xml.grammar.Annotation;
import oracle.bali.xml.grammar.AttributeDef;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.grammar.Type;
import oracle.bali.xml.grammar.resolver.GrammarResolver;
import oracle.bali.xml.metadata.grammar.GrammarMetadataProvider;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Metadata read from the annotations of a grammar, and keys derived along element paths.
 */
public class GrammarMetadataTest
{
  /**
   * Runs before each test, so every test gets a fresh grammar and resolver.
   */
  @Before
  public void setUp() throws Exception
  {
    // The prefix is written with spaces around it, yet the first test looks functions up under
    // plain "lib".
    _grammar = new TestGrammar(
      "<m:grammarMetadata xmlns:m='" + _META + "'>" +
      "  <m:preferredPrefix> lib </m:preferredPrefix>" +
      "  <m:functions>" +
      "    <m:function name='hex' class='java.lang.Integer' method='toHexString(int)'/>" +
      "  </m:functions>" +
      "</m:grammarMetadata>");
    TestElement book = new TestElement("book",
      "<m:elementMetadata xmlns:m='" + _META + "'>" +
      "  <m:displayName>Book</m:displayName>" +
      "</m:elementMetadata>");
    // chapter is reachable only through book's children and is not in the grammar's global
    // elements.
    book.children.put("chapter", new TestElement("chapter", null));
    _grammar.elements.put("book", book);
    // Any namespace other than _NS resolves to no grammar.
    _resolver = new GrammarResolver(new GrammarProvider()
    {
      public Grammar getGrammarForNamespace(String namespace)
      {
        return _NS.equals(namespace) ? _grammar : null;
      }

      public Collection<Grammar> getGrammars()
      {
        return Collections.<Grammar>singletonList(_grammar);
      }
    });
  }

  @Test
  public void elementMetadataAndFunctionsComeFromTheGrammarAnnotation() throws Exception
  {
    GrammarMetadataProvider provider = new GrammarMetadataProvider(_resolver);
    XmlKey bookKey = ImmutableXmlKey.createElementKey(_NS, "book");
    assertEquals("Book",
                 provider.getMetadataItem(bookKey,
                                          QualifiedName.getQualifiedName(_META, "displayName")));

    // functions are named with the grammar's preferred prefix
    MetadataFunction hex = (MetadataFunction)provider.getFunction("lib", "hex");
    // Integer.toHexString(255) gives "ff", so this checks that the method signature was bound and
    // called with the argument.
    assertEquals("ff", hex.evaluate(new HashMap(), new Object[] { 255 }));
    // A prefix the grammar never declared finds no function.
    assertNull(provider.getFunction("other", "hex"));
  }

  @Test
  public void derivedKeysKeepOnlyThePathTheGrammarNeeds()
  {
    QualifiedName book = QualifiedName.getQualifiedName(_NS, "book");
    QualifiedName chapter = QualifiedName.getQualifiedName(_NS, "chapter");
    XmlKey bookKey = DerivedXmlKey.createElementKey(_resolver, null, book);
    // chapter is local to book, so its key needs book on the path
    XmlKey chapterKey = DerivedXmlKey.createElementKey(_resolver, bookKey, chapter);
    assertEquals(Arrays.asList(book, chapter), chapterKey.getElementQNamePath());

    // book is global, so below an unknown element its key is book alone
    XmlKey shelfKey = DerivedXmlKey.createElementKey(_resolver, null,
                                                     QualifiedName.getQualifiedName(_NS, "shelf"));
    // shelf has no definition in the grammar, so book below it is looked up as a global element.
    XmlKey nestedBook = DerivedXmlKey.createElementKey(_resolver, shelfKey, book);
    assertEquals(Collections.singletonList(book), nestedBook.getElementQNamePath());
    // A derived key with the same path is expected to equal the plain immutable key for book.
    assertEquals(ImmutableXmlKey.createElementKey(book), nestedBook);

    // The attribute key is expected to take its namespace from the element key it is derived from.
    XmlKey titleKey = DerivedXmlKey.createAttributeKey(_resolver, bookKey, "title");
    assertEquals(Node.ATTRIBUTE_NODE, titleKey.getNodeType());
    assertEquals(_NS, titleKey.getTargetNamespace());
  }

  /**
   * Returns null when no appInfo is given, which stands for an element without an annotation.
   */
  private static Annotation _annotation(String appInfo) throws Exception
  {
    if (appInfo == null)
      return null;
    // Namespace awareness is needed so the m: prefix resolves to the metadata namespace.
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    // The fragment is wrapped in an appinfo element so that it parses as a document with a single
    // root.
    final Node info = factory.newDocumentBuilder()
                             .parse(new InputSource(new StringReader("<appinfo>" + appInfo +
                                                                     "</appinfo>")))
                             .getDocumentElement();
    return new Annotation()
    {
      public Collection<Node> getApplicationInformation()
      {
        return Collections.singletonList(info);
      }
    };
  }

  /**
   * Defines only elements looked up by local name; it has no attributes.
   */
  private static final class TestGrammar implements Grammar
  {
    TestGrammar(String appInfo) throws Exception
    {
      _annotation = _annotation(appInfo);
    }

    public ElementDef getElementDefByName(String localName)
    {
      return elements.get(localName);
    }

    public AttributeDef getAttributeDefByName(String localName)
    {
      return null;
    }

    public Object getGrammarIdentifier()
    {
      return "test grammar";
    }

    public String getTargetNamespace()
    {
      return _NS;
    }

    public Annotation getAnnotation()
    {
      return _annotation;
    }

    final Map<String, ElementDef> elements = new HashMap<String, ElementDef>();
    private final Annotation _annotation;
  }

  /**
   * Finds children only by local name within _NS and defines no attributes, type or fixed value.
   */
  private static final class TestElement implements ElementDef
  {
    TestElement(String name, String appInfo) throws Exception
    {
      _name = QualifiedName.getQualifiedName(_NS, name);
      _annotation = _annotation(appInfo);
    }

    public QualifiedName getQualifiedName()
    {
      return _name;
    }

    public boolean isReference()
    {
      return false;
    }

    public ElementDef getElementDefByName(String namespace, String localName)
    {
      return _NS.equals(namespace) ? children.get(localName) : null;
    }

    public AttributeDef getAttributeDefByName(QualifiedName attrName)
    {
      return null;
    }

    public AttributeDef getAttributeDefByName(String namespace, String localName)
    {
      return null;
    }

    public Type getType()
    {
      return null;
    }

    public String getFixedValue()
    {
      return null;
    }

    public Annotation getAnnotation()
    {
      return _annotation;
    }

    final Map<String, ElementDef> children = new HashMap<String, ElementDef>();
    private final QualifiedName _name;
    private final Annotation _annotation;
  }

  /**
   * _META is the namespace the test annotations use for metadata elements.
   */
  private static final String _NS = "urn:test:library";
  private static final String _META = "http://xmlns.oracle.com/bali/xml/metadata";

  private TestGrammar _grammar;
  private GrammarResolver _resolver;
}
