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

// Install steps that instantiate helper utilities from the product home's bin
// directory, each run through the component actions with the same retry and
// continue error handlers.
public class CompInstallPhase2 {

  //----------------------------------------------------------------------------
  // I N S T A N C E   V A R I A B L E S
  //----------------------------------------------------------------------------

  private CompActions m_oCompActions;
  /**
   * Each action method overwrites this with a new ID, so after a run it holds the ID of the last
   * action called. m_oCompActions and PROD_HOME must both be set before any action method runs, or
   * the first dereference throws NullPointerException.
   */
  private OiiiLibraryID libID = null;
  /**
   * Read at call time by every action, so a change to this variable between actions changes the
   * paths later actions use.
   */
  private OiisVariable PROD_HOME;

  //----------------------------------------------------------------------------
  // A C T I O N   M E T H O D S
  //----------------------------------------------------------------------------


  //----------------------------------------------------------------------------
  // Action performed on all selected remote nodes
  //
  //     compInstallation - Installed Product object.
  //
  //----------------------------------------------------------------------------
  void doActionP3instantiateFile89()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
        // Every action in this class builds the same version, library list and patch level. A
        // change to the library ID in one action belongs in all six.
        OiiiVersion libVer = new OiiiVersion("10.1.0.3.0");
        Vector ioLibraries = new Vector( 1 );
        // Boxed as an Integer because a raw Vector holds only objects.
        ioLibraries.addElement( new Integer(912) );
        OiiiVersion libPatchLevel = new OiiiVersion("0.0");

