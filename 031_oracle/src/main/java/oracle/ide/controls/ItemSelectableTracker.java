package oracle.ide.controls;

import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Keeps components enabled only while a check box (or other item selectable) is selected, e.g.
 * the options that depend on a feature being switched on.
 */
public class ItemSelectableTracker implements ItemListener
{
  private final ItemSelectable _source;
  private final Component[] _dependents;
  private final ItemSelectableTracker[] _nested;

  public ItemSelectableTracker(ItemSelectable source, Component[] dependents)
  {
    this(source, dependents, new ItemSelectableTracker[0]);
  }

  /**
   * nested: trackers whose sources depend on this source too; they are disabled with it, and
   * their dependents follow.
   */
  public ItemSelectableTracker(ItemSelectable source, Component[] dependents,
                               ItemSelectableTracker[] nested)
  {
    _source = source;
    _dependents = dependents;
    _nested = nested;
    source.addItemListener(this);
    update();
  }

  public void itemStateChanged(ItemEvent e)
  {
    update();
  }

  private void update()
  {
    final Object[] selected = _source.getSelectedObjects();
    final boolean on = selected != null && selected.length > 0;
    final boolean sourceEnabled = !(_source instanceof Component) ||
                                  ((Component) _source).isEnabled();
    for (int i = 0; i < _dependents.length; i++)
    {
      if (_dependents[i] != null)
        _dependents[i].setEnabled(on && sourceEnabled);
    }
    for (int i = 0; i < _nested.length; i++)
    {
      if (_nested[i]._source instanceof Component)
        ((Component) _nested[i]._source).setEnabled(on && sourceEnabled);
      _nested[i].update();
    }
  }
}
