/*
 * Holds Spanish text for the installer keys of CompRes, listed in the same order.
 * ResourceBundle.getBundle picks this class for a locale whose language is "es", for instance
 * es_ES after first looking for CompRes_es_ES. It chains CompRes as the parent, so any key missing
 * here is answered in English. Only the values are translated, and the _ALL keys must stay
 * identical to the base bundle for lookups to hit this class.
 */
package Components.oracle.client.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

/**
 * As a ListResourceBundle subclass it builds its lookup map lazily from getContents and resolves
 * keys case-sensitively before asking the parent bundle.
 */
public class CompRes_es extends ListResourceBundle 
{
   /**
    * Placeholders and line breaks mirror the English rows so callers can format every locale with
    * the same arguments. For example, cs_videoErrMsg_ALL formatted with 256 yields "- El sistema
    * necesita que la tarjeta de vídeo soporte al menos 256 colores." followed by a newline. Some
    * display values differ from a word-for-word match: InstantClient_ALL reads "Instant Client"
    * with a space, while Runtime_ALL keeps the English "Runtime". Accented letters such as á, í
    * and ñ depend on the compiler's source encoding being correct.
    */
   static final Object[][] contents = 
   {
      {"cs_eightOHomePreReqErrMsg_ALL",
           "No se puede instalar el cliente de la base de datos Oracle 11g en un ORACLE_HOME 7.x u 8.0.x existente."},
      {"cs_outtroErrMsgSingular_ALL",
           "\nSolucione el problema mencionado anteriormente y reinicie la instalación."},
      {"cs_rebootMsgWin_ALL",
           "Reinicie el sistema para que se apliquen los cambios realizados en la ruta de acceso del sistema."},
      {"cs_ramErrMsg_ALL",
           "- El sistema necesita al menos {0} MB de RAM.\n"},
                   {"InstantClient_DESC_ALL",
            "Instala el software de Instant Client."},
      {"cs_warnMsg_ALL",
           "{0}{1}{2}{3}"},
      {"cs_supportedPlatsErrMsg_ALL",
           "- El cliente de la base de datos Oracle 11g no está soportado en máquinas con Windows 95 y ME.\n"},
      {"cs_outtroErrMsgPlural_ALL",
           "\nSolucione los problemas mencionados anteriormente y reinicie la instalación."},
      {"cs_solarisPreReqErrMsg_ALL",
           "{0}{1}{2}{3}{4}{5}"},
      {"cs_swapWarnMsg_ALL",
           "- El sistema sólo tiene {0} MB de espacio de intercambio/paginación. Se debe configurar con al menos {1} MB de espacio de intercambio según la memoria total disponible.\n"},
      {"NCOptionalDecNow_ALL",
           "Componentes No Instalables en Modo Personalizado"},
      {"cs_idsHomePreReqErrMsg_ALL",
           "No se puede instalar el cliente de la base de datos Oracle 11g en un ORACLE_HOME de Oracle9i Developer Suite existente."},
      {"cs_introWrnMsg_ALL",
           "ADVERTENCIA:\nEl sistema no cumple la siguiente configuración recomendada para la instalación del cliente de la base de datos Oracle 11g:\n"},
                   {"InstantClient_ALL",
            "Instant Client"},
      {"cs_solarisVersionErrMsg_ALL",
           "- El sistema necesita Solaris versión {0} o posterior.\n"},
      {"cs_oracleHomeSetDialogPrompt_ALL",
           "Ya está definida la variable de entorno ORACLE_HOME.\n\nYa que impedirá el uso correcto de varios directorios raíz de Oracle y no es necesaria para el funcionamiento de ninguno de los productos Oracle, se anulará la definición en el entorno."},
      {"Runtime_DESC_ALL",
           "Instala las herramientas de desarrollo de aplicaciones, los servicios de red y el software básico del cliente."},
      {"COMPONENT_DESC_ALL",
           "Instala las herramientas de gestión de Enterprise, los servicios de red, las utilidades, las herramientas de desarrollo, los precompiladores y el software básico del cliente."},
      {"cs_oracleHomeSetDialogTitle_ALL",
           "Juego de Variables de Entorno del Directorio Raíz de Oracle"},
      {"Optional_ALL",
           "Componentes Instalables"},
      {"cs_kernelPatchErrMsg_ALL",
           "- El sistema necesita un parche de núcleo jumbo {0} o posterior.\n"},
      {"Administrator_ALL",
           "Administrador"},
      {"cs_processorErrMsg_ALL",
           "- El procesador debe ser {0} como mínimo.\n"},
      {"cs_adminPrivilegeErrMsg_ALL",
           "- No tiene privilegios de Administrador en esta máquina.\n"},
      {"Custom_DESC_ALL",
           "Permite seleccionar los componentes concretos que desea instalar."},
      {"cs_warnNoPkg_ALL",
           "- Los siguientes paquetes no están instalados en este sistema:\n     {0}\n"},
      {"cs_endWrnMsg_ALL",
           "\nPuede seguir con la instalación haciendo clic en Continuar; sin embargo, es altamente recomendable que configure el sistema de la forma especificada. Para obtener más información, revise la documentación de instalación.\n"},
      {"Administrator_DESC_ALL",
           "Instala la consola de gestión, las herramientas de gestión, los servicios de red, las utilidades y el software básico del cliente."},
      {"cs_errMsgOHomeSpaces_ALL",
           "La ruta de acceso especificada ({0}) no es válida. La ruta de acceso del directorio raíz de Oracle no puede contener espacios.\n\nVuelva atrás y cambie la ruta de acceso del directorio raíz de Oracle por un valor que no contenga espacios."},
      {"Runtime_ALL",
           "Runtime"},
      {"cs_videoErrMsg_ALL",
           "- El sistema necesita que la tarjeta de vídeo soporte al menos {0} colores.\n"},
      {"cs_errMsgWinsock2_ALL",
           "Oracle Universal Installer ha detectado que no tiene una actualización de Windows Socket 2 para Windows 95 instalado en la máquina. Estos componentes son necesarios para la instalación correcta de Oracle ya que el soporte de Oracle TCP/IP para Windows 95 utiliza interfaces de Windows Socket 2.\n\nPara instalar esta actualización, haga clic dos veces en ws2setup.exe situado en el directorio \\winsock2 en la raíz del soporte de distribución. Consulte el archivo \"Léame\" incluido con este paquete para obtener información adicional.\n\nDespués de terminar la actualización de Windows Socket 2, puede continuar con la instalación de los productos Oracle."},
      {"Custom_ALL",
           "Personalizado"},
      {"cs_introErrMsgSingular_ALL",
           "El sistema no cumple el siguiente requisito para instalar el cliente de la base de datos Oracle 11g:\n"},
      {"cs_eightOneHomePreReqErrMsg_ALL",
           "No se puede instalar el cliente de la base de datos Oracle 11g en un ORACLE_HOME 8.1.3 - 9.2.0 existente."},
      {"cs_iasHomePreReqErrMsg_ALL",
           "No se puede instalar el cliente de la base de datos Oracle 11g en un ORACLE_HOME de Oracle9i Application Server existente."},
      {"cs_windowsPreReqErrMsg_ALL",
           "{0}{1}{2}{3}{4}{5}"},
      {"cs_introErrMsgPlural_ALL",
           "El sistema no cumple los siguientes requisitos para la instalación del cliente de la base de datos Oracle 11g:\n"}
      };

   /**
    * ListResourceBundle calls this once, when the first key is looked up. Any row with a null key
    * or value then throws NullPointerException, and a repeated key would override the earlier row.
    */
   public Object[][] getContents()
   {
      // Returns the static Spanish table, shared across all instances of this bundle class.
      return contents;
   }
}
