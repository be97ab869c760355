/*
 * Provides the Simplified Chinese text for the installer's sixteen keys, loaded by
 * ResourceBundle.getBundle for the zh_CN locale and read through getContents.
 */
package Components.oracle.oo4o.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_zh_CN
  extends ListResourceBundle
{
  static final Object[][] contents =
  {
    { "cs_shortcut_oo4o_readme_ALL", "Oracle Objects for OLE 自述文件" }
    , { "Complete_ALL", "完全" }
    , { "Required_ALL", "必需的相关性" }
    , { "Custom_DESC_ALL", "" }
    , { "cs_errMsgOcxRegistration_ALL", "注册属于 Oracle Objects for OLE 的某些 OLE 控件时出现一个问题。" }
    , { "cs_shortcut_oo4o_classLib_help_ALL", "Oracle Object for OLE 类库帮助" }
    , { "Minimal_DESC_ALL", "" }
    , { "Typical_DESC_ALL", "" }
    , { "Typical_ALL", "典型" }
    , { "COMPONENT_DESC_ALL", "提供从 Windows 应用程序对 Oracle 数据和功能的无缝访问，例如 Microsoft Office、Visual Basic/C++、Internet Information Server 和 Microsoft Transaction Server。" }
    , { "cs_noServicesForProcessException_ALL", "Oracle Objects for OLE 需要重新安装的部分文件正在由一个或多个应用程序使用。\n\n请停止所有可能使用这些文件的应用程序, 然后继续。" }
    , { "Complete_DESC_ALL", "" }
    , { "Custom_ALL", "自定义" }
    , { "Minimal_ALL", "最小安装" }
    , { "cs_shortcut_folder_oo4o_ALL", "应用程序开发" }
    , { "cs_shortcut_oo4o_help_ALL", "Oracle Objects for OLE C++ 类库帮助" }
  };

  /**
   * Returns the shared static array itself rather than a copy, so every instance of this bundle
   * exposes the same rows; ListResourceBundle reads it once per instance when it builds its lookup
   * table.
   */
  public Object[][] getContents()
  {
    return contents;
  }
}