        // Capacity 5 matches the five named inputs added below.
        Vector actionInputs = new Vector( 5 );
        // selectedNodes and variables are passed with null values.
        actionInputs.addElement(  new OiilActionInputElement(  "selectedNodes", null  ) );
        // Source and destination are the same path, so the file is instantiated in place under
        // PROD_HOME/bin. The value must be a String or the cast throws ClassCastException. A null
        // value would be concatenated as the text "null", giving "null/bin/podselect".
        actionInputs.addElement( new OiilActionInputElement( "source", OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/podselect" ), false, OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/podselect" ) ));
        actionInputs.addElement( new OiilActionInputElement( "destination", OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/podselect" ), false, OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/podselect" ) ) );
        actionInputs.addElement(  new OiilActionInputElement(  "variables", null  ) );
        // compInstallation is passed by name only, with no value.
        actionInputs.addElement( new OiilActionInputElement( "compInstallation" ) );

        // Each handler names one exception and is set to allow both retry and continue. Only these
        // six names are covered by this array.
        OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
        handlers[0] = new OiilExceptionDlg( "IOException", null );
        ((OiilExceptionDlg) handlers[0]).setRetry(true);
        ((OiilExceptionDlg) handlers[0]).setContinue(true);
        handlers[1] = new OiilExceptionDlg( "FileNotFoundException", null );
        ((OiilExceptionDlg) handlers[1]).setRetry(true);
        ((OiilExceptionDlg) handlers[1]).setContinue(true);
        handlers[2] = new OiilExceptionDlg( "InvalidInputException", null );
        ((OiilExceptionDlg) handlers[2]).setRetry(true);
        ((OiilExceptionDlg) handlers[2]).setContinue(true);
        handlers[3] = new OiilExceptionDlg( "UnableToWriteDestinationException", null );
        ((OiilExceptionDlg) handlers[3]).setRetry(true);
        ((OiilExceptionDlg) handlers[3]).setContinue(true);
        handlers[4] = new OiilExceptionDlg( "SetFilePermissionException", null );
        ((OiilExceptionDlg) handlers[4]).setRetry(true);
        ((OiilExceptionDlg) handlers[4]).setContinue(true);
        handlers[5] = new OiilExceptionDlg( "GetFilePermissionException", null );
        ((OiilExceptionDlg) handlers[5]).setRetry(true);
        ((OiilExceptionDlg) handlers[5]).setContinue(true);

        // Replaces the shared libID field rather than a local, so the field always reflects the
        // most recent action.
        libID = new OiiiLibraryID( "fileActions", libVer, ioLibraries, libPatchLevel );

        // Cancel, action and variable-setting exceptions propagate to the caller. The three
        // boolean flags are the same in every action here.
        m_oCompActions.doAction( libID, "instantiateFile", actionInputs, (OiilExceptionHandler[]) handlers, true, false, true );

  }


  //----------------------------------------------------------------------------
  // Action performed on all selected remote nodes
  //
  //     compInstallation - Installed Product object.
  //
  //----------------------------------------------------------------------------
  void doActionP3instantiateFile90()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
        // Same library ID inputs as doActionP3instantiateFile89. Keep the six actions in step.
        OiiiVersion libVer = new OiiiVersion("10.1.0.3.0");
        Vector ioLibraries = new Vector( 1 );
        ioLibraries.addElement( new Integer(912) );
        OiiiVersion libPatchLevel = new OiiiVersion("0.0");

        Vector actionInputs = new Vector( 5 );
        actionInputs.addElement(  new OiilActionInputElement(  "selectedNodes", null  ) );
        // Same in-place instantiation as doActionP3instantiateFile89, for bin/perlbug. Source and
        // destination must stay identical.
        actionInputs.addElement( new OiilActionInputElement( "source", OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/perlbug" ), false, OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/perlbug" ) ));
        actionInputs.addElement( new OiilActionInputElement( "destination", OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/perlbug" ), false, OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/perlbug" ) ) );
        actionInputs.addElement(  new OiilActionInputElement(  "variables", null  ) );
        actionInputs.addElement( new OiilActionInputElement( "compInstallation" ) );

        // Same six retry-and-continue handlers as the other actions.
        OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
        handlers[0] = new OiilExceptionDlg( "IOException", null );
        ((OiilExceptionDlg) handlers[0]).setRetry(true);
        ((OiilExceptionDlg) handlers[0]).setContinue(true);
        handlers[1] = new OiilExceptionDlg( "FileNotFoundException", null );
        ((OiilExceptionDlg) handlers[1]).setRetry(true);
        ((OiilExceptionDlg) handlers[1]).setContinue(true);
        handlers[2] = new OiilExceptionDlg( "InvalidInputException", null );
        ((OiilExceptionDlg) handlers[2]).setRetry(true);
        ((OiilExceptionDlg) handlers[2]).setContinue(true);
        handlers[3] = new OiilExceptionDlg( "UnableToWriteDestinationException", null );
        ((OiilExceptionDlg) handlers[3]).setRetry(true);
        ((OiilExceptionDlg) handlers[3]).setContinue(true);
        handlers[4] = new OiilExceptionDlg( "SetFilePermissionException", null );
        ((OiilExceptionDlg) handlers[4]).setRetry(true);
        ((OiilExceptionDlg) handlers[4]).setContinue(true);
        handlers[5] = new OiilExceptionDlg( "GetFilePermissionException", null );
        ((OiilExceptionDlg) handlers[5]).setRetry(true);
        ((OiilExceptionDlg) handlers[5]).setContinue(true);

        // Overwrites the shared libID field.
        libID = new OiiiLibraryID( "fileActions", libVer, ioLibraries, libPatchLevel );

        m_oCompActions.doAction( libID, "instantiateFile", actionInputs, (OiilExceptionHandler[]) handlers, true, false, true );

  }


  //----------------------------------------------------------------------------
  // Action performed on all selected remote nodes
  //
  //     compInstallation - Installed Product object.
  //
  //----------------------------------------------------------------------------
  void doActionP3instantiateFile91()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
        // Same library ID inputs as doActionP3instantiateFile89. Keep the six actions in step.
        OiiiVersion libVer = new OiiiVersion("10.1.0.3.0");
        Vector ioLibraries = new Vector( 1 );
        ioLibraries.addElement( new Integer(912) );
        OiiiVersion libPatchLevel = new OiiiVersion("0.0");

        Vector actionInputs = new Vector( 5 );
        actionInputs.addElement(  new OiilActionInputElement(  "selectedNodes", null  ) );
        // Same in-place instantiation as doActionP3instantiateFile89, for bin/pod2man. Source and
        // destination must stay identical.
        actionInputs.addElement( new OiilActionInputElement( "source", OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/pod2man" ), false, OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/pod2man" ) ));
        actionInputs.addElement( new OiilActionInputElement( "destination", OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/pod2man" ), false, OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/pod2man" ) ) );
        actionInputs.addElement(  new OiilActionInputElement(  "variables", null  ) );
        actionInputs.addElement( new OiilActionInputElement( "compInstallation" ) );

        // Same six retry-and-continue handlers as the other actions.
        OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
        handlers[0] = new OiilExceptionDlg( "IOException", null );
        ((OiilExceptionDlg) handlers[0]).setRetry(true);
        ((OiilExceptionDlg) handlers[0]).setContinue(true);
        handlers[1] = new OiilExceptionDlg( "FileNotFoundException", null );
        ((OiilExceptionDlg) handlers[1]).setRetry(true);
        ((OiilExceptionDlg) handlers[1]).setContinue(true);
        handlers[2] = new OiilExceptionDlg( "InvalidInputException", null );
        ((OiilExceptionDlg) handlers[2]).setRetry(true);
        ((OiilExceptionDlg) handlers[2]).setContinue(true);
        handlers[3] = new OiilExceptionDlg( "UnableToWriteDestinationException", null );
        ((OiilExceptionDlg) handlers[3]).setRetry(true);
        ((OiilExceptionDlg) handlers[3]).setContinue(true);
        handlers[4] = new OiilExceptionDlg( "SetFilePermissionException", null );
        ((OiilExceptionDlg) handlers[4]).setRetry(true);
        ((OiilExceptionDlg) handlers[4]).setContinue(true);
        handlers[5] = new OiilExceptionDlg( "GetFilePermissionException", null );
        ((OiilExceptionDlg) handlers[5]).setRetry(true);
        ((OiilExceptionDlg) handlers[5]).setContinue(true);

        // Overwrites the shared libID field.
        libID = new OiiiLibraryID( "fileActions", libVer, ioLibraries, libPatchLevel );

        m_oCompActions.doAction( libID, "instantiateFile", actionInputs, (OiilExceptionHandler[]) handlers, true, false, true );

  }


  //----------------------------------------------------------------------------
  // Action performed on all selected remote nodes
  //
  //     compInstallation - Installed Product object.
  //
  //----------------------------------------------------------------------------
  void doActionP3instantiateFile92()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
        // Same library ID inputs as doActionP3instantiateFile89. Keep the six actions in step.
        OiiiVersion libVer = new OiiiVersion("10.1.0.3.0");
        Vector ioLibraries = new Vector( 1 );
        ioLibraries.addElement( new Integer(912) );
        OiiiVersion libPatchLevel = new OiiiVersion("0.0");

        Vector actionInputs = new Vector( 5 );
        actionInputs.addElement(  new OiilActionInputElement(  "selectedNodes", null  ) );
        // Same in-place instantiation as doActionP3instantiateFile89, for bin/h2xs. Source and
        // destination must stay identical.
        actionInputs.addElement( new OiilActionInputElement( "source", OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/h2xs" ), false, OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/h2xs" ) ));
        actionInputs.addElement( new OiilActionInputElement( "destination", OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/h2xs" ), false, OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/h2xs" ) ) );
        actionInputs.addElement(  new OiilActionInputElement(  "variables", null  ) );
        actionInputs.addElement( new OiilActionInputElement( "compInstallation" ) );

        // Same six retry-and-continue handlers as the other actions.
        OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
        handlers[0] = new OiilExceptionDlg( "IOException", null );
        ((OiilExceptionDlg) handlers[0]).setRetry(true);
        ((OiilExceptionDlg) handlers[0]).setContinue(true);
        handlers[1] = new OiilExceptionDlg( "FileNotFoundException", null );
        ((OiilExceptionDlg) handlers[1]).setRetry(true);
        ((OiilExceptionDlg) handlers[1]).setContinue(true);
        handlers[2] = new OiilExceptionDlg( "InvalidInputException", null );
        ((OiilExceptionDlg) handlers[2]).setRetry(true);
        ((OiilExceptionDlg) handlers[2]).setContinue(true);
        handlers[3] = new OiilExceptionDlg( "UnableToWriteDestinationException", null );
        ((OiilExceptionDlg) handlers[3]).setRetry(true);
        ((OiilExceptionDlg) handlers[3]).setContinue(true);
        handlers[4] = new OiilExceptionDlg( "SetFilePermissionException", null );
        ((OiilExceptionDlg) handlers[4]).setRetry(true);
        ((OiilExceptionDlg) handlers[4]).setContinue(true);
        handlers[5] = new OiilExceptionDlg( "GetFilePermissionException", null );
        ((OiilExceptionDlg) handlers[5]).setRetry(true);
        ((OiilExceptionDlg) handlers[5]).setContinue(true);

        // Overwrites the shared libID field.
        libID = new OiiiLibraryID( "fileActions", libVer, ioLibraries, libPatchLevel );

        m_oCompActions.doAction( libID, "instantiateFile", actionInputs, (OiilExceptionHandler[]) handlers, true, false, true );

  }


  //----------------------------------------------------------------------------
  // Action performed on all selected remote nodes
  //
  //     compInstallation - Installed Product object.
  //
  //----------------------------------------------------------------------------
  void doActionP3instantiateFile93()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
        // Same library ID inputs as doActionP3instantiateFile89. Keep the six actions in step.
        OiiiVersion libVer = new OiiiVersion("10.1.0.3.0");
        Vector ioLibraries = new Vector( 1 );
        ioLibraries.addElement( new Integer(912) );
        OiiiVersion libPatchLevel = new OiiiVersion("0.0");

        Vector actionInputs = new Vector( 5 );
        actionInputs.addElement(  new OiilActionInputElement(  "selectedNodes", null  ) );
        // Same in-place instantiation as doActionP3instantiateFile89, for bin/pod2latex. Source
        // and destination must stay identical.
        actionInputs.addElement( new OiilActionInputElement( "source", OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/pod2latex" ), false, OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/pod2latex" ) ));
        actionInputs.addElement( new OiilActionInputElement( "destination", OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/pod2latex" ), false, OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/pod2latex" ) ) );
        actionInputs.addElement(  new OiilActionInputElement(  "variables", null  ) );
        actionInputs.addElement( new OiilActionInputElement( "compInstallation" ) );

        // Same six retry-and-continue handlers as the other actions.
        OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
        handlers[0] = new OiilExceptionDlg( "IOException", null );
        ((OiilExceptionDlg) handlers[0]).setRetry(true);
        ((OiilExceptionDlg) handlers[0]).setContinue(true);
        handlers[1] = new OiilExceptionDlg( "FileNotFoundException", null );
        ((OiilExceptionDlg) handlers[1]).setRetry(true);
        ((OiilExceptionDlg) handlers[1]).setContinue(true);
        handlers[2] = new OiilExceptionDlg( "InvalidInputException", null );
        ((OiilExceptionDlg) handlers[2]).setRetry(true);
        ((OiilExceptionDlg) handlers[2]).setContinue(true);
        handlers[3] = new OiilExceptionDlg( "UnableToWriteDestinationException", null );
        ((OiilExceptionDlg) handlers[3]).setRetry(true);
        ((OiilExceptionDlg) handlers[3]).setContinue(true);
        handlers[4] = new OiilExceptionDlg( "SetFilePermissionException", null );
        ((OiilExceptionDlg) handlers[4]).setRetry(true);
        ((OiilExceptionDlg) handlers[4]).setContinue(true);
        handlers[5] = new OiilExceptionDlg( "GetFilePermissionException", null );
        ((OiilExceptionDlg) handlers[5]).setRetry(true);
        ((OiilExceptionDlg) handlers[5]).setContinue(true);

        // Overwrites the shared libID field.
        libID = new OiiiLibraryID( "fileActions", libVer, ioLibraries, libPatchLevel );

        m_oCompActions.doAction( libID, "instantiateFile", actionInputs, (OiilExceptionHandler[]) handlers, true, false, true );

  }


  //----------------------------------------------------------------------------
  // Action performed on all selected remote nodes
  //
  //     compInstallation - Installed Product object.
  //
  //----------------------------------------------------------------------------
  void doActionP3instantiateFile94()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
        // Same library ID inputs as doActionP3instantiateFile89. Keep the six actions in step.
        OiiiVersion libVer = new OiiiVersion("10.1.0.3.0");
        Vector ioLibraries = new Vector( 1 );
        ioLibraries.addElement( new Integer(912) );
        OiiiVersion libPatchLevel = new OiiiVersion("0.0");

        Vector actionInputs = new Vector( 5 );
        actionInputs.addElement(  new OiilActionInputElement(  "selectedNodes", null  ) );
        // Same in-place instantiation as doActionP3instantiateFile89, for bin/dprofpp. Source and
        // destination must stay identical.
        actionInputs.addElement( new OiilActionInputElement( "source", OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/dprofpp" ), false, OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/dprofpp" ) ));
        actionInputs.addElement( new OiilActionInputElement( "destination", OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/dprofpp" ), false, OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/dprofpp" ) ) );
        actionInputs.addElement(  new OiilActionInputElement(  "variables", null  ) );
        actionInputs.addElement( new OiilActionInputElement( "compInstallation" ) );

        // Same six retry-and-continue handlers as the other actions.
        OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
        handlers[0] = new OiilExceptionDlg( "IOException", null );
        ((OiilExceptionDlg) handlers[0]).setRetry(true);
        ((OiilExceptionDlg) handlers[0]).setContinue(true);
        handlers[1] = new OiilExceptionDlg( "FileNotFoundException", null );
        ((OiilExceptionDlg) handlers[1]).setRetry(true);
        ((OiilExceptionDlg) handlers[1]).setContinue(true);
        handlers[2] = new OiilExceptionDlg( "InvalidInputException", null );
        ((OiilExceptionDlg) handlers[2]).setRetry(true);
        ((OiilExceptionDlg) handlers[2]).setContinue(true);
        handlers[3] = new OiilExceptionDlg( "UnableToWriteDestinationException", null );
        ((OiilExceptionDlg) handlers[3]).setRetry(true);
        ((OiilExceptionDlg) handlers[3]).setContinue(true);
        handlers[4] = new OiilExceptionDlg( "SetFilePermissionException", null );
        ((OiilExceptionDlg) handlers[4]).setRetry(true);
        ((OiilExceptionDlg) handlers[4]).setContinue(true);
        handlers[5] = new OiilExceptionDlg( "GetFilePermissionException", null );
        ((OiilExceptionDlg) handlers[5]).setRetry(true);
        ((OiilExceptionDlg) handlers[5]).setContinue(true);

        // Overwrites the shared libID field. After this action it keeps the ID built here.
        libID = new OiiiLibraryID( "fileActions", libVer, ioLibraries, libPatchLevel );

        m_oCompActions.doAction( libID, "instantiateFile", actionInputs, (OiilExceptionHandler[]) handlers, true, false, true );

  }

}
