/*
 * Runs one search operation and shows its progress. When an IDE main window exists, start() opens
 * a progress bar that runs this object as its task; otherwise it runs the search directly on the
 * calling thread. run() passes this object to the operation as its progress indicator, so the
 * operation's text updates and cancel checks come back through setProgressText,
 * setProgressStepText and isUserCancelled. If the bar reports a cancel after start, the operation
 * is flagged and each registered listener gets a "canceled" action event.
 */
package oracle.jdevimpl.refactoring.model;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.ProgressBar;
import oracle.ide.feedback.FeedbackManager;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.resource.RefactoringArb;

public class SearchProgress implements ProgressIndicator, Runnable 
{
    /**
     * Stays null when there is no main window, and every use checks for that, so the path without
     * a window skips all display updates.
     */
    ProgressBar          _progressBar;
    private SearchOperationImpl  _searchOperation;
    private String       _progressStep;
    private String       _progressText;
    /**
     * ActionListeners told about a user cancel. A listener added twice is notified twice, and a
     * removal drops one occurrence.
     */
    private ArrayList    _listeners;
    private boolean      _isUserCancelled;
    
    
    /**
     * start and run both need the operation, and start clears it at the end, so one instance
     * serves exactly one search.
     */
    public SearchProgress(SearchOperationImpl searchOperation) {
        _searchOperation = searchOperation;
        _listeners = new ArrayList(1);
    }
    
    public void start() {
        SearchCriteria searchCriteria = _searchOperation.getCriteria();
        IdeMainWindow mainWindow = Ide.getMainWindow();
        // Clears any earlier cancel on the operation before this search begins.
        _searchOperation.setUserCancelled(false);
        
        if (mainWindow != null) {
            _progressText = searchCriteria.getShortTitle();
            // The bar gets this object as its Runnable, so the bar is what calls run.
            _progressBar = new ProgressBar(mainWindow, _progressText, this, true);
            _progressBar.start( RefactoringArb.getString(RefactoringArb.PGDLG_SEARCHING), " ");
            _isUserCancelled = false;
            // The cancel state is read only after start returns. Each listener then gets one event
            // with the command "canceled".
            if( _progressBar.hasUserCancelled()) {
                _isUserCancelled = true;
                _searchOperation.setUserCancelled(true);
                // notify listeners
                for( int i =0; i < _listeners.size(); i++ ) {
                    ActionListener actionListener = (ActionListener)_listeners.get(i);
                    actionListener.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"canceled" ));
                }
            }
        } else  {
            // With no window, no listener is ever notified.
            run();
        }
        _searchOperation = null;
    }
    
    
    
    public void run() {
        // Exceptions from the search are reported instead of rethrown, and the bar is marked done
        // in every case.
        try {
            _searchOperation.doSearch(this);
        } catch (Exception e) {
            FeedbackManager.reportException(e);
        } finally {
            if ( _progressBar != null ) {
                _progressBar.setDoneStatus();
            }
        }
    }
    
    public ProgressBar getProgressBar() {
        return _progressBar;
    }
    
    public void setProgressText(String text) {
        _progressText = text;
        updateProgress();
    }
    
    public boolean isUserCancelled() {
        // Combines the flag set in start with the bar's live state, so the operation can poll for
        // a cancel while it runs. Without a bar, only the flag counts.
        return _isUserCancelled || (_progressBar != null && _progressBar.hasUserCancelled());
    }
    
    public void addActionListener( ActionListener actionListener ) {
        _listeners.add( actionListener);
    }
    
    public void removeActionListener(ActionListener actionListener) {
        _listeners.remove(actionListener);
    }
    
    
    public void setProgressStepText(String text) {
        _progressStep = text;
        updateProgress();
    }
    
    /**
     * Text and step are sent together, so changing either one resends both. Without a bar, they
     * are only stored.
     */
    private void updateProgress() {
        if (_progressBar != null) {
            _progressBar.updateProgress(_progressText, _progressStep);
        }
    }
    
}
