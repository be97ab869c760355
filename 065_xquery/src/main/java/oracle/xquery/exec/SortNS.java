package oracle.xquery.exec;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.Stack;
import java.util.Vector;

import oracle.i18n.text.OraCollator;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.FSType;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xml.xqxp.functions.builtIns.FNUtil;
import oracle.xquery.XQException;
import oracle.xquery.parser.XQXGen;

import org.w3c.dom.NodeList;

/**
 * Sorts the rows of its single child by the key expressions. Without aggregation each row emits
 * nonKeys[0] in key order; with aggregation it emits each distinct keys[0] once.
 */
public class SortNS extends NodeSource
{
  /**
   * SortRec is a data record to be sorted.
   * Such data contains keys data of type OXMLItem [] (it could be empty sequence),
   * and non-key data of type OXMLSequence [].
   */
  private static class SortRec
  {
    /**
     * A null entry stands for an empty key sequence; its place in the order comes from
     * emptyGreatestSequence.
     */
    private OXMLItem []keys;
    private OXMLSequence []nonKeys;
    SortRec(int nKeys, int nNonKeys)
    {
      keys = new OXQueryItem[nKeys];
      // nonKeys stays null when there are no non-key expressions.
      if(nNonKeys > 0)
        nonKeys = new OXQuerySequence[nNonKeys];
    }
  }

  private int nKeys;
  private int nNonKeys;
  Expr []keys;
  private Expr []nonKeys;
  private BitSet collationSequence;
  private BitSet emptyGreatestSequence;
  private String[] collations;
  private boolean aggregation;

  private ArrayList sortArea;
  private Stack freeList;
  private int fetchIndex;
  
  /**
   * Reused records keep their old contents, so Start must assign every key and non-key slot of a
   * record it takes from here.
   */
  private SortRec getSortRec(QueryState qryState)
  {
    if (freeList.empty())
      return new SortRec(nKeys, nNonKeys);
    else return (SortRec)freeList.pop();
  }

  /**
   * The caller must not use r afterwards, since a later getSortRec may hand it out again.
   */
  private void freeSortRec(SortRec r, QueryState qryState)
  {
    freeList.push(r);
  }

  /**
   * Internal class that implements the Comparator interface
   * to compare SortRec data records that contain keys data.
   */
  class SortRecComparator implements Comparator
  {
    private String defaultColla = null;
    private String dbCharSet=null;
    
    public SortRecComparator(String defaultColla, String dbCharSet)
    {
      this.defaultColla = defaultColla;
      this.dbCharSet=dbCharSet;
    }

    /**
     * Compare two SortRec.
     */
     public int compare(Object o1, Object o2)
    {
      SortRec r1 = (SortRec)o1;
      SortRec r2 = (SortRec)o2;
      int result = 0;
      boolean emptyGreatest;
      for (int i = 0; i < r1.keys.length; i++)
      {
        emptyGreatest = emptyGreatestSequence.get(i);
        if ((r1.keys[i] == null) &&
            (r2.keys[i] == null))
          result = 0;
        else if (r1.keys[i] == null)
          result = (emptyGreatest) ? 1 : -1;
        else if (r2.keys[i] == null)
          result = (emptyGreatest) ? -1 : 1;
        else
        {
          String collation = defaultColla;
          // The literal string "null" in collations means this key uses the default collation.
          if (collations != null && !collations[i].equals("null"))
            collation = collations[i];
          OraCollator collator = FNUtil.getCollator(collation,dbCharSet);
          result = XQueryUtils.compareValue(r1.keys[i], r2.keys[i], collator);
          // Per the existing mark, -2 means a NaN took part. NaN is then placed like an empty key:
          // two NaNs are equal, and with emptyGreatest NaN sorts after other values.
          if (result == -2)
          {   /* NaN */
            boolean isNaN1 = isNaN(r1.keys[i]);
            boolean isNaN2 = isNaN(r2.keys[i]);
            if (isNaN1 && isNaN2)
              result = 0;
            else if (emptyGreatest)
              result = (isNaN1 && !isNaN2)?1:-1;
            else
              result = isNaN1 && !isNaN2?-1:1;
          }
        }
        // Descending order negates the result only once the ascending result is known.
        if (result != 0)
        {
          if (collationSequence.get(i))
            result = -1 * result;
          break;
        }
      }
      return result;
    }

  }

