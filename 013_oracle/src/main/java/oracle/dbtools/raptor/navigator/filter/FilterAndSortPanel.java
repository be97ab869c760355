/*
 * Hosts a single ObjectFilterPanel filling the centre of a border layout and passes the
 * traversable-panel lifecycle through to it. onEntry and onExit run the superclass step first and
 * then hand the same context to the inner panel, and the initial focus request is answered by the
 * inner panel.
 */
package oracle.dbtools.raptor.navigator.filter;

import java.awt.BorderLayout;
import java.awt.Component;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class FilterAndSortPanel extends DefaultTraversablePanel {
  public final static String QUERY_KEY = "FilterCommand.QUERY";
  public final static String ARGS_KEY = "FilterCommand.ARGS";
  
  private BorderLayout m_layMain = new BorderLayout();
  private ObjectFilterPanel m_pnlContent = new ObjectFilterPanel();

  public FilterAndSortPanel() {
    super();
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(m_layMain);
    this.add(m_pnlContent, BorderLayout.CENTER);
  }

  @Override
  public void onEntry(TraversableContext dataContext) {
    super.onEntry(dataContext);
    m_pnlContent.onEntry(dataContext);
  }

  @Override
  public void onExit(TraversableContext dataContext)
    throws TraversalException {
    // If the superclass throws TraversalException here, the inner panel's onExit is never reached.
    super.onExit(dataContext);
    m_pnlContent.onExit(dataContext);
  }

  public Component getInitialFocusComponent() {
    return m_pnlContent.getInitialFocusComponent();
  }
}
