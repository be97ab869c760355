package oracle.ide.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.ewt.wizard.ImageWizardPage;
import oracle.bali.ewt.wizard.Wizard;
import oracle.bali.ewt.wizard.WizardDialog;
import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.CommitListener;
import oracle.ide.panels.CommitNotifier;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.MetaTraversable;
import oracle.ide.panels.Traversable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Namespace;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.util.ModelUtil;
import oracle.javatools.util.SwingUtils;

/**
 Extended class of {@link Wizard} which is implemented internally as a
 Finite State Machine consisting of a usually linear chain of
 {@link oracle.ide.panels.Traversable} panels. Features include validation
 at every step by relying on the method
 {@link oracle.ide.panels.Traversable#onExit(TraversableContext)}, and
 display of custom images on each step of the wizard.
*/ 
public final class FSMWizard extends Wizard implements CommitNotifier
{
    /**
     * Reset in the constructor, then advanced or rewound by doNext and doPrevious; its current
     * state decides which step is shown.
     */
    private final FSM _fsm;
    private final Namespace _data;
    private final WizardCallbacks _wc;

    private final JPanel _interactivePanel;
    private final ImageWizardPage _mainPage;
    /**
     * Assigned in init rather than with the other pages. It must exist before the constructor's
     * first doNext, because enableButtons enables or disables it.
     */
    private ImageWizardPage _postfixPage;
    /**
     * Null until getDialog creates one or setDialog supplies one; title updates are skipped while
     * it is null.
     */
    private WizardDialog _dialog;

    private FSMStateInfo _curFsmStateInfo;

    private EventListenerList _commitListeners;

    // controls whether numbered titles are used or simplified titles are used
    private boolean _showStepNumber;
    /**
     * Set only by the callback wizardSkipCurrentStep. gotoPanel clears it before onEntry and reads
     * it right after, so it only has effect when set during onEntry.
     */
    private boolean _skipCurStep;

    private String _wizardTitle;
    /**
     * Title of the current page without step numbers; also the fallback when a newly entered step
     * supplies no title.
     */
    private String _pageTitle;

    private boolean _welcomePageAdded, _finishPageAdded;
    
    /**
     * Runs before the argument checks so the postfix page exists by the time doNext reaches
     * enableButtons.
     */
    private void init(){
        _postfixPage = new ImageWizardPage();
    }

    /**
     Construct the wizard.
     @param steps an array of {@link Step}s. Note that the FSMWizard can 
     modify these steps while running, for example if it contains steps that
     should be skipped based on currently entered values. For this reason, a
     given {@link Step} instance should not be used in more than one presentation
     of a wizard, although it can be used with the same wizard multiple times.
     @throws IllegalArgumentException if any of the arguments is null or one of
     the steps is null.
     @see FSMBuilder
    */
    public FSMWizard(Step[] steps, Namespace data) {
        this(FSMBuilder.newFSM(steps), data);
    }

    /**
     Construct the wizard with a pre-built <code>FSM</code>. This
     may be useful if you obtain an <code>FSM</code> instance via
     <code>new FSMBuilder(steps).buildFSM()</code> and then want to
     create multiple wizards with the same <code>FSM</code>.<br>
     Note that the <code>FSM</code> should not be used in more then one place at
     a time.
     @throws IllegalArgumentException if the arguments are null.
     @see FSMBuilder
    */
    public FSMWizard(FSM fsm, Namespace data) {
        init();
        if (fsm == null)
            throw new IllegalArgumentException(WizardArb.getString(28));
        if (data == null)
            throw new IllegalArgumentException("FSMWizard data cannot be null.");

        // A reused FSM starts again from its initial state.
        fsm.reset();
        _fsm = fsm;
        _data = data;
        // Created before doNext, because every context handed to a panel carries these callbacks.
        _wc = new WC();

        // The panel and main page must exist before doNext, which swaps the first step's component
        // into this panel.
        _interactivePanel = new JPanel();
        _interactivePanel.setLayout(new BorderLayout());
        _mainPage = new ImageWizardPage(_interactivePanel,
                                        WizardArb.getImage(32),
                                        WizardArb.getString(27));

        // initialize FSM
        doNext();
        
        // The main page stays selected for the whole run. The doNext and doPrevious overrides
        // never call the base implementation, so stepping only swaps the content of the main page.
        // It sits between a blank page and the postfix page, and the postfix page is enabled only
        // while Next is allowed.
        addPage(new ImageWizardPage(null, WizardArb.getImage(32), ""));
        addPage(_mainPage);
        addPage(_postfixPage);
        // Selected after doNext has installed the first step's content.
        selectPage(_mainPage);
    }