  /**
   * Check if the value is NaN.
   * @param value the item that will be checked.
   * @return <tt>boolean</tt> is NaN or not.
   */
  private boolean isNaN(OXMLItem value)
  {
    // Only items with primitive type code 3 or 4 are read as doubles. Any other type is reported
    // as not NaN.
    boolean isNaN = false;
    int vType = value.getPrimitiveType();
    if ((vType == 4) ||
        (vType == 3))
    {
      if (Double.isNaN(value.getDouble()))
        isNaN = true;
    }
    return isNaN;
  }

  /**
   * Returns every record to the free list so a later sort can reuse it.
   */
  private void Cleanup(QueryState qryState)
  {    
    for (int i = 0; i < sortArea.size(); i++)
    {
      freeSortRec((SortRec) sortArea.get(i), qryState);
    }
    sortArea.clear();          
  }

  /**
   * Rebuild the execution plan.
   */
  public ConvertXML fromXML(XMLElement el)
  {
    // Any aggregate value other than "true" leaves aggregation as it was. Each KEY or NON_KEY
    // element holds its expression as its first child.
    super.fromXML(el);
    String aggregateAttribute = el.getAttribute("aggregate");
    if ((aggregateAttribute != null) && (aggregateAttribute.equals("true")))
      aggregation = true;
    NodeList keysE = el.getElementsByTagName("KEY");
    NodeList nonKeysE = el.getElementsByTagName("NON_KEY");
    nKeys = (keysE == null) ? 0 : keysE.getLength();
    nNonKeys = (nonKeysE == null) ? 0 : nonKeysE.getLength();

    if(nKeys > 0)
    {
      keys = new Expr[nKeys];
      collationSequence = new BitSet(nKeys);
      emptyGreatestSequence = new BitSet(nKeys);
      for(int i=0 ; i < nKeys ; i++)
      {
        keys[i] = (Expr)ConvertXMLUtils.createFromXML((XMLElement)((XMLElement)keysE.item(i)).getFirstChild(), false);
        String orderAttribute = ((XMLElement)keysE.item(i)).getAttribute("order");
        // Only "DESC" sets the bit; a missing or other order attribute means ascending.
        if ((orderAttribute != null) && (orderAttribute.equals("DESC")))
          collationSequence.set(i);
      }
    }
    if(nNonKeys > 0)
    {
      nonKeys = new Expr[nNonKeys];
      for(int i=0 ; i < nNonKeys ; i++)
      {
        nonKeys[i] = (Expr)ConvertXMLUtils.createFromXML((XMLElement)((XMLElement)nonKeysE.item(i)).getFirstChild(), false);
      }
    }
    return this;
  }

  /**
   * Returns an XMLElement - the XML view of the plan.
   */
  public XMLNode toXML()
  {
    XMLElement el = (XMLElement)getDoc().createElement("Sort");
    toXMLDefault(el);
    if (aggregation)
      el.setAttribute("aggregate", "true");
    else
      el.setAttribute("aggregate", "false");

    // The order attribute is always written so that fromXML can read DESC back.
    for(int i=0 ; i < nKeys ; i++)
    {
      XMLElement kE = (XMLElement)ConvertXMLUtils.toXMLAndTag(getDoc(), keys[i], "KEY");
      if (collationSequence.get(i))
        kE.setAttribute("order", "DESC");
      else
        kE.setAttribute("order", "ASC");
      el.appendChild(kE);
    }
    for(int i=0;i < nNonKeys;i++)
      el.appendChild((XMLElement)ConvertXMLUtils.toXMLAndTag(getDoc(), nonKeys[i], "NON_KEY"));
    toXMLOutput(el);
    return el;
  }

