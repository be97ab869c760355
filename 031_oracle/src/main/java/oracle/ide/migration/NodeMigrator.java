package oracle.ide.migration;

import java.io.IOException;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

import oracle.ide.Ide;
import oracle.ide.Version;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.dialogs.ProgressBar;
import oracle.ide.log.LogManager;
import oracle.ide.log.LogPage;
import oracle.ide.migration.MigrationInfo.MigrationStatus;
import oracle.ide.model.Node;
import oracle.ide.model.ProjectVersion;
import oracle.ide.net.NameGenerator;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.TraversableContext;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.AccessibleUtils;
import oracle.ide.util.Assert;
import oracle.ide.util.Namespace;
import oracle.ide.util.VersionNumber;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.jndi.Names;
import oracle.javatools.util.SwingUtils;

/**
 *  NodeMigrator is responsible for doing the migration of entities within the IDE.
 *  It is responsible for showing the proper messages to the user both before and after
 *  the migration is attempted.<p>
 * 
 *  A client may get information about a migration by calling <code>getMigrationInfos()</code>
 *  and then pass the resulting <code>MigrationInfo</code> objects to <code>migrate()</code>.
 *  When <code>migrate()</code> returns the client can check the status of each
 *  <code>MigrationInfo</code>.
 */
 
 
public abstract class NodeMigrator 
{ 
   
    /**
     * Context key under which the map of <code>NodeMigrator</code> to the
     * <code>MigrationInfo</code> objects it migrates is stored.
     */

    public static final String MIGRATOR_MAP_DATA =
         "node-migrator-data"; //NOI18N;
    
    /**
     * Used by the Migration Wizard to report at the end or migration any errors that 
     * occurred during migration.
     */
    private static final String MIGRATOR_MSG_DATA = 
         "node-migrator-errors"; //NOI18N;    
    
    /**
     * Helpers run in the order they were added. The list allows duplicates, so a helper added
     * twice runs twice.
     */
    private List _helpers;
    /**
     * Non-null only while doMigration(TraversableContext) is running. The worker runnable uses it
     * to signal completion.
     */
    private ProgressBar _progressBar;
    
    private void init()
    {
        _helpers = new ArrayList();
    }
    /**
     * Looks the migrator up in a new initial naming context under the given key. getLookupKey
     * builds that key from a node.
     */
    public static NodeMigrator getNodeMigrator(String type)
    {
        // Do the lookup.
        return (NodeMigrator)Names.lookup(Names.newInitialContext(), type);
    }
    
    /**
     * Returns The key to be used to lookup this Node migrator 
     * @param node
     * @return
     */
    public static String getLookupKey(Node node)
    {
        // This is the node's own runtime class name. A subclass of a registered node class
        // therefore produces a different key.
        return node.getClass().getName();   
    }
    
    /** 
     * This method fetches the <code>MigrationInfo</code> for the passed node.
     * If the migration info has not been computed it will in the least compute it.
     * However if a subclass has to look at the file contents to compute this
     * it should do that once and cache this in the <code>MigrationInfo</code>.
     * @param node A <code>Node</code> to create a <code>MigrationInfo</code> for. 
     * @return <code>MigrationInfo</code> describing the specified <code>Node</code>. 
     */
    public abstract MigrationInfo getMigrationInfo(Node node);

