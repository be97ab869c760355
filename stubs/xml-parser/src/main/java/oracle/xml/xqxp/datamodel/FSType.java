// Stand-in for the XML parser library (oracle.xml.xqxp): the XQuery data model, written for the XQuery engine.
package oracle.xml.xqxp.datamodel;

/** A static type of the formal semantics. */
public abstract class FSType
{
  /** Appends the type in XQuery syntax. */
  public abstract void toString(StringBuffer sb);

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    toString(sb);
    return sb.toString();
  }
}
