package oracle.bali.xml.gui.jdev.explorer;

import java.awt.event.MouseEvent;

import oracle.bali.xml.gui.jdev.JDevViewHostedGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.swing.explorer.SwingListGui;
import oracle.bali.xml.model.XmlView;
import oracle.ide.view.View;

/**
 * <p>The JDeveloper-specific implementation of {@link SwingListGui}.
 * Provides context menu behavior and the ability to register with a
 * JDeveloper {@code View}.</p>
 */
public class JDevListGui extends SwingListGui implements JDevViewHostedGui {
  public JDevListGui(XmlView view) {
    super(view);
  }

  @Override
  protected void showPopupMenu(MouseEvent event, int clickedRow) {
    JDevXmlContext.showContextMenu(this, event);
  }

  @Override
  public void setOwningJDevView(View jdevView) {
    _view = jdevView;
  }

  @Override
  public View getOwningJDevView() {
    return _view;
  }

  private View _view;
}
