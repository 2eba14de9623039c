package oracle.repos.tools.dependency.manager.dialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import oracle.repos.tools.cws.international.CWResourcePicker;
import oracle.repos.tools.dependency.manager.adapter.ActionErrAdapter;
import oracle.repos.tools.dependency.manager.adapter.DependencyModelErrAdapter;
import oracle.repos.tools.dependency.manager.adapter.ItemErrAdapter;
import oracle.repos.tools.dependency.manager.adapter.RunnableErrAdapter;
import oracle.repos.tools.dependency.manager.framework.AppController;
import oracle.repos.tools.dependency.manager.model.DataElementTreeNodeAdapter;
import oracle.repos.tools.dependency.manager.model.DependencyModel3;
import oracle.repos.tools.dependency.manager.model.DependencyModelContext;
import oracle.repos.tools.dependency.manager.model.TreeNodeAdapter;
import oracle.repos.tools.dependency.manager.model.TypeModelElement;

/**
 * The Show Dependencies dialog: what to show of the nodes (what they use, in the workarea
 * and, if asked, out of it and missing, and what uses them, each of a type or of all types).
 * Show builds the dependency tree of each node off the event thread; each result goes to
 * the Navigator, which adds it to the query history and shows it in the Viewer.
 */
public class ShowDependenciesDialog extends JDialog
{
  public ShowDependenciesDialog(Vector someNodes, boolean aUsedBy)
  {
    super(AppController.instance().getMainFrame(), s_rp.getStringResource("SD", "Title"), true);
    m_nodes = someNodes;
    // Uses is offered only when every node allows it. An empty vector leaves it enabled.
    boolean uses = true;
    for (Enumeration nodes = someNodes.elements(); nodes.hasMoreElements(); )
      uses &= ((TreeNodeAdapter) nodes.nextElement()).allowsShowUsesDependencies();
    m_uses.setEnabled(uses);
    // Uses starts checked only when it is enabled and the dialog was not opened for used-by.
    m_uses.setSelected(uses && !aUsedBy);
    m_usedBy.setSelected(aUsedBy);
    // This box is created checked and is disabled here, so it always shows checked. The context at
    // showDependencies always asks for the workarea with a fixed true.
    m_inWA.setEnabled(false);

    // These are two columns: each kind of dependency has its type choice beside it, and empty
    // labels fill the right cell of the rows that have none.
    JPanel options = new JPanel(new GridLayout(0, 2, 12, 4));
    options.add(m_uses);
    options.add(makeOfType(m_usesOfType, "OfType1"));
    options.add(m_usedBy);
    options.add(makeOfType(m_usedByOfType, "OfType2"));
    options.add(m_inWA);
    options.add(new JLabel());
    options.add(m_outOfWA);
    options.add(new JLabel());
    options.add(m_missing);
    options.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    m_show.addActionListener(new ActionErrAdapter() {
      public void actionPerformedImpl(ActionEvent anEvent) throws Throwable { onShow(); }
      });
    JButton cancel = new JButton(s_rp.getStringResource("SD", "Cancel"));
    cancel.addActionListener(new ActionErrAdapter() {
      public void actionPerformedImpl(ActionEvent anEvent) throws Throwable { dispose(); }
      });
    UIUtil.makeSameSize(new JComponent[] { m_show, cancel }, true, false, false, false);
    getRootPane().setDefaultButton(m_show);
    Box buttons = Box.createHorizontalBox();
    buttons.add(m_status);
    buttons.add(Box.createHorizontalGlue());
    buttons.add(m_show);
    buttons.add(Box.createHorizontalStrut(5));
    buttons.add(cancel);
    buttons.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

    // Either kind of dependency changing updates its type choice and Show.
    ItemErrAdapter reset = new ItemErrAdapter() {
      public void itemStateChangedImpl(ItemEvent anEvent) throws Throwable { resetControls(); }
      };
    m_uses.addItemListener(reset);
    m_usedBy.addItemListener(reset);
    // This runs once so that the first state matches the check boxes.
    resetControls();
    getContentPane().add(options, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(getOwner());
  }

  /**
   * Builds the dependency tree of each node with the options chosen; the listener of each
   * model hands the result to the Navigator on the event thread. Runs off the event thread.
   */
  public void showDependencies() throws Throwable
  {
    // This runs on the thread onShow starts. Each node gets a model and listener of its own, so
    // each result is handed on separately.
    for (Enumeration nodes = m_nodes.elements(); nodes.hasMoreElements(); )
      {
      final DataElementTreeNodeAdapter node = (DataElementTreeNodeAdapter) nodes.nextElement();
      final DependencyModel3 model = new DependencyModel3(AppController.getCacheUser());
      model.addListener(new DependencyModelErrAdapter() {
        public void modelBuiltImpl() throws Throwable { addResult(node, model); }
        // A failed build puts the status back to Ready and re-enables Show, on the event thread.
        public void modelBuildFailed() { SwingUtilities.invokeLater(new Runnable() {
          public void run() { ready(); }
          }); }
        });
      // The fourth flag is always true, in line with the fixed In workarea box. The type choices
      // are passed whether or not they are enabled.
      model.setContext(new DependencyModelContext(node, m_uses.isSelected(), m_usedBy.isSelected(), true,
        m_outOfWA.isSelected(), m_missing.isSelected(), (TypeModelElement) m_usesOfType.getSelectedItem(),
        (TypeModelElement) m_usedByOfType.getSelectedItem(), null, null, null));
      model.buildTreeModel();
      }
    // This is queued only after every buildTreeModel call has returned.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() { dispose(); }
      });
  }

  /**
   * Show: runs the queries in a thread of their own, with the status line telling so
   */
  protected void onShow()
  {
    m_status.setText(s_rp.getStringResource("SD", "Running"));
    // m_running is set before Show is disabled, so a check box change during the run, which calls
    // resetControls, keeps Show off.
    m_running = true;
    m_show.setEnabled(false);
    // The trees are built here so the event thread stays free. A Throwable goes to
    // RunnableErrAdapter.
    new Thread(new RunnableErrAdapter() {
      public void runImpl() throws Throwable { showDependencies(); }
      }).start();
  }

  /**
   * Hands the built tree to the Navigator with its status text, the node asked about and
   * every node of the tree (the Viewer's summary list keeps the dependency nodes of them)
   */
  private void addResult(DataElementTreeNodeAdapter aNode, DependencyModel3 aModel) throws Throwable
  {
    // The options are read as they stand when the result arrives. The Missing part is added only
    // when that box is checked.
    final String status = s_rp.getStringResource("SDMessage", "Showing") + " "
      + s_rp.getStringResource("SDMessage", m_outOfWA.isSelected() ? "InAndOutOfWA" : "InWA")
      + (m_missing.isSelected() ? ", " + s_rp.getStringResource("SDMessage", "Missing") : "")
      + " (" + aNode.getLabel() + ")";
    // The selection holds one node: the one this tree was built for.
    final Vector selection = new Vector();
    selection.addElement(aNode);
    final DefaultTreeModel treeModel = new DefaultTreeModel(aModel.getTreeModel());
    final Vector listModel = new Vector();
    // The list holds the root and every node below it, for the Viewer's summary list.
    addNodes(aModel.getTreeModel(), listModel);
    // The Navigator is only touched on the event thread.
    SwingUtilities.invokeLater(new RunnableErrAdapter() {
      public void runImpl() throws Throwable
        {
        AppController.instance().getNavigator().addResult(status, selection, treeModel, listModel);
        }
      });
  }

  /**
   * Each node is added before its children, depth first. A root with children A (which has A1) and
   * B gives root, A, A1, B.
   */
  private static void addNodes(TreeNodeAdapter aNode, Vector someNodes)
  {
    someNodes.addElement(aNode);
    for (Enumeration children = aNode.children(); children.hasMoreElements(); )
      addNodes((TreeNodeAdapter) children.nextElement(), someNodes);
  }

  /**
   * This is reached after a failed build. Show comes back on only if a kind of dependency is still
   * checked.
   */
  private void ready()
  {
    m_status.setText(s_rp.getStringResource("SD", "ReadyStatus"));
    m_running = false;
    resetControls();
  }

  /**
   * A type goes with its kind of dependencies; Show needs one of them, and no run going on
   */
  private void resetControls()
  {
    m_usesOfType.setEnabled(m_uses.isSelected());
    m_usedByOfType.setEnabled(m_usedBy.isSelected());
    // While a run goes on, toggling a box never turns Show back on.
    m_show.setEnabled((m_uses.isSelected() || m_usedBy.isSelected()) && !m_running);
  }

  private static JCheckBox makeCheckBox(String aKey)
  {
    JCheckBox box = new JCheckBox(s_rp.getStringResource("SD", aKey));
    // Only the first character of the mnemonic resource is used.
    box.setMnemonic(s_rp.getStringResource("SDMnemonic", aKey).charAt(0));
    return box;
  }

  /**
   * "Of type:" with its mnemonic before the choice
   */
  private static JPanel makeOfType(TypeCombo aCombo, String aMnemonicKey)
  {
    JLabel label = new JLabel(s_rp.getStringResource("SD", "OfType") + " ");
    label.setDisplayedMnemonic(s_rp.getStringResource("SDMnemonic", aMnemonicKey).charAt(0));
    label.setLabelFor(aCombo);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(label, BorderLayout.WEST);
    panel.add(aCombo, BorderLayout.CENTER);
    return panel;
  }

  /**
   * CategoryTreeNodeAdapter reads its labels from the same resources, keyed by this class.
   */
  private static final CWResourcePicker s_rp = new CWResourcePicker(ShowDependenciesDialog.class);

  private Vector    m_nodes;
  private JCheckBox m_uses          = makeCheckBox("ShowUses");
  private JCheckBox m_usedBy        = makeCheckBox("ShowUsedBy");
  private JCheckBox m_inWA          = new JCheckBox(s_rp.getStringResource("SD", "ShowInWA"), true);
  private JCheckBox m_outOfWA       = makeCheckBox("IncludeOutOfWorkarea");
  private JCheckBox m_missing       = makeCheckBox("IncludeMissing");
  /**
   * Each kind of dependency has a type choice of its own.
   */
  private TypeCombo m_usesOfType    = new TypeCombo(AppController.getCacheUser());
  private TypeCombo m_usedByOfType  = new TypeCombo(AppController.getCacheUser());
  private JButton   m_show          = new JButton(s_rp.getStringResource("SD", "OK"));
  private JLabel    m_status        = new JLabel(s_rp.getStringResource("SD", "ReadyStatus"));
  /** Show was clicked and its run has not ended */
  private boolean   m_running;
}
