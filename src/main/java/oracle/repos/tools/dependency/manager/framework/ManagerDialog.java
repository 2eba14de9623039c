package oracle.repos.tools.dependency.manager.framework;

import java.awt.Frame;

import oracle.repos.tools.cws.international.CWResourcePicker;
import oracle.repos.tools.cws.ui.CWDialog;

/**
 * The manager of the user-defined dependency types or global name domains of the repository:
 * a ListPanel of them with Add, Edit, Delete, Close and Help.
 */
class ManagerDialog extends CWDialog
{
  ManagerDialog(Frame aFrame, boolean anIsDependencyType)
  {
    super(aFrame, s_rp.getStringResource("MD", anIsDependencyType ? "DependencyTypes" : "NameDomains"));
    DlgData data = new DlgData();
    data.m_repositoryCache = AppController.getCacheUser();
    data.m_isDependencyType = anIsDependencyType;
    data.m_frame = aFrame;
    ListPanel panel = new ListPanel(data, "MD", this);
    getContentPane().add(panel);
    panel.init();
    pack();
    setLocationRelativeTo(aFrame);
  }

  private static final CWResourcePicker s_rp = new CWResourcePicker(ManagerDialog.class);
}