    /**
     * Called when a set of nodes potentially needs to be migrated.
     * This method is responsible for displaying the necessary UI
     * as well as displaying any error messages after the migration
     * is expected to be complete.
     * @param infos The set of <code>MigrationInfo</code> objects for the set of <code>Node</code>
     *        objects which the caller wishes to migrate.
     * @return The migrated <code>MigrationInfo</code> objects, the passed infos if no
     * migration was attempted, or null if the migration failed.
     */
    public MigrationInfo[] migrate(MigrationInfo[] infos)
    {
        // Each call gets a fresh context, so the migrator map stored under MIGRATOR_MAP_DATA only
        // covers this call.
        TraversableContext context = new TraversableContext(new Namespace(), 1);
        
        // Must run before the migration itself. Besides collecting wizard pages, it fills the
        // migrator map that doMigration(context) later reads.
        List pages = getPages(infos, context);
        
        // Do the work.
        MigrationStatus result = invokeWizard(context, pages, infos);
        
        List infoList = null;

        // Anything other than PENDING returns the caller's array untouched: not needed, not
        // possible, or canceled in the wizard.
        if (result == MigrationInfo.MIGRATION_PENDING)
        {
            logTimestampedMessage(404);
            try
            {
                ArrayList msgs = new ArrayList();
                // Registered before doMigration runs. Anything that reads MIGRATOR_MSG_DATA from
                // this context during migration therefore adds to the same list shown at the end.
                context.putDesignTimeObject(MIGRATOR_MSG_DATA, msgs);
                infoList = doMigration(context);
                ArrayList migrationFailed = new ArrayList();
                ArrayList filesNotBackedUp = new ArrayList();
                ArrayList migrationDoneButNotSaved = new ArrayList();
                ArrayList migrationDone = new ArrayList();
                Iterator iter = infoList.iterator();
                while (iter.hasNext())
                {
                    MigrationInfo info = (MigrationInfo) iter.next();
                    Node node = info.getNode();
                    URL url = node.getURL();
                    String pathname = URLFileSystem.getPlatformPathName(url);
                    Object status = info.getMigrationStatus();
                    // Statuses come from the same info objects the helpers and finishMigration
                    // updated in place.
                    if (status == MigrationInfo.MIGRATION_DONE)
                    {
                        migrationDone.add(pathname);
                    }
                    else
                    if (status == MigrationInfo.MIGRATION_DONE_BUT_NOT_SAVED)
                    {
                        // This is an unlikely case.
                        migrationDoneButNotSaved.add(pathname);
                        
                        // Just set it as is done.
                        info.setMigrationStatus(MigrationInfo.MIGRATION_DONE);
                    }
                    else
                    {
                        // Every other status lands here, including one still left PENDING and
                        // MIGRATION_IO_ERROR.
                        migrationFailed.add(pathname);
                    }
                    // Checked separately from the status. A migrated file without a backup appears
                    // both in its status group and in this group.
                    if (info.getBackupURL() == null)
                        filesNotBackedUp.add(pathname);
                }
                // The groups always print in this order: failed, not backed up, done but not
                // saved, done. Empty groups add nothing.
                emitMessages(migrationFailed, msgs, 400);
                emitMessages(filesNotBackedUp, msgs, 401);
                emitMessages(migrationDoneButNotSaved, msgs, 402);
                emitMessages(migrationDone, msgs, 403);
                displayMessages(msgs);
            }
            catch (Throwable e)
            {
                logTimestampedMessage(406);
                // ThreadDeath is rethrown so that stopping the thread still works. Every other
                // throwable is only printed.
                if (e instanceof ThreadDeath)
                    throw (ThreadDeath)e;
                e.printStackTrace();
            }
        }
        else
        {
           // Just return the input from the caller
           return infos;
        }
        
        // Null only when doMigration(context) itself threw before infoList was assigned. A failure
        // later in reporting still returns the migrated infos.
        return infoList != null ? (MigrationInfo[]) infoList.toArray(new MigrationInfo[infoList.size()]) : null;
    }

    /**
     * Adds the header for resourceKey, then one line per non-null path, indented six spaces. A
     * blank line goes before the header only if earlier groups already added text. Example: failed
     * [a] and done [b, c] give header, "      a", "", header, "      b", "      c".
     */
    private static void emitMessages(ArrayList pathnames, ArrayList msgs, int resourceKey)
    {   
       if (!pathnames.isEmpty())
       {
           if (!msgs.isEmpty())
               msgs.add("");   // NOTRANS
           msgs.add(IdeArb.getString(resourceKey));
           Iterator iter = pathnames.iterator();
           while (iter.hasNext())
           {
               Object next = iter.next();
               if (next != null)
                   msgs.add("      " + next.toString()); // NOTRANS
           }
       }
    }

