/*
 * Holds the settings read when a query is prepared: a base URI, writers for XQueryX output, an
 * option bit set, lazy and clone DOM switches and an attached external object. The fields are
 * package-private, so other classes in this package read them directly.
 */
package oracle.xquery;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Configuration 
{
  String        baseUri;
  PrintWriter   xqxOut;
  StringWriter  xqxStr;
  int           xqoption;
  Object        extObj;
  boolean       lazyDom = false; // enable lazy DOM

  // clone content before inserting node into another DOM tree
  boolean       cloneDom = false;

  /**
   * Each option is a distinct power of two, so options combine with bitwise OR; for example 1 | 16
   * gives 17.
   */
  static final public int XQUERY_NORMAL = 0;
  static final public int XQUERY_PUSHDOWN = 1;
  static final public int XQUERY_UNKNOWN_VARS_AS_EXTERNAL = 2;
  static final public int XQUERY_EXTERNAL_FUNCTION_LAX_DECL = 4;
  static final public int NO_XPATH_PUSHDOWN = 8;
  static final public int NO_STATIC_TYPING = 16;

  public Configuration()
  {
     baseUri = null;
     xqxOut = null;
     xqxStr = null;
     extObj = null;
     xqoption = 0;
  }
  public void setBaseURI (String uri)
  {
     baseUri = uri;
  }
  void setPrintXQueryx(PrintWriter pw)
  {
     xqxOut = pw;
  }
  void setStringXQueryx(StringWriter sw)
  {
     xqxStr = sw;
  }
  public void setXQueryOption(int option)
  {
     // Options accumulate: calling with 2 and then 8 leaves 10, and no method clears a bit.
     xqoption |= option;
  }
  public void setLazyDom(boolean lazyDom)
  {
    this.lazyDom = lazyDom;
  }
  public boolean getLazyDom()
  {
    return lazyDom;
  }
  public void setCloneDom(boolean cloneDom)
  {
    this.cloneDom = cloneDom;
  }
  public boolean getCloneDom()
  {
    return cloneDom;
  }
  public void attachExternalObject(Object externalObj)
  {
    extObj = externalObj;
  }
}
