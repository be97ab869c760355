package oracle.jdevimpl.help;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import oracle.bali.share.event.ListenerManager;
import oracle.help.common.View;
import oracle.help.library.Library;
import oracle.help.navigator.NavigatorException;
import oracle.ide.Context;
import oracle.ide.resource.IdeArb;
import oracle.ide.resource.IdeIcons;

/**
 * Cue card navigator limited to views matching its label. Its tree gets the help window's context
 * menu and its own icons.
 */
public final class JDevCueCardNavigator extends CueCardNavigator
{
    public JDevCueCardNavigator(HelpWindow helpWindow, Library library,
                                String label)
    throws NavigatorException
    {
        _helpWindow = helpWindow;

        // The base fields are assigned directly, so they are in place when initNavigator runs
        // last.
        super.label = label;
        super.labelImage = null;
        super.library = library;
        super.filterByLabel = true;

        super.type = "oracle.jdevimpl.help.JDevCueCardNavigator";

        View[] initialViews = null;
        int iter = 0;

        this.listeners = new ListenerManager();
        this.views = new ArrayList<View>();

        // Without a library, no library listener is registered and initNavigator receives null.
        if (library != null)
        {
            this.library.addLibraryListener(this);
            initialViews = filterViewsByLabel(library.getAllViews(),
                                              label);

            if (initialViews != null)
            {
                for (iter=0; iter < initialViews.length; iter++)
                {
                    this.views.add(initialViews[iter]);
                }
            }
        }

        initNavigator(initialViews);
    }

    /**
     * Overridden to also register a mouse listener that shows the help
     * window's context menu
     */
    protected void addMouseListener(JTree tree)
    {
        super.addMouseListener(tree);

        // Now register a mouse listener for the context menu
        JDevCueCardMouseAdapter mouseAdapter = new JDevCueCardMouseAdapter();
        tree.addMouseListener(mouseAdapter);
    }

    protected void addTreeCellRenderer(DefaultTreeCellRenderer renderer)
    {
      super.addTreeCellRenderer(renderer);
      renderer.setLeafIcon(HelpArb.getIcon(HelpArb.CUE_CARD_ICON));
      renderer.setOpenIcon(IdeArb.getIcon(IdeArb.OPEN_ICON));
      renderer.setClosedIcon(IdeIcons.getIcon(4));
    }

    void selectCueCardSet(CueCardSet cueCardSet)
    {
      // A null set is ignored.
      if (cueCardSet != null)
      {
        this.fireTopicActivated(cueCardSet);
      }
    }

    //**************************************************************************
    //                          Private methods and fields
    //**************************************************************************

    /**
     * Mouse adapter that shows the help window's context menu on a
     * popup trigger
     */
    private class JDevCueCardMouseAdapter extends MouseAdapter
    {
      /**
       * On popup trigger, we show the context menu
       */
      public void mousePressed(MouseEvent e)
      {
        // Swing reports the popup trigger on press on some platforms and on release on others, so
        // both events are checked.
        if (e.isPopupTrigger())
        {
          _showContextMenu(e);
        }
      }

      /**
       * On popup trigger, we show the context menu
       */
      public void mouseReleased(MouseEvent e)
      {
        if (e.isPopupTrigger())
        {
          _showContextMenu(e);
        }
      }
      
      private void _showContextMenu(MouseEvent e)
      {
        // Get the context for the mouse event
        Context context = _helpWindow.getContext(e);
        
        // Show the context menu
        _helpWindow.getContextMenu().show(context);
      }
    }

    private HelpWindow _helpWindow;
}