    /**
     * This is a convenience method that creates a <code>MigrationInfo</code>
     * for each of the given nodes.
     * 
     * @param nodes The set of entities which the caller wishes to migrate.
     * @return A list of information items to describe each node.
     * 
     */
    public MigrationInfo[] getMigrationInfos(Node[] nodes)
    {   
        // Returns one info per node, in the same order as the input.
        List infos = new ArrayList(nodes.length);
        for (int i = 0, n = nodes.length; i < n; i++)
        {
            infos.add(getMigrationInfo(nodes[i]));
        }
        return (MigrationInfo[]) infos.toArray(new MigrationInfo[infos.size()]);
    }

    public List getPages(MigrationInfo[] infos, TraversableContext context)
    {
        // Every PENDING info is registered under this migrator; infos with any other status are
        // skipped. The helpers still receive the full array when building pages.
        Map map = getInfoToMigratorMap(context);
        
        for (int i = 0, n = infos.length; i < n; i++)
        {
            mapInfoToMigrator(this, infos[i], map);
        }
        
        NodeMigratorHelper[] helpers = getHelpers();
                
        try
        {   
            List pages = new ArrayList();
            for (int i = 0, n = helpers.length; i < n; i++)
            {
                pages.addAll(helpers[i].getPages(infos, context));
            }
            
            return pages;
        }
        catch (RuntimeException e)
        {
            // A helper's runtime failure is printed and then rethrown, so the wizard is never
            // shown with a partial page list.
            Assert.printStackTrace(e);
            throw e;
        }
    }
        
    /**
     * Relies on migrate(MigrationInfo[]) updating the status of the passed info object in place.
     * Its returned array is ignored.
     */
    public MigrationInfo migrate(MigrationInfo info)
    {
        MigrationInfo[] infos = new MigrationInfo[]
        {
            info
        };
        
        migrate(infos);
        
        return infos[0];
    }
        
    public List doMigration(TraversableContext context)
    {
        final List infoList = new ArrayList();
        
        // All migrators registered in the context's map run in this runnable. The map is a
        // HashMap, so the order between migrators is unspecified.
        Runnable runnable = new Runnable()
        {
            public void run()
            {
                try
                {
                    Map map = getInfoToMigratorMap(context);
                    
                    for (Iterator keys = map.keySet().iterator(); keys.hasNext();)
                    {
                        NodeMigrator migrator = (NodeMigrator)keys.next();
                        
                        infoList.addAll(migrator.doMigration((List)map.get(migrator), context));
                    }
                    
                    // Called on this migrator for every info collected, including infos that other
                    // migrators in the map handled.
                    finishMigration(infoList);
                }
                finally
                {
                    // Runs in a finally block, so waitUntilDone returns even if a migrator throws.
                    // In that case the list holds only what was added before the failure.
                    _progressBar.setDoneStatus();
                }
            }
        };
        
        _progressBar = new ProgressBar(Ide.getMainWindow(), IdeArb.getString(IdeArb.MIGRATION_PROGRESS_TITLE),
                                       runnable, true);
        // The migration cannot be interrupted from the progress dialog.
        _progressBar.setCancelable(false);
        _progressBar.start(IdeArb.format(IdeArb.MIGRATION_PROGRESS_MSG, Version.NAME_SHORT, Version.VER), null);
        _progressBar.waitUntilDone();
        _progressBar = null;
        
        return infoList;
    }
        
