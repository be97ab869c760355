/*
 * Holds German text for the same installer keys as CompRes, in the same order.
 * ResourceBundle.getBundle selects this class for a locale whose language is "de", such as de_DE
 * after trying CompRes_de_DE first. CompRes is set as its parent, so a key deleted here silently
 * falls back to English rather than failing. Only the values are translated, while the keys and
 * the placeholder numbers stay the same as in the base bundle.
 */
package Components.oracle.client.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

/**
 * Works as a ListResourceBundle in the same way as the base class, so its map is built lazily from
 * getContents the first time any key is requested on a German bundle.
 */
public class CompRes_de extends ListResourceBundle 
{ 
   /**
    * Placeholder indices and \n breaks must match the English rows, because callers pass the same
    * arguments whatever the locale. For example, formatting cs_swapWarnMsg_ALL with 1024 and 2048
    * gives "- Das System verfügt nur über 1024 MB Swap-Speicher/Paging. Es muss mit mindestens
    * 2048 MB ..." followed by a newline. The umlauts and ß in these literals are decoded with the
    * source encoding given to the compiler, so building with a different encoding changes the text
    * shown. The bare "{0}{1}{2}{3}" joining templates are copied unchanged from the base bundle.
    */
   static final Object[][] contents = 
   {
      {"cs_eightOHomePreReqErrMsg_ALL",
           "Oracle Database 11g Client kann nicht in einem bestehenden 7.x oder 8.0.x ORACLE_HOME installiert werden."},
      {"cs_outtroErrMsgSingular_ALL",
           "\nBitte beheben Sie das oben aufgeführte Problem, und starten Sie die Installation neu."},
      {"cs_rebootMsgWin_ALL",
           "Starten Sie Ihr System neu, damit die Änderungen im Systempfad wirksam werden."},
      {"cs_ramErrMsg_ALL",
           "- Das System erfordert mindestens {0} MB RAM.\n"},
                   {"InstantClient_DESC_ALL",
            "Installiert Instant Client-Software."},
      {"cs_warnMsg_ALL",
           "{0}{1}{2}{3}"},
      {"cs_supportedPlatsErrMsg_ALL",
           "- Oracle Database 11g Client wird auf Windows 95- und ME-Rechnern nicht unterstützt.\n"},
      {"cs_outtroErrMsgPlural_ALL",
           "\nBitte beheben Sie die oben aufgeführten Probleme, und starten Sie die Installation neu."},
      {"cs_solarisPreReqErrMsg_ALL",
           "{0}{1}{2}{3}{4}{5}"},
      {"cs_swapWarnMsg_ALL",
           "- Das System verfügt nur über {0} MB Swap-Speicher/Paging. Es muss mit mindestens {1} MB Swap-Speicher basierend auf dem gesamten verfügbaren Speicher konfiguriert werden.\n"},
      {"NCOptionalDecNow_ALL",
           "Keine installierbaren Komponenten in Benutzerdefiniert"},
      {"cs_idsHomePreReqErrMsg_ALL",
           "Oracle Database 11g Client kann nicht in einem bestehenden Oracle9i Developer Suite ORACLE_HOME installiert werden."},
      {"cs_introWrnMsg_ALL",
           "WARNUNG!\nDas System erfüllt das folgende empfohlene Setup zur Installation von Oracle Database 11g Client nicht:\n"},
                   {"InstantClient_ALL",
            "InstantClient"},
      {"cs_solarisVersionErrMsg_ALL",
           "- Das System erfordert Solaris Version {0} oder höher.\n"},
      {"cs_oracleHomeSetDialogPrompt_ALL",
           "Die Umgebungsvariable ORACLE_HOME ist momentan festgelegt.\n\nDadurch wird die korrekte Benutzung von mehreren Oracle-Standardverzeichnissen verhindert. Da die Variable für die einwandfreie Funktion von Oracle-Produkten nicht benötigt wird, wird deren Festlegung in Ihrer Umgebung aufgehoben."},
      {"Runtime_DESC_ALL",
           "Installiert Werkzeuge für die Entwicklung von Anwendungen, Networking-Dienste und Basis-Client-Software. "},
      {"COMPONENT_DESC_ALL",
           "Installiert Enterprise-Management-Tools, Netzwerkdienste, Utilitiys, Entwicklungs-Tools und Precompiler sowie Basis-Client-Software."},
      {"cs_oracleHomeSetDialogTitle_ALL",
           "Umgebungsvariable Oracle Home festgelegt"},
      {"Optional_ALL",
           "Installierbare Komponenten"},
      {"cs_kernelPatchErrMsg_ALL",
           "- Das System erfordert Jumbo Kernel Patch {0} oder höher.\n"},
      {"Administrator_ALL",
           "Administrator"},
      {"cs_processorErrMsg_ALL",
           "- Der Prozessor muss mindestens ein {0} Prozessor sein.\n"},
      {"cs_adminPrivilegeErrMsg_ALL",
           "- Sie haben keine Administrator-Berechtigungen auf diesem Rechner.\n"},
      {"Custom_DESC_ALL",
           "Ermöglicht die Auswahl von einzelnen Komponenten zur Installation."},
      {"cs_warnNoPkg_ALL",
           "- Die folgenden Packages sind nicht in diesem System installiert:\n     {0}\n"},
      {"cs_endWrnMsg_ALL",
           "\nDie Installation kann dennoch fortgesetzt werden, indem Weiter gewählt wird. Es wird jedoch unbedingt empfohlen, dass das System wie oben angegeben eingerichtet wird. Weitere Informationen und Details finden Sie in den Installations-Dokumentationen.\n "},
      {"Administrator_DESC_ALL",
           "Installiert Management-Konsole, Verwaltungswerkzeuge, Networking-Dienste, Dienstprogramme, Basis-Client-Software."},
      {"cs_errMsgOHomeSpaces_ALL",
           "Der angegebene Pfad ({0}) ist ungültig. Der Pfad für das Oracle-Standardverzeichnis darf keine Leerzeichen enthalten.\n\nGehen Sie zurück, und ändern Sie den Pfad für das Oracle-Standardverzeichnis so, dass er keine Leerzeichen enthält."},
      {"Runtime_ALL",
           "Laufzeit"},
      {"cs_videoErrMsg_ALL",
           "- Das System erfordert einen Bildschirm, der mindestens {0} Farben unterstützt.\n"},
      {"cs_errMsgWinsock2_ALL",
           "Oracle Universal Installer hat festgestellt, dass der Windows Socket 2 Update for Windows 95 nicht auf Ihrem Rechner installiert ist. Diese Komponenten sind für eine erfolgreiche Oracle-Installation erforderlich, da die Oracle TCP/IP-Unterstützung für Windows 95 die Windows Socket 2 Schnittstellen verwendet.\n\nUm diesen Update zu installieren, doppelklicken Sie auf ws2setup.exe im Verzeichnis \\winsock2 im Stammverzeichnis des Datenträgers. Für zusätzliche Informationen müssen Sie unbedingt die \"Readme\"-Datei lesen, die in diesem Paket enthalten ist.\n\nNachdem der Windows Socket 2 Update abgeschlossen ist, kann mit der Installation der Oracle-Produkte fortgefahren werden."},
      {"Custom_ALL",
           "Benutzerdefiniert"},
      {"cs_introErrMsgSingular_ALL",
           "Das System erfüllt die folgende Anforderung zur Installation von Oracle Database 11g Client nicht:\n"},
      {"cs_eightOneHomePreReqErrMsg_ALL",
           "Oracle Database 11g Client kann nicht in einem bestehenden 8.1.3 - 9.2.0 ORACLE_HOME installiert werden."},
      {"cs_iasHomePreReqErrMsg_ALL",
           "Oracle Database 11g Client kann nicht in einem bestehenden Oracle9i Application Server ORACLE_HOME installiert werden."},
      {"cs_windowsPreReqErrMsg_ALL",
           "{0}{1}{2}{3}{4}{5}"},
      {"cs_introErrMsgPlural_ALL",
           "Das System erfüllt die folgenden Anforderungen zur Installation von Oracle Database 11g Client nicht:\n"}
      };

   /**
    * ListResourceBundle reads this table once, on the first lookup. A null key or value would then
    * throw NullPointerException, and a duplicated key would keep its later row.
    */
   public Object[][] getContents()
   {
      // Returns the shared static table of German rows to ListResourceBundle.
      return contents;
   }
}
