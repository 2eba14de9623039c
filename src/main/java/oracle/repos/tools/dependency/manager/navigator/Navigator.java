package oracle.repos.tools.dependency.manager.navigator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import oracle.repos.tools.cws.international.CWResourcePicker;
import oracle.repos.tools.dependency.manager.adapter.ActionErrAdapter;
import oracle.repos.tools.dependency.manager.dialog.ShowDependenciesDialog;
import oracle.repos.tools.dependency.manager.dialog.AnalyzeDialog;
import oracle.repos.tools.dependency.manager.framework.AppController;
import oracle.repos.tools.dependency.manager.model.DataElementTreeNodeAdapter;
import oracle.repos.tools.dependency.manager.model.QueryHistory;
import oracle.repos.tools.dependency.manager.model.QueryHistoryList;
import oracle.repos.tools.dependency.manager.model.TreeNodeAdapter;
import oracle.repos.tools.dependency.manager.model.WorkAreaTreeNodeAdapter;

/**
 * The Navigator: the workarea's tree, with the Navigator menu and tool bar acting on the
 * selected nodes.
 */
public class Navigator extends JPanel
{
  public Navigator()
  {
    super(new BorderLayout());
    m_root = new WorkAreaTreeNodeAdapter(AppController.getCacheUser(), true, true);
    m_tree = new JTree(new DefaultTreeModel(m_root));
    m_tree.setCellRenderer(new NodeRenderer());
    m_tree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent anEvent) { resetActions(); }
      });

    m_find              = makeAction("Find", true);
    m_showDependencies  = makeAction("ShowDependencies", true);
    m_showUsedBy        = makeAction("ShowUsedBy", false);
    m_build             = makeAction("BuildDependencies", true);
    m_buildContents     = makeAction("BuildDependenciesContents", true);
    m_goBack            = makeAction("GoBack", true);
    m_goForward         = makeAction("GoForward", true);
    Action[] actions = { m_find, m_showDependencies, m_showUsedBy, m_build, m_buildContents, m_goBack, m_goForward };

    m_menu = new JMenu(s_rp.getStringResource("NVMenu", "Navigator"));
    m_menu.setMnemonic(KeyEvent.VK_N);
    JToolBar toolBar = new JToolBar();
    toolBar.setFloatable(false);
    for (int ix = 0; ix < actions.length; ix++)
      {
      m_menu.add(actions[ix]);
      toolBar.add(actions[ix]);
      }
    add(toolBar, BorderLayout.NORTH);
    add(new JScrollPane(m_tree), BorderLayout.CENTER);
    resetActions();
  }

  public JMenu getMenu()
  {
    return m_menu;
  }

  public JTree getTree()
  {
    return m_tree;
  }

  /**
   * Enables Go Back and Go Forward by the position shown among those of the query history
   */
  public void resetForwardAndBackwardButtons()
  {
    QueryHistoryList history = QueryHistoryList.instance();
    m_goBack.setEnabled(m_historyPosition > history.getFirstPosition());
    m_goForward.setEnabled(m_historyPosition < history.getLastPosition());
  }

  /**
   * The selected nodes of the tree
   */
  public TreeNodeAdapter[] getSelectedNodes()
  {
    TreePath[] paths = m_tree.getSelectionPaths();
    TreeNodeAdapter[] nodes = new TreeNodeAdapter[paths == null ? 0 : paths.length];
    for (int ix = 0; ix < nodes.length; ix++)
      nodes[ix] = (TreeNodeAdapter) paths[ix].getLastPathComponent();
    return nodes;
  }

  /**
   * Enables each item when every selected node allows it
   */
  protected void resetActions()
  {
    TreeNodeAdapter[] nodes = getSelectedNodes();
    boolean show = nodes.length > 0, uses = nodes.length > 0, build = nodes.length > 0, contents = nodes.length > 0;
    for (int ix = 0; ix < nodes.length; ix++)
      {
      show     &= nodes[ix].allowsShowDependencies();
      uses     &= nodes[ix].allowsShowUsesDependencies();
      build    &= nodes[ix].allowsBuildDependencies();
      contents &= nodes[ix].allowsBuildDependenciesForContents();
      }
    m_showDependencies.setEnabled(show && uses);
    m_showUsedBy.setEnabled(show);
    m_build.setEnabled(build);
    m_buildContents.setEnabled(contents);
    resetForwardAndBackwardButtons();
  }

  /**
   * The action of a Navigator item, with its text, mnemonic and tool tip from the bundle
   */
  private Action makeAction(final String aKey, boolean aHasMnemonic)
  {
    Action action = new ActionErrAdapter(s_rp.getStringResource("NVMenuItem", aKey)) {
      public void actionPerformedImpl(ActionEvent anEvent) throws Throwable { onAction(aKey); }
      };
    if (aHasMnemonic)
      {
      action.putValue(Action.MNEMONIC_KEY, Integer.valueOf(s_rp.getStringResource("NVMnemonic", aKey).charAt(0)));
      action.putValue(Action.SHORT_DESCRIPTION, s_rp.getStringResource("NVToolTip", aKey));
      }
    return action;
  }

  /**
   * Opens what the item stands for
   */
  protected void onAction(String aKey) throws Throwable
  {
    if (aKey.equals("Find"))
      onFind();
    else if (aKey.equals("ShowDependencies") || aKey.equals("ShowUsedBy"))
      onShowDependencies(aKey.equals("ShowUsedBy"));
    else if (aKey.equals("BuildDependencies") || aKey.equals("BuildDependenciesContents"))
      onBuildDependencies(aKey.equals("BuildDependenciesContents"));
    else if (aKey.equals("GoBack"))
      onGoBack();
    else
      onGoForward();
  }

  /**
   * Find...: opens the Finder
   */
  protected void onFind() throws Throwable
  {
    if (m_finder == null)
      m_finder = new Finder();
    m_finder.setVisible(true);
    m_finder.toFront();
  }

  /**
   * Show dependencies... / Show used by...: asks what to show of the selected nodes
   */
  protected void onShowDependencies(boolean aUsedBy) throws Throwable
  {
    showDependencies(new Vector(Arrays.asList(getSelectedNodes())), aUsedBy);
  }

  /**
   * Opens the Show Dependencies dialog on the nodes (repository objects or global names),
   * with Show used by or Show uses chosen
   */
  public void showDependencies(Vector someNodes, boolean aUsedBy)
  {
    new ShowDependenciesDialog(someNodes, aUsedBy).setVisible(true);
  }

  /**
   * Adds a result of Show dependencies to the query history and shows it
   */
  public void addResult(String aStatus, Vector aSelection, DefaultTreeModel aTreeModel, Vector aListModel)
  {
    QueryHistoryList history = QueryHistoryList.instance();
    QueryHistory result = history.elementAt(history.addEntry(aStatus, aSelection));
    result.setTreeModel(aTreeModel);
    result.setListModel(aListModel);
    showResult(history.getLastPosition());
  }

  /**
   * Build dependencies... / Build dependencies for contents...: builds the dependencies of
   * the selected nodes or of what they contain
   */
  protected void onBuildDependencies(boolean aContents) throws Throwable
  {
    TreeNodeAdapter[] nodes = getSelectedNodes();
    Vector subject = new Vector();
    for (int ix = 0; ix < nodes.length; ix++)
      {
      if (!aContents)
        subject.addElement(nodes[ix]);
      else
        for (Enumeration contents = nodes[ix].getChildrenRecursingThroughContainers().elements(); contents.hasMoreElements(); )
          subject.addElement(contents.nextElement());
      }
    AnalyzeDialog dialog = new AnalyzeDialog(AppController.instance().getMainFrame(), subject);
    dialog.setAnalysisSubjectTNAs(subject);
    dialog.startUp();
    // the dialog is modal: once it is closed, show the analysis states the builds changed
    DefaultTreeModel model = (DefaultTreeModel) m_tree.getModel();
    for (int row = 0; row < m_tree.getRowCount(); row++)
      model.nodeChanged((TreeNodeAdapter) m_tree.getPathForRow(row).getLastPathComponent());
  }

  /**
   * Go Back: shows the result before the one shown
   */
  protected void onGoBack() throws Throwable
  {
    showResult(m_historyPosition - 1);
  }

  /**
   * Go Forward: shows the result after the one shown
   */
  protected void onGoForward() throws Throwable
  {
    showResult(m_historyPosition + 1);
  }

  /**
   * Shows the result at the position of the query history in the Viewer
   */
  private void showResult(int aPosition)
  {
    m_historyPosition = aPosition;
    AppController.instance().getMainFrame().getViewer().showResult(QueryHistoryList.instance().elementAt(aPosition));
    resetForwardAndBackwardButtons();
  }

  /**
   * Shows each node with its label, its icon and, for a repository object, the state of
   * its dependency analysis
   */
  private static class NodeRenderer extends DefaultTreeCellRenderer
  {
    public Component getTreeCellRendererComponent(JTree aTree, Object aValue, boolean aSelected,
      boolean anExpanded, boolean aLeaf, int aRow, boolean aFocus)
    {
      super.getTreeCellRendererComponent(aTree, aValue, aSelected, anExpanded, aLeaf, aRow, aFocus);
      TreeNodeAdapter node = (TreeNodeAdapter) aValue;
      javax.swing.Icon icon = node.makeImageIcon(anExpanded);
      if (icon != null)
        setIcon(icon);
      if (node instanceof DataElementTreeNodeAdapter && node.allowsBuildDependencies())
        {
        int state = ((DataElementTreeNodeAdapter) node).getDependencyAnalysisState();
        if (state >= 0)
          setText(node.getLabel() + " (" + s_rp.getStringResource("NVState", Integer.toString(state)) + ")");
        }
      return this;
    }
  }

  private static final CWResourcePicker s_rp = new CWResourcePicker(Navigator.class);

  private WorkAreaTreeNodeAdapter m_root;
  private JTree                   m_tree;
  private JMenu                   m_menu;
  private Action                  m_find;
  private Action                  m_showDependencies;
  private Action                  m_showUsedBy;
  private Action                  m_build;
  private Action                  m_buildContents;
  private Action                  m_goBack;
  private Action                  m_goForward;
  /** The position in the query history of the result shown, -1 for none */
  private int                     m_historyPosition = -1;
  /** The Finder, made when first opened */
  private Finder                  m_finder;
}