    public List doMigration(List list, TraversableContext context)
    {
        // Every file in the group is backed up before any helper touches any of them. The same
        // list object is returned.
        MigrationInfo[] infos = (MigrationInfo[])list.toArray(new MigrationInfo[list.size()]);
        
        try
        {
            // Backup first.
            backup(infos);
            
            // Iterate over the list of info objects 
            // and call the helpers for each info.  
            for (int i = 0; i < infos.length; i++)
            {
                MigrationInfo info = infos[i];
                
                callHelpersMigrate(info, context);
            }
            
            return list;
        }
        catch (RuntimeException e)
        {
            Assert.printStackTrace(e);
            throw e;
        }
    }
    
    /**
     * For each entry in the list of helpers for the
     * specified MigrationInfo, call the helper's migrate method. 
     * 
     * The helper may determine it should ignore the Node.
     * 
     * Subclasses can override this method to determine which 
     * helpers to invoke.
     */
    protected void callHelpersMigrate(MigrationInfo info, TraversableContext context)
    {
        // By default every registered helper runs for every info. Subclasses narrow this through
        // getHelpers(MigrationInfo).
        NodeMigratorHelper[] helpers = getHelpers(info);
        
        for (int j = 0; j < helpers.length; j++)
        {
            NodeMigratorHelper helper = helpers[j];
            
            callHelperMigrate(helper, info, context);
        }
    }
    
