package oracle.bali.xml.dom.impl;

import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.DomModelContext;
import oracle.bali.xml.dom.whitespace.WhitespaceHandler;

/**
 * Says where a DomModel's document comes from and where its changes go: each kind of source
 * (a text buffer, for one) has its own factory.
 */
public abstract class DomModelPluginFactory
{
  protected DomModelPluginFactory()
  {
  }

  /**
   * @return a model over this factory's source, for the context
   */
  protected abstract DomModel createDomModel(DomModelContext context,
                                             WhitespaceHandler whitespaceHandler);

  final DomModel __createDomModel(DomModelContext context, WhitespaceHandler whitespaceHandler)
  {
    return createDomModel(context, whitespaceHandler);
  }
}
