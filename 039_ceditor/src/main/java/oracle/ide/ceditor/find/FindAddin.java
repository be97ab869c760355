/*
 * Plugs the find feature into the IDE: initialize creates the shared find controller, loads search
 * key bindings from a bundled accelerator file and registers itself with the code editor, whose
 * createPlugins calls each get a one-element list holding a new incremental search plugin.
 */
package oracle.ide.ceditor.find;

import java.util.Collections;
import java.util.List;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.EditorPluginsFactory;
import oracle.ide.keyboard.KeyStrokeContextRegistry;

public final class FindAddin implements EditorPluginsFactory, Addin
{   
  public void initialize()
  {
    FindController.createController();
    KeyStrokeContextRegistry ideContextRegistry = Ide.getKeyStrokeContextRegistry();
    ideContextRegistry.addAcceleratorDefinitionFile(this.getClass().getClassLoader(),
      "oracle/ide/ceditor/find/accelerators.xml");
    CodeEditor.registerFactory(this);
  }
    
  public List createPlugins(Context ideContext)
  {
    return Collections.singletonList(new IncrementalSearch());
  }
}