    /**
     * For the specified NodeMigratorHelper, call its migrate method.
     * 
     * @param helper
     * @param info
     * @param context
     */
    protected final void callHelperMigrate(NodeMigratorHelper helper, MigrationInfo info, TraversableContext context)
    {
        // An exception from one helper is printed and swallowed, so the remaining helpers still
        // run for this info.
        try
        {
            // Make a list of infos that are relevant to this helper.
            MigrationInfo[] infos = new MigrationInfo[1];
            
            infos[0] = info;
            
            helper.migrate(infos, context);             
            Node node = info.getNode();
            // The helper's version is recorded only when migrate returned normally, the node is
            // PropertyStorage, and the helper supplies a non-null key.
            if (node instanceof PropertyStorage)
            {
                // add the version #.
                PropertyStorage project = (PropertyStorage)info.getNode();
                ProjectVersion projectVersion = new ProjectVersion(project);
                String helperKey = helper.getNodeMigratorHelperKey();
                
                if (helperKey != null)
                {
                    VersionNumber vnum = new VersionNumber(helper.getNodeMigratorHelperVersion());
                    projectVersion.addVersion(helperKey, vnum);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            info.setMigrationStatus(MigrationInfo.MIGRATION_ERROR);
        }
    }
    
     /**
     * Add this helper to the list of helpers used in doing the 
     * migrations for each MigrationInfo.getNode().  The order in the 
     * list is the same order these are called.
     *
     * TODO This function should perhaps take a position parameter so 
     * a given <code>NodeMigrator</code> can indicate what order they
     * wish for their helpers to be called in.
     *
     * @param helper A new helper..
     */
    public final void addHelper(NodeMigratorHelper helper)
    {
        _helpers.add(helper);
    }
    
     /**
     * Remove this helper from the given NodeMigrator
     * for a MigrationInfo object.
     * @param helper A helper previously added.
     */
    public final void removeHelper(NodeMigratorHelper helper)
    {
        // Removes only the first matching entry when the helper was added more than once.
        _helpers.remove(helper);
    }
    
    /**
     * Take a list of <code>MigrationInfo</code> objects
     * and based on the version of the node verify that
     * migration is possible either for the whole list.
     * @param infos A set of <code>MigrationInfo</code> objects for the node being
     *        checked for migration.
     * @return The updated MigrationStatus.
     */
    public MigrationStatus checkVersions(MigrationInfo[] infos)
    {
        // The first NOT_POSSIBLE info shows an error dialog and stops the check. The result is
        // NOT_NEEDED only if every info is NOT_NEEDED, which includes an empty array. Example:
        // three infos, two NOT_NEEDED and one PENDING, give PENDING.
        int count = 0;
        int n = infos.length;
        for (int i = 0; i < n; i++)
        {
            MigrationInfo.MigrationStatus status = infos[i].getMigrationStatus();
            if (status == MigrationInfo.MIGRATION_NOT_POSSIBLE)
            {
                URL url = infos[i].getNode().getURL();
                String msg = IdeArb.format(IdeArb.OPEN_FAILURE_ERROR_MSG, Version.NAME_SHORT,
                                           URLFileSystem.getPlatformPathName(url), infos[i].getVersion());
                MessageDialog.error(SwingUtils.getToplevelWindow(),
                                    msg,
                                    IdeArb.getString(IdeArb.OPEN_FAILURE_TITLE), null);
                return status;
            }
            else
            if (status == MigrationInfo.MIGRATION_NOT_NEEDED)
                count++;
        }
        return count != infos.length  ? MigrationInfo.MIGRATION_PENDING : MigrationInfo.MIGRATION_NOT_NEEDED;
    }

    /**
     * @returns The title of the <code>MigrationWizard</code> which allows the developer
     * use a variable other then the node description.
     */
    protected abstract String getTitle();
    
    /**
     * This returns the message set to show the user in the <code>MigrationWizard</code>.
     * The title should in some way mention the name of the node being migrated.
     * @param infos The set of <code>MigrationInfo</code> objects for the set of <code>Node</code>
     *        objects which the caller wishes to migrate.
     */
    protected abstract String getMsg(MigrationInfo[] infos);

    /**
     * This returns the answers summary message to show the user in the <code>MigrationWizard</code>.
     * The title should in some way mention the name of the node being migrated.
     * @param infos The set of <code>MigrationInfo</code> objects for the set of 
     *        <code>Node</code> objects which the caller wishes to migrate.
     */
    protected abstract String getSummaryMsg(MigrationInfo[] infos);

    /**
     * Convenience method for creating, running and collecting data from the 
     * <code>MigrationWizard</code>.
     * @param context The initial context to pass to the MigrationHelpers in the
     * case where the MigrationHelper wants to have get some data from the DialogHelper.
     * @param pages The complete set of pages to add to the wizard.
     * @return The updated <code>MigrationStatus</code>.
     */ 
    protected MigrationStatus invokeWizard(TraversableContext context, List pages, MigrationInfo[] infos)
    {
        MigrationStatus status = checkVersions(infos);
        
        // The wizard only opens when some migration is pending.
        if (status == MigrationInfo.MIGRATION_PENDING)
        {
            String title = getTitle();
            String welcomeMsg = getMsg(infos);
            String summaryMsg = getSummaryMsg(infos);
            boolean ok = MigrationWizard.runWizard(title, welcomeMsg, summaryMsg, context, pages);
            if (!ok)
                status = MigrationInfo.MIGRATION_CANCELED;
            else
            {
                // A missing flag means the user did not cancel. Only Boolean.TRUE under this key
                // cancels.
                Boolean canceled = (Boolean)context.get("user-canceled-migration");
                boolean noMigrate = canceled != null ? canceled.booleanValue() : false;
                if (noMigrate)
                    status = MigrationInfo.MIGRATION_CANCELED;
            }
        }
        return status;
    }
    
    
    /**
     * Get the list of helpers for this NodeMigrator.
     * @return
     */
    public NodeMigratorHelper[] getHelpers()
    {
        // Returns a new array each time. Changing it does not change the registered helpers.
        return (NodeMigratorHelper[])_helpers.toArray(new NodeMigratorHelper[_helpers.size()]);
    }
    
    /**
     * Return the list of helpers to be called
     * for this node that is being migrated.
     * 
     * @param info
     * @return
     */
    protected NodeMigratorHelper[] getHelpers(MigrationInfo info)
    {
        return getHelpers();
    }
    
    /**
     * Utility method that initializes the Map 
     * of info to migrator if necessary and otherwise 
     * returns the map.
     * @param context
     * @return
     */
    protected Map getInfoToMigratorMap(TraversableContext context)
    {
        // Created on first use and stored in the context, so every later call with the same
        // context shares one map.
        Map map = (Map)context.find(MIGRATOR_MAP_DATA);
        
        if (map == null)
        {
            map = new HashMap();
            context.put(MIGRATOR_MAP_DATA, map);
        }
        
        return map;
    }
    
    /**
     * Utility method that groups the MigrationInfos by the 
     * NodeMigrator that they should be migrated by.
     * 
     * This method examines the passed MigrationInfo and
     * if it is not PENDING it is ignored.
     * Otherwise the given MigrationInfo is added to the list
     * mapped to the given NodeMigrator.
     */
    protected void mapInfoToMigrator(NodeMigrator key, MigrationInfo info, Map map)
    {
        if (info.getMigrationStatus() == MigrationInfo.MIGRATION_PENDING)
        {
            List infos = (List)map.get(key);
            
            if (infos == null)
            {
                infos = new ArrayList(1);
                map.put(key, infos);
            }
            
            // Guards against adding an info twice when the same context is mapped again.
            if (!infos.contains(info))
                infos.add(info);
        }
    }
    
    /**
     * Only infos still PENDING are finished. An info a helper moved to another status keeps that
     * status.
     */
    protected void finishMigration(List infos)
    {
        for (int i = 0, n = infos.size(); i < n; i++)
        {
            MigrationInfo info = (MigrationInfo)infos.get(i);
            
            if (info.getMigrationStatus() == MigrationInfo.MIGRATION_PENDING)
            {
                // Set before the save attempt, so the status reaches DONE only after a save
                // succeeds or when nothing needed saving. Without a backup URL it stays
                // DONE_BUT_NOT_SAVED.
                info.setMigrationStatus(MigrationInfo.MIGRATION_DONE_BUT_NOT_SAVED);
                // the node was backed up successfully
                // so if the node is dirty and therefore needs to be saved do so.
                if (info.getBackupURL() != null)
                {
                    try
                    {
                        Node node = info.getNode();
                        if (node.isDirty())
                        {
                            URL url = node.getURL();
                            if ( URLFileSystem.isReadOnly( url ) )
                            {
                                // If the file cannot be made writable, the info is left as
                                // DONE_BUT_NOT_SAVED and the loop moves on.
                                boolean success = URLFileSystem.setReadOnly(url, false);
                                if (!success)
                                    continue;
                            }
                            node.save();
                            info.setMigrationStatus(MigrationInfo.MIGRATION_DONE);
                            // The node is closed only after a save, never when it was already
                            // clean.
                            node.close();
                        }
                        else
                            info.setMigrationStatus(MigrationInfo.MIGRATION_DONE);
                    }
                    catch (Exception e)
                    {
                        Assert.printStackTrace(e);
                    }
                }
            }
        }
    }
    
    /**
     * Files that do not exist on disk are skipped, and no backup URL is set for them.
     */
    private void backup(MigrationInfo[] infos)
    {
        for (int i = 0, n = infos.length; i < n; i++)
        {
            MigrationInfo info = infos[i];
            URL url = info.getNode().getURL();
            
            if (URLFileSystem.exists(url))
            {
                URL dir = URLFileSystem.getParent(url);
                
                String fname = URLFileSystem.getName(url);
                String ext = URLFileSystem.getSuffix(url); 
                
                NameGenerator namegen = new BackupNameGenerator(fname, ext);
        
                // Tries generator names in turn until one does not clash with an existing file in
                // the same directory.
                URL backupURL = URLFactory.newUniqueURL(dir, namegen);
        
                // While the copy runs the status reads MIGRATION_IO_ERROR. It is restored to its
                // earlier value whether the copy succeeds or throws IOException.
                MigrationStatus oldStatus = updateStatus(info, MigrationInfo.MIGRATION_IO_ERROR);
        
                try
                {
                   URLFileSystem.copy(url, backupURL);
                   info.setBackupURL(backupURL);
                }
                catch (IOException ie)
                {
                   info.setBackupURL(null);
                }
                // Now reset the status.
                updateStatus(info, oldStatus);            
            }
        }
    }
        
    /**
     * Sets the new status and returns the previous one.
     */
    private MigrationStatus updateStatus(MigrationInfo info, MigrationStatus newStatus)
    {
        MigrationStatus oldStatus = info.getMigrationStatus();
        info.setMigrationStatus(newStatus);
        return oldStatus;
    }
    
    /**
     * A null or empty list produces neither a log entry nor a dialog. Each message goes on its own
     * line.
     */
    private void displayMessages(ArrayList msgs)
    {
        Iterator i = msgs != null ? msgs.iterator() : null;
        
        if (i == null)
            return;
        
        StringBuffer output = new StringBuffer();
        
        while (i.hasNext())
        {
            output.append(i.next().toString());
            output.append("\n"); // NOTRANS
        }
        
        if (output.length() > 0)
        {
            String outputString = output.toString();
            LogManager logManager = LogManager.getLogManager();
            if (logManager != null)
            {
                LogPage logPage = logManager.getMsgPage();
                
                if (logPage != null)
                {
                    logPage.log(outputString);
                    
                    // Log the final "completed" message
                    logTimestampedMessage(405);
                }
            }

            JMultiLineLabel jMultiLabel = new JMultiLineLabel(outputString);
            jMultiLabel.setAllowFocus(true);
            AccessibleUtils.updateAccessibleName(jMultiLabel,  IdeArb.getString(IdeArb.MIGRATION_PROGRESS_TITLE), false);
            JScrollPane jScrollPane = new JScrollPane(jMultiLabel);
            jScrollPane.setBorder(BorderFactory.createEmptyBorder());
            MessageDialog.information(Ide.getMainWindow(), jScrollPane, IdeArb.getString(IdeArb.MIGRATION_PROGRESS_TITLE), null);
        }
    }
    
    /**
     * Formats the resource with the current time and adds a newline. Does nothing when there is no
     * log manager or message page.
     */
    private static void logTimestampedMessage(int resourceKey)
    {
        LogManager logManager = LogManager.getLogManager();
        if (logManager != null)
        {
            LogPage logPage = logManager.getMsgPage();
            
            if (logPage != null)
            {
                logPage.log(IdeArb.format(resourceKey, getFormattedTimestamp()));
                logPage.log("\n"); // NOTRANS
            }
        }
    }
    
    private static String getFormattedTimestamp()
    {
        // Time only, in the default locale's default style.
        DateFormat timeFormatter = DateFormat.getTimeInstance();
		return timeFormatter.format(new Date());
    }
    
    public NodeMigrator()
    {
        super();
        // Creates the helper list before any addHelper call can reach it.
        init();
    }
    
    /**
     * For base B and extension E the names are "BE.bak", then "BE.0.bak", "BE.1.bak", and so on.
     */
    static class BackupNameGenerator implements NameGenerator
    {
        private int _counter;
        private String _baseName;
        private String _extension;
        private String _nextName;
        private static final String BAK = ".bak"; //NOI18N
    
        private void init()
        {
            _counter = 0;
        }
        
        public BackupNameGenerator(String baseName, String extension)
        {
            super();
            init();
            _baseName = baseName;
            _extension = extension;
            _nextName = _baseName + _extension + BAK;
        }
        
        /**
         * Get the next name to be used when creating the next backup file name.
         */
        public String nextName()
        {
            String tmp = _nextName;
            // The counter starts at 0 and is post-incremented, so the first numbered name uses
            // ".0".
            _nextName = _baseName + _extension + "."+Integer.toString(_counter++) + BAK; //NOI18N
            return tmp;
        }
    }
        
}
