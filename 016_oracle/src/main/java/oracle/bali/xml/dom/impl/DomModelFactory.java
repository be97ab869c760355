package oracle.bali.xml.dom.impl;

import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.DomModelContext;
import oracle.bali.xml.dom.whitespace.WhitespaceHandler;

/**
 * Makes DomModels.
 */
public final class DomModelFactory
{
  private DomModelFactory()
  {
  }

  /**
   * @return a model for the context over the source the plugin factory stands for
   */
  public static DomModel createDomModel(DomModelContext context,
                                        DomModelPluginFactory pluginFactory,
                                        WhitespaceHandler whitespaceHandler)
  {
    if (context == null || pluginFactory == null)
      throw new IllegalArgumentException("No context or plugin factory");
    return pluginFactory.__createDomModel(context, whitespaceHandler);
  }
}
