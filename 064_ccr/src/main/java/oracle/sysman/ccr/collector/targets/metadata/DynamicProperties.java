package oracle.sysman.ccr.collector.targets.metadata;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.ccr.collector.fetchlets.FetchletException;
import oracle.sysman.ccr.collector.fetchlets.MetricResult;
import oracle.sysman.ccr.collector.fetchlets.ValueRow;
import oracle.sysman.ccr.collector.targets.Target;
import oracle.sysman.ccr.common.logging.Logger;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class encapsulates a dynamic property object, as defined in the
 * monitoring configuration file.
 * Each such property has a name, a target-specific value and an associated
 * querydescriptor whose result is retrieved during collection time. These
 * are evaluated on a per-target basis and stored in the target environment.
 * Each dynamic property predeclares a list of properties which are expected to be
 * set in the target later. The list is split into mandatory and optional lists to
 * service optional property requirements.
 */

public class DynamicProperties
{
  private static Logger s_log = Logger.getInstance(DynamicProperties.class);

  /** TAGNAME that identifies dynamic properties in descriptor */
  static final String TAGNAME = "DynamicProperties";
  /** Name of the DynamicProperty node */
  static final String ATTR_NAME = "NAME";
  /** List of properties to be gathered as part of this dynamic property */
  static final String ATTR_PROP_LIST = "PROP_LIST";
  /** List of optional properties to be gathered as part of this dynamic property */
  static final String ATTR_OPT_PROP_LIST = "OPT_PROP_LIST";

  /** Vector(string) : property names to be set */
  private Vector m_prop_list   = null;

  /** Set of ValidIf conditions; if empty, the dynamic property is always valid */
  private HashSet m_ValidIfSet  = new HashSet();

  /** Name of the property wrapper (human readable) */
  private String m_name        = null;

  /** Query Descriptor that is used to fetch the values for this dynamic property */
  private QueryDescriptor m_qd = null;

