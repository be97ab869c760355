/*
 * Adds lazy access to the XmlModel behind an audit transform's model adapter. The model is fetched
 * on the first call to getXmlModel and cached for later calls.
 */
package oracle.jdeveloper.audit.xml;

import oracle.bali.xml.model.XmlModel;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.service.Violation;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdeveloper.audit.transform.TransformContext;
import oracle.jdevimpl.audit.xml.XmlModelAdapter;

/**
 * TransformContext specific to XML model.
 */
public class XmlTransformContext
  extends TransformContext
{
  /**
   * Create a new XmlTransformContext.
   */
  public XmlTransformContext(XmlTransformAdapter    adapter,
                             Transform              transform,
                             Violation              violation,
                             Location               location)
  {
    super(adapter, transform, violation, location);
  }

  /**
   * Retrieve the XmlModel.
   */
  public XmlModel getXmlModel()
  {
    // A null result from the adapter is not cached, so the next call fetches it again.
    if (this.model == null) {
      ModelAdapter adapter = this.getModelAdapter();
      // The assert runs only with assertions enabled; otherwise a non-XML adapter fails at the
      // cast below with ClassCastException.
      assert (adapter instanceof XmlModelAdapter);
      this.model = ((XmlModelAdapter) adapter).getXmlModel();
    }

    return this.model;
  }

  /**
   * The XmlModel.  Initialized lazily.
   */
  private XmlModel model;
}
