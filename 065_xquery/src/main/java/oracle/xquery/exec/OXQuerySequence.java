package oracle.xquery.exec;

import javax.xml.namespace.QName;

import oracle.xml.parser.schema.XSDNode;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xml.xqxp.functions.builtIns.FNUtil;
import oracle.xquery.XQException;
import oracle.xquery.XQMesg;

/**
 * A sequence is either materialized, walking a linked list of entries from head to tail, or lazy,
 * pulling items from an ExprResultIterator. A lazy sequence can be read only once; restart() and
 * clone() rely on the list.
 */
public class OXQuerySequence extends OXMLSequence
{
  private Entry head;
  private Entry tail;
  private Entry curr;
  protected OXMLItem currItem;

  private ExprResultIterator iter;
  private boolean   isMaterialized ;
  private boolean   started ;
  private ExpectedSequenceType expectedType;
  private OXMLSequenceType knownType;
  protected QueryState ctx;

  /**
   * With isMaterialized true this starts as an empty list ready for appendItem.
   */
  public OXQuerySequence( boolean isMaterialized )
  {
    started = false;
    setMaterialized( isMaterialized );
  }

  /**
   * Lazy sequence; the iterator is not restarted until the first next().
   */
  public OXQuerySequence( QueryState context, Expr expr) throws XQException
  {
    isMaterialized = false;
    started = false;
    ctx = context;
    iter =  expr.getIterator(ctx);
  }

  /**
   * Materialized sequence holding one item.
   */
  OXQuerySequence( OXMLItem item )
  {
    started = false;
    setFirstItem( item );
  }

  void setExprIterator( ExprResultIterator iter )
  {
    this.iter = iter;
  }

  public void setContext( QueryState ctx )
  {
    this.ctx = ctx;
  }

   public void setKnownType(OXMLSequenceType knownType)
  {
     this.knownType = knownType;
  }

  void setExpectedType (OXMLSequenceType expectedType, int sourceOcc)
  {
    this.expectedType = new ExpectedSequenceType(expectedType, sourceOcc);
  }


  //
  //  appendNode(node)
  //
  //  NOTE: for this iterator, the behavior is not to modify the last
  //  element of the sequence
  //  only to append at the end of the list.
  //
  public void appendNode(XMLNode node)
  {
    OXMLItem item = ctx.createItem();
    item.setNode(node);
    this.appendItem(item);
  }

 //
  //  appendItem(item)
  //
  public void appendItem(OXMLItem item)
  {
    // Only the list form can grow; a lazy sequence has nowhere to store items.
    if (isMaterialized)
    {
      // create a new entry in the list
      Entry e = new Entry(item);

      // add a new entry at the end of the list
      if (tail != null)
      {
        tail.next = e;
        tail      = e;
      }
      else {
        tail = e;
        head =  e;
      }

    }
    else
      throw new XQException("OXQuerySequence:appendItem() not supported on non-materialized sequences");
  }

  public void atomizeInPlace()
  {
    throw new XQException("OXQuerySequence:atomizeInPlace() not supported ");
  }

  public OXMLSequence atomize()
  {
    // Atomizing reads this sequence through next(), so it must not have been read yet, and it is
    // left exhausted afterwards.
    if (hasStarted() )
      throw new XQException("OXQuerySequence:atomize() - cannot atomize a sequence which has already been started");

    // now that result does not start with this sequence
    // we can (must) create a sequence for the result
    OXMLSequence result = (OXQuerySequence) ctx.createSequence();
    // atomize each item in this sequence
    while (next() == true)
    {
      getItem().atomize(result);
    }
    return result;
  }

  // to obtain the next item in the sequence
  public  boolean next()
  {
    boolean moreTuples = true;

    // Values left over from atomizing an earlier item are handed out before the source is read
    // again.
    if ((expectedType != null) && (expectedType.hasNext()))
    {
      currItem = expectedType.nextItem();
      return true;
    }
    if (isMaterialized)
    {
      if (!started)
      {
        started = true;
        curr = head;
      }
      else
      {
        if (curr != null)
          curr = curr.next;
      }
      if (curr == null)
      {
        moreTuples = false;
      }
      else
      {
        currItem = curr.item;
      }
    }
    else
    {
      if (!started)
      {
        // Restart happens once, on the first call, so the source iterator begins at its start.
        iter.Restart();
        started = true;
      }

      currItem = iter.Fetch();

      if (currItem == null)
      {
        moreTuples = false;
      }
    }

    // Even when no item was found the occurrence of the
    // expected type still has to be checked.

    if (expectedType != null)
    {
      // The count grows only for real items, so the final call, with no item, checks occurrence
      // against the full count.
      if (moreTuples)
        expectedType.incrementItemCount();
      // Runs on the final call too, so a sequence that is too short is caught when it ends.
      typeCheck();
    }
    return moreTuples;
  }


