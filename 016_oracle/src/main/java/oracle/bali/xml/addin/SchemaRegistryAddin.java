package oracle.bali.xml.addin;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarProvider;

/**
 * The schema registry: the schemas registered for each file extension, and the grammars
 * of the schemas loaded so far, by target namespace.
 */
public final class SchemaRegistryAddin
{
  private SchemaRegistryAddin()
  {
  }

  /**
   * Registers the schema for files with the extension (".xml" or "xml").
   */
  public static synchronized void registerSchema(URL schema, String extension)
  {
    if (schema == null)
      return;
    List<URL> schemas = _sSchemas.get(_key(extension));
    if (schemas == null)
      _sSchemas.put(_key(extension), schemas = new ArrayList<URL>());
    if (!schemas.contains(schema))
      schemas.add(schema);
  }

  /**
   * @return the schemas registered for the extension
   */
  public static synchronized List<URL> getSchemas(String extension)
  {
    List<URL> schemas = _sSchemas.get(_key(extension));
    return schemas == null ? new ArrayList<URL>() : new ArrayList<URL>(schemas);
  }

  /**
   * Makes the grammar usable for documents of its namespace.
   */
  public static synchronized void addGrammar(Grammar grammar)
  {
    _sGrammars.put(grammar.getTargetNamespace(), grammar);
  }

  /**
   * Makes sure the schemas of the node's extension are known before the node's grammar is read.
   */
  public static void loadSchema(XMLSourceNode node)
  {
    if (node == null)
      return;
    String extension = node.getExtension();
    if (extension != null && getSchemas(extension).isEmpty() && !".xml".equals(_key(extension)))
      for (URL schema : getSchemas(".xml"))
        registerSchema(schema, extension);
  }

  /**
   * @return the provider of the grammars loaded for documents with the extension
   */
  public static GrammarProvider getGrammarProvider(String extension)
  {
    return new GrammarProvider()
    {
      public Grammar getGrammarForNamespace(String namespace)
      {
        synchronized (SchemaRegistryAddin.class)
        {
          return _sGrammars.get(namespace);
        }
      }

      public Collection<Grammar> getGrammars()
      {
        synchronized (SchemaRegistryAddin.class)
        {
          return new ArrayList<Grammar>(_sGrammars.values());
        }
      }
    };
  }

  private static String _key(String extension)
  {
    String e = extension == null ? "xml" : extension.toLowerCase();
    return e.startsWith(".") ? e : "." + e;
  }

  private static final Map<String, List<URL>> _sSchemas = new LinkedHashMap<String, List<URL>>();
  private static final Map<String, Grammar> _sGrammars = new LinkedHashMap<String, Grammar>();
}
