package oracle.ide.wizard;

import oracle.ide.panels.CommitListener;
import oracle.ide.panels.CommitNotifier;
import oracle.ide.panels.MetaTraversable;
import oracle.ide.panels.Traversable;

/**
 A class that holds information about a single step in a wizard. It consists
 of the class of a GUI component that implements
 {@link oracle.ide.panels.Traversable}, and (optionally) a title.
 The title will be applied once the wizard reaches the page represented
 by the <code>Step</code>. 
 
 @see #setPageTitle setPageTitle
 @see #setHelpID setHelpID
*/
public class Step extends MetaTraversable
{
    /**
     * Applied when the wizard reaches this step; when unset, FSMWizard falls back to a default or
     * the previous title.
     */
    private String _pageTitle;

    /**
     * Per-run state, not copied by copyTo. The flag tells a transition set to null apart from none
     * set, since null is a valid transition.
     */
    private transient boolean _expectedTransitionSet;
    private transient Object  _expectedTransition;

    /**
     Construct a new Step with the given <code>traversableClass</code> to 
     be used as the GUI component. No <code>pageTitle</code> will be set.
     @see #setPageTitle setPageTitle
     @see #setHelpID setHelpID
    */
    Step(final String traversableClassName) {
        // Package-private; used by newSteps, which has only class names.
        super(traversableClassName);
    }
    
    /**
     Construct a new Step with the given <code>traversableClass</code> to 
     be used as the GUI component. No <code>pageTitle</code> will be set.
     @param traversableClass the class of the component to use.
     @see #setPageTitle setPageTitle
     @see #setHelpID setHelpID
    */
    public Step(final Class traversableClass) {
        // Same as passing a null page title.
        this(null, traversableClass);
    }
    
    /**
     Construct a new step with the given <code>pageTitle</code> and
     <code>traversableClass</code> to be used as the GUI component.
     @param pageTitle title for the page of the wizard. If this Step is
     the first or middle step of the wizard, pass in null. The title for
     such a <code>Step</code> will be applied once this step is actually reached.
     @see #setHelpID setHelpID
    */
    public Step(final String pageTitle,
                final Class traversableClass) {
        this(pageTitle, traversableClass, null, null, null);
    }

    /**
     Construct a new step with the given <code>pageTitle</code>,
     <code>traversableClass</code> to be used as the GUI component,
     and <code>helpID</code>.
    */
    public Step(final String pageTitle,
                final Class traversableClass,
                final String helpID) {
        this(pageTitle, traversableClass, null, null, helpID);
    }

    /**
     Construct a new step with the given <code>traversableClass</code> to 
     be used as the GUI component. No <code>pageTitle</code> will be set.
     @param traversableClass the class of the component to use.
     @see #setPageTitle setPageTitle
     @see #setHelpID setHelpID
    */
    public Step(final Class traversableClass,
                final Class[] constructorArgTypes,
                final Object[] constructorArgs) {
        this(null, traversableClass, constructorArgTypes, constructorArgs, null);
    }
    
    /**
     Construct a new step with the given <code>pageTitle</code>,
     <code>traversableClass</code> to be used as the GUI component,
     <code>constructorArgTypes</code> for the <code>traversableClass</code>
     GUI component class, and <code>helpID</code>.
     @param pageTitle title for the page of the wizard. If this Step is
     the first or middle step of the wizard, pass in null. The title for
     such a <code>Step</code> will be applied once this step is actually reached.
     @param traversableClass the class of the component to use.
     @see #setPageTitle setPageTitle
     @see #setHelpID setHelpID
    */
    public Step(final String pageTitle,
                final Class traversableClass,
                final Class[] constructorArgTypes,
                final Object[] constructorArgs,
                final String helpID) {
        super(traversableClass, constructorArgTypes, constructorArgs);
        _pageTitle = pageTitle;
        // helpID may be null.
        setHelpID(helpID);
    }
    
    /**
     * Used by copyTo when no target is given.
     */
    protected Step() {}

    /**
     Construct from an array of traversableClass names.
     Every returned <code>Step</code> will have it's pageTitle
     property unset.
     @param traversableClasses each element of the array uniquely identifies
     the class of some GUI component.
     @return array of <code>Step</code>.
    */
    public static Step[] newSteps(final String[] traversableClasses)
    {
        // A null array gives null and an empty array an empty one; each name becomes its own Step
        // with no title.
        if (traversableClasses == null)
            return null;
        final int n = traversableClasses.length;
        final Step[] steps = new Step[n];
        for (int i = n-1; i >= 0; i--)
            steps[i] = new Step(traversableClasses[i]);
        return steps;
    }

    /**
     Return the title for the page associated with this step.
    */
    public String getPageTitle() {
        return _pageTitle;
    }

    /**
     Set the page title.
    */
    public void setPageTitle(final String pageTitle) {
        _pageTitle = pageTitle;
    }

    /**
     Return the <code>Traversable</code> created by the
     <code>_traversableClass</code> supplied in the constructor.
     In addition, if the created <code>Traversable</code>
     implements CommitListener, it is added to the
     <code>commitNotifier</code>.
    */
    public final Traversable newTraversable(CommitNotifier commitNotifier) {
        final Traversable newTraversable = newTraversable();
        // A new Traversable is created on each call, and each one that implements CommitListener
        // is registered; a null notifier skips registration.
        if (commitNotifier != null && newTraversable instanceof CommitListener)
            commitNotifier.addCommitListener((CommitListener)newTraversable);
        
        return newTraversable;
    }

    public Object copyTo(Object target) {
        // A non-null target must be a Step or the cast throws; it is filled in and returned.
        Step copy = target != null ? (Step)target : new Step();
        copyToImpl(copy);
        return copy;
    }
    
    protected final void copyToImpl(Step copy) {
        // A new copy starts with no expected transition set; an existing target keeps its own.
        super.copyToImpl(copy);
        // Transient variables; not copied.
            // _expectedTransitionSet
            // _expectedTransition
    }

    //_______________________________________________________________________
    Object getExpectedTransition(){
        // Null both when unset and when set to null; check isExpectedTransitionSet to tell them
        // apart.
        return _expectedTransition;
    }

    void setExpectedTransition(final Object expectedTransition) {
        // Once set the flag stays true; nothing here clears it.
        _expectedTransition = expectedTransition;
        _expectedTransitionSet = true;
    }

    boolean isExpectedTransitionSet() {
        return _expectedTransitionSet;
    }

    //_______________________________________________________________________
}