  /**
   * Checks the item count against the expected occurrence, then atomizes, casts or promotes the
   * current item toward the expected atomic type. A count mismatch throws XPTY0004.
   */
  private void typeCheck()
  {
    boolean machign_occ = true;
    OXMLSequenceType ext = expectedType.getExpectedType();

    int ext_occ = ext.getOccurence();

    // Codes 1 and 3 reject an empty sequence, code 0 rejects any item, and codes 0 and 2 reject a
    // second item.
    switch(expectedType.getItemCount())
    {
       // The result of the call to next() said that there is no item
       // in this sequence. Check if the expected sequence allows zero
       // occurrences.
      case 0:
        if (ext_occ == 1 || ext_occ == 3)
        {
          machign_occ = false;
        }
        break;

      // The result of the call to next() said that there is only one
      // item in this sequence. Check if the expected sequence allows
      // exactly one occurrence.
      case 1:
        if (ext_occ == 0 )
         {
           machign_occ = false;
         }
         break;

      // The result of the call to next() said that there is at least
      // two items in this sequence. Check if the expected sequence
      // allows exactly one or zero occurrence.
      default:
         if (ext_occ == 2 || ext_occ == 0)
         {
           machign_occ = false;
         }
         break;

    }
    if (!machign_occ)
      throw new XQException(XQMesg.getInstance().getMessage0("XPTY0004"));

    // The end-of-sequence call has no item to convert.
    if (currItem == null)
     {
       return ;
    }

     // Still have to try other checks because of fn:data()
     if (expectedType.isOfAtomicType())
     {
      XMLNode attrNode = null;

      if (expectedType.needAtomization())
      {
        // Kept before atomizing replaces currItem, so a QName cast still has the source node.
        if (FNUtil.isNode(currItem))
        attrNode = currItem.getNode();

        OXMLSequence result = currItem.atomize();
        // Only the first atomized value becomes the current item; the rest stay in expectedType
        // and come out of later next() calls.
        result.next();
        currItem = result.getItem();
        expectedType.setAtomizedSequence(result);
      }
      // Any atomic type accepts the atomized value unchanged.
      if (expectedType.isAnyAtomic())
        return;
      try
      {
        // Untyped values are cast: to double when isNumeric_zero_or_one holds, to QName through
        // the context, otherwise to the expected type itself.
        if (expectedType.needCast() && currItem.matchesType(OXMLSequenceType.TUNTYPED))
        {
          if (expectedType.isNumeric_zero_or_one())
          {
            currItem.convert(OXMLSequenceType.TDOUBLE);
            return;
          }
          if (ext.isOfTypeIgnoreOccurence(OXMLSequenceType.TQNAME))
          {
             QName qname = XQueryUtils.convertString2QName(currItem.getString(), ctx, attrNode);
            currItem.setQName(OXMLSequenceType.TQNAME, qname);
            return;
          }
          currItem.convert(ext);
          return;
        }
      else if (expectedType.needTypePromotion())
       {
        // Promotion only widens: float or decimal to double, decimal to float, anyURI to string;
        // anything else passes unchanged.
        if (expectedType.isOfNumericType())
        {
          if (expectedType.isDouble())
          {
            if (currItem.matchesType(OXMLSequenceType.TFLOAT) ||  currItem.matchesType(OXMLSequenceType.TDECIMAL))
            {
               currItem.convert(OXMLSequenceType.TDOUBLE);
               return;
            }
          }

          else if (expectedType.isFloat()) //Promotion to float
          {
             if (currItem.matchesType(OXMLSequenceType.TDECIMAL))
             {
               currItem.convert(OXMLSequenceType.TFLOAT);
               return;
             }
          }
        }

        else if (expectedType.isString())
        {
          if (currItem.matchesType(OXMLSequenceType.TANYURI))
          {
            currItem.convert(OXMLSequenceType.TSTRING);
          }
        }
      }
    }
    catch(oracle.xml.xqxp.XQException e)
    {
      // Data-model failures are rethrown as XQException; two codes are remapped to FORG0001 and
      // XPTY0004, keeping the original code's message as detail.
      String mcode = e.getErrorCode();

     if ("FORG0008".equals(mcode))
        throw new XQException(XQMesg.getInstance().getMessage0("FORG0001"), XQMesg.getInstance().getMessage0(mcode));
     else if ("FOTY0001".equals(mcode))
        throw new XQException(XQMesg.getInstance().getMessage0("XPTY0004"), XQMesg.getInstance().getMessage0(mcode));
     else
        throw new XQException(XQMesg.getInstance().getMessage0(mcode));
    }
 }
    //
    //  Type check when the static type is unknown: the item
    //  must still belong to the expected type
    //
   if (expectedType.unknownStaticType())
   {
    // Without a static type nothing else has checked the item, so it must match the expected type
    // here.
    if (!(currItem.matchesType(ext)))
    throw new XQException(XQMesg.getInstance().getMessage0("XPTY0004"));
   }
  }

