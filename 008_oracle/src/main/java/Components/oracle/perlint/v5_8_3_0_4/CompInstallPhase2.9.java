package Components.oracle.perlint.v5_8_3_0_4;

import java.util.Vector;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilExceptionDlg;
import oracle.sysman.oii.oiil.OiilExceptionHandler;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixFunctionOps;

/**
 * Holds one method per batch file under the Perl bin directory. Every method builds the same five
 * inputs and six handlers, runs the "instantiateFile" action of the "fileActions" library, and
 * differs from the others only in the file name.
 */
public class CompInstallPhase2 {
    private CompActions m_oCompActions;

    /**
     * Shared by all methods here. Each method overwrites it just before calling doAction, so after
     * a call it holds the ID of the most recent action only.
     */
    private OiiiLibraryID libID = null; 

    /**
     * Every method reads this and s_perlVersion several times, so both must be set before any
     * method runs. Their values are cast to String: a non-String value throws ClassCastException,
     * and a null value ends up as the text "null" inside the path.
     */
    private OiisVariable PROD_HOME;
    private OiisVariable s_perlVersion;

    /**
     * Instantiates bin/perlivp.bat under PROD_HOME and s_perlVersion, overwriting it in place.
     */
    void doActionP3instantiateFile52()
            throws OiifbCancelException,
                    OiilActionException,
                    OiisVarSettingException {

        Vector args = new Vector(1);
        Vector inputs;

        // Sole element of args, which goes into the library ID below. Every method in this class
        // passes the same value.
        args.addElement(new Integer(912));
        // Capacity matches the five inputs added next. Every method here adds the same names in
        // the same order.
        inputs = new Vector(5);
        // Passed with a null value, in the same way in every method of this class.
        inputs.addElement(new OiilActionInputElement("selectedNodes",
                                                                             null));
        // Source and destination are the same path, so the file is instantiated in place under the
        // product home. Each path is built twice from the same variables, and the second and
        // fourth constructor arguments must stay identical. For example, PROD_HOME "/u01/home" and
        // s_perlVersion "5.8.3" give "/u01/home/5.8.3/bin/perlivp.bat" before pathify is applied.
        inputs.addElement(new OiilActionInputElement("source",
                                                                             OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/perlivp.bat" ), false, OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/perlivp.bat" )));
        // Must match the source path exactly for the file to be instantiated in place. A different
        // path here writes a new file instead.
        inputs.addElement(new OiilActionInputElement("destination",
                                                                             OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/perlivp.bat" ), false, OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/perlivp.bat" )));
        // Passed with a null value, like selectedNodes above.
        inputs.addElement(new OiilActionInputElement("variables",
                                                                             null));
        // Built with the one-argument constructor, unlike the other inputs, which are given a
        // value explicitly.
        inputs.addElement(new OiilActionInputElement("compInstallation"));

        // The array length must equal the number of slots filled below, since any unfilled slot
        // would stay null. Handlers are matched by exception class name as a string, so a renamed
        // exception type needs the string changed too. All six enable both retry and continue.
        OiilExceptionHandler handlers [] =  new OiilExceptionHandler[6];
        		handlers[0] = new OiilExceptionDlg ("IOException", null);
				((OiilExceptionDlg)handlers[0]).setRetry(true);
				((OiilExceptionDlg)handlers[0]).setContinue(true);
		        handlers[1] = new OiilExceptionDlg ("FileNotFoundException", null);
				((OiilExceptionDlg)handlers[1]).setRetry(true);
				((OiilExceptionDlg)handlers[1]).setContinue(true);
		        handlers[2] = new OiilExceptionDlg ("InvalidInputException", null);
				((OiilExceptionDlg)handlers[2]).setRetry(true);
				((OiilExceptionDlg)handlers[2]).setContinue(true);
		        handlers[3] = new OiilExceptionDlg ("UnableToWriteDestinationException", null);
				((OiilExceptionDlg)handlers[3]).setRetry(true);
				((OiilExceptionDlg)handlers[3]).setContinue(true);
		        handlers[4] = new OiilExceptionDlg ("SetFilePermissionException", null);
				((OiilExceptionDlg)handlers[4]).setRetry(true);
				((OiilExceptionDlg)handlers[4]).setContinue(true);
		        handlers[5] = new OiilExceptionDlg ("GetFilePermissionException", null);
				((OiilExceptionDlg)handlers[5]).setRetry(true);
				((OiilExceptionDlg)handlers[5]).setContinue(true);
		        
        // A new ID is built on every call rather than reused. It takes the library version
        // "10.1.0.3.0", args holding the single value 912, and "0.0" as the last version.
        this.libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), args, new OiiiVersion("0.0"));
        
        // Nothing here catches exceptions. Whatever the handlers above do not absorb leaves
        // through the declared throws clause, including OiifbCancelException.
        m_oCompActions.doAction(
                                libID, "instantiateFile", inputs,
                                handlers, true, false, true);
    } 





    /**
     * Same steps as doActionP3instantiateFile52, applied to bin/piconv.bat.
     */
    void doActionP3instantiateFile53()
            throws OiifbCancelException,
                    OiilActionException,
                    OiisVarSettingException {

        Vector args = new Vector(1);
        Vector inputs;

        args.addElement(new Integer(912));
        inputs = new Vector(5);
        inputs.addElement(new OiilActionInputElement("selectedNodes",
                                                                             null));
        // Source and destination are the same path, so piconv.bat is rewritten where it lies. Both
        // copies of the path must change together.
        inputs.addElement(new OiilActionInputElement("source",
                                                                             OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/piconv.bat" ), false, OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/piconv.bat" )));
        inputs.addElement(new OiilActionInputElement("destination",
                                                                             OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/piconv.bat" ), false, OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/piconv.bat" )));
        inputs.addElement(new OiilActionInputElement("variables",
                                                                             null));
        inputs.addElement(new OiilActionInputElement("compInstallation"));

        // Same six handlers as in doActionP3instantiateFile52. Keep the array length equal to the
        // number of slots filled.
        OiilExceptionHandler handlers [] =  new OiilExceptionHandler[6];
        		handlers[0] = new OiilExceptionDlg ("IOException", null);
				((OiilExceptionDlg)handlers[0]).setRetry(true);
				((OiilExceptionDlg)handlers[0]).setContinue(true);
		        handlers[1] = new OiilExceptionDlg ("FileNotFoundException", null);
				((OiilExceptionDlg)handlers[1]).setRetry(true);
				((OiilExceptionDlg)handlers[1]).setContinue(true);
		        handlers[2] = new OiilExceptionDlg ("InvalidInputException", null);
				((OiilExceptionDlg)handlers[2]).setRetry(true);
				((OiilExceptionDlg)handlers[2]).setContinue(true);
		        handlers[3] = new OiilExceptionDlg ("UnableToWriteDestinationException", null);
				((OiilExceptionDlg)handlers[3]).setRetry(true);
				((OiilExceptionDlg)handlers[3]).setContinue(true);
		        handlers[4] = new OiilExceptionDlg ("SetFilePermissionException", null);
				((OiilExceptionDlg)handlers[4]).setRetry(true);
				((OiilExceptionDlg)handlers[4]).setContinue(true);
		        handlers[5] = new OiilExceptionDlg ("GetFilePermissionException", null);
				((OiilExceptionDlg)handlers[5]).setRetry(true);
				((OiilExceptionDlg)handlers[5]).setContinue(true);
		        
        this.libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), args, new OiiiVersion("0.0"));
        
        m_oCompActions.doAction(
                                libID, "instantiateFile", inputs,
                                handlers, true, false, true);
    } 





    /**
     * Same steps as doActionP3instantiateFile52, applied to bin/pl2bat.bat.
     */
    void doActionP3instantiateFile54()
            throws OiifbCancelException,
                    OiilActionException,
                    OiisVarSettingException {

        Vector args = new Vector(1);
        Vector inputs;

        args.addElement(new Integer(912));
        inputs = new Vector(5);
        inputs.addElement(new OiilActionInputElement("selectedNodes",
                                                                             null));
        // Source and destination are the same path, so pl2bat.bat is rewritten where it lies. Both
        // copies of the path must change together.
        inputs.addElement(new OiilActionInputElement("source",
                                                                             OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pl2bat.bat" ), false, OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pl2bat.bat" )));
        inputs.addElement(new OiilActionInputElement("destination",
                                                                             OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pl2bat.bat" ), false, OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pl2bat.bat" )));
        inputs.addElement(new OiilActionInputElement("variables",
                                                                             null));
        inputs.addElement(new OiilActionInputElement("compInstallation"));

        // Same six handlers as in doActionP3instantiateFile52. Keep the array length equal to the
        // number of slots filled.
        OiilExceptionHandler handlers [] =  new OiilExceptionHandler[6];
        		handlers[0] = new OiilExceptionDlg ("IOException", null);
				((OiilExceptionDlg)handlers[0]).setRetry(true);
				((OiilExceptionDlg)handlers[0]).setContinue(true);
		        handlers[1] = new OiilExceptionDlg ("FileNotFoundException", null);
				((OiilExceptionDlg)handlers[1]).setRetry(true);
				((OiilExceptionDlg)handlers[1]).setContinue(true);
		        handlers[2] = new OiilExceptionDlg ("InvalidInputException", null);
				((OiilExceptionDlg)handlers[2]).setRetry(true);
				((OiilExceptionDlg)handlers[2]).setContinue(true);
		        handlers[3] = new OiilExceptionDlg ("UnableToWriteDestinationException", null);
				((OiilExceptionDlg)handlers[3]).setRetry(true);
				((OiilExceptionDlg)handlers[3]).setContinue(true);
		        handlers[4] = new OiilExceptionDlg ("SetFilePermissionException", null);
				((OiilExceptionDlg)handlers[4]).setRetry(true);
				((OiilExceptionDlg)handlers[4]).setContinue(true);
		        handlers[5] = new OiilExceptionDlg ("GetFilePermissionException", null);
				((OiilExceptionDlg)handlers[5]).setRetry(true);
				((OiilExceptionDlg)handlers[5]).setContinue(true);
		        
        this.libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), args, new OiiiVersion("0.0"));
        
        m_oCompActions.doAction(
                                libID, "instantiateFile", inputs,
                                handlers, true, false, true);
    } 





    /**
     * Same steps as doActionP3instantiateFile52, applied to bin/pl2pm.bat.
     */
    void doActionP3instantiateFile55()
            throws OiifbCancelException,
                    OiilActionException,
                    OiisVarSettingException {

        Vector args = new Vector(1);
        Vector inputs;

        args.addElement(new Integer(912));
        inputs = new Vector(5);
        inputs.addElement(new OiilActionInputElement("selectedNodes",
                                                                             null));
        // Source and destination are the same path, so pl2pm.bat is rewritten where it lies. Both
        // copies of the path must change together.
        inputs.addElement(new OiilActionInputElement("source",
                                                                             OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pl2pm.bat" ), false, OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pl2pm.bat" )));
        inputs.addElement(new OiilActionInputElement("destination",
                                                                             OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pl2pm.bat" ), false, OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pl2pm.bat" )));
        inputs.addElement(new OiilActionInputElement("variables",
                                                                             null));
        inputs.addElement(new OiilActionInputElement("compInstallation"));

        // Same six handlers as in doActionP3instantiateFile52. Keep the array length equal to the
        // number of slots filled.
        OiilExceptionHandler handlers [] =  new OiilExceptionHandler[6];
        		handlers[0] = new OiilExceptionDlg ("IOException", null);
				((OiilExceptionDlg)handlers[0]).setRetry(true);
				((OiilExceptionDlg)handlers[0]).setContinue(true);
		        handlers[1] = new OiilExceptionDlg ("FileNotFoundException", null);
				((OiilExceptionDlg)handlers[1]).setRetry(true);
				((OiilExceptionDlg)handlers[1]).setContinue(true);
		        handlers[2] = new OiilExceptionDlg ("InvalidInputException", null);
				((OiilExceptionDlg)handlers[2]).setRetry(true);
				((OiilExceptionDlg)handlers[2]).setContinue(true);
		        handlers[3] = new OiilExceptionDlg ("UnableToWriteDestinationException", null);
				((OiilExceptionDlg)handlers[3]).setRetry(true);
				((OiilExceptionDlg)handlers[3]).setContinue(true);
		        handlers[4] = new OiilExceptionDlg ("SetFilePermissionException", null);
				((OiilExceptionDlg)handlers[4]).setRetry(true);
				((OiilExceptionDlg)handlers[4]).setContinue(true);
		        handlers[5] = new OiilExceptionDlg ("GetFilePermissionException", null);
				((OiilExceptionDlg)handlers[5]).setRetry(true);
				((OiilExceptionDlg)handlers[5]).setContinue(true);
		        
        this.libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), args, new OiiiVersion("0.0"));
        
        m_oCompActions.doAction(
                                libID, "instantiateFile", inputs,
                                handlers, true, false, true);
    } 





    /**
     * Same steps as doActionP3instantiateFile52, applied to bin/pod2html.bat.
     */
    void doActionP3instantiateFile56()
            throws OiifbCancelException,
                    OiilActionException,
                    OiisVarSettingException {

        Vector args = new Vector(1);
        Vector inputs;

        args.addElement(new Integer(912));
        inputs = new Vector(5);
        inputs.addElement(new OiilActionInputElement("selectedNodes",
                                                                             null));
        // Source and destination are the same path, so pod2html.bat is rewritten where it lies.
        // Both copies of the path must change together.
        inputs.addElement(new OiilActionInputElement("source",
                                                                             OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pod2html.bat" ), false, OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pod2html.bat" )));
        inputs.addElement(new OiilActionInputElement("destination",
                                                                             OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pod2html.bat" ), false, OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pod2html.bat" )));
        inputs.addElement(new OiilActionInputElement("variables",
                                                                             null));
        inputs.addElement(new OiilActionInputElement("compInstallation"));

        // Same six handlers as in doActionP3instantiateFile52. Keep the array length equal to the
        // number of slots filled.
        OiilExceptionHandler handlers [] =  new OiilExceptionHandler[6];
        		handlers[0] = new OiilExceptionDlg ("IOException", null);
				((OiilExceptionDlg)handlers[0]).setRetry(true);
				((OiilExceptionDlg)handlers[0]).setContinue(true);
		        handlers[1] = new OiilExceptionDlg ("FileNotFoundException", null);
				((OiilExceptionDlg)handlers[1]).setRetry(true);
				((OiilExceptionDlg)handlers[1]).setContinue(true);
		        handlers[2] = new OiilExceptionDlg ("InvalidInputException", null);
				((OiilExceptionDlg)handlers[2]).setRetry(true);
				((OiilExceptionDlg)handlers[2]).setContinue(true);
		        handlers[3] = new OiilExceptionDlg ("UnableToWriteDestinationException", null);
				((OiilExceptionDlg)handlers[3]).setRetry(true);
				((OiilExceptionDlg)handlers[3]).setContinue(true);
		        handlers[4] = new OiilExceptionDlg ("SetFilePermissionException", null);
				((OiilExceptionDlg)handlers[4]).setRetry(true);
				((OiilExceptionDlg)handlers[4]).setContinue(true);
		        handlers[5] = new OiilExceptionDlg ("GetFilePermissionException", null);
				((OiilExceptionDlg)handlers[5]).setRetry(true);
				((OiilExceptionDlg)handlers[5]).setContinue(true);
		        
        this.libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), args, new OiiiVersion("0.0"));
        
        m_oCompActions.doAction(
                                libID, "instantiateFile", inputs,
                                handlers, true, false, true);
    } 





    /**
     * Same steps as doActionP3instantiateFile52, applied to bin/pod2latex.bat.
     */
    void doActionP3instantiateFile57()
            throws OiifbCancelException,
                    OiilActionException,
                    OiisVarSettingException {

        Vector args = new Vector(1);
        Vector inputs;

        args.addElement(new Integer(912));
        inputs = new Vector(5);
        inputs.addElement(new OiilActionInputElement("selectedNodes",
                                                                             null));
        // Source and destination are the same path, so pod2latex.bat is rewritten where it lies.
        // Both copies of the path must change together.
        inputs.addElement(new OiilActionInputElement("source",
                                                                             OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pod2latex.bat" ), false, OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pod2latex.bat" )));
        inputs.addElement(new OiilActionInputElement("destination",
                                                                             OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pod2latex.bat" ), false, OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pod2latex.bat" )));
        inputs.addElement(new OiilActionInputElement("variables",
                                                                             null));
        inputs.addElement(new OiilActionInputElement("compInstallation"));

        // Same six handlers as in doActionP3instantiateFile52. Keep the array length equal to the
        // number of slots filled.
        OiilExceptionHandler handlers [] =  new OiilExceptionHandler[6];
        		handlers[0] = new OiilExceptionDlg ("IOException", null);
				((OiilExceptionDlg)handlers[0]).setRetry(true);
				((OiilExceptionDlg)handlers[0]).setContinue(true);
		        handlers[1] = new OiilExceptionDlg ("FileNotFoundException", null);
				((OiilExceptionDlg)handlers[1]).setRetry(true);
				((OiilExceptionDlg)handlers[1]).setContinue(true);
		        handlers[2] = new OiilExceptionDlg ("InvalidInputException", null);
				((OiilExceptionDlg)handlers[2]).setRetry(true);
				((OiilExceptionDlg)handlers[2]).setContinue(true);
		        handlers[3] = new OiilExceptionDlg ("UnableToWriteDestinationException", null);
				((OiilExceptionDlg)handlers[3]).setRetry(true);
				((OiilExceptionDlg)handlers[3]).setContinue(true);
		        handlers[4] = new OiilExceptionDlg ("SetFilePermissionException", null);
				((OiilExceptionDlg)handlers[4]).setRetry(true);
				((OiilExceptionDlg)handlers[4]).setContinue(true);
		        handlers[5] = new OiilExceptionDlg ("GetFilePermissionException", null);
				((OiilExceptionDlg)handlers[5]).setRetry(true);
				((OiilExceptionDlg)handlers[5]).setContinue(true);
		        
        this.libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), args, new OiiiVersion("0.0"));
        
        m_oCompActions.doAction(
                                libID, "instantiateFile", inputs,
                                handlers, true, false, true);
    } 

}
