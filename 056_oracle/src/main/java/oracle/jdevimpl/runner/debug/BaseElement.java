package oracle.jdevimpl.runner.debug;

import javax.swing.Icon;

import oracle.ide.model.DefaultElement;

/**
 * Base of the debugger's elements (data items, listeners shown in the run
 * manager, diagram selections): a plain Element whose icon can be set.
 */
class BaseElement extends DefaultElement
{
  private Icon icon;

  BaseElement()
  {
  }

  public Icon getIcon()
  {
    return icon;
  }

  public void setIcon(Icon icon)
  {
    this.icon = icon;
  }
}