  //
  //  getItem()
  //
  public OXMLItem getItem( )
  {
    return currItem;
  }

  /**
   * A materialized clone shares this sequence's entry chain rather than copying it. A lazy one is
   * materialized first, which also turns this sequence into a list.
   */
  public Object clone()
  {
    if (hasStarted() )
      throw new XQException("OXQuerySequence:clone() - cannot clone a sequence which has already been started");

    OXQuerySequence s ;
    if (isMaterialized)
    {
      // create a new sequence sharing this list
      s = (OXQuerySequence) (ctx.createSequence() );
      s.head = head;
      s.tail = tail;
    }
    else
    {
      // this has to return a materialized sequence
      s = (OXQuerySequence)(this.materializeIt());

    }
    return s;
  }

  /**
   * Turns a lazy sequence into a list in place, so it can be read more than once.
   */
  void materializeMe()
  {
    if (isMaterialized)
      return;


    // Buffer, including the currently materialized item
    OXMLSequence tmp = materializeIt();
    // Only the temporary holder goes back to the context; this sequence keeps its head and tail.
    ctx.returnSequence(tmp);

  }

  /**
   * Drains the iterator into a new list sequence and makes this one share its entries. Returns
   * this when already materialized.
   */
  OXMLSequence materializeIt()
  {
    if (isMaterialized)
      return this;

    if (hasStarted() )
      throw new XQException("OXQuerySequence:materializeIt() - cannot materialize a sequence which has already been started");

    OXMLSequence materializedSequence = ctx.createSequence();

    // Buffer, including the currently materialized item
    while (next())
    {
      materializedSequence.appendItem(getItem());
    }

    // The drain loop set started; clearing it lets the list be read from the beginning.
    started = false;
    // The buffered items were already checked and converted while draining.
    expectedType = null;

    // from now on the items come from the buffer
    isMaterialized = true;

    // drop the iterator
    iter = null;

    // Now "this" is a buffered Sequence
    head = ((OXQuerySequence)materializedSequence).head;
    tail = ((OXQuerySequence)materializedSequence).tail;

    return materializedSequence;
  }



  /**
   * Empty is false. A first item that is a node is true without reading further. A single atomic
   * item depends on its primitive type. Two or more items starting with an atomic value throw
   * FORG0006.
   */
  public boolean getEffectiveBooleanValue()
  {
    boolean res;
    if (next())
    {
    OXMLItem i = getItem();
    if (FNUtil.isNode(i))
      res = true;
    else
    {
      if (next())
        throw new XQException(XQMesg.getInstance().getMessage0("FORG0006"));
      switch (i.getPrimitiveType())
      {
        case 0 : //empty string
        case 1 : //empty string
        case 17:
          res = (i.getString().length() != 0);
          break;
        case 2: // boolean item
          res = i.getBoolean();
          break;
        case 3 :
        case 4 :  //NaN
          double d= i.getDouble();
          if (Double.isNaN(d))
            res = false;
          else res = d != 0.0; // handles +/-0.0 too
          break;
        case 5: //Zero
        case 22:
          if (i.withinRange()) res = (i.getInt()!= 0);
          else res = (i.getDecimal().doubleValue() != 0.0);
          break;
        default :
          throw new XQException(XQMesg.getInstance().getMessage0("FORG0006"));
      }
    }}
    else //Empty Sequence
      res = false;
    // Only a list can be rewound; a lazy sequence stays consumed.
    if (isMaterialized)
      restart();

    return res;
  }

  public boolean contains( XMLNode node )
  {
    throw new XQException("OXQuerySequence:contains() not supported ");
  }

  public OXMLItem atomizeItem( )
  {
    throw new XQException("OXQuerySequence:atomizeItem() not supported ");
  }

  public void concatSequence( OXMLSequence seq )
  {
    throw new XQException("OXQuerySequence:concatSequence() not supported ");
  }

