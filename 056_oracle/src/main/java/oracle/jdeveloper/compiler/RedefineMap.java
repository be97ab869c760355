package oracle.jdeveloper.compiler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import oracle.ide.model.Project;
import oracle.ide.runner.Debugger;
import oracle.ojc.interfaces.Storage;

class RedefineMap {

   /**
    * Maps a dot-separated class name to its class file bytes.
    */
   HashMap redefineMap;

   private void initFields()
   {
      this.redefineMap =  new HashMap();
   }

   // Reads the whole file into a buffer; returns null if it is empty or
   // cannot be read.
   private byte[] fileToBuffer(String fileName, Translator.Log log){
      byte[] classBuffer;

      try (FileInputStream fStr = new FileInputStream(new File(fileName))) {
        int len = fStr.available();
        if (len <= 0) {
           return null;
        }
        classBuffer = new byte[len];
        fStr.read(classBuffer);
      }
      catch (IOException e) {
          // The class is reported through log and left out of the map.
          log.error(null, 0, 0, 0, "can't redefine " + fileName);
          return null;
      }
      return classBuffer;
   }

   // This version called when we have storage information
   void redefineClass(Storage storage, String classQName,
                      byte[] classBuffer, int len, Translator.Log log){

      // Add this class to debugger's redefine list; give debugger 
      // a chance to redefine while debugging
      Debugger debugger;
      debugger = Debugger.getDebugger();
      // Classes are recorded only while a debug session is running; otherwise nothing is kept.
      if (debugger != null && debugger.isDebugging()) {
        byte[] useBuffer;
        // Without a buffer the class is read back from its storage path.
        if (classBuffer == null) {
            useBuffer = fileToBuffer(storage.getPath(), log);           
        }
        else {
            // Copies the first len bytes, so later changes to the caller's buffer do not reach the
            // map; len must not exceed classBuffer.length.
            useBuffer = new byte[len];
            System.arraycopy(classBuffer, 0, useBuffer, 0, len);
        }
        // An empty or unreadable file gives null and the class is skipped.
        if (useBuffer!=null) {
            // A class already in the map is replaced, so the last compiled bytes win.
            redefineMap.put(classQName,useBuffer);
        }
      }
   }

   // Called if there is no storage info.
   void redefineClass(String fileName,String outDir,Translator.Log log){

      // Add this class to debugger's redefine list; give debugger 
      // a chance to redefine while debugging
      Debugger debugger;
      debugger = Debugger.getDebugger();
      if (debugger != null && debugger.isDebugging()) {
        byte[] useBuffer;
        useBuffer = fileToBuffer(fileName, log);

        // Extract the class name from the filename. 
        String qClassName = fileName;
        // Example with '/' as separator: outDir "/out" and "/out/a/b/C.class" give "a/b/C.class",
        // then "a.b.C".
        if (qClassName.startsWith(outDir)) {
           qClassName = qClassName.substring(outDir.length());
        }
        // Removes the separator left when outDir has no trailing one.
        if (qClassName.length() > 0 && qClassName.charAt(0) == File.separatorChar) {
           qClassName = qClassName.substring(1);
        }
        if(qClassName.endsWith(".class")){
           qClassName = qClassName.substring(0, qClassName.length()-".class".length());
        }
        qClassName = qClassName.replace(File.separatorChar, '.');

        if (useBuffer!=null) {
            redefineMap.put(qClassName,useBuffer);
        }
      }
   }


   void redefineClassMap(Project prj){
      if (redefineMap != null && redefineMap.size() > 0) {
        Debugger.getDebugger().redefineClasses(prj, redefineMap);
          // Cleared after the hand-off so each batch goes to the debugger once.
          redefineMap.clear();
      }
   }

   RedefineMap(){
      initFields();
   }
}