    public void setWizardTitle(String wizardTitle){
        // Used from the next title update on; null is shown as an empty string.
        _wizardTitle = wizardTitle;
    }

    public void setShowStepNumber(boolean b){
        // Takes effect at the next title update; wizardUpdateTitle can also change it.
        _showStepNumber = b;
    }

    public boolean getShowStepNumber(){
        return _showStepNumber;
    }

    public void setWelcomePageAdded(boolean pageAdded){
        // When true, step 1 is treated as a welcome page: its title has no step number and it is
        // left out of the numbering.
        _welcomePageAdded = pageAdded;
    }

    public void setFinishPageAdded(boolean pageAdded){
        // When true, the last expected step is treated as a finish page: its title has no step
        // number and it is left out of the total.
        _finishPageAdded = pageAdded;
    }

    /**
     Add a listener that will get notified during finish.
     By using more than one <code>CommitListener</code> it is
     possible to implement transactional semantics.
    */
    public void addCommitListener(CommitListener commitListener){
        // The list is created on first use, so doFinish and doCancel notify nobody until a
        // listener is added. EventListenerList ignores a null listener and calls a listener added
        // twice twice.
        if (_commitListeners == null)
            _commitListeners = new EventListenerList();
        _commitListeners.add(CommitListener.class, commitListener);
    }

    /**
     For completeness only. It is usually not necessary to invoke.
    */
    public void removeCommitListener(CommitListener commitListener){
        // Removing before any listener was added does nothing.
        if (_commitListeners != null)
            _commitListeners.remove(CommitListener.class, commitListener);
    }

    /**
     Update the image being displayed on the wizard.
     If image is null, the visible image will not be modified. 
     this method must be called from event dispatching thread.
    */
    public void updateImage(Image newImage){
        // A null image leaves the current one in place.
        if (newImage != null && _mainPage != null){
            _mainPage.setImage(newImage);
            _mainPage.getContent().repaint();
        }
    }

    /**
     Construct the FSMWizard dialog using the given frame as the parent
     of the dialog.
     
     @param parent the frame to act as the parent of the dialog.
     @return the dialog that can then be used to display the wizard.
    */
    public WizardDialog getDialog(Frame parent){
        // The parent only matters on the first call; later calls return the same dialog.
        return getDialogImpl(parent, null);
    }

    /**
     Construct the FSMWizard dialog using the given dialog as the parent
     of the dialog.
     
     @param parent the dialog to act as the parent of the dialog.
     @return the dialog that can then be used to display the wizard.
    */
    public WizardDialog getDialog(Dialog parent){
        return getDialogImpl(null, parent);
    }

    /**
     Set a custom dialog that will host the wizard's panels.
     When using this method you will have to
     update the title and buttons appropriately when notified
     in {WizardCallbacks}
    */
    public void setDialog(WizardDialog dialog){
        // Replaces any dialog made earlier; getDialog then returns this one and ignores its parent
        // argument.
        _dialog = dialog;
    }

    /**
     Overridden from {@link oracle.bali.ewt.wizard.Wizard} to perform
     any validations at {@link oracle.ide.panels.TraversalDirection#FORWARD}.
     You should not need to call this method directly.
    */
    protected void doFinish(){
        // The current panel validates with onExit first; a null context means it vetoed and
        // nothing is committed.
        final TraversableContext tc = exitCurrentPanel(1);
        if (tc != null) {
            // force this to be executed after the current panel has repainted.
            SwingUtils.invokeAfterRepaint(
                new Runnable() {
                    public void run() {
                        // The commit runs later on the event thread, after the panel has
                        // repainted.
                        finishImpl(tc);
                    }
                }
            );
        }
    }

