/*
 * A modeless search dialog: Find clears the table, swaps the enabled Find and Stop buttons, and
 * hands itself, the name text and the chosen type to m_results. The search reports back through
 * findFinished or findStopped, which move the table and status updates onto the event thread and
 * re-enable Find through searchEnded. getStopClicked and caseSensitive expose the Stop flag and
 * the Match case box to whoever holds the dialog. Table rows are added in m_results' element order
 * and the table has no sorter, so a selected row index is also the index of its node in m_results.
 */
package oracle.repos.tools.dependency.manager.navigator;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import oracle.repos.tools.cws.international.CWResourcePicker;
import oracle.repos.tools.dependency.manager.adapter.ActionErrAdapter;
import oracle.repos.tools.dependency.manager.dialog.TypeCombo;
import oracle.repos.tools.dependency.manager.framework.AppController;
import oracle.repos.tools.dependency.manager.model.DataElementTreeNodeAdapter;
import oracle.repos.tools.dependency.manager.model.FinderResultModel;
import oracle.repos.tools.dependency.manager.model.TreeNodeAdapter;
import oracle.repos.tools.dependency.manager.model.TypeModelElement;

/**
 * The Finder: finds the objects of the workarea by name (with * and ?, optionally after a
 * path), of a type or of a name domain, and lists them with their type and path. The
 * search (a FinderResultModel) runs in a thread of its own, which calls back when it ends.
 */
