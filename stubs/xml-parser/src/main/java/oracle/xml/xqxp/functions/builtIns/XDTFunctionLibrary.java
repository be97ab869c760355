// Stand-in for the XML parser library (oracle.xml.xqxp): built-in XQuery functions, written for the XQuery engine.
package oracle.xml.xqxp.functions.builtIns;

import java.util.HashMap;

import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xml.xqxp.functions.OXMLFunction;
import oracle.xml.xqxp.functions.OXMLFunctionContext;
import oracle.xml.xqxp.functions.OXMLFunctionLibrary;

/** The xdt: constructor functions, such as xdt:untypedAtomic("a"). */
public class XDTFunctionLibrary extends OXMLFunctionLibrary
{
  private static final XDTFunctionLibrary s_instance = new XDTFunctionLibrary();

  private final HashMap m_functions = new HashMap();

  public static XDTFunctionLibrary getInstance()
  {
    return s_instance;
  }

  public synchronized OXMLFunction getFunction(String name, int numParams)
  {
    if (numParams != 1)
      return null;
    OXMLFunction f = (OXMLFunction)m_functions.get(name);
    if (f == null)
    {
      // Any name in the type table resolves here, so xdt:string or xdt:int yields a constructor,
      // whereas the XQuery xdt namespace defines constructors only for untypedAtomic,
      // dayTimeDuration and yearMonthDuration.
      OXMLSequenceType t = OXMLSequenceType.getAtomicType(name);
      if (t == null)
        return null;
      f = new Cast(name, t);
      m_functions.put(name, f);
    }
    return f;
  }

  public String getNamespace()
  {
    return "http://www.w3.org/2005/xpath-datatypes";
  }

  /** Casts its one (optional) atomic argument to the type. */
  static class Cast extends OXMLFunction
  {
    private final String m_name;
    private final OXMLSequenceType m_type;

    Cast(String name, OXMLSequenceType type)
    {
      m_name = name;
      m_type = type;
    }

    public String getFunctionName()
    {
      return m_name;
    }

    public int getNumberArgs()
    {
      return 1;
    }

    public OXMLSequenceType getReturnType()
    {
      return m_type.withOccurrence(OXMLSequenceType.OCC_ZERO_OR_ONE);
    }

    public OXMLSequenceType getArgType(int arg)
    {
      return OXMLSequenceType.getAtomicType("anyAtomicType")
        .withOccurrence(OXMLSequenceType.OCC_ZERO_OR_ONE);
    }

    public OXMLSequence invoke(OXMLFunctionContext ctx, OXMLSequence[] args)
    {
      OXMLSequence out = ctx.createSequence();
      OXMLItem i = FNFunctionLibrary.single(args[0]);
      if (i != null)
      {
        OXMLItem r = ctx.createItem();
        r.copyItem(i);
        r.convert(m_type);
        out.appendItem(r);
      }
      return out;
    }
  }
}
