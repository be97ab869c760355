package oracle.bali.xml.addin;

import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import oracle.ide.Context;
import oracle.ide.log.LogManager;
import oracle.ide.log.LogPage;
import oracle.javatools.buffer.TextBuffer;

import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Check XML Syntax: parses the text of an XML source node and writes its well-formedness
 * errors, or that there are none, to the message log.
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
    final List<SAXParseException> errors = new ArrayList<SAXParseException>();
    try
    {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(true);
      factory.newSAXParser().parse(new InputSource(new StringReader(text)), new DefaultHandler()
      {
        public void error(SAXParseException e)
        {
          errors.add(e);
        }

        public void fatalError(SAXParseException e)
        {
          errors.add(e);
        }
      });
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
    List<SAXParseException> errors = checkSyntax(text);
    for (SAXParseException e : errors)
      lines.add(_format("XMLADDIN.CHECK_SYNTAX_ERROR", name, e.getLineNumber(),
                        e.getColumnNumber(), e.getMessage()));
    if (errors.isEmpty())
      lines.add(_format("XMLADDIN.CHECK_SYNTAX_NONE", name));
    _log(lines);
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
