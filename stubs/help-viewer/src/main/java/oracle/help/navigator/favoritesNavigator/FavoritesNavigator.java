// Stand-in for the help viewer library (oracle.help.navigator.favoritesNavigator): shows the user's
// favorite topics.
package oracle.help.navigator.favoritesNavigator;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.ewt.dTree.DTreeDeferringRoot;
import oracle.bali.ewt.dTree.DTreeItem;
import oracle.help.common.Topic;
import oracle.help.common.View;
import oracle.help.java.tree.TopicTreeComponent;
import oracle.help.java.tree.TopicTreeItem;
import oracle.help.java.tree.TopicTreeListener;
import oracle.help.java.tree.TopicTreeModel;
import oracle.help.java.tree.TopicTreePane;
import oracle.help.navigator.LazyNavigator;

/**
 * A tree of the favorites model, built when the navigator is first initialized. A change of the
 * model rebuilds the root and keeps the root's item factory. Views play no part.
 */
public class FavoritesNavigator extends LazyNavigator
{
  private FavoritesModel m_model;
  private TopicTreePane m_pane;
  private final ChangeListener m_modelListener = new ChangeListener()
  {
    public void stateChanged(ChangeEvent e)
    {
      _rebuild();
    }
  };

  public FavoritesModel getFavoritesModel()
  {
    return m_model;
  }

  public void setFavoritesModel(FavoritesModel model)
  {
    if (m_model != null)
      m_model.removeChangeListener(m_modelListener);
    m_model = model;
    if (model != null)
      model.addChangeListener(m_modelListener);
    _rebuild();
  }

  protected void doInitializationNow()
  {
    setLayout(new BorderLayout());
    m_pane = new TopicTreePane(new TopicTreeComponent(
      new DTreeDeferringRoot(label, null, new TopicTreeModel(m_model == null ? null : m_model.getRoot()),
                             new FavoriteItemFactory(m_model))));
    add(m_pane, BorderLayout.CENTER);
    addTopicTreeListener(new TopicTreeListener()
    {
      public void topicActivated(TopicTreeItem item, boolean newWindow)
      {
        fireTopicActivated(item.getTopic(), newWindow ? 2 : 1);
      }

      public void topicSelected(TopicTreeItem item)
      {
        fireTopicSelected(item == null ? null : item.getTopic());
      }

      public void popupDisplayed(TopicTreeItem item, JPopupMenu popup)
      {
      }
    });
  }

  /** Adds the listener to every tree pane of the navigator. */
  protected void addTopicTreeListener(TopicTreeListener l)
  {
    for (Component c : getComponents())
    {
      if (c instanceof TopicTreePane)
        ((TopicTreePane) c).addTopicTreeListener(l);
    }
  }

  protected void addViewNow(View view)
  {
  }

  protected void removeViewNow(View view)
  {
  }

  public Topic getCurrentSelection()
  {
    if (m_pane == null)
      return null;
    final DTreeItem item = m_pane.getTopicTreeComponent().getSelectedItem();
    return item instanceof TopicTreeItem ? ((TopicTreeItem) item).getTopic() : null;
  }

  private void _rebuild()
  {
    if (m_pane == null)
      return;
    final TopicTreeComponent tree = m_pane.getTopicTreeComponent();
    final DTreeDeferringRoot old = tree.getRoot();
    tree.setRoot(new DTreeDeferringRoot(old.getLabel(), old.getIcon(),
                                        new TopicTreeModel(m_model == null ? null : m_model.getRoot()),
                                        old.getItemFactory()));
  }
}