    /**
     * Two phases: every listener gets checkCommit before any gets commit, so a TraversalException
     * from checkCommit stops the finish before anything is committed. Both phases go from the most
     * recently added listener back to the first.
     */
    private void finishImpl(TraversableContext tc) {
        try{
            if (_commitListeners != null){
                ApplyEvent commitEvent = null;
                final Object[] listeners =
                        _commitListeners.getListeners(CommitListener.class);
                int i;
                for (i = listeners.length-1; i >= 0; i--) {
                    // One event, built for the first listener called, is shared by every call in
                    // both phases.
                    if (commitEvent == null)
                        commitEvent = new ApplyEvent(tc);
                    try {
                        ((CommitListener)listeners[i]).checkCommit(commitEvent);
                    } catch (RuntimeException re) {
                        // A RuntimeException is only reported; it does not stop the finish.
                        ExceptionDialog.showExceptionDialog(this, re);
                    }
                }
                for (i = listeners.length-1; i >= 0; i--) {
                    try {
                        // A TraversalException from commit rolls back only the listeners already
                        // committed, those after index i; the failing listener itself is not
                        // rolled back. With A, B, C added in that order, commit runs C, B, A, and
                        // a failure in B rolls back C while A is never committed.
                        try {
                            ((CommitListener)listeners[i]).commit(commitEvent);
                        } catch (RuntimeException re) {
                            // A RuntimeException from commit is reported and the loop goes on,
                            // with no rollback.
                            ExceptionDialog.showExceptionDialog(this, re);
                        }
                    } catch (TraversalException ex) {
                        // rollback any completed commits.
                        for (int j = i+1; j < listeners.length; j++) {
                            try {
                                ((CommitListener)listeners[j]).rollback(commitEvent);
                            } catch (RuntimeException re) {
                                ExceptionDialog.showExceptionDialog(this, re);
                            }
                        }
                        // Rethrown so super.doFinish is skipped and the wizard stays open.
                        throw ex;
                    }
                }
            }
            super.doFinish();
        }
        catch (TraversalException ex){
            // A TraversalException from either phase ends here; its message is shown and the
            // wizard does not close.
            ex.showMessageDialog(this);
        }
    }

    /**
     Overridden from {@link oracle.bali.ewt.wizard.Wizard} to perform
     any validations at {@link oracle.ide.panels.TraversalDirection#FORWARD}.
     You should not need to call this method directly.
    */
    protected void doNext(){
        // Null when the current panel vetoes leaving, in which case nothing moves.
        final TraversableContext tc = exitCurrentPanel(1);
        if (tc != null){
            try{
                Object transition = null;
                // Null only until the first state has been entered; the first call passes a null
                // transition to the FSM.
                if (_curFsmStateInfo != null){
                    Traversable traversable = _curFsmStateInfo.getTraversable(this);
                    transition = traversable.getExitTransition();
                    // The transition actually taken is stored on the step as its expected
                    // transition.
                    _curFsmStateInfo.getStep().setExpectedTransition(transition);
                }
                gotoPanel(_fsm.nextState(transition), tc);
            }
            catch (FSMTransitionException e) {
                handleFSMTransitionException(e);
            }
            catch (Exception e){
                // Anything else is only printed to standard error.
                e.printStackTrace();
            }
        }
    }

