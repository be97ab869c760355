/*
 * Reads optional MIN_VERSION and MAX_VERSION bounds from an element and tests the collector's
 * metadata version against them. Both ends are inclusive, and dotted versions are compared
 * numerically part by part.
 */
package oracle.sysman.ccr.collector.targets.metadata;

import java.io.Serializable;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A range of metadata versions, &lt;ValidMidTierVersions MIN_VERSION="a" MAX_VERSION="b"/&gt;
 * (either end may be left out): true when this collector's metadata version lies in it.
 */
public class ValidMidTierVersions implements Serializable
{
  /**
   * A null field means that side has no bound.
   */
  private String m_min = null;
  private String m_max = null;

  public ValidMidTierVersions(Element element) throws SAXException
  {
    if (element.hasAttribute("MIN_VERSION"))
      m_min = element.getAttribute("MIN_VERSION");
    if (element.hasAttribute("MAX_VERSION"))
      m_max = element.getAttribute("MAX_VERSION");
  }

  public boolean evaluate() throws SAXException
  {
    String version = CCRMetadataVer.getMetadataVer();
    // 10.3.0.0.0 passes MIN 10.2 and MAX 10.3, because trailing parts count as zero and the bounds
    // are inclusive.
    return (m_min == null || compare(version, m_min) >= 0) && (m_max == null || compare(version, m_max) <= 0);
  }

  /** Compares dotted versions part by part, numerically */
  private static int compare(String a, String b) throws SAXException
  {
    StringTokenizer ta = new StringTokenizer(a, ".");
    StringTokenizer tb = new StringTokenizer(b, ".");
    try
    {
      while (ta.hasMoreTokens() || tb.hasMoreTokens())
      {
        // The shorter version is padded with zeros, so 10.3 equals 10.3.0. Parts are compared as
        // numbers, so 10.10 is later than 10.9.
        int pa = ta.hasMoreTokens() ? Integer.parseInt(ta.nextToken()) : 0;
        int pb = tb.hasMoreTokens() ? Integer.parseInt(tb.nextToken()) : 0;
        if (pa != pb)
          return pa < pb ? -1 : 1;
      }
    }
    catch (NumberFormatException nfe)
    {
      // A non-numeric part such as "3a" surfaces as a metadata parse error.
      throw new SAXException("Invalid version: " + nfe.getMessage());
    }
    return 0;
  }
}
