package oracle.repos.tools.dependency.manager.framework;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

import oracle.repos.tools.cws.international.CWResourcePicker;
import oracle.repos.tools.dependency.manager.navigator.Navigator;

/**
 * The main window of the Dependency Manager: the Navigator's menu and tool bar over the
 * workarea's tree.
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
    setJMenuBar(menuBar);
    getContentPane().add(m_navigator, BorderLayout.CENTER);
    setSize(1000, 700);
    setLocationRelativeTo(null);
  }

  public Navigator getNavigator()
  {
    return m_navigator;
  }

  private static final CWResourcePicker s_rp = new CWResourcePicker(MainFrame.class);

  private Navigator m_navigator;
}