  public void removeItem(OXMLItem item)
  {
    throw new XQException("OXQuerySequence:removeItem() not supported ");
  }

  public void appendString( String s )
  {
    throw new XQException("OXQuerySequence:appendString() not supported ");
  }

  public void appendBoolean( boolean b )
  {
    throw new XQException("OXQuerySequence:appendBoolean() not supported ");
  }

  public void appendNumber( double number )
  {
    throw new XQException("OXQuerySequence:appendNumber() not supported ");
  }

  public OXMLItem createItem( )
  {
    throw new XQException("OXQuerySequence:createItem() not supported ");
  }

  public boolean matches(XSDNode node)    {
     throw new XQException("OXQuerySequence:matches() not supported ");
  }

  /**
   * Answers from knownType when it can. Otherwise it materializes, scans and rewinds the sequence,
   * recording what it found in knownType.
   */
  public boolean isOfType(OXMLSequenceType typeToTest)
  {
     if( (knownType != null) && knownType.isOfType(typeToTest))
       return true;

     materializeMe();

     boolean ret = true;
     int tocc = typeToTest.getOccurence();

     if (!next())
     {
       switch (tocc)
       {
             case 1:
             case 3:
                ret = false;
                break;
             case 0:
             case 2:
             case 4:
             default:
                ret = true;
                break;
           }
           knownType = OXMLSequenceType.EMPTY_SEQUENCE;
       }
    else if (tocc == 0)
      ret = false;
    else
    {
      OXMLItem item = getItem();

      // With two or more items, every item must match, the first included.
      if (next())  // more than one items
      {
        if (tocc == 1 || tocc == 2)
          ret = false;
        else
        {
          if (!item.matchesType(typeToTest))
            ret = false;
          else
          {
            do {
              if (!(getItem().matchesType(typeToTest)) )
              {
                ret = false;
                break;
              }
            }
            while (next());
          }
        }
        if (knownType == null)
          knownType = OXMLSequenceType.ITEM_ONE_OR_MORE;
      }
      else //One Item only
      {
        // A single item's own type becomes the known type.
        ret = item.matchesType(typeToTest);
        knownType = item.getItemType();
      }
    }
  restart();
  return ret;
  }

   /**
    * Back to an empty lazy state with no iterator, expected type or contents.
    */
   public void reset() {
     isMaterialized = false ;
     started = false;
     curr = null;
     head = tail = null;
     currItem = null;
     iter = null;
     expectedType = null;
     knownType = null;
  }

  public void appendSequence(OXMLSequence seq)
  {
    if (isMaterialized)
    {
      while (seq.next())
        appendItem(seq.getItem());
    }
    else
     throw new XQException("OXQuerySequence:appendSequence() not supported on non-materialized sequences");
  }

  //
  //  restart()
  //
  public void restart()
  {
    if (!hasStarted() )
      return;

    if (isMaterialized)
    {
        started     = false;
        // Dropping expectedType means a replay is neither type-checked nor atomized again.
        expectedType = null;
    }
    else
      throw new XQException("OXQuerySequence:restart() not supported on non-materialized sequences");
  }

  private boolean hasStarted()
  {
    return started;
  }

  void setMaterialized(boolean isMaterialized)
  {
    this.isMaterialized = isMaterialized;
  }

  boolean isMaterialized()
  {
    return isMaterialized;
  }

  /**
   * Replaces any existing list with a single entry and switches to materialized mode.
   */
  void setFirstItem( OXMLItem firstItem )
  {
    Entry e = new Entry(firstItem);
    head = tail = e;
    this.isMaterialized = true;
  }

  /**
   * Returns 0, 1, or 2 for two or more. Reads at most two items, then rewinds.
   */
  public int getItemOccurrence()
  {
    materializeMe();
    int occ = -1;
    if (!next())
      occ = 0;
    else if (!next())
      occ = 1;
    else
      occ = 2;

    restart();
    return occ;
  }

  /**
   * Reads the sequence to its end and does not rewind it.
   */
  public OXMLItemList getItemList() {

    OXMLItemList itemList = new OXMLItemList();
    OXMLItem item = null;

    while (next())
    {
      item = getItem();
      itemList.addItem(item);
    }

    return itemList;
  }

  public void close() {
    Trace.trace(1, this,
                "Entering close");
    if (iter != null)
      iter.Close();
  }


  private class Entry {
    OXMLItem item;
    Entry next;

    Entry( OXMLItem item ) {
      this.item = item;
      this.next = null;
    }
  }

}