  /**
   * Returns void - output the SQL version of the plan into the
   * gen (XQXGen) parameter
   */
  public void toSql(XQXGen gen)
  {
    // Aggregation becomes a distinct select over keys[0] alone. Otherwise nonKeys[0] is selected
    // and ordered by every key. A key gets orderSpec only when it is descending.
    if (aggregation)
    { 
      /* select distinct keys[0] from kids[0] */
      gen.startElement("simpleQuery");

      gen.startElement("selectList",
        XQXGen.createAttrs("selectQuantifier", "distinct"));

      gen.startElement("selectItem");
      keys[0].toSql(gen);
      getOutVariable().var.toSqlAlias(gen);
      gen.endElement("selectItem");

      gen.endElement("selectList");

      gen.startElement("fromList");
      gen.startElement("fromItem");
      gen.startElement("fromSubquery");
      kids[0].toSql(gen);
      gen.endElement("fromSubquery");
      gen.endElement("fromItem");
      gen.endElement("fromList");

      toSqlFilter(gen);

      gen.endElement("simpleQuery");
    }
    else 
    { 
      gen.startElement("query");
      
      gen.startElement("simpleQuery");
      gen.startElement("selectList");
      
      gen.startElement("selectItem");
      nonKeys[0].toSql(gen);
      getOutVariable().var.toSqlAlias(gen);
      
      gen.endElement("selectItem");
      gen.endElement("selectList");
      
      gen.startElement("fromList");
      
      gen.startElement("fromItem");
      gen.startElement("fromSubquery");
      
      kids[0].toSql(gen);
      
      gen.endElement("fromSubquery");
      gen.endElement("fromItem");
      gen.endElement("fromList");
      
      
      toSqlFilter(gen);
      
      gen.endElement("simpleQuery");
      
      gen.startElement("orderByList");
      
      for (int i=0; i<keys.length; i++) 
      {
        gen.startElement("orderByItem", 
                collationSequence.get(i) ? 
                  XQXGen.createAttrs("orderSpec", "descending") : 
                  null);
        keys[i].toSql(gen);
        gen.endElement("orderByItem");
      }
      
      gen.endElement("orderByList");
      
      gen.endElement("query");
    }
  }

  /**
   * Return a new normalized version of the current plan.
   */
  public NodeSource normalize()
  {
    // Expressions are replaced in place before the base class normalizes the rest of the plan.
    for(int i=0 ; i < nKeys ; i++)
      keys[i] = keys[i].normalize();

    for(int i=0 ; i < nNonKeys ; i++)
      nonKeys[i] = nonKeys[i].normalize();

    return super.normalize();
  }

  /**
   * Return a new optimized copy of the current plan. 
   */
  public NodeSource optimize(OptimizeContext oc)
  {
    for(int i=0 ; i < nKeys ; i++)
      keys[i] = keys[i].optimize(oc);

    for(int i=0 ; i < nNonKeys ; i++)
      nonKeys[i] = nonKeys[i].optimize(oc);

    return super.optimize(oc);
  }

  private void init()
  {
    sortArea = new ArrayList();
    freeList = new Stack();
    // -1 means not started.
    fetchIndex = -1;
  }
  
  /**
   *  Empty constructor.
   */
  public SortNS()
  {
    init();
  }

