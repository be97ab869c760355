/*
 * Listens for changes of the IDE's active view and, when the new view implements IViewStatus,
 * copies its status text into the IDE status bar.
 */
package oracle.dbtools.raptor.editors;

import oracle.ide.Ide;
import oracle.ide.view.ActiveViewEvent;
import oracle.ide.view.ActiveViewListener;

public class ActiveViewStatusChanger implements ActiveViewListener{

    public void activeViewChanged(ActiveViewEvent event) {
        if(event.getNewView() instanceof IViewStatus)
            Ide.getStatusBar().setText(((IViewStatus)event.getNewView()).getStatus());
    }

}
