package oracle.ide.ceditor;

import java.util.List;

import oracle.ide.Context;

/**
 * Makes the editor plugins (oracle.javatools.editor.plugins.EditorPlugin) that each new code
 * editor installs in its editor pane. Registered with CodeEditor.registerFactory.
 */
public interface EditorPluginsFactory
{
  List createPlugins(Context context);
}
