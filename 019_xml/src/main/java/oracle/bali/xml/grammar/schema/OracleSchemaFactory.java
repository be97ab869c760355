/*
 * Reads schema documents into per-namespace grammars. buildSchemas starts a recursive load that
 * parses each document once and files its top-level declarations by name into the grammar of its
 * target namespace. The load also follows include, redefine and import locations. Element
 * definitions keep their DOM declaration, and only on the first content query do they walk their
 * complex type, groups and extension bases, so the raw DOM elements in each grammar's maps are
 * needed after loading. Lookups go by local name, with prefixes stripped rather than resolved.
 */
package oracle.bali.xml.grammar.schema;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.bali.xml.grammar.Annotation;
import oracle.bali.xml.grammar.AttributeDef;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarException;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.grammar.Type;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Builds grammars from W3C XML schema documents. It reads the element and attribute
 * declarations of a schema (with its includes and the complex types, groups and attribute groups
 * they use), which is what completion and validation of element and attribute names need; facets
 * and occurrence constraints are not modelled.
 */
public class OracleSchemaFactory
{
  public static final String XSD_NS = "http://www.w3.org/2001/XMLSchema"; // NOI18N

  /**
   * Builds the grammars of the schema at <code>url</code>: one grammar for the schema's target
   * namespace (imported schemas of other namespaces give grammars of their own, after it).
   *
   * @throws GrammarException when the schema cannot be read
   */
  public Grammar[] buildSchemas(URL url) throws GrammarException
  {
    if (url == null)
    {
      throw new GrammarException("No schema URL"); // NOI18N
    }
    // Keyed by target namespace, with the empty string for no namespace. Insertion order puts the
    // root schema's grammar first in the returned array, because load creates it before following
    // any import.
    Map<String, SchemaGrammar> byNamespace = new LinkedHashMap<String, SchemaGrammar>();
    // The shared set of loaded URLs stops a schema that includes itself, directly or through a
    // cycle, from being read again.
    load(url, null, byNamespace, new HashSet<String>());
    return byNamespace.values().toArray(new Grammar[byNamespace.size()]);
  }