  /**
   * Null bit sets become empty ones, so every key is ascending with empty least. Null collations
   * means every key uses the default collation.
   */
  public SortNS(NodeSource childNS, Expr[] keys, Expr[] nonKeys, 
        BitSet collationSequence, BitSet emptyGreatestSequence, String [] collations, 
        boolean aggregation, VarExpr outVariable)
  {
    super(outVariable);
    if(childNS != null)
      setChildNodeSrc(childNS);
    this.keys = keys;
    this.nKeys = (keys == null) ? 0 : keys.length;
    this.nonKeys = nonKeys;
    this.nNonKeys = (nonKeys == null) ? 0 : nonKeys.length;
    this.collationSequence = collationSequence;
    this.emptyGreatestSequence = emptyGreatestSequence;
    this.collations = collations;
    if (this.collationSequence == null)
      this.collationSequence = new BitSet(nKeys);
    if (this.emptyGreatestSequence == null)
      this.emptyGreatestSequence = new BitSet(nKeys);
    this.aggregation = aggregation;
    init();
  }

  /**
   * Set the non-keys expressions array. 
   */
  public void setNonKeys(Expr[] nonKeys)
  {
    this.nonKeys = nonKeys;
    this.nNonKeys = (nonKeys == null) ? 0 : nonKeys.length;
  }

  /**
   * Set the child (source) node (there is only one).
   */
  public void setChildNodeSrc(NodeSource childNodeSrc)
  {
    // Replaces any earlier children with this one source and links it back to this node.
    kids = new NodeSource[1];
    kids[0] = childNodeSrc;
    childNodeSrc.parent = this;
  }

  /**
   * Sort NodeSource Iterator. 
   */
  public static class SortNSIterator extends NodeSourceIterator 
  {
    NodeSourceIterator childIter;
    Vector sortArea;
    int fetchIndex;
    SortRecComparator cmp;
  
    /**
     * Sort NodeSource Iterator 
     * Sort the input, the result will be built in a vector.
     * @param o - the current node source.
     * @param qs - the evaluation state.
     */
    public SortNSIterator(NodeSource o, QueryState qs) 
    {
      super(o, qs);
      childIter = o.kids[0].getNSIterator(qs);
      sortArea = new Vector();
      fetchIndex = -1;
      // Each iterator gets its own comparator, built from this query's sort collation and database
      // character set.
      cmp = ((SortNS)o).new SortRecComparator(qs.getSortCollation(),qs.getDBCharSet());
    }

    /**
     * Evaluate the input and store the result.
     */
    public void Start()
    {
      int nRecords = 0;
      SortRec sr;
      OXMLSequence in;
      SortNS sortNS = (SortNS)nodeSrc;

      // Records from an earlier Start go back to the free list before new rows reuse them.
      Cleanup(qryState);
     
      Trace.trace(1, this, "entered Start");
      childIter.Start();
      while (childIter.Fetch())
      {
        if(sortNS.EvaluateFilter(qryState)) 
        {
          Trace.trace(2, this, "new record from input");
          nRecords++;
          sr = sortNS.getSortRec(qryState);
          /* order by part */
          for (int k = 0; k < sortNS.nKeys; k++)
          {
            // atomize the key(s) of the order by
            in=sortNS.keys[k].Evaluate(qryState);
            boolean needAtomization = sortNS.keys[k].needAtomization();
            if (needAtomization)
            {
              in = in.atomize();
            }
            // An empty key is stored as null.
            if (in.next())
            {
              OXMLItem key = in.getItem();
  	    
              // Untyped key values are turned into strings when the key asks for a cast, so they
              // compare as strings.
              if (sortNS.keys[k].needCast())
                if (key.matchesType(OXMLSequenceType.TUNTYPED))
                  key = XQueryUtils.convert(key, OXMLSequenceType.TSTRING, qryState);
  	      
              sr.keys[k] = key;
              // A key must yield zero or one item; a second item raises XPTY0004.
              if (in.next())
                throw(new XQException(qryState.getMesg().getMessage1("XPTY0004", qryState.getMesg().getMessage0("XQE-0503"))));
              // Only a sequence created by atomize is handed back to the query state.
              if (needAtomization)
              {
                qryState.returnSequence(in);
              }
            }
            else
              sr.keys[k] = null;
          }
          /* return part */
          for (int i=0; i < sortNS.nNonKeys; i++)
          {
            // The value is materialized because it is read only after all input has been fetched
            // and sorted.
            sr.nonKeys[i] = sortNS.nonKeys[i].Evaluate(qryState);
            ((OXQuerySequence)sr.nonKeys[i]).materializeMe();
          }
          sortArea.add(sr);
        }
      }
      // Collections.sort is stable, so rows with equal keys keep their input order.
      Collections.sort(sortArea, cmp);
      // 0 marks the iterator as started and points at the first sorted record.
      fetchIndex = 0;
      Trace.trace(2, this, "Leaving Start: Got "+String.valueOf(nRecords)+" records");
    }

