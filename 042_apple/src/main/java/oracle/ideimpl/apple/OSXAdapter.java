package oracle.ideimpl.apple;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

import oracle.ide.Addin;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.util.Assert;

/**
 * Class OSXAdapter; a Mac OSX specific class to handle users selecting
 * about, preferences and quit items on the application menu.
 * An instance of this class is registered with the Apple
 * {@link com.apple.eawt.Application} by
 * {@link #registerAdapter registerAdapter} to be notified when
 * these items are clicked.
 */
public class OSXAdapter extends ApplicationAdapter implements Addin {
    /**
     * Listed as an addin in this part's extension.xml, so the IDE registers the adapter at start.
     */
    public void initialize()
    {
        registerAdapter();
    }

    /**
     * Call the {@link oracle.ide.controller.IdeAction} associated
     * with this action id.
     * @param event The application about event received.
     */
    public void handleAbout(ApplicationEvent event)
    {
        handleEvent(event, 0x4f);
    }

    /**
     * Call the {@link oracle.ide.controller.IdeAction} associated
     * with this action id.
     * @param event The application preferences received.
     */
    public void handlePreferences(ApplicationEvent event)
    {
        handleEvent(event, 38);
    }

    /**
     * Call the {@link oracle.ide.controller.IdeAction} associated
     * with this action id.
     * @param event The application quit event received.
     */
    public void handleQuit(ApplicationEvent event)
    {
        // This id must stay equal to the 0x04 that handleEvent checks, or quit would be marked
        // handled and never cancelled.
        handleEvent(event, 4);
    }

    /**
     * Call the {@link oracle.ide.controller.IdeAction} associated
     * with the id.
     * @param event The ApplicationEvent received.
     * @param id Typically the action id.
     */
    protected void handleEvent(ApplicationEvent event, int id)
    {
        // Any exception from finding or running the action is only printed, so the handled flag
        // below is still set.
        try
        {
            IdeAction action = IdeAction.find(id);
            action.performAction();
        }
        catch (Exception ex)
        {
            Assert.printStackTrace(ex);
        }

        // A quit event is left unhandled; throwing cancels the quit when the IDE is not exiting.
        boolean isQuit = (id == 0x04);
        event.setHandled(!isQuit);
        // This check runs after the action, so it sees whether that action began the IDE's exit.
        if (isQuit && !Ide.isQuitting())
            throw new IllegalStateException();
    }

    /**
     * Register a new OSXAdapter as listener of the Apple application.
     */
    protected static void registerAdapter()
    {
        Application macApplication = Application.getApplication();
        // Each call adds another adapter, so calling twice would run every action twice.
        macApplication.addApplicationListener( new OSXAdapter() );
    }
}