  private void load(URL url, String includingNamespace, Map<String, SchemaGrammar> byNamespace,
                    Set<String> loaded) throws GrammarException
  {
    // Set.add returns false for a URL seen before, so a repeated location is skipped and its
    // declarations are not filed twice.
    if (!loaded.add(url.toExternalForm()))
    {
      return;
    }
    Document document;
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Namespace awareness is required, because isXsd compares getNamespaceURI and getLocalName.
      factory.setNamespaceAware(true);
      factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
      DocumentBuilder builder = factory.newDocumentBuilder();
      // Every external entity resolves to an empty input, so DTDs and entities referenced by a
      // schema are not fetched.
      builder.setEntityResolver(new EntityResolver()
      {
        public InputSource resolveEntity(String publicId, String systemId)
        {
          return new InputSource(new StringReader(""));
        }
      });
      InputStream in = url.openStream();
      try
      {
        // The external form serves as system id; the finally closes the stream whether parsing
        // succeeds or fails.
        document = builder.parse(in, url.toExternalForm());
      }
      finally
      {
        in.close();
      }
    }
    catch (Exception e)
    {
      throw new GrammarException("Cannot read schema " + url + ": " + e.getMessage(), e); // NOI18N
    }
    Element schema = document.getDocumentElement();
    if (schema == null || !isXsd(schema, "schema")) // NOI18N
    {
      throw new GrammarException("Not an XML schema: " + url); // NOI18N
    }
    // A document without targetNamespace takes the namespace passed in, so an included file
    // lacking one adds to its includer's grammar; for the root or an import the passed namespace
    // is null.
    String namespace = schema.hasAttribute("targetNamespace") // NOI18N
                       ? schema.getAttribute("targetNamespace") : includingNamespace; // NOI18N
    // Looking up before creating means every document of one namespace, root and includes alike,
    // fills the same SchemaGrammar, whose url stays that of the first document seen.
    SchemaGrammar grammar = byNamespace.get(namespace == null ? "" : namespace);
    if (grammar == null)
    {
      grammar = new SchemaGrammar(namespace, url);
      byNamespace.put(namespace == null ? "" : namespace, grammar);
    }
    for (Node n = schema.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (!(n instanceof Element))
        continue;
      Element e = (Element) n;
      // DOM returns an empty string when name is missing; a later declaration of the same name
      // replaces the earlier map entry.
      String name = e.getAttribute("name"); // NOI18N
      if (isXsd(e, "element")) // NOI18N
        grammar.elements.put(name, new SchemaElementDef(grammar, e, name));
      else if (isXsd(e, "attribute")) // NOI18N
        grammar.attributes.put(name, new SchemaAttributeDef(grammar, e, name, namespace));
      else if (isXsd(e, "complexType")) // NOI18N
        grammar.complexTypes.put(name, e);
      else if (isXsd(e, "group")) // NOI18N
        grammar.groups.put(name, e);
      else if (isXsd(e, "attributeGroup")) // NOI18N
        grammar.attributeGroups.put(name, e);
      else if (isXsd(e, "simpleType")) // NOI18N
        grammar.simpleTypes.put(name, e);
      else if ((isXsd(e, "include") || isXsd(e, "redefine") || isXsd(e, "import")) // NOI18N
               && e.getAttribute("schemaLocation").length() > 0) // NOI18N
      {
        URL location;
        try
        {
          // schemaLocation is resolved relative to the current document's URL; a malformed
          // location is skipped without error.
          location = new URL(url, e.getAttribute("schemaLocation")); // NOI18N
        }
        catch (java.net.MalformedURLException mue)
        {
          continue;
        }
        try
        {
          // Include and redefine pass this namespace for documents lacking their own; import
          // passes null so the imported document uses its own targetNamespace.
          load(location, isXsd(e, "import") ? null : namespace, byNamespace, loaded); // NOI18N
        }
        catch (GrammarException ge)
        {
          // An unreadable import leaves its declarations out; the schema itself still builds.
          if (!isXsd(e, "import")) // NOI18N
            throw ge;
        }
      }
    }
  }

  static boolean isXsd(Node node, String localName)
  {
    // Requires both the schema namespace and the local name, so an element with a matching local
    // name in another namespace does not match.
    return node instanceof Element && XSD_NS.equals(node.getNamespaceURI())
           && localName.equals(node.getLocalName());
  }

  static String localPart(String qname)
  {
    // Drops any prefix without resolving it: xs:string gives string, and a name without a colon
    // comes back unchanged.
    int colon = qname.indexOf(':');
    return colon < 0 ? qname : qname.substring(colon + 1);
  }

  // ---------------------------------------------------------------------------------------------

  /**
   * The grammar of one target namespace.
   */
  static final class SchemaGrammar implements Grammar
  {
    final String namespace;
    final URL url;
    /**
     * Elements and attributes use linked maps so name lists come back in schema order.
     */
    final Map<String, SchemaElementDef> elements = new LinkedHashMap<String, SchemaElementDef>();
    final Map<String, SchemaAttributeDef> attributes =
      new LinkedHashMap<String, SchemaAttributeDef>();
    /**
     * These hold raw declaration elements keyed by their name attribute, walked later when element
     * content is built.
     */
    final Map<String, Element> complexTypes = new HashMap<String, Element>();
    final Map<String, Element> simpleTypes = new HashMap<String, Element>();
    final Map<String, Element> groups = new HashMap<String, Element>();
    final Map<String, Element> attributeGroups = new HashMap<String, Element>();

    SchemaGrammar(String namespace, URL url)
    {
      this.namespace = namespace;
      this.url = url;
    }

    public ElementDef getElementDefByName(String localName)
    {
      return elements.get(localName);
    }

    public AttributeDef getAttributeDefByName(String localName)
    {
      return attributes.get(localName);
    }

    public Object getGrammarIdentifier()
    {
      return url;
    }

    public String getTargetNamespace()
    {
      return namespace;
    }

    public Annotation getAnnotation()
    {
      return null;
    }

    /**
     * The names of the global elements, in schema order.
     */
    public List<String> getElementNames()
    {
      return new ArrayList<String>(elements.keySet());
    }

    public String toString()
    {
      return "Schema grammar " + namespace; // NOI18N
    }
  }

  /**
   * A named type of the schema (or an anonymous one, with no name).
   */
  static final class SchemaType implements Type
  {
    private final String name;
    private final String namespace;
    private final int variety;

    SchemaType(String name, String namespace, int variety)
    {
      this.name = name;
      this.namespace = namespace;
      this.variety = variety;
    }

    public String getName()
    {
      return name;
    }

    public String getTargetNamespace()
    {
      return namespace;
    }

    public int getVariety()
    {
      return variety;
    }

    public Annotation getAnnotation()
    {
      return null;
    }
  }

  /**
   * An element declaration; its content (child elements and attributes) is read from its type on
   * first use.
   */
  static final class SchemaElementDef implements ElementDef
  {
    private final SchemaGrammar grammar;
    private final Element decl;
    private final String name;
    private Map<String, ElementDef> children;
    private Map<String, AttributeDef> attributes;

    SchemaElementDef(SchemaGrammar grammar, Element decl, String name)
    {
      this.grammar = grammar;
      this.decl = decl;
      this.name = name;
    }

    public QualifiedName getQualifiedName()
    {
      return QualifiedName.getQualifiedName(grammar.namespace, name);
    }

    public boolean isReference()
    {
      return decl.hasAttribute("ref"); // NOI18N
    }

    public ElementDef getElementDefByName(String namespace, String localName)
    {
      build();
      // The namespace argument is not consulted; children are keyed by local name only.
      return children.get(localName);
    }

    public AttributeDef getAttributeDefByName(QualifiedName attrName)
    {
      return attrName == null ? null : getAttributeDefByName(attrName.getNamespace(),
                                                             attrName.getName());
    }

    public AttributeDef getAttributeDefByName(String namespace, String localName)
    {
      build();
      return attributes.get(localName);
    }

    /**
     * The names of the child elements the declaration allows.
     */
    public List<String> getChildElementNames()
    {
      build();
      return new ArrayList<String>(children.keySet());
    }

    /**
     * The names of the attributes the declaration allows.
     */
    public List<String> getAttributeNames()
    {
      build();
      return new ArrayList<String>(attributes.keySet());
    }

    public Type getType()
    {
      String type = decl.getAttribute("type"); // NOI18N
      if (type.length() > 0)
      {
        String local = localPart(type);
        // Variety is 1 when the type's local name matches a complex type of this grammar and 0
        // otherwise; for type xs:string the local part string is no complex type, so 0.
        return new SchemaType(local, grammar.namespace, grammar.complexTypes.containsKey(local) ? 1 : 0);
      }
      // With no type attribute, an anonymous complexType child makes the variety 1; otherwise it
      // is 0.
      return new SchemaType(null, grammar.namespace, firstXsdChild(decl, "complexType") != null ? 1 : 0); // NOI18N
    }

    public String getFixedValue()
    {
      // hasAttribute separates an absent fixed, giving null, from one given with an empty value.
      return decl.hasAttribute("fixed") ? decl.getAttribute("fixed") : null; // NOI18N
    }

    public Annotation getAnnotation()
    {
      return null;
    }

    /**
     * Runs once: children doubles as the built flag, and synchronized keeps two threads from
     * filling the maps together. Both maps exist before any early return, so lookups never see
     * null.
     */
    private synchronized void build()
    {
      if (children != null)
        return;
      children = new LinkedHashMap<String, ElementDef>();
      attributes = new LinkedHashMap<String, AttributeDef>();
      Element target = decl;
      // A reference takes its content from the global declaration of the same local name; when
      // that is missing, the element has no children or attributes.
      if (decl.hasAttribute("ref")) // NOI18N
      {
        SchemaElementDef referenced = grammar.elements.get(localPart(decl.getAttribute("ref"))); // NOI18N
        if (referenced == null)
          return;
        target = referenced.decl;
      }
      // An anonymous complexType child wins over a type attribute; a type attribute naming a
      // simple or unknown type leaves both maps empty.
      Element complexType = firstXsdChild(target, "complexType"); // NOI18N
      if (complexType == null && target.hasAttribute("type")) // NOI18N
        complexType = grammar.complexTypes.get(localPart(target.getAttribute("type"))); // NOI18N
      if (complexType != null)
        collect(complexType, new HashSet<Element>());
    }

    private void collect(Element particle, Set<Element> seen)
    {
      // The seen set stops cycles, such as a group that refers to itself, and keeps any particle
      // from being walked twice.
      if (!seen.add(particle))
        return;
      for (Node n = particle.getFirstChild(); n != null; n = n.getNextSibling())
      {
        if (!(n instanceof Element))
          continue;
        Element e = (Element) n;
        if (isXsd(e, "element")) // NOI18N
        {
          if (e.hasAttribute("ref")) // NOI18N
          {
            String ref = localPart(e.getAttribute("ref")); // NOI18N
            SchemaElementDef global = grammar.elements.get(ref);
            // A reference reuses the global definition and so shares its lazily built content; an
            // unresolvable reference gets a new definition wrapping the ref element, whose own
            // build finds nothing.
            children.put(ref, global != null ? global : new SchemaElementDef(grammar, e, ref));
          }
          else
          {
            String childName = e.getAttribute("name"); // NOI18N
            children.put(childName, new SchemaElementDef(grammar, e, childName));
          }
        }
        else if (isXsd(e, "attribute")) // NOI18N
        {
          String attrName = e.hasAttribute("ref") ? localPart(e.getAttribute("ref")) // NOI18N
                                                  : e.getAttribute("name"); // NOI18N
          // Attributes with use prohibited are left out; the others are recorded with a null
          // namespace.
          if (!"prohibited".equals(e.getAttribute("use"))) // NOI18N
            attributes.put(attrName, new SchemaAttributeDef(grammar, e, attrName, null));
        }
        else if (isXsd(e, "group") && e.hasAttribute("ref")) // NOI18N
        {
          Element group = grammar.groups.get(localPart(e.getAttribute("ref"))); // NOI18N
          if (group != null)
            collect(group, seen);
        }
        else if (isXsd(e, "attributeGroup") && e.hasAttribute("ref")) // NOI18N
        {
          Element group = grammar.attributeGroups.get(localPart(e.getAttribute("ref"))); // NOI18N
          if (group != null)
            collect(group, seen);
        }
        else if (isXsd(e, "extension") || isXsd(e, "restriction")) // NOI18N
        {
          // For an extension the base type's content is collected first, then the extension's own,
          // so base children come earlier; a restriction contributes only its own particles.
          if (isXsd(e, "extension") && e.hasAttribute("base")) // NOI18N
          {
            Element base = grammar.complexTypes.get(localPart(e.getAttribute("base"))); // NOI18N
            if (base != null)
              collect(base, seen);
          }
          collect(e, seen);
        }
        else if (isXsd(e, "sequence") || isXsd(e, "choice") || isXsd(e, "all") // NOI18N
                 || isXsd(e, "complexContent") || isXsd(e, "simpleContent")) // NOI18N
        {
          // Compositors and content wrappers are simply walked through, so every alternative of a
          // choice is listed; nested local element declarations are not entered, since each builds
          // its own content.
          collect(e, seen);
        }
      }
    }

    public String toString()
    {
      return "<" + name + ">"; // NOI18N
    }
  }

  /**
   * An attribute declaration.
   */
  static final class SchemaAttributeDef implements AttributeDef
  {
    private final SchemaGrammar grammar;
    private final Element decl;
    private final String name;
    private final String namespace;

    SchemaAttributeDef(SchemaGrammar grammar, Element decl, String name, String namespace)
    {
      this.grammar = grammar;
      this.decl = decl;
      this.name = name;
      this.namespace = namespace;
    }

    public QualifiedName getQualifiedName()
    {
      // Top-level attributes carry the schema's namespace; those found in element content were
      // given null, so their names have no namespace.
      return QualifiedName.getQualifiedName(namespace, name);
    }

    public String getName()
    {
      return name;
    }

    public String getTargetNamespace()
    {
      return namespace;
    }

    public boolean isReference()
    {
      return decl.hasAttribute("ref"); // NOI18N
    }

    public AttributeDef getReferencedAttributeDef()
    {
      // Looks up the global attribute by this definition's name, which for a reference is the
      // local part of ref.
      return isReference() ? grammar.attributes.get(name) : null;
    }

    public Type getType()
    {
      String type = decl.getAttribute("type"); // NOI18N
      return new SchemaType(type.length() > 0 ? localPart(type) : null, grammar.namespace, 0);
    }

    public String getFixedValue()
    {
      return decl.hasAttribute("fixed") ? decl.getAttribute("fixed") : null; // NOI18N
    }

    public Annotation getAnnotation()
    {
      return null;
    }

    /**
     * Whether the attribute must be given.
     */
    public boolean isRequired()
    {
      return "required".equals(decl.getAttribute("use")); // NOI18N
    }
  }

  static Element firstXsdChild(Element parent, String localName)
  {
    // Looks only at direct children and returns the first match.
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (isXsd(n, localName))
        return (Element) n;
    }
    return null;
  }
}
