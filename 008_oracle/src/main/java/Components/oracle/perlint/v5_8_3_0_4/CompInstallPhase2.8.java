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
 * Runs the "instantiateFile" action of the "fileActions" library on six files under
 * PROD_HOME/<s_perlVersion>/bin, one file per method. Every method builds the same inputs,
 * handlers and library ID and differs only in the file name, so a change to one step usually has
 * to be made in all six.
 */
public class CompInstallPhase2 {

    /**
     * Every method uses this to run the action. It has to be set before any method runs, or the
     * doAction call throws NullPointerException after all the inputs have been built.
     */
    private CompActions m_oCompActions;
    /**
     * Each method overwrites this just before its doAction call, so it holds the ID from the most
     * recent call. All six methods build the ID from identical values.
     */
    private OiiiLibraryID libID = null;

    /**
     * Every call reads this and casts it to String, so a value of another type fails with
     * ClassCastException before the action runs. StringBuffer appends a null value as the text
     * "null", which then ends up inside the path.
     */
    private OiisVariable s_perlVersion;
    /**
     * The same cast rule applies as for s_perlVersion. This is the first path segment, joined to
     * the version by "/".
     */
    private OiisVariable PROD_HOME;


/**
 * Instantiates PROD_HOME/<s_perlVersion>/bin/ora_explain in place, because source and destination
 * are the same path. Cancel, action and variable-setting exceptions from doAction are not caught
 * here and reach the caller.
 */
void doActionP3instantiateFile46(  )
        throws OiifbCancelException, OiilActionException, OiisVarSettingException {


    // initialize arg list
    Vector libArgs = new Vector(1);
    // This is the only library argument. It is handed over inside the library ID built at the end
    // and has the same value in all six methods.
    libArgs.addElement(new Integer(912));

    // initialize action inputs
    Vector actionInputs = new Vector(5);
    // Inputs are added in the order selectedNodes, source, destination, variables,
    // compInstallation. Five elements fit the initial capacity; adding more would only grow the
    // Vector.
    actionInputs.addElement(new OiilActionInputElement(
                                                              "selectedNodes",null));

     // The raw path is joined with "/" and only then passed to pathify. For example, PROD_HOME
     // "/opt/app" and version "5.8.3" give "/opt/app/5.8.3/bin/ora_explain" before pathify.
     StringBuffer sourceCompoundBuffer_0=new StringBuffer();
    // The variable is read at call time, so a change to PROD_HOME or s_perlVersion between calls
    // changes the path used by later methods.
    sourceCompoundBuffer_0.append((String) PROD_HOME.getValue());
    sourceCompoundBuffer_0.append("/");
    sourceCompoundBuffer_0.append((String) s_perlVersion.getValue());
    sourceCompoundBuffer_0.append("/bin/ora_explain");
    String sourceCompound_0=sourceCompoundBuffer_0.toString();

    // The pathified string is passed both as the value and as the last constructor argument, so
    // the two always match.
    String source_0=OiixFunctionOps.pathify(sourceCompound_0);
    actionInputs.addElement(new OiilActionInputElement(
         "source", source_0,false,source_0));
      // This is built from the same pieces and the same file name as the source, so destination
      // equals source. Changing one file name without the other would point the action at two
      // different files.
      StringBuffer destinationCompoundBuffer_0=new StringBuffer();
    destinationCompoundBuffer_0.append((String) PROD_HOME.getValue());
    destinationCompoundBuffer_0.append("/");
    destinationCompoundBuffer_0.append((String) s_perlVersion.getValue());
    destinationCompoundBuffer_0.append("/bin/ora_explain");
    String destinationCompound_0=destinationCompoundBuffer_0.toString();
    // pathify is applied to the destination the same way as to the source, which keeps the two
    // strings identical after conversion.
    String destination_0=OiixFunctionOps.pathify(destinationCompound_0);

    actionInputs.addElement(new OiilActionInputElement(
         "destination",destination_0,false,destination_0));

 
    // This input is passed with a null value, like selectedNodes.
    actionInputs.addElement(new OiilActionInputElement(
                                                              "variables",null));

    // Unlike the other inputs, this one is built with the one-argument constructor and carries no
    // value.
    actionInputs.addElement(new OiilActionInputElement(
                                                              "compInstallation"));


    // initialize exception handler array
    OiilExceptionHandler[] actionexceptionHandlers = new OiilExceptionHandler[6];
 
  
    // IOException exception error handler generation.
    actionexceptionHandlers[0] =  new OiilExceptionDlg("IOException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[0]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[0]).setContinue(true);
    
    // FileNotFoundException exception error handler generation.
    actionexceptionHandlers[1] =  new OiilExceptionDlg("FileNotFoundException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[1]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[1]).setContinue(true);
    
    // InvalidInputException exception error handler generation.
    actionexceptionHandlers[2] =  new OiilExceptionDlg("InvalidInputException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[2]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[2]).setContinue(true);
    
    // UnableToWriteDestinationException exception error handler generation.
    actionexceptionHandlers[3] =  new OiilExceptionDlg("UnableToWriteDestinationException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[3]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[3]).setContinue(true);
    
    // SetFilePermissionException exception error handler generation.
    actionexceptionHandlers[4] =  new OiilExceptionDlg("SetFilePermissionException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[4]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[4]).setContinue(true);
    
    // GetFilePermissionException exception error handler generation.
    actionexceptionHandlers[5] =  new OiilExceptionDlg("GetFilePermissionException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[5]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[5]).setContinue(true);
    
 
   
    // The library ID is built after the handlers and just before doAction. The library name, both
    // versions and libArgs are identical in every method. Each of the six handlers above enables
    // both retry and continue, one per exception name, at indexes 0 to 5.
    libID =new OiiiLibraryID("fileActions",new OiiiVersion("10.1.0.3.0"),libArgs,new OiiiVersion("0.0"));
    // perform action
    m_oCompActions.doAction(libID,
                            "instantiateFile", actionInputs,
                            actionexceptionHandlers, true,
                            false, true);
}


/**
 * Same steps as doActionP3instantiateFile46, but for bin/ora_explain.bat, again with source equal
 * to destination.
 */
void doActionP3instantiateFile47(  )
        throws OiifbCancelException, OiilActionException, OiisVarSettingException {


    // initialize arg list
    Vector libArgs = new Vector(1);
    libArgs.addElement(new Integer(912));

    // initialize action inputs
    Vector actionInputs = new Vector(5);
    actionInputs.addElement(new OiilActionInputElement(
                                                              "selectedNodes",null));

     StringBuffer sourceCompoundBuffer_0=new StringBuffer();
    sourceCompoundBuffer_0.append((String) PROD_HOME.getValue());
    sourceCompoundBuffer_0.append("/");
    sourceCompoundBuffer_0.append((String) s_perlVersion.getValue());
    // The ".bat" suffix has to appear in both the source and the destination names, or the action
    // would read one file and write another.
    sourceCompoundBuffer_0.append("/bin/ora_explain.bat");
    String sourceCompound_0=sourceCompoundBuffer_0.toString();

    String source_0=OiixFunctionOps.pathify(sourceCompound_0);
    actionInputs.addElement(new OiilActionInputElement(
         "source", source_0,false,source_0));
      // The destination has the same pieces and the same file name as the source, so the file is
      // rewritten in place.
      StringBuffer destinationCompoundBuffer_0=new StringBuffer();
    destinationCompoundBuffer_0.append((String) PROD_HOME.getValue());
    destinationCompoundBuffer_0.append("/");
    destinationCompoundBuffer_0.append((String) s_perlVersion.getValue());
    destinationCompoundBuffer_0.append("/bin/ora_explain.bat");
    String destinationCompound_0=destinationCompoundBuffer_0.toString();
    String destination_0=OiixFunctionOps.pathify(destinationCompound_0);

    actionInputs.addElement(new OiilActionInputElement(
         "destination",destination_0,false,destination_0));

 
    actionInputs.addElement(new OiilActionInputElement(
                                                              "variables",null));

    actionInputs.addElement(new OiilActionInputElement(
                                                              "compInstallation"));


    // initialize exception handler array
    OiilExceptionHandler[] actionexceptionHandlers = new OiilExceptionHandler[6];
 
  
    // IOException exception error handler generation.
    actionexceptionHandlers[0] =  new OiilExceptionDlg("IOException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[0]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[0]).setContinue(true);
    
    // FileNotFoundException exception error handler generation.
    actionexceptionHandlers[1] =  new OiilExceptionDlg("FileNotFoundException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[1]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[1]).setContinue(true);
    
    // InvalidInputException exception error handler generation.
    actionexceptionHandlers[2] =  new OiilExceptionDlg("InvalidInputException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[2]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[2]).setContinue(true);
    
    // UnableToWriteDestinationException exception error handler generation.
    actionexceptionHandlers[3] =  new OiilExceptionDlg("UnableToWriteDestinationException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[3]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[3]).setContinue(true);
    
    // SetFilePermissionException exception error handler generation.
    actionexceptionHandlers[4] =  new OiilExceptionDlg("SetFilePermissionException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[4]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[4]).setContinue(true);
    
    // GetFilePermissionException exception error handler generation.
    actionexceptionHandlers[5] =  new OiilExceptionDlg("GetFilePermissionException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[5]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[5]).setContinue(true);
    
 
   
    // This replaces any ID left in libID by an earlier method; the values are the same as in every
    // other method.
    libID =new OiiiLibraryID("fileActions",new OiiiVersion("10.1.0.3.0"),libArgs,new OiiiVersion("0.0"));
    // perform action
    m_oCompActions.doAction(libID,
                            "instantiateFile", actionInputs,
                            actionexceptionHandlers, true,
                            false, true);
}


/**
 * Same steps as doActionP3instantiateFile46, but for bin/perlbug.bat, with source equal to
 * destination.
 */
void doActionP3instantiateFile48(  )
        throws OiifbCancelException, OiilActionException, OiisVarSettingException {


    // initialize arg list
    Vector libArgs = new Vector(1);
    libArgs.addElement(new Integer(912));

    // initialize action inputs
    Vector actionInputs = new Vector(5);
    actionInputs.addElement(new OiilActionInputElement(
                                                              "selectedNodes",null));

     StringBuffer sourceCompoundBuffer_0=new StringBuffer();
    sourceCompoundBuffer_0.append((String) PROD_HOME.getValue());
    sourceCompoundBuffer_0.append("/");
    sourceCompoundBuffer_0.append((String) s_perlVersion.getValue());
    // The file name here must match the one appended to the destination buffer below.
    sourceCompoundBuffer_0.append("/bin/perlbug.bat");
    String sourceCompound_0=sourceCompoundBuffer_0.toString();

    String source_0=OiixFunctionOps.pathify(sourceCompound_0);
    actionInputs.addElement(new OiilActionInputElement(
         "source", source_0,false,source_0));
      StringBuffer destinationCompoundBuffer_0=new StringBuffer();
    destinationCompoundBuffer_0.append((String) PROD_HOME.getValue());
    destinationCompoundBuffer_0.append("/");
    destinationCompoundBuffer_0.append((String) s_perlVersion.getValue());
    destinationCompoundBuffer_0.append("/bin/perlbug.bat");
    String destinationCompound_0=destinationCompoundBuffer_0.toString();
    String destination_0=OiixFunctionOps.pathify(destinationCompound_0);

    actionInputs.addElement(new OiilActionInputElement(
         "destination",destination_0,false,destination_0));

 
    actionInputs.addElement(new OiilActionInputElement(
                                                              "variables",null));

    actionInputs.addElement(new OiilActionInputElement(
                                                              "compInstallation"));


    // initialize exception handler array
    OiilExceptionHandler[] actionexceptionHandlers = new OiilExceptionHandler[6];
 
  
    // IOException exception error handler generation.
    actionexceptionHandlers[0] =  new OiilExceptionDlg("IOException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[0]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[0]).setContinue(true);
    
    // FileNotFoundException exception error handler generation.
    actionexceptionHandlers[1] =  new OiilExceptionDlg("FileNotFoundException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[1]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[1]).setContinue(true);
    
    // InvalidInputException exception error handler generation.
    actionexceptionHandlers[2] =  new OiilExceptionDlg("InvalidInputException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[2]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[2]).setContinue(true);
    
    // UnableToWriteDestinationException exception error handler generation.
    actionexceptionHandlers[3] =  new OiilExceptionDlg("UnableToWriteDestinationException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[3]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[3]).setContinue(true);
    
    // SetFilePermissionException exception error handler generation.
    actionexceptionHandlers[4] =  new OiilExceptionDlg("SetFilePermissionException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[4]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[4]).setContinue(true);
    
    // GetFilePermissionException exception error handler generation.
    actionexceptionHandlers[5] =  new OiilExceptionDlg("GetFilePermissionException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[5]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[5]).setContinue(true);
    
 
   
    libID =new OiiiLibraryID("fileActions",new OiiiVersion("10.1.0.3.0"),libArgs,new OiiiVersion("0.0"));
    // perform action
    m_oCompActions.doAction(libID,
                            "instantiateFile", actionInputs,
                            actionexceptionHandlers, true,
                            false, true);
}


/**
 * Same steps as doActionP3instantiateFile46, but for bin/perlcc.bat, with source equal to
 * destination.
 */
void doActionP3instantiateFile49(  )
        throws OiifbCancelException, OiilActionException, OiisVarSettingException {


    // initialize arg list
    Vector libArgs = new Vector(1);
    libArgs.addElement(new Integer(912));

    // initialize action inputs
    Vector actionInputs = new Vector(5);
    actionInputs.addElement(new OiilActionInputElement(
                                                              "selectedNodes",null));

     StringBuffer sourceCompoundBuffer_0=new StringBuffer();
    sourceCompoundBuffer_0.append((String) PROD_HOME.getValue());
    sourceCompoundBuffer_0.append("/");
    sourceCompoundBuffer_0.append((String) s_perlVersion.getValue());
    // The file name here must match the one appended to the destination buffer below.
    sourceCompoundBuffer_0.append("/bin/perlcc.bat");
    String sourceCompound_0=sourceCompoundBuffer_0.toString();

    String source_0=OiixFunctionOps.pathify(sourceCompound_0);
    actionInputs.addElement(new OiilActionInputElement(
         "source", source_0,false,source_0));
      StringBuffer destinationCompoundBuffer_0=new StringBuffer();
    destinationCompoundBuffer_0.append((String) PROD_HOME.getValue());
    destinationCompoundBuffer_0.append("/");
    destinationCompoundBuffer_0.append((String) s_perlVersion.getValue());
    destinationCompoundBuffer_0.append("/bin/perlcc.bat");
    String destinationCompound_0=destinationCompoundBuffer_0.toString();
    String destination_0=OiixFunctionOps.pathify(destinationCompound_0);

    actionInputs.addElement(new OiilActionInputElement(
         "destination",destination_0,false,destination_0));

 
    actionInputs.addElement(new OiilActionInputElement(
                                                              "variables",null));

    actionInputs.addElement(new OiilActionInputElement(
                                                              "compInstallation"));


    // initialize exception handler array
    OiilExceptionHandler[] actionexceptionHandlers = new OiilExceptionHandler[6];
 
  
    // IOException exception error handler generation.
    actionexceptionHandlers[0] =  new OiilExceptionDlg("IOException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[0]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[0]).setContinue(true);
    
    // FileNotFoundException exception error handler generation.
    actionexceptionHandlers[1] =  new OiilExceptionDlg("FileNotFoundException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[1]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[1]).setContinue(true);
    
    // InvalidInputException exception error handler generation.
    actionexceptionHandlers[2] =  new OiilExceptionDlg("InvalidInputException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[2]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[2]).setContinue(true);
    
    // UnableToWriteDestinationException exception error handler generation.
    actionexceptionHandlers[3] =  new OiilExceptionDlg("UnableToWriteDestinationException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[3]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[3]).setContinue(true);
    
    // SetFilePermissionException exception error handler generation.
    actionexceptionHandlers[4] =  new OiilExceptionDlg("SetFilePermissionException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[4]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[4]).setContinue(true);
    
    // GetFilePermissionException exception error handler generation.
    actionexceptionHandlers[5] =  new OiilExceptionDlg("GetFilePermissionException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[5]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[5]).setContinue(true);
    
 
   
    libID =new OiiiLibraryID("fileActions",new OiiiVersion("10.1.0.3.0"),libArgs,new OiiiVersion("0.0"));
    // perform action
    m_oCompActions.doAction(libID,
                            "instantiateFile", actionInputs,
                            actionexceptionHandlers, true,
                            false, true);
}


/**
 * Same steps as doActionP3instantiateFile46, but for bin/perldoc.bat, with source equal to
 * destination.
 */
void doActionP3instantiateFile50(  )
        throws OiifbCancelException, OiilActionException, OiisVarSettingException {


    // initialize arg list
    Vector libArgs = new Vector(1);
    libArgs.addElement(new Integer(912));

    // initialize action inputs
    Vector actionInputs = new Vector(5);
    actionInputs.addElement(new OiilActionInputElement(
                                                              "selectedNodes",null));

     StringBuffer sourceCompoundBuffer_0=new StringBuffer();
    sourceCompoundBuffer_0.append((String) PROD_HOME.getValue());
    sourceCompoundBuffer_0.append("/");
    sourceCompoundBuffer_0.append((String) s_perlVersion.getValue());
    // The file name here must match the one appended to the destination buffer below.
    sourceCompoundBuffer_0.append("/bin/perldoc.bat");
    String sourceCompound_0=sourceCompoundBuffer_0.toString();

    String source_0=OiixFunctionOps.pathify(sourceCompound_0);
    actionInputs.addElement(new OiilActionInputElement(
         "source", source_0,false,source_0));
      StringBuffer destinationCompoundBuffer_0=new StringBuffer();
    destinationCompoundBuffer_0.append((String) PROD_HOME.getValue());
    destinationCompoundBuffer_0.append("/");
    destinationCompoundBuffer_0.append((String) s_perlVersion.getValue());
    destinationCompoundBuffer_0.append("/bin/perldoc.bat");
    String destinationCompound_0=destinationCompoundBuffer_0.toString();
    String destination_0=OiixFunctionOps.pathify(destinationCompound_0);

    actionInputs.addElement(new OiilActionInputElement(
         "destination",destination_0,false,destination_0));

 
    actionInputs.addElement(new OiilActionInputElement(
                                                              "variables",null));

    actionInputs.addElement(new OiilActionInputElement(
                                                              "compInstallation"));


    // initialize exception handler array
    OiilExceptionHandler[] actionexceptionHandlers = new OiilExceptionHandler[6];
 
  
    // IOException exception error handler generation.
    actionexceptionHandlers[0] =  new OiilExceptionDlg("IOException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[0]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[0]).setContinue(true);
    
    // FileNotFoundException exception error handler generation.
    actionexceptionHandlers[1] =  new OiilExceptionDlg("FileNotFoundException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[1]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[1]).setContinue(true);
    
    // InvalidInputException exception error handler generation.
    actionexceptionHandlers[2] =  new OiilExceptionDlg("InvalidInputException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[2]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[2]).setContinue(true);
    
    // UnableToWriteDestinationException exception error handler generation.
    actionexceptionHandlers[3] =  new OiilExceptionDlg("UnableToWriteDestinationException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[3]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[3]).setContinue(true);
    
    // SetFilePermissionException exception error handler generation.
    actionexceptionHandlers[4] =  new OiilExceptionDlg("SetFilePermissionException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[4]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[4]).setContinue(true);
    
    // GetFilePermissionException exception error handler generation.
    actionexceptionHandlers[5] =  new OiilExceptionDlg("GetFilePermissionException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[5]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[5]).setContinue(true);
    
 
   
    libID =new OiiiLibraryID("fileActions",new OiiiVersion("10.1.0.3.0"),libArgs,new OiiiVersion("0.0"));
    // perform action
    m_oCompActions.doAction(libID,
                            "instantiateFile", actionInputs,
                            actionexceptionHandlers, true,
                            false, true);
}


/**
 * Same steps as doActionP3instantiateFile46, but for bin/perlglob.bat, with source equal to
 * destination.
 */
void doActionP3instantiateFile51(  )
        throws OiifbCancelException, OiilActionException, OiisVarSettingException {


    // initialize arg list
    Vector libArgs = new Vector(1);
    libArgs.addElement(new Integer(912));

    // initialize action inputs
    Vector actionInputs = new Vector(5);
    actionInputs.addElement(new OiilActionInputElement(
                                                              "selectedNodes",null));

     StringBuffer sourceCompoundBuffer_0=new StringBuffer();
    sourceCompoundBuffer_0.append((String) PROD_HOME.getValue());
    sourceCompoundBuffer_0.append("/");
    sourceCompoundBuffer_0.append((String) s_perlVersion.getValue());
    // The file name here must match the one appended to the destination buffer below.
    sourceCompoundBuffer_0.append("/bin/perlglob.bat");
    String sourceCompound_0=sourceCompoundBuffer_0.toString();

    String source_0=OiixFunctionOps.pathify(sourceCompound_0);
    actionInputs.addElement(new OiilActionInputElement(
         "source", source_0,false,source_0));
      StringBuffer destinationCompoundBuffer_0=new StringBuffer();
    destinationCompoundBuffer_0.append((String) PROD_HOME.getValue());
    destinationCompoundBuffer_0.append("/");
    destinationCompoundBuffer_0.append((String) s_perlVersion.getValue());
    destinationCompoundBuffer_0.append("/bin/perlglob.bat");
    String destinationCompound_0=destinationCompoundBuffer_0.toString();
    String destination_0=OiixFunctionOps.pathify(destinationCompound_0);

    actionInputs.addElement(new OiilActionInputElement(
         "destination",destination_0,false,destination_0));

 
    actionInputs.addElement(new OiilActionInputElement(
                                                              "variables",null));

    actionInputs.addElement(new OiilActionInputElement(
                                                              "compInstallation"));


    // initialize exception handler array
    OiilExceptionHandler[] actionexceptionHandlers = new OiilExceptionHandler[6];
 
  
    // IOException exception error handler generation.
    actionexceptionHandlers[0] =  new OiilExceptionDlg("IOException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[0]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[0]).setContinue(true);
    
    // FileNotFoundException exception error handler generation.
    actionexceptionHandlers[1] =  new OiilExceptionDlg("FileNotFoundException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[1]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[1]).setContinue(true);
    
    // InvalidInputException exception error handler generation.
    actionexceptionHandlers[2] =  new OiilExceptionDlg("InvalidInputException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[2]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[2]).setContinue(true);
    
    // UnableToWriteDestinationException exception error handler generation.
    actionexceptionHandlers[3] =  new OiilExceptionDlg("UnableToWriteDestinationException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[3]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[3]).setContinue(true);
    
    // SetFilePermissionException exception error handler generation.
    actionexceptionHandlers[4] =  new OiilExceptionDlg("SetFilePermissionException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[4]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[4]).setContinue(true);
    
    // GetFilePermissionException exception error handler generation.
    actionexceptionHandlers[5] =  new OiilExceptionDlg("GetFilePermissionException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[5]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[5]).setContinue(true);
    
 
   
    // This is the last method in the class. After it runs, libID holds the ID built here, which is
    // identical to those built by the other five methods.
    libID =new OiiiLibraryID("fileActions",new OiiiVersion("10.1.0.3.0"),libArgs,new OiiiVersion("0.0"));
    // perform action
    m_oCompActions.doAction(libID,
                            "instantiateFile", actionInputs,
                            actionexceptionHandlers, true,
                            false, true);
}

}
