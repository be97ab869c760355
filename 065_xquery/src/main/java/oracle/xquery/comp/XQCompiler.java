package oracle.xquery.comp;

import java.io.Reader;

import javax.xml.parsers.SAXParserFactory;

import oracle.xquery.XQException;
import oracle.xquery.XQMesg;
import oracle.xquery.parser.ParseException;
import oracle.xquery.parser.XPath;
import oracle.xquery.parser.XQXGen;

import org.xml.sax.InputSource;

/**
 * Front end of the compiler. An XQuery text is parsed and written as XQueryX (the 2005 W3C
 * vocabulary) into the SAXComp; an XQueryX document is read with a SAX parser into it directly.
 * A syntax error becomes an XQException with code XPST0003 and the parser's message.
 */
public class XQCompiler
{
  private XQMesg msg;

  public XQCompiler(XQMesg msg)
  {
    this.msg = msg;
  }

  public void parse(Reader r, SAXComp comp, boolean xqueryX) throws Exception
  {
    if (xqueryX)
    {
      SAXParserFactory f = SAXParserFactory.newInstance();
      f.setNamespaceAware(true);
      f.newSAXParser().parse(new InputSource(r), comp);
      return;
    }
    // The generator and the parse-tree nodes read the grammar flag, which is shared; it is set
    // for this generation and put back after.
    boolean grammar = XPath.newXQueryXGrammar;
    XPath.newXQueryXGrammar = true;
    try
    {
      comp.startDocument();
      XPath.generateXQX(r, new XQXGen(comp, msg));
      comp.endDocument();
    }
    catch (ParseException e)
    {
      throw new XQException(msg.getMessage0("XPST0003"), e.getMessage());
    }
    finally
    {
      XPath.newXQueryXGrammar = grammar;
    }
  }
}
