/*
 * Runs this component's state-change actions in two phases by handing the work to helper objects.
 * Each phase entry point first makes sure the install context is cached. It then builds a fresh
 * phase object from that context and this instance, and calls the object's stateChangeActions.
 * Calls to doAction are passed unchanged to the superclass.
 */
package Components.oracle.ntoledb.v11_1_0_7_0;

import java.util.Vector;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilExceptionHandler;
import oracle.sysman.oii.oiis.OiisCompActions;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisVarSettingException;

public class CompActions extends OiisCompActions {
   /**
    * Context taken from the inherited install object the first time either phase runs. Later calls
    * reuse it instead of fetching it again, so both phases see the same context.
    */
   private OiisCompContext m_oCompContext;

   public void stateChangeActions() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
      if (this.m_oCompContext == null) {
         this.m_oCompContext = this.m_myCompInstall.getContext();
      }

      CompInstallPhase1 compInstallPhase1 = new CompInstallPhase1(this.m_oCompContext, this);
      compInstallPhase1.stateChangeActions();
   }

   public void stateChangePhase2Actions() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
      if (this.m_oCompContext == null) {
         this.m_oCompContext = this.m_myCompInstall.getContext();
      }

      CompInstallPhase2 compInstallPhase2 = new CompInstallPhase2(this.m_oCompContext, this);
      compInstallPhase2.stateChangeActions();
   }

   public void doAction(OiiiLibraryID libraryId, String actionName, Vector actionArgs, OiilExceptionHandler[] handlers, boolean option1, boolean option2, boolean option3) throws OiifbCancelException, OiilActionException {
      super.doAction(libraryId, actionName, actionArgs, handlers, option1, option2, option3);
   }
}