  /**
   * This is the constructor for this class from a DOM element
   *
   * @param element DOM element that is to be used to construct this object
   * @throws SAXException
   */
  public DynamicProperties(Element element) throws SAXException
  {
    /* Initialize basic fields */
    m_name = element.getAttribute(ATTR_NAME);
    String inp_prop_list = element.getAttribute(ATTR_PROP_LIST);
    String inp_opt_prop_list = element.getAttribute(ATTR_OPT_PROP_LIST);

    // Names are split on ';' and empty tokens are skipped. Mandatory names come first, then
    // optional ones. A name's position in m_prop_list is the column index read from the value row.
    // For example, PROP_LIST="A;B" with OPT_PROP_LIST="C" reads A, B and C from columns 0, 1 and
    // 2.
    StringTokenizer tokens = new StringTokenizer(inp_prop_list, ";");
    StringTokenizer tokens2 = new StringTokenizer(inp_opt_prop_list, ";");

    m_prop_list = new Vector();
    while (tokens.hasMoreTokens())
    {
      m_prop_list.add(tokens.nextToken());
    }
    while (tokens2.hasMoreTokens())
    {
      m_prop_list.add(tokens2.nextToken());
    }

    NodeList nodeList = element.getChildNodes();

    /* Collect the ValidIf conditions and create a query Descriptor */
    for (int i = 0; i < nodeList.getLength(); i++)
    {
      Node node = nodeList.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE)
      {
        if (node.getNodeName().equals("ValidIf"))
        {
          m_ValidIfSet.add(new ValidIf((Element)node));
        }
        if (node.getNodeName().equals("QueryDescriptor"))
        {
          m_qd = new QueryDescriptor((Element)node);
          // Reading stops at the first QueryDescriptor. Any ValidIf or QueryDescriptor placed
          // after it is not read.
          break;
        }
      }  
    }
  }

  /**
   * Evaluate a dynamic property value on a given target. All previous dynamic property
   * environment is available to this method. Once evaluated, the environmental variables
   * are set to the values returned by the query descriptor unless they are already set.
   *
   * @param target 
   * @throws SAXException
   */
  public void evaluate(Target target) throws SAXException
  {
    MetricResult mr = null;
    Vector vr = null;
    ValueRow vrow = null;
    String value;
    String key;

    // Values are written straight into the target's own environment map. Later dynamic properties
    // and queries see them.
    HashMap targetEnv = target.m_env;
    boolean queryFailed = false;

    if (s_log.isEnabledFor(Logger.DEBUG))
    {
      s_log.debug("Evaluating dynamic property element \"" + m_name + "\" for target (" + target.getTargetName()
                  + ", " + target.getTargetType() + ").");
    }

    /* Check to see if the dynamic property is valid in the first place */
    if (!isDynPropValid(target))
    {
      // If no ValidIf holds, nothing is written, and every listed property stays unset.
      return;
    }

    if (m_qd != null)
    {
      try
      {
        // getFetchletId never returns null, so equals is safe to call here.
        if (this.getFetchletId().equals("VersionRangeComputer"))
        {
          mr = m_qd.collect(target, false); // Version range computers are collected with the flag set to false
        }
        else
        {
          mr = m_qd.collect(target);
        }
      }
      catch (FetchletException fe)
      {
        // This flag makes the loop below store every listed property as null, instead of leaving
        // it unset.
        queryFailed = true;
        mr = null;
        if (s_log.isEnabledFor(Logger.DEBUG))
        {
          s_log.debug("DEV-WARN: FetchletException while computing DynamicProperty \"" + m_name
                      + "\": " + fe.getMessage() + ". Setting those properties as NULL.");
        }
      }
    }
    if (mr != null)
    {
      vr = mr.getValueRows();
    }
    // Only the first row is used. Any further rows are ignored.
    if (vr != null && vr.size() >= 1)
    {
      /* Only the first value row is used */
      vrow = (ValueRow)vr.get(0);
    }

    for (int i = 0; i < m_prop_list.size(); i++)
    {
      key = (String)m_prop_list.get(i);
      if (vrow != null)
      {
        value = vrow.getValue(i);
      }
      else
      {
        value = null;
      }

      // An existing key is never overwritten, so the first dynamic property to set a key wins,
      // even when it set null.
      if (!targetEnv.containsKey(key))
      {
        // No result and no failure means there was no query to run (or collect returned null). The
        // key is then left unset, so a later dynamic property can still set it.
        if (mr == null && !queryFailed)
        {
          if (s_log.isEnabledFor(Logger.DEBUG))
          {
            s_log.debug("DEV-WARN: Property \"" + key + "\" was not computed.");
          }
        }
        else
        {
          /* Even if the value is null, we should be setting it to null explicitly. In case the
          value row is null, it should set the property just the same */
          targetEnv.put(key, value);
          if (s_log.isEnabledFor(Logger.DEBUG))
          {
            s_log.debug("Set Dynamic Property \"" + key + "\" = \"" + value + "\".");
          }
        }
      }
      else
      {
        if (s_log.isEnabledFor(Logger.DEBUG))
        {
          s_log.debug("Property \"" + key + "\" already present. Value = \"" + (String)targetEnv.get(key) + "\".");
        }
      }
    }
  }

  /**
   * Gets the ID of the fetchlet this query maps to
   * 
   * @return the fetchlet id, or a single space if there is no query descriptor
   */
  public String getFetchletId()
  {
    if (m_qd == null)
    {
      // A single space instead of null lets callers call equals without a null check.
      return " ";
    }
    else
    {
      return m_qd.getFetchletId();
    }
  }

  /**
   * Check if a the current dynamic property is valid for this target or not.
   *
   * @param target the target to check against
   * @throws SAXException
   */
  private boolean isDynPropValid(Target target) throws SAXException
  {
    // if there are no values set, then assume its valid
    if (m_ValidIfSet.size() == 0)
    {
      return true;
    }

    // One true ValidIf is enough. Evaluation stops at the first match, and HashSet order is
    // unspecified.
    Iterator it = m_ValidIfSet.iterator();
    while (it.hasNext())
    {
      if (((ValidIf)(it.next())).evaluate(target))
      {
        return true;
      }
    }
    return false;
  }
}