    /**
     * Check if the input is evaluated.
     * @return <tt>boolean</tt> is evaluated or not
     */
    public boolean Started()
    {
      return (fetchIndex >= 0);
    }

    /**
     * Close the iterator.
     */
    public void Close()
    {      
      Trace.trace(1, this, "Entering Close");
      // Records go back to the free list, and -1 makes Started and Fetch report no rows.
      Cleanup(qryState);
      fetchIndex = -1;
      childIter.Close();
    }

    /**
     * Fetch one data item from the input source.
     * <p/> If the transformation is not aggregation:
     * - get the current sort record.
     * - transfer the data from the record into scalar varaible (outVariable)
     * - go to the next record.
     * If the transformation is aggregation:
     * <dl> The distinct value from the keys will be transferred in the 
     * output variable and the non-keys data are ignored. In order to
     * aggregate all occurence of the <b>equal</b> sequence of keys,
     * the upper limit of the range (two equal sequence) is found and the
     * first record of the range is sent to the output variable.
     * </dl>
     * @return <tt>boolean</tt> is the request successed or not. 
     */
    public boolean Fetch()
    {
      SortNS sortNS = (SortNS)nodeSrc;
      
      if (!this.Eof()) 
      {
        SortRec sr1 = (SortRec)sortArea.get(fetchIndex);
        fetchIndex++;
        if (!sortNS.aggregation)
        {
          nodeSrc.getOutVariable().setValue(false, sr1.nonKeys[0], qryState);
          Trace.trace(2, this, "Fetch: got a row");
          return true;
        }
        else
        {
          // Skips every following record that compares equal on all keys and emits keys[0] of the
          // first. For example, sorted keys 1, 1, 2 emit 1 and then 2.
          while (!this.Eof())
          {
            SortRec sr2 = (SortRec)sortArea.get(fetchIndex);
            if (cmp.compare(sr1, sr2) != 0)
              break;
            fetchIndex++;
          }
          nodeSrc.getOutVariable().setValue(false, qryState.createSequence(sr1.keys[0]), qryState);
          Trace.trace(2, this, "Fetch: got a row");
          return true;
        }
      }
      Trace.trace(2, this, "Fetch: end-of-fetch");
      return false;
    }
    
    private boolean Eof()
    {
      // True both before Start (-1) and after the last record.
      if(fetchIndex >= sortArea.size() || fetchIndex < 0)
        return true;
      else
        return false;
    }

    /**
     * Records go to the free list of the owning SortNS, which all of its iterators share.
     */
    private void Cleanup(QueryState qryState)
    {      
      for (int i = 0; i < sortArea.size(); i++)
      {
        ((SortNS)nodeSrc).freeSortRec((SortRec) sortArea.get(i), qryState);
      }
      sortArea.clear();          
    }
    
  }

  public NodeSourceIterator getNSIterator(QueryState iterQueryState)
  {
    return new SortNSIterator(this, iterQueryState);
  }
  
  FSType  staticTypeChecking(StaticTypingVisitor stVisitor) {
    return stVisitor.visitSortNS(this);
  }

}
