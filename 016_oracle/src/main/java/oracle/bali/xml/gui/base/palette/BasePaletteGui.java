package oracle.bali.xml.gui.base.palette;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.metadata.ImmutableXmlKey;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlModelListener;
import oracle.bali.xml.model.XmlView;

/**
 * The component palette of a view: the elements each grammar offers, in pages, and the
 * model's changes handed to handleModelChangeEvent.
 */
public class BasePaletteGui extends XmlGui
{
  public BasePaletteGui(XmlView view)
  {
    super(view);
    view.getBaseModel().addModelListener(_listener);
  }

  public void dispose()
  {
    getView().getBaseModel().removeModelListener(_listener);
    super.dispose();
  }

  public void addModelListener(XmlModelListener listener)
  {
    getView().getBaseModel().addModelListener(listener);
  }

  public void removeModelListener(XmlModelListener listener)
  {
    getView().getBaseModel().removeModelListener(listener);
  }

  /**
   * Called when the palette is shown for the view.
   */
  public void activate()
  {
  }

  public void deactivate()
  {
  }

  /**
   * @return the palette pages of the grammar: page name to the keys of the elements on it. The
   * elements are those the metadata lists for the grammar's namespace; each goes on the page of
   * its metadata group, else on a page named after the namespace.
   */
  protected Map<String, List<XmlKey>> getPalettePages(Grammar grammar)
  {
    Map<String, List<XmlKey>> pages = new LinkedHashMap<String, List<XmlKey>>();
    String namespace = grammar.getTargetNamespace();
    XmlMetadataResolver resolver = getView().getXmlMetadataResolver();
    XmlKey nsKey = ImmutableXmlKey.createNamespaceKey(namespace);
    String defaultPage = resolver.getMediumDisplayName(nsKey);
    for (XmlKey key : resolver.getCreateableChildrenXmlKeys(null, nsKey))
    {
      String page = resolver.getGroup(key);
      if (page == null)
        page = defaultPage != null ? defaultPage : String.valueOf(namespace);
      List<XmlKey> keys = pages.get(page);
      if (keys == null)
        pages.put(page, keys = new ArrayList<XmlKey>());
      keys.add(key);
    }
    return pages;
  }

  /**
   * Called for each change of the model.
   */
  protected void handleModelChangeEvent(XmlModelEvent event)
  {
  }

  private final XmlModelListener _listener = new XmlModelListener()
  {
    public void listenerAttached(XmlModelEvent e)
    {
    }

    public void modelChanged(XmlModelEvent e)
    {
      handleModelChangeEvent(e);
    }

    public void listenerDetached(XmlModelEvent e)
    {
    }
  };
}
