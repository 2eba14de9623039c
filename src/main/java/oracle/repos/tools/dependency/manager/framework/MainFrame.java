package oracle.repos.tools.dependency.manager.framework;

import java.awt.BorderLayout;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;

import oracle.repos.tools.cws.international.CWResourcePicker;
import oracle.repos.tools.dependency.manager.adapter.ActionErrAdapter;
import oracle.repos.tools.dependency.manager.dialog.PurgeDialog;
import oracle.repos.tools.dependency.manager.navigator.Navigator;
import oracle.repos.tools.dependency.manager.viewer.Viewer;

/**
 * The main window of the Dependency Manager: the Navigator's menu and tool bar over the
 * workarea's tree, the Viewer of the dependencies below it, and the Tools menu of the
 * managers and the purging window.
 */
public class MainFrame extends JFrame
{
  public MainFrame()
  {
    super(s_rp.getStringResource("MF", "Title") + " - " + AppController.getCacheUser().getConnection().getActiveWorkArea().getName());
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    m_navigator = new Navigator();
    JMenuBar menuBar = new JMenuBar();
    menuBar.add(m_navigator.getMenu());
    JMenu tools = new JMenu(s_rp.getStringResource("MFMenu", "Tools"));
    tools.setMnemonic(s_rp.getStringResource("MFMnemonic", "Tools").charAt(0));
    tools.add(makeItem("DependencyTypes"));
    tools.add(makeItem("NameDomains"));
    tools.add(makeItem("Purging"));
    menuBar.add(tools);
    setJMenuBar(menuBar);
    m_viewer = new Viewer();
    JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, m_navigator, m_viewer);
    split.setDividerLocation(280);
    getContentPane().add(split, BorderLayout.CENTER);
    setSize(1000, 700);
    setLocationRelativeTo(null);
  }

  public Navigator getNavigator()
  {
    return m_navigator;
  }

  public Viewer getViewer()
  {
    return m_viewer;
  }

  /**
   * A menu item, with its text and mnemonic from the bundle
   */
  private JMenuItem makeItem(final String aKey)
  {
    JMenuItem item = new JMenuItem(new ActionErrAdapter(s_rp.getStringResource("MFMenuItem", aKey)) {
      public void actionPerformedImpl(ActionEvent anEvent) throws Throwable
        {
        if (aKey.equals("DependencyTypes") || aKey.equals("NameDomains"))
          onManage(aKey.equals("DependencyTypes"));
        else
          onPurging();
        }
      });
    item.setMnemonic(s_rp.getStringResource("MFMnemonic", aKey).charAt(0));
    return item;
  }

  /**
   * Dependency types... / Global name domains...: opens the manager of the dependency types or
   * of the global name domains
   */
  protected void onManage(boolean aDependencyTypes) throws Throwable
  {
    new ManagerDialog(this, aDependencyTypes).setVisible(true);
  }

  /**
   * Dependency purging...: opens the purging window
   */
  protected void onPurging() throws Throwable
  {
    new PurgeDialog(this).setVisible(true);
  }

  private static final CWResourcePicker s_rp = new CWResourcePicker(MainFrame.class);

  private Navigator m_navigator;
  private Viewer    m_viewer;
}
