/*
 * Resolves an extension function by name and arity to a function object, and reports the namespace
 * these functions live in. The one instance is built in the static initializer, and its
 * constructor fills a HashMap keyed by (name, arity) pairs. getFunction builds a fresh Key for
 * each lookup and returns whatever the map holds for it, or null when no entry matches.
 */
package oracle.xquery.func;

import java.util.HashMap;

import oracle.xml.xqxp.functions.OXMLFunction;

public class OraFunctionLibrary extends oracle.xml.xqxp.functions.OXMLFunctionLibrary
{
  // hashmap of function name and arity vs the class instance
  private HashMap funcObj;

  private static OraFunctionLibrary singleton;

  static
  {
    singleton = new OraFunctionLibrary();
  }

  private OraFunctionLibrary()
  {
    init();
  }

  private void init()
  {
    funcObj = new HashMap();
    // Each arity gets its own instance, so matches with 2 arguments and matches with 3 arguments
    // are separate entries under separate keys.
    funcObj.put(new Key("contains", 2), new OraContains(2));
    funcObj.put(new Key("matches", 2), new OraMatches(2));
    funcObj.put(new Key("matches", 3), new OraMatches(3));
    funcObj.put(new Key("replace", 3), new OraReplace(3));
    funcObj.put(new Key("replace", 4), new OraReplace(4));
    funcObj.put(new Key("path", 1), new OraPath(1));
    funcObj.put(new Key("xqinstanceof-only", 2), new OraInstanceOfOnly(2));
  }

  public static OraFunctionLibrary getInstance()
  {
    return singleton;
  }

  /** {@inheritDoc} */
  public OXMLFunction getFunction(String funcName, int numParams)
  {
    // A name with no registered arity returns null. funcName must not be null here, because
    // Key.hashCode calls funcName.hashCode().
    return (OXMLFunction) funcObj.get(new Key(funcName, numParams));
  }

  /** {@inheritDoc} */
  public String getNamespace()
  {
    return "http://xmlns.oracle.com/xdb";
  }

  class Key
  {
    // funcName must not be null

    String funcName;

    int numParams;

    Key(String funcName, int numParams)
    {
      this.funcName = funcName;
      this.numParams = numParams;
    }

    /**
     * A Key already stored in funcObj must not be changed through this method, because its hash
     * depends on funcName.
     */
    void setKey(String funcName, int numParams)
    {
      this.funcName = funcName;
      this.numParams = numParams;
    }

    /**
     * Only the name is hashed, so overloads such as replace/3 and replace/4 share a hash and are
     * told apart by equals. Keys that are equal always have equal names, so their hashes agree.
     */
    public int hashCode()
    {
      return funcName.hashCode();
    }

    public boolean equals(Object obj)
    {
      if (this == obj)
      {
        return true;
      }

      if (obj instanceof Key)
      {
        Key key = (Key) obj;

        if ((numParams == key.numParams) && funcName.equals(key.funcName))
        {
          return true;
        }
      }

      return false;
    }
  }
}
