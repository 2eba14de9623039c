package oracle.repos.tools.dependency.manager.viewer;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

import oracle.repos.tools.dependency.manager.model.QueryHistory;

/**
 * The Viewer, below the Navigator in the main window: the result of Show dependencies...
 * that the query history shows, with what was asked in its status line, the dependency tree
 * and the summary list of its dependency nodes beside the filter of their types.
 */
public class Viewer extends JPanel
{
  public Viewer()
  {
    super(new BorderLayout());
    m_filter = new FilterUI(this);
    JPanel summary = new JPanel(new BorderLayout());
    summary.add(new JScrollPane(m_summary), BorderLayout.CENTER);
    summary.add(m_filter.getMainPane(), BorderLayout.EAST);
    JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(m_tree), summary);
    split.setDividerLocation(450);
    m_status.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    add(m_status, BorderLayout.NORTH);
    add(split, BorderLayout.CENTER);
  }

  /**
   * Shows a result: its status text, its tree expanded, and its dependency nodes through
   * the filter, cleared of the types excluded before
   */
  public void showResult(QueryHistory aResult)
  {
    m_status.setText(aResult.getStatus());
    m_tree.setModel(aResult.getTreeModel());
    for (int row = 0; row < m_tree.getRowCount(); row++)
      m_tree.expandRow(row);
    m_filter.clear();
    m_filter.populateSummaryView(aResult.getListModel());
  }

  /**
   * The summary list shows the nodes
   */
  public void populateSummaryResults(Vector someNodes)
  {
    m_summary.setListData(someNodes);
  }

  private JLabel   m_status  = new JLabel(" ");
  private JTree    m_tree    = new JTree(new DefaultTreeModel(null));
  private JList    m_summary = new JList();
  private FilterUI m_filter;
}
