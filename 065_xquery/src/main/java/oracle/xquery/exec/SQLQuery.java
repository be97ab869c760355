/*
 * Runs one SQL statement over a JDBC connection and turns its rows into a sequence. Evaluate binds
 * each kid's atomized value as a string parameter, executes the statement, and builds items row by
 * row, where needXMLRes is checked before needRowTag and so wins when both are set. Failures from
 * JDBC or from parsing that are not already an XQException are wrapped in one.
 */
package oracle.xquery.exec;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xquery.XQException;

import org.w3c.dom.Node;

/**
 * A query run in the database in place of part of the XQuery. The kids give the bind values, in
 * order. Each row gives either its first column as XML (needXMLRes), or a ROW element holding
 * one element per column (needRowTag), or the column values as strings.
 */
public class SQLQuery extends Expr
{
  private Connection conn;
  private String query;
  private boolean needRowTag;
  private boolean needXMLRes;
  private String schemaURL;
  private String elementName;
  private OXMLSequenceType[] bindTypes;

  public SQLQuery(Connection conn, String query)
  {
    super();
    this.conn = conn;
    this.query = query;
  }

  public SQLQuery(Connection conn, String query, Expr[] binds)
  {
    super(binds);
    this.conn = conn;
    this.query = query;
  }

  public void setNeedRowTag(boolean b) { needRowTag = b; }

  public void setNeedXMLRes(boolean b) { needXMLRes = b; }

  /** The schema and element of an XMLType result (both may be null). */
  public void setXMLType(String schemaURL, String elementName)
  {
    this.schemaURL = schemaURL;
    this.elementName = elementName;
  }

  public void setBindVarType(OXMLSequenceType[] types) { bindTypes = types; }

  public OXMLSequence Evaluate(QueryState qs)
  {
    OXMLSequence result = qs.createSequence();
    try
    {
      PreparedStatement st = conn.prepareStatement(query);
      try
      {
        if (kids != null)
          for (int i = 0; i < kids.length; i++)
          {
            // A null item binds SQL NULL; otherwise its lexical value is bound at parameter i + 1,
            // since JDBC parameters count from 1.
            OXMLItem v = XQueryUtils.getEmptyOrSingleItem(kids[i].Evaluate(qs).atomize());
            st.setString(i + 1, v == null ? null : v.getLexicalValue());
          }
        ResultSet rs = st.executeQuery();
        ResultSetMetaData md = rs.getMetaData();
        // One document is the owner of every ROW element built in this evaluation.
        XMLDocument doc = new XMLDocument();
        while (rs.next())
        {
          OXMLItem item = qs.createItem();
          if (needXMLRes)
          {
            String xml = rs.getString(1);
            // A row whose first column is SQL NULL adds no items.
            if (xml == null)
              continue;
            DOMParser p = new DOMParser();
            // The column may hold several top-level nodes or text, so it is wrapped in a ROWSET
            // element to parse as one document; each child of that wrapper becomes its own item,
            // so a value "<a/><b/>" gives two items.
            p.parse(new StringReader("<ROWSET>" + xml + "</ROWSET>"));
            for (Node c = p.getDocument().getDocumentElement().getFirstChild(); c != null;
                 c = c.getNextSibling())
            {
              OXMLItem ci = qs.createItem();
              ci.setNode((XMLNode)c);
              result.appendItem(ci);
            }
            continue;
          }
          if (needRowTag)
          {
            XMLElement row = (XMLElement)doc.createElement("ROW");
            for (int c = 1; c <= md.getColumnCount(); c++)
            {
              String v = rs.getString(c);
              // NULL columns get no element, so a row that is all NULLs becomes an empty ROW.
              if (v == null)
                continue;
              XMLElement col = (XMLElement)doc.createElement(md.getColumnName(c));
              col.appendChild(doc.createTextNode(v));
              row.appendChild(col);
            }
            item.setNode(row);
          }
          else
            item.setString(OXMLSequenceType.TSTRING, rs.getString(1));
          result.appendItem(item);
        }
        rs.close();
      }
      finally
      {
        // The statement is closed even when binding or reading fails.
        st.close();
      }
    }
    catch (XQException e)
    {
      // An XQException, such as one raised while evaluating a bind value, passes through as it is
      // instead of being wrapped again.
      throw e;
    }
    catch (Exception e)
    {
      throw new XQException(e);
    }
    return result;
  }

  public void getStrRep(StringBuffer sb)
  {
    sb.append("sql(\"").append(query).append("\")");
  }

  public XMLNode toXML()
  {
    XMLElement e = (XMLElement)getDoc().createElement("SQLQuery");
    e.setAttribute("query", query);
    toXMLKids(e);
    return e;
  }

  public void acceptVisitor(Visitor v)
  {
    v.visitOraView(this);
  }
}