    /**
     Overridden from {@link oracle.bali.ewt.wizard.Wizard} to perform
     any validations at {@link oracle.ide.panels.TraversalDirection#BACKWARD}.
     You should not need to call this method directly.
    */
    protected void doPrevious(){
        // Going back still calls onExit on the current panel, which can veto it.
        final TraversableContext tc = exitCurrentPanel(2);
        if (tc != null){
            try{
                // No transition is passed backwards; the FSM returns to its previous state.
                gotoPanel(_fsm.previousState(), tc);
            }
            catch (FSMTransitionException e) {
                handleFSMTransitionException(e);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     Overridden from {@link oracle.bali.ewt.wizard.Wizard}.
     You should not need to call this method directly.
     Also you should not call logic too expensive to complete immediately from within your cancel method.
    */
    protected void doCancel(){
        // Cancel cannot be vetoed. Listener failures are reported, every listener is called, and
        // super.doCancel always runs. No onExit is called on the current panel.
        if (_commitListeners != null){
            ApplyEvent commitEvent = null;
            final Object[] listeners =
                    _commitListeners.getListeners(CommitListener.class);
            for (int i = listeners.length-1; i >= 0; i--) {
                // The cancel context uses direction 2, as doPrevious does, and is built only when
                // at least one listener exists.
                if (commitEvent == null) {
                    final TraversableContext tc =
                            new TraversableContext(_data, 2);
                    tc.setWizardCallbacks(_wc);
                    
                    commitEvent = new ApplyEvent(tc);
                }
                try {
                    ((CommitListener)listeners[i]).cancel(commitEvent);
                } catch (RuntimeException re) {
                    ExceptionDialog.showExceptionDialog(this, re);
                }
            }
        }
        super.doCancel();
    }

    private WizardDialog getDialogImpl(Frame parentFrame, Dialog parentDialog){
        // Created only once; a dialog supplied through setDialog is returned as it is.
        if (_dialog == null){
            if (parentDialog != null)
                _dialog = new Dlg(this, parentDialog);
            else if (parentFrame != null)
                _dialog = new Dlg(this, parentFrame);
            else
                _dialog = new Dlg(this);
        }
        // Titles set while no dialog existed were dropped by updateTitle, so the current one is
        // applied now.
        if (_curFsmStateInfo != null)
            updatePageTitle(_curFsmStateInfo);
        return _dialog;
    }

    private void handleFSMTransitionException(FSMTransitionException e){
        // this error should never occur unless component programmers make an
        // error such as supplying a wrong transition value.
        final TraversalException ex =
                new TraversalException("Internal error in FSM: "+
                                        e.getLocalizedMessage());
        // Shown over the dialog when there is one, otherwise over the wizard.
        final Component parent = _dialog != null ? (Component) _dialog : this;
        ExceptionDialog.showExceptionDialog(parent, ex);
        ex.printStackTrace();
    }
    
    private void enableButtons(Boolean back, Boolean next, Boolean finish){
        // A null argument means derive the value from the FSM: Back after step 1, Next unless in
        // the final state, Finish only in the final state. On step 1 Back is off; in the final
        // state Next is off and Finish on.
        boolean _back = back == null ? _fsm.getStepNumber() > 1 : back.booleanValue();
        _mainPage.setCanGoBack(_back);
        boolean _next = next == null ? !_fsm.inFinalState() : next.booleanValue();
        boolean _finish = finish == null ? _fsm.inFinalState() : finish.booleanValue();
        boolean _canAdvance = _next || _finish;

        _mainPage.setCanAdvance(_canAdvance);
        // When neither Next nor Finish is allowed, the postfix page and setMustFinish are left as
        // they were.
        if (_canAdvance){
            _postfixPage.setEnabled(_next);
            // While Next is allowed, setMustFinish receives the inverse of Finish.
            if(_next)
                setMustFinish(!_finish);
        }
    }

    private void updateAccessibleDescription(String desc){
        _mainPage.setAccessibleDescription(desc);
    }
    
    // currentPageTitle not including step number
    private void updateTitle(String pageTitle){
        // Kept so later recomputations of the step count, and steps without a title, can reuse it.
        _pageTitle = pageTitle;
        updateTitle();
    }

    private void updateTitle(){
        // Nothing to show until a dialog exists; getDialog reapplies the title then.
        if (_dialog == null)
            return;
        final int currentStepNumber = _fsm.getStepNumber();
        final int maxStepNumber = _fsm.getExpectedStepCount();
        // No step number is shown when numbering is off, or on step 1 when a welcome page is
        // flagged, or on the last expected step when a finish page is flagged.
        if (!_showStepNumber || ((currentStepNumber == 1 && _welcomePageAdded) ||
                                 (currentStepNumber == maxStepNumber && _finishPageAdded)))
            updateTitleImpl(WizardArb.format(31,
                                             _wizardTitle != null ? _wizardTitle : "",
                                             _pageTitle));
        else{
            // The welcome page is removed from both numbers and the finish page from the total.
            // With both flagged and 5 expected steps, step 3 is shown as 2 of 3.
            int curStepNumber = currentStepNumber;
            int lastStepNumber = maxStepNumber;
            if (_welcomePageAdded){
                curStepNumber--;
                lastStepNumber--;
            }
            if (_finishPageAdded){
                lastStepNumber--;
            }
            updateTitleImpl(WizardArb.format(30,
                                             _wizardTitle != null ? _wizardTitle : "",
                                             WizardArb.format(29,
                                                              new Integer(curStepNumber), new Integer(lastStepNumber)),
                                             _pageTitle));
        }
    }

    private void updateTitleImpl(String newTitle){
        // asume new accessible description is same as new title
        _dialog.setTitle(newTitle);
        updateAccessibleDescription(newTitle);
    }

    private void updateExpectedTransition(Object expectedTransition){
        // Throws if there is no current state yet.
        _curFsmStateInfo.getStep().setExpectedTransition(expectedTransition);
        // A new transition can change which steps lie ahead, so the expected count and the title
        // are recomputed.
        _fsm.countExpectedSteps();
        // Count of steps has changed. Update the title.
        updateTitle();
    }

    /*
     @return tc TraversableContext if traversable says ok.
     null otherwise.
    */
    private TraversableContext exitCurrentPanel(int direction){
        // Direction 1 is passed for forward moves (doNext, doFinish), 2 for backward ones
        // (doPrevious).
        final TraversableContext tc = new TraversableContext(_data, direction);
        tc.setWizardCallbacks(_wc);
        // call onExit on the current panel, if there is one
        if (_curFsmStateInfo != null){
            try {
                final Traversable oldTraversable = _curFsmStateInfo.getTraversable(this);
                // Only a TraversalException vetoes the move; its message is shown and null
                // returned. Other exceptions propagate to the caller.
                oldTraversable.onExit(tc);
            }
            catch (TraversalException e){
                e.showMessageDialog(this);
                return null;
            }
        }
        return tc;
    }

    private void gotoPanel(FSMStateInfo newStateInfo, TraversableContext tc){
        // Buttons are reset to the FSM defaults before onEntry, so a panel can override them from
        // onEntry through wizardEnableButtons.
        enableButtons(null, null, null);
        final Traversable newTraversable = newStateInfo.getTraversable(this);
        _skipCurStep = false;
        // Must be set before updatePageTitle, which reads the current state for its fallback
        // title.
        _curFsmStateInfo = newStateInfo;
        updatePageTitle(newStateInfo);
        // the panel may ask to be skipped from within onEntry()
        try {
            // The panel may call wizardSkipCurrentStep here.
            newTraversable.onEntry(tc);
        }
        catch (Exception e){
            // A failing onEntry is printed and the panel is still shown.
            e.printStackTrace();
        }
        // A skipped step keeps moving in the same direction without being displayed, though it
        // still gets onExit and can veto. The skip is ignored, and the step shown, when the FSM is
        // halted going forward or starting going back.
        if (_skipCurStep){
            switch (tc.getDirection()){
            case TraversableContext.FORWARD_TRAVERSAL:
                if (!_fsm.isHalted()){
                    doNext();
                    return;
                }
                break;
            case TraversableContext.BACKWARD_TRAVERSAL:
                if (!_fsm.isStarting()){
                    doPrevious();
                    return;
                }
                break;
            default:
                // Only the two directions above are expected.
                throw new IllegalStateException();
            }
        }

        // Reached only when the step is not skipped or the skip was ignored.
        updateInteractivePanel(newTraversable.getComponent());
        updateHelpID(newStateInfo.getStep(), newTraversable);
        resetFocus(_mainPage);
    }

    private void updateHelpID(Step step, Traversable traversable) {
        JComponent helpTarget = (JComponent)_mainPage.getContent();
        
        // If the component does not have HelpID set, then
        // at least set null value - in case CSH.setHelpIDString()
        // was used
        HelpUtils.setHelpID(helpTarget, null);
        
        String helpID = MetaTraversable.findHelpID(step, traversable);
        HelpUtils.setHelpID(helpTarget, helpID);
    }
    
    private void updateInitialFocus(Component comp){
        _mainPage.setInitialFocus(comp);
    }
    
    private void updateInteractivePanel(Component newComponent){
        // Holds exactly one step component at a time, in the centre.
        _interactivePanel.removeAll();
        _interactivePanel.add(newComponent, "Center");
        _interactivePanel.updateUI();
    }

    private void updatePageTitle(FSMStateInfo stateInfo){
        String title = stateInfo.getStep().getPageTitle();
        // When the step supplies no title, a DefaultTraversablePanel's default title is used, then
        // the previous page title. This fallback reads _curFsmStateInfo, so callers must pass the
        // current state.
        if (!ModelUtil.hasLength(title)){
            final Traversable newTraversable = _curFsmStateInfo.getTraversable(this);
            if (newTraversable instanceof DefaultTraversablePanel)
                title = ((DefaultTraversablePanel)newTraversable).getDefaultTitle();
            if (!ModelUtil.hasLength(title))
                title = _pageTitle;
        }
        updateTitle(title);
    }

    // _______________________________________________________________________
    // Inner class WC
    private final class WC extends WizardCallbacks{
        public void addCommitListener(CommitListener commitListener){
            FSMWizard.this.addCommitListener(commitListener);
        }
        public void removeCommitListener(CommitListener commitListener){
            FSMWizard.this.removeCommitListener(commitListener);
        }
        public void wizardEnableButtons(Boolean back, Boolean next, Boolean finish){
            enableButtons(back, next, finish);
        }
        /**
         * Only honoured while onEntry is running; see _skipCurStep.
         */
        public void wizardSkipCurrentStep(){
            _skipCurStep = true;
        }
        public void wizardUpdateAccessibleDescription(String desc){
            updateAccessibleDescription(desc);
        }
        public void wizardUpdateImage(Image image){
            FSMWizard.this.updateImage(image);
        }
        public void wizardUpdateTitle(String title, Boolean showStepNumber){
            // Null keeps the current numbering setting.
            if (showStepNumber != null)
                _showStepNumber = showStepNumber.booleanValue();
            FSMWizard.this.updateTitle(title);
        }
        public void wizardUpdateExpectedTransition(Object transition){
            updateExpectedTransition(transition);
        }
        public void wizardSetInitialFocus(Component comp){
            updateInitialFocus(comp);
        }
        /**
         * These go through the same onExit validation as the Next and Back buttons.
         */
        public void nextPage() {
            FSMWizard.this.doNext();
        }
        public void previousPage() {
            FSMWizard.this.doPrevious();
        }
    }

    // _______________________________________________________________________
    // Inner class Dlg
    private final class Dlg extends WizardDialog{
        Dlg(FSMWizard fsmw){
            super(fsmw);
        }
        Dlg(FSMWizard fsmw, Frame parent){
            super(fsmw, parent);
        }
        Dlg(FSMWizard fsmw, Dialog parent){
            super(fsmw, parent);
        }
        public Dimension getPreferredSize(){
            final Dimension prefSize = super.getPreferredSize();
            // Caps the preferred size at 600 by 400 and keeps smaller values; 800 by 300 becomes
            // 600 by 300.
            if (prefSize.width > 600)
                prefSize.width = 600;
            if (prefSize.height > 400)
                prefSize.height = 400;
            return prefSize;
        }
    }
}