public class Finder extends JDialog
{
  public Finder()
  {
    // The final false makes the dialog modeless, so the main frame stays usable while it is open.
    super(AppController.instance().getMainFrame(), s_rp.getStringResource("FDTitle", "Main"), false);
    m_results   = new FinderResultModel(AppController.getCacheUser());
    m_name      = new JTextField(30);
    m_type      = new TypeCombo(AppController.getCacheUser());
    m_matchCase = new JCheckBox(s_rp.getStringResource("FDCheckBox", "MatchCase"));
    m_matchCase.setMnemonic(s_rp.getStringResource("FDMnemonic", "MatchCase").charAt(0));
    m_find  = makeButton("Find");
    m_stop  = makeButton("Stop");
    m_close = makeButton("Close");
    // Stop starts disabled; onButton and searchEnded always toggle Find and Stop together, so only
    // one of them is enabled at a time.
    m_stop.setEnabled(false);

    String[] titles = { s_rp.getStringResource("FDTitle", "Name"), s_rp.getStringResource("FDTitle", "Type"),
                        s_rp.getStringResource("FDTitle", "Path") };
    m_rows = new DefaultTableModel(titles, 0) {
      // Cells are read-only, so a double click never opens an editor; rows change only through
      // addRow and setRowCount.
      public boolean isCellEditable(int aRow, int aColumn) { return false; }
      };
    m_table = new JTable(m_rows);
    m_status = new JLabel(s_rp.getStringResource("FDStatus", "Ready"));

    // Show Dependencies... of the selected rows (their nodes are m_results' elements)
    m_showDependencies = new JMenuItem(new ActionErrAdapter(s_rp.getStringResource("FDMenuItem", "ShowDependencies")) {
      public void actionPerformedImpl(ActionEvent anEvent) throws Throwable
        {
        Vector nodes = new Vector();
        // These are view indices. With no sorter they equal model rows, and row i was added from
        // the i-th element of m_results, so elementAt(rows[ix]) is that row's node.
        int[] rows = m_table.getSelectedRows();
        for (int ix = 0; ix < rows.length; ix++)
          nodes.addElement(m_results.elementAt(rows[ix]));
        // Passing false asks for what the nodes use rather than what uses them
        // (Navigator.showDependencies' aUsedBy).
        AppController.instance().getNavigator().showDependencies(nodes, false);
        }
      });
    final JPopupMenu popup = new JPopupMenu();
    popup.add(m_showDependencies);
    m_table.addMouseListener(new MouseAdapter() {
      // Some platforms raise the popup trigger on press and others on release, so both events go
      // to showPopup.
      public void mousePressed(MouseEvent anEvent)  { showPopup(anEvent); }
      public void mouseReleased(MouseEvent anEvent) { showPopup(anEvent); }
      private void showPopup(MouseEvent anEvent)
        {
        int row = m_table.rowAtPoint(anEvent.getPoint());
        // rowAtPoint gives -1 below the last row, so a click on empty table space shows no popup.
        if (anEvent.isPopupTrigger() && row >= 0)
          {
          // A right click on an unselected row selects just that row. A click inside an existing
          // multi-row selection keeps it, so the menu acts on every selected row.
          if (!m_table.isRowSelected(row))
            m_table.setRowSelectionInterval(row, row);
          popup.show(m_table, anEvent.getX(), anEvent.getY());
          }
        }
      });

    JPanel fields = new JPanel(new GridBagLayout());
    addField(fields, 0, "ObjectName", m_name);
    addField(fields, 1, "ObjectType", m_type);
    // The Match case box spans both the label column and the field column in row 2.
    fields.add(m_matchCase, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(2, 0, 2, 0), 0, 0));
    // Zero rows with one column gives equal-sized buttons stacked 5 pixels apart. Putting them
    // NORTH in the east panel keeps their preferred height.
    JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 5));
    buttons.add(m_find);
    buttons.add(m_stop);
    buttons.add(m_close);
    JPanel east = new JPanel(new BorderLayout());
    east.add(buttons, BorderLayout.NORTH);
    JPanel top = new JPanel(new BorderLayout(10, 0));
    top.add(fields, BorderLayout.CENTER);
    top.add(east, BorderLayout.EAST);
    JPanel content = new JPanel(new BorderLayout(0, 5));
    content.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
    content.add(top, BorderLayout.NORTH);
    content.add(new JScrollPane(m_table), BorderLayout.CENTER);
    content.add(m_status, BorderLayout.SOUTH);
    setContentPane(content);
    // Pressing Enter, for example in the name field, clicks Find.
    getRootPane().setDefaultButton(m_find);
    setSize(640, 420);
    setLocationRelativeTo(getOwner());
  }

  /** Whether names are compared case sensitively (paths always are) */
  public boolean caseSensitive()
  {
    return m_matchCase.isSelected();
  }

  public boolean getStopClicked()
  {
    return m_stopClicked;
  }

  /**
   * The search ended: lists what it found (its thread reads the labels, the event thread shows them)
   */
  public void findFinished()
  {
    // Labels, types and paths are read on the calling thread. Only adding the finished rows is
    // deferred to the event thread, so the table model is touched only there.
    final Vector rows = new Vector();
    for (Enumeration nodes = m_results.elements(); nodes.hasMoreElements(); )
      {
      TreeNodeAdapter node = (TreeNodeAdapter) nodes.nextElement();
      Vector row = new Vector();
      row.addElement(node.getLabel());
      // Nodes that are not data elements get an empty Type cell.
      row.addElement(node instanceof DataElementTreeNodeAdapter
        ? ((DataElementTreeNodeAdapter) node).getElement().getMetaDataElement().getNlsName() : "");
      row.addElement(node.getFullPathName(false));
      rows.addElement(row);
      }
    SwingUtilities.invokeLater(new Runnable() {
      public void run()
        {
        for (int ix = 0; ix < rows.size(); ix++)
          m_rows.addRow((Vector) rows.elementAt(ix));
        // For 12 nodes the status reads the NumberOfObjectsFound text, a space and 12.
        searchEnded(s_rp.getStringResource("FDStatus", "NumberOfObjectsFound") + " " + rows.size());
        }
      });
  }

  /** The search stopped, on Stop or on an error */
  public void findStopped()
  {
    SwingUtilities.invokeLater(new Runnable() {
      // No rows are added here. The table was cleared when Find was pressed, so it stays empty
      // after a stop.
      public void run() { searchEnded(s_rp.getStringResource("FDStatus", "Ready")); }
      });
  }

  /**
   * Find, Stop or Close
   */
  protected void onButton(String aKey)
  {
    if (aKey.equals("Find"))
      {
      m_stopClicked = false;
      // Results of an earlier search are removed before the new one starts.
      m_rows.setRowCount(0);
      m_status.setText(s_rp.getStringResource("FDStatus", "Searching"));
      m_find.setEnabled(false);
      m_stop.setEnabled(true);
      m_results.reset(this, m_name.getText(), (TypeModelElement) m_type.getSelectedItem());
      }
    else if (aKey.equals("Stop"))
      {
      // Stop only raises the flag and changes the status. The buttons stay as they are until the
      // search calls back and searchEnded runs.
      m_stopClicked = true;
      m_status.setText(s_rp.getStringResource("FDStatus", "Stopping"));
      }
    else
      setVisible(false);
  }

  /**
   * Called only from the Runnables of findFinished and findStopped, so it runs on the event
   * thread.
   */
  private void searchEnded(String aStatus)
  {
    m_status.setText(aStatus);
    m_find.setEnabled(true);
    m_stop.setEnabled(false);
  }

  private JButton makeButton(final String aKey)
  {
    // aKey is both the resource key and the key onButton dispatches on, so only Find and Stop get
    // their own branch, and any other key closes the dialog.
    JButton button = new JButton(new ActionErrAdapter(s_rp.getStringResource("FDButton", aKey)) {
      public void actionPerformedImpl(ActionEvent anEvent) throws Throwable { onButton(aKey); }
      });
    // charAt(0) throws if the mnemonic resource is empty; addField and the Match case box rely on
    // the same rule.
    button.setMnemonic(s_rp.getStringResource("FDMnemonic", aKey).charAt(0));
    return button;
  }

  private void addField(JPanel aPanel, int aRow, String aKey, JComponent aField)
  {
    JLabel label = new JLabel(s_rp.getStringResource("FDLabel", aKey));
    label.setDisplayedMnemonic(s_rp.getStringResource("FDMnemonic", aKey).charAt(0));
    label.setLabelFor(aField);
    aPanel.add(label, new GridBagConstraints(0, aRow, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(2, 0, 2, 5), 0, 0));
    // Only the field column has weightx 1, so the fields take all the extra width and the labels
    // keep theirs.
    aPanel.add(aField, new GridBagConstraints(1, aRow, 1, 1, 1, 0, GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));
  }

  private static final CWResourcePicker s_rp = new CWResourcePicker(Finder.class);

  /**
   * volatile, because Stop writes the flag on the event thread while the search reads it through
   * getStopClicked from another thread.
   */
  private volatile boolean  m_stopClicked;
  // the search, the fields, buttons, table and status line; package visible for the tests
  FinderResultModel         m_results;
  JTextField                m_name;
  TypeCombo                 m_type;
  JCheckBox                 m_matchCase;
  JButton                   m_find;
  JButton                   m_stop;
  JButton                   m_close;
  JTable                    m_table;
  DefaultTableModel         m_rows;
  JLabel                    m_status;
  /** Show Dependencies... of the rows' popup */
  private JMenuItem         m_showDependencies;
}
