/*
 * Builds a window title from the main window's title and, when the view is an editor whose context
 * has a node, appends " : " and the node's long label.
 */
package oracle.dbtools.raptor;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.TitleProvider;
import oracle.ide.editor.Editor;
import oracle.ide.model.Node;
import oracle.ide.view.View;

public class RaptorTitleProvider  implements TitleProvider  {
	public String getTitle( View view ) {
       Ide.getActiveWorkspace();
       Ide.getActiveProject();
       StringBuffer title = new StringBuffer();
       title.append( Ide.getMainWindow().getMainTitle() );
       if (view instanceof Editor ) {
		  Editor editor = (Editor)view;
		  Context context = editor.getContext();
		  Node node = context.getNode();
		  // Editors whose context has no node get the plain main title.
		  if (node != null) {
			  String longNodeLabel = node.getLongLabel();
			  title.append(" : ").append(longNodeLabel);
		  }
       }
       return title.toString();
    }
}
