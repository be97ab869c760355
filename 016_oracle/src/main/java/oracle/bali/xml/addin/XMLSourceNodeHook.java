package oracle.bali.xml.addin;

import java.io.IOException;

import oracle.bali.xml.dom.impl.DomModelPluginFactory;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.annotation.AnnotationGrammar;
import oracle.bali.xml.model.annotation.AnnotationModel;

/**
 * A derivation point for hooking into the XMLSourceNode implementation.
 */
public abstract class XMLSourceNodeHook
{
  /**
   * If a hook implementation needs to modify the underlying annotation model
   * it may do so by returning a new model for the existing source node.
   *
   * @param node the XMLSourceNode instance.
   * @param xmlContext the current JDeveloper context.
   * @param model the existing AnnotationModel.
   * @return the new AnnotationModel.
   */
  public AnnotationModel replaceAnnotationModel(final XMLSourceNode node,
                                                final JDevXmlContext xmlContext,
                                                AnnotationModel model)
  {
    // The default returns the argument unchanged. Hooks are chained in registration order, so
    // returning the input leaves earlier replacements intact.
    return model;
  }

  /**
   * If a hook implementation needs to modify the underlying annotation grammar
   * it may do so by returning a new grammar for the existing source node.
   *
   * @param node the XMLSourceNode instance.
   * @param xmlContext the current JDeveloper context.
   * @param grammar the existing AnnotationGrammar.
   * @return the new AnnotationGrammar.
   */
  public AnnotationGrammar replaceAnnotationGrammar(final XMLSourceNode node,
                                                    final JDevXmlContext xmlContext,
                                                    AnnotationGrammar grammar)
  {
    // Returning the argument unchanged keeps whatever earlier hooks or the node produced.
    return grammar;
  }

  /**
   * If a hook implementation needs to modify the underlying annotation
   * metadata provider it may do so by returning a new metadata provider for
   * the existing source node.
   *
   * @param node the XMLSourceNode instance.
   * @param xmlContext the current JDeveloper context.
   * @param provider the existing MetadataProvider.
   * @return the new MetadataProvider.
   */
  public MetadataProvider replaceAnnotationMetadataProvider(final XMLSourceNode node,
                                                            final JDevXmlContext xmlContext,
                                                            MetadataProvider provider)
  {
    // Returning the argument unchanged keeps whatever earlier hooks or the node produced.
    return provider;
  }

  /**
   * If a hook implementation needs to modify the underlying DomModel
   * plugin factory it may do so by returning a new factory for
   * the existing source node.
   *
   * @param node the XMLSourceNode instance.
   * @param xmlContext the current JDeveloper context.
   * @param xmlModel the existing XmlModel
   * @param factory the existing DomModelPluginFactory.
   * @return the new DomModelPluginFactory.
   */
  public DomModelPluginFactory replaceDomModelPluginFactory(final XMLSourceNode node,
                                                            final JDevXmlContext xmlContext,
                                                            final XmlModel xmlModel,
                                                            DomModelPluginFactory factory)
  {
    // Receives the factory already replaced by earlier hooks; returning it unchanged keeps that
    // factory.
    return factory;
  }

  /**
   * Is called when XMLSourceNode is asked to save it's content explicitly.
   * @param node the XMLSourceNode instance.
   * @return true if the action is handled by the hook
   */
  public boolean handleSaveAction(final XMLSourceNode node) throws IOException
  {
    // Returning true stops later hooks and skips the node's default save; an IOException
    // propagates out of saveImpl.
    return false;
  }

  /**
   * Is called when XMLSourceNode is asked to revert it's content explicitly.
   * @param node the XMLSourceNode instance.
   * @return true if the action is handled by the hook
   */
  public boolean handleRevertAction(final XMLSourceNode node) throws IOException
  {
    // Returning true stops later hooks and skips the node's default revert; an IOException
    // propagates out of revertImpl.
    return false;
  }
}
