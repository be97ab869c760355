package oracle.dbtools.raptor.navigator.xml;

/**
 * Child instance used for child types that do not resolve to a node instance of their own.
 */

class XmlChildInstance extends AbstractChildInstance
{
  
  /**
   * The child type definition itself serves as this instance's descriptor.
   */
  XmlChildInstance(XmlObjectFactory factory, XmlChildImpl child)
  {
    super(factory);
    setDescriptor(child);
  }  
  
}
