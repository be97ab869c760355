package oracle.jdevimpl.ant.externaltools;

import oracle.ide.Context;
import oracle.ide.externaltools.ExternalTool;
import oracle.ide.externaltools.ExternalToolManager;
import oracle.ide.externaltools.ToolRunException;
import oracle.jdeveloper.ant.AntManager;
import oracle.jdeveloper.ant.AntRunConfiguration;

/**
 * AntExternalTool is a JavaBean that represents an external Ant run. It
 * implements {@link ExternalTool}.
 */
public class AntExternalTool extends ExternalTool {

    private AntRunConfiguration runConfiguration;

    /**
     * Executes the tool.
     *
     * @param externalToolManager the external tool manager
     * @param context the context
     * @throws ToolRunException 
     */
    public void run(ExternalToolManager externalToolManager, Context context) throws ToolRunException {
        // Starts Ant without waiting for it to finish, so run returns while the build may still be
        // going; the configuration is passed as is, even if it was never set.
        AntManager.getAntManager().runAntNonBlocking(context, runConfiguration, null, getReloadBuffers());
    }

    /**
     * Sets the Ant run configuration
     *
     * @param runConfiguration the run configuration
     */
    public void setAntRunConfiguration(AntRunConfiguration runConfiguration) {
        this.runConfiguration = runConfiguration;
    }

    /**
     * Gets the Ant run configuration
     *
     * @return the Ant run configuration of the external tool.
     */
    public AntRunConfiguration getAntRunConfiguration() {
        return runConfiguration;
    }

    /**
     * Gets the tool type
     *
     * @return {@link AntExternalToolType}
     */
    public Class getType() {
        return AntExternalToolType.class;
    }

    /**
     * Copies this tool.
     *
     * @param to
     * @return to
     */
    public Object copyTo(Object to) {
        // A null target gets a new AntExternalTool; any other object that is not an
        // AntExternalTool fails with ClassCastException.
        AntExternalTool toTool = (to != null ? (AntExternalTool)to : new AntExternalTool());
        copyToImpl(toTool);
        return toTool;
    }

    /**
     * Implementation for copying this tool.
     * @param et
     */
    public void copyToImpl(ExternalTool et) {
        super.copyToImpl(et);
        AntExternalTool aet = (AntExternalTool) et;
        // Copies the reference only, so both tools share one AntRunConfiguration and edits made
        // through either are seen by both.
        aet.runConfiguration = runConfiguration;
    }
}
