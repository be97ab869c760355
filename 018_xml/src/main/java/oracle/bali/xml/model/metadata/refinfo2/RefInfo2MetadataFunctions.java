package oracle.bali.xml.model.metadata.refinfo2;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.metadata.refinfo2.url.UrlRefInfo2;

//========================================================================
//  RefInfo2MetadataFunctions
/**
 * Holder for metadata functions that produce RefInfo2s.
 */
//========================================================================
public final class RefInfo2MetadataFunctions {


  /**
   * Any URL-based attribute value that is evaluated to mean a non-existent file
   * is reported as a warning.
   * 
   * @see oracle.bali.xml.model.metadata.refinfo2.url.UrlRefInfo2
   */
  public static RefInfoFactory urlRefWarning(){
    // A null base type is used here, while the webapp variants pass BASE_TYPE_WEBAPP_ROOT.
    return _urlRef(null, RefInfo2.Severity.WARNING);
  }


  /**
   * Any webapp URL-based attribute value that is evaluated to mean a non-existent file
   * is reported as a warning.
   * 
   * @see oracle.bali.xml.model.metadata.refinfo2.url.UrlRefInfo2
   */
  public static RefInfoFactory webappUrlRefWarning(){
    return _urlRef(XmlContext.BASE_TYPE_WEBAPP_ROOT, RefInfo2.Severity.WARNING);
  }


  /**
   * Any URL-based attribute value that is evaluated to mean a non-existent file
   * is reported as an error.
   * 
   * @see oracle.bali.xml.model.metadata.refinfo2.url.UrlRefInfo2
   */
  public static RefInfoFactory urlRefError(){
    return _urlRef(null, RefInfo2.Severity.ERROR);
  }


  /**
   * Any webapp URL-based attribute value that is evaluated to mean a non-existent file
   * is reported as an error.
   * 
   * @see oracle.bali.xml.model.metadata.refinfo2.url.UrlRefInfo2
   */
  public static RefInfoFactory webappUrlRefError(){
    return _urlRef(XmlContext.BASE_TYPE_WEBAPP_ROOT, RefInfo2.Severity.ERROR);
  }


  /**
   * The two arrays pair up by position: the Class array gives UrlRefInfo2 constructor parameter
   * types, and the Object array gives the values. The parameter is declared as Object so that a
   * null base type can be passed.
   */
  private static RefInfoFactory _urlRef(final Object theBaseType,
                                         final RefInfo2.Severity theSeverity){
    return RefInfoUtils
      .createWholeValueRefInfoFactory(UrlRefInfo2.class,
                                      new Class[] { Object.class, RefInfo2.Severity.class},
                                      new Object[] {theBaseType, theSeverity});
  }


  /**
   * Private so the class is never instantiated and is used only through its static factories.
   */
  private RefInfo2MetadataFunctions(){
  }
}
