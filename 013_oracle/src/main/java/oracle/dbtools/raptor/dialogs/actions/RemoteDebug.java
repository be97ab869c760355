/*
 * Starts a remote PL/SQL debugging session that listens for JPDA connections. launch first checks
 * that the connection opens and registers the PL/SQL starter factory once. It then builds a
 * project named RemoteDebug.jpr next to the default project and gives it a single "Remote Debug"
 * run configuration set for remote debugging with protocol jpdaListen and the selected connection.
 * Finally it saves the project and starts a DebuggingProcess on a context for that project.
 */
package oracle.dbtools.raptor.dialogs.actions;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.runner.Runner;
import oracle.javatools.data.HashStructure;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.cm.dt.DatabaseConnectionNode;
import oracle.jdeveloper.runner.RunConfiguration;
import oracle.jdeveloper.runner.RunConfigurations;
import oracle.jdevimpl.cm.dt.runner.PlSqlStarterFactory;
import oracle.jdevimpl.runner.debug.DebugConfiguration;
import oracle.jdevimpl.runner.debug.DebuggingProcess;

public class RemoteDebug extends AbstractMenuAction {

	/**
	 * Static flag shared by all instances, so the starter factory is registered only on the first
	 * launch.
	 */
	private static boolean init = false;
	
	@Override
	public void launch()
	{
    	try {
    		// Called only to test the connection; any failure shows an error dialog and stops the
    		// launch.
    		getDBObject().getConnection();
    	} catch (Exception e) {
            MessageDialog.error(Ide.getMainWindow(), "Could not connect", "Connection Error", null);
    		return;
    	}
		
		if (!init) {
			Runner.getRunner().registerStarterFactory(DatabaseConnectionNode.class, new PlSqlStarterFactory());
			init = true;
		}
		
		URL debugProject = null;
		try {
			String baseProject = Ide.getDefaultProject().getURL().toString();
			// Example: a default project at file:/a/b/Default.jpr gives file:/a/b/RemoteDebug.jpr;
			// a MalformedURLException leaves debugProject null.
			debugProject = new URL(baseProject.substring(0,baseProject.lastIndexOf("/")) + "/RemoteDebug.jpr");
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
			
		// Set up the configuration for the debug run
		Project activeProject = new Project();
        activeProject.setURL(debugProject);
		// The same structure, holding jpdaListen and the active name, is stored under several keys
		// so the project, the run configuration and the debug settings all read it.
		HashStructure hash = HashStructure.newInstance();
		hash.putString("remoteProtocol", "jpdaListen");
		Context context = Context.newIdeContext(activeProject);
        context.setWorkspace(Ide.getActiveWorkspace());
        context.setProject(activeProject);
        hash.putString("activeName", "Remote Debug");
        activeProject.getUserPropertiesOnly().putHashStructure(RunConfigurations.class.getName(), hash);
        activeProject.getSharedPropertiesOnly().putString("remoteProtocol", "jpdaListen");
        RunConfiguration run = new RunConfiguration();
        run.setName("Remote Debug");
		run.setRemoteDebuggingProfiling(true);
        run.setConnectionName(getDBObject().getConnectionName());
        run.setRunActiveFile(false);
        run.getProperties().putBoolean("remoteDebuggingProfiling", true);
        run.getProperties().putString("remoteProtocol", "jpdaListen");
        run.getProperties().putString("RUN_PROPS", "RUN_PROPS");
        run.getProperties().putHashStructure(DebugConfiguration.class.getName(), hash);
        
        RunConfigurations runConfigs = RunConfigurations.getInstance(activeProject);
        RunConfiguration runners[] = {run}; 
        // Replaces the project's run configurations with this single one, then makes it active.
        runConfigs.setRunConfigurations(runners, false);
        RunConfigurations.setActiveRunConfiguration(activeProject, run);
		
		run.getProperties().putHashStructure(RunConfigurations.class.getName(), hash);
        RunConfiguration activeRunConfig = RunConfigurations.getActiveRunConfiguration(activeProject);
        String name = RunConfigurations.getActiveName(activeProject);
        // Reads the active configuration back by its active name and gives it the same debug
        // properties.
        activeRunConfig = RunConfigurations.getRunConfigurationByName(activeProject, name);
        activeRunConfig.getProperties().putHashStructure(DebugConfiguration.class.getName(), hash);
        activeRunConfig.getProperties().putBoolean("remoteDebuggingProfiling", true);
        activeRunConfig.getProperties().putString("remoteProtocol", "jpdaListen");
        activeRunConfig.getProperties().putString("RUN_PROPS", "RUN_PROPS");
        
        try {
			// An IOException from saving is ignored and the launch continues.
			activeProject.save();
		} catch (IOException e) {}
		
        // The process runs from the context whose project is the one configured above.
        DebuggingProcess jrunProcess = new DebuggingProcess(context);
        jrunProcess.setLabelOverride("Remote Debug session");
        jrunProcess.setStopInChrome(false);
        jrunProcess.start();
		
	}

	@Override
	public void setArgs(String args)
	{
	}

}
