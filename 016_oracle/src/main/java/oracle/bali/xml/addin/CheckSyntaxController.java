package oracle.bali.xml.addin;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import oracle.ide.Context;
import oracle.ide.log.LogManager;
import oracle.ide.log.LogPage;
import oracle.javatools.buffer.TextBuffer;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Check XML Syntax: parses the text of an XML source node and writes its well-formedness
 * errors, or that there are none, to the message log. Documents of the classes registered for
 * schema validation are also checked against the schemas the registry holds for their file
 * extension and root namespace.
 */
public class CheckSyntaxController extends XmlActionController
{
  public CheckSyntaxController()
  {
    super("XML.CheckSyntax", "XMLADDIN.CHECK_SYNTAX");
  }

  /**
   * Marks the class's documents for validation against their schemas as well, and offers the
   * command for them.
   */
  public static void registerForSchemaValidation(Class xmlSourceNodeClass)
  {
    synchronized (_sSchemaValidated)
    {
      _sSchemaValidated.add(xmlSourceNodeClass);
    }
    XMLEditorAddin.getCheckSyntaxController().register(xmlSourceNodeClass);
  }

  /**
   * @return the syntax errors of the text, each as line, column and message; empty when the
   * text is well-formed
   */
  public static List<SAXParseException> checkSyntax(String text)
  {
    return checkSyntax(text, Collections.<URL>emptyList());
  }

  /**
   * @return the syntax errors of the text and, when it is well-formed, its errors against those
   * of the schemas whose target namespace is the namespace of its root element
   */
  public static List<SAXParseException> checkSyntax(String text, Collection<URL> schemas)
  {
    final List<SAXParseException> errors = new ArrayList<SAXParseException>();
    final String[] rootNamespace = new String[1];
    DefaultHandler handler = new DefaultHandler()
    {
      public void startElement(String uri, String localName, String qName, Attributes atts)
      {
        if (rootNamespace[0] == null)
          rootNamespace[0] = uri;
      }

      public void error(SAXParseException e)
      {
        errors.add(e);
      }

      public void fatalError(SAXParseException e)
      {
        errors.add(e);
      }
    };
    try
    {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(true);
      factory.newSAXParser().parse(new InputSource(new StringReader(text)), handler);
      List<Source> grammars = new ArrayList<Source>();
      for (URL schema : schemas)
        if ((rootNamespace[0] == null ? "" : rootNamespace[0]).equals(_targetNamespace(schema)))
          grammars.add(new StreamSource(schema.toExternalForm()));
      if (errors.isEmpty() && !grammars.isEmpty())
      {
        Validator validator = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).
          newSchema(grammars.toArray(new Source[grammars.size()])).newValidator();
        validator.setErrorHandler(handler);
        validator.validate(new StreamSource(new StringReader(text)));
      }
    }
    catch (SAXParseException e)
    {
      // the parser ends with the fatal error its handler was already given
      SAXParseException last = errors.isEmpty() ? null : errors.get(errors.size() - 1);
      if (last == null || last.getLineNumber() != e.getLineNumber() ||
          last.getColumnNumber() != e.getColumnNumber() ||
          !String.valueOf(last.getMessage()).equals(e.getMessage()))
        errors.add(e);
    }
    catch (Exception e)
    {
      errors.add(new SAXParseException(e.getMessage(), null, null, -1, -1, e));
    }
    return errors;
  }

  /**
   * @return the schema's target namespace, "" for none
   */
  private static String _targetNamespace(URL schema) throws Exception
  {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    try (InputStream in = schema.openStream())
    {
      return dbf.newDocumentBuilder().parse(in).getDocumentElement().
        getAttribute("targetNamespace");
    }
  }

  void run(XMLSourceNode node, Context context)
  {
    TextBuffer buffer = node.acquireTextBuffer();
    String text;
    try
    {
      buffer.readLock();
      try
      {
        text = buffer.getString(0, buffer.getLength());
      }
      finally
      {
        buffer.readUnlock();
      }
    }
    finally
    {
      node.releaseTextBuffer();
    }
    String name = node.getShortLabel();
    List<String> lines = new ArrayList<String>();
    lines.add(_format("XMLADDIN.CHECK_SYNTAX_START", name));
    List<SAXParseException> errors = checkSyntax(text, _isSchemaValidated(node) ?
      SchemaRegistryAddin.getSchemas(node.getExtension()) : Collections.<URL>emptyList());
    for (SAXParseException e : errors)
      lines.add(_format("XMLADDIN.CHECK_SYNTAX_ERROR", name, e.getLineNumber(),
                        e.getColumnNumber(), e.getMessage()));
    if (errors.isEmpty())
      lines.add(_format("XMLADDIN.CHECK_SYNTAX_NONE", name));
    _log(lines);
  }

  private static boolean _isSchemaValidated(XMLSourceNode node)
  {
    synchronized (_sSchemaValidated)
    {
      for (Class c : _sSchemaValidated)
        if (c.isInstance(node))
          return true;
    }
    return false;
  }

  private static void _log(List<String> lines)
  {
    LogManager manager = LogManager.getLogManager();
    LogPage page = manager != null ? manager.getMsgPage() : null;
    for (String line : lines)
    {
      if (page != null)
        page.log(line + "\n");
      else
        System.out.println(line);
    }
    if (manager != null)
      manager.showLog();
  }

  private static String _format(String key, Object... args)
  {
    return MessageFormat.format(XMLEditorAddin.getTranslatedString(key), args);
  }

  private static final Set<Class> _sSchemaValidated = new HashSet<Class>();
}
