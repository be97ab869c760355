/*
 * Reports search progress to a SearchField by posting updates to the AWT event queue. A progress
 * value stops the indeterminate animation and repaints. finish also clears the field's searching
 * state and its progress reference, then refreshes the buttons.
 */
package oracle.javatools.ui.search;

import java.awt.EventQueue;

import org.jdesktop.animation.timing.TimingController;

/**
 * Search progress that updates the search field on the event thread.
 */
final class SearchFieldProgress extends SearchProgress
{
  private final TimingController controller;
  final SearchField searchField;
 

  @Override
  public void setProgress(int progress)
  {
    super.setProgress(progress);
    
    // The field changes are queued to run on the event thread, not on the thread that calls this
    // method.
    EventQueue.invokeLater(
      new Runnable()
      {
        public void run()
        {
          // stop the indeterminate progress animation
          controller.stop();
          searchField._indeterminateProgress = null;          
          searchField.repaint();
        }
      }
    );
  }
  
  @Override
  public void finish()
  {
    EventQueue.invokeLater(
      new Runnable()
      {
        public void run()
        {
          // finish stops the controller too, so this also runs when no progress value was ever
          // reported.
          searchField._isSearching = false;
          searchField._searchProgress = null;
          controller.stop();
          searchField._indeterminateProgress = null;
          searchField.repaint();

          // Runs last, after _isSearching and _searchProgress have been cleared.
          searchField.updateButtons();
        }
      }
    );
  }

  public SearchFieldProgress(SearchField field,
                             TimingController controller)
  {
    super();
    this.controller = controller;
    this.searchField = field;
  }
  
}
