/*
 * Builds a Swing panel that filters tree nodes by type, with displayed types in the left list and
 * excluded types in the right. populateSummaryView or populateTypes stores a node list in
 * m_wholeList and fills the left list with lowercased type names. These names come from a node's
 * parent or from the type node itself. The arrow buttons move selected or all names between two
 * DataSet objects. Each move, the Update button and populateTypes call update, which keeps only
 * dependency nodes whose parent type is still on the left and sends them to the Viewer.
 */
package oracle.repos.tools.dependency.manager.viewer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.repos.tools.dependency.manager.adapter.ActionErrAdapter;
import oracle.repos.tools.dependency.manager.framework.AppController;
import oracle.repos.tools.dependency.manager.model.CompoundObjectTreeNodeAdapter;
import oracle.repos.tools.dependency.manager.model.GlobalNameDomainTreeNodeAdapter;
import oracle.repos.tools.dependency.manager.model.GlobalNameTreeNodeAdapter;
import oracle.repos.tools.dependency.manager.model.MetaDataElementTreeNodeAdapter;
import oracle.repos.tools.dependency.manager.model.TreeNodeAdapter;

public class FilterUI  
{
    /**
     * Keeps the viewer that will receive filtered results, then builds and lays out every widget.
     */
    FilterUI(Viewer p_viewer)
    {
        m_viewer = p_viewer;
        init();        
    }

    private void init()
    {   
        // The minimum and preferred sizes are the same, and fill is NONE below, so the layout
        // keeps Update at 80 by 30.
        m_update.setPreferredSize(new Dimension(80, 30));
        m_update.setMaximumSize(new Dimension(80, 30));
        m_update.setMinimumSize(new Dimension(80, 30));
        m_update.setText("Update");
        m_update.setFont(m_textfont);
        m_update.addActionListener(new Update_actionAdapter(this,this));

        // The scroll panes ask for 150 by 150 but may shrink to 70 by 100 when the panel is tight.
        m_leftListBox.setMinimumSize(new Dimension(70, 100));
        m_rightListBox.setMinimumSize(new Dimension(70, 100));
        m_lscrollPane.setMinimumSize(new Dimension(70,100));
        m_lscrollPane.setPreferredSize(new Dimension(150, 150));
        m_rscrollPane.setMinimumSize(new Dimension(70,100));
        m_rscrollPane.setPreferredSize(new Dimension(150, 150));

        // The arrows prefer a width of 50, but they use fill HORIZONTAL and share column 1 with
        // Update. That column takes the widest preferred width (80), so each arrow stretches from
        // 50 to 80.
        m_leftSingle.setMaximumSize(new Dimension(70, 30));
        m_leftSingle.setMinimumSize(new Dimension(50, 30));
        m_leftSingle.setPreferredSize(new Dimension(50, 30));
        m_leftSingle.setText("<");
        m_leftSingle.setFont(m_font);
        m_leftSingle.addActionListener(new LeftSingle_actionAdapter(this,this));
        
        m_leftAll.setMaximumSize(new Dimension(70, 30));
        m_leftAll.setMinimumSize(new Dimension(50, 30));
        m_leftAll.setPreferredSize(new Dimension(50, 30));
        m_leftAll.setText("<<");
        m_leftAll.setFont(m_font);
        m_leftAll.addActionListener(new LeftAll_actionAdapter(this,this));

        m_rightSingle.setMaximumSize(new Dimension(70, 30));
        m_rightSingle.setMinimumSize(new Dimension(50, 30));
        m_rightSingle.setPreferredSize(new Dimension(50, 30));
        m_rightSingle.setText(">");
        m_rightSingle.setFont(m_font);
        m_rightSingle.addActionListener(new RightSingle_actionAdapter(this,this));
  
        m_rightAll.setMaximumSize(new Dimension(70, 30));
        m_rightAll.setMinimumSize(new Dimension(50, 30));
        m_rightAll.setPreferredSize(new Dimension(50, 30));
        m_rightAll.setText(">>");
        m_rightAll.setFont(m_font);
        m_rightAll.addActionListener(new RightAll_actionAdapter(this,this));


        // Column 0 is the displayed side, column 2 the excluded side and column 1 the buttons. The
        // labels' weightx of 1.0 splits spare width equally between the two list columns.
        addGB(m_leftLabel,0,0,1,1.0,0.0,GridBagConstraints.NONE);
        addGB(m_rightLabel,2,0,1,1.0,0.0,GridBagConstraints.NONE);


        // The buttons start at row 2, leaving row 1 of the middle column empty, so the stack
        // begins below the top edge of the lists.
        addGB(m_rightSingle,1,2,1,0.0,0.0,GridBagConstraints.HORIZONTAL);
        addGB(m_rightAll,1,3,1,0.0,0.0,GridBagConstraints.HORIZONTAL);

        addGB(m_leftSingle,1,4,1,0.0,0.0,GridBagConstraints.HORIZONTAL);
        addGB(m_leftAll,1,5,1,0.0,0.0,GridBagConstraints.HORIZONTAL);
        addGB(m_update,1,6,1,0.0,0.0,GridBagConstraints.NONE);
 
        
        // Each scroll pane spans rows 1 to 6, the same rows as the button stack.
        addGB(m_lscrollPane,0,1,6,0.0,0.0,GridBagConstraints.NONE);
        addGB(m_rscrollPane,2,1,6,0.0,0.0,GridBagConstraints.NONE);

    }

    /**
     * Keeps only GlobalName and CompoundObject nodes flagged as dependency nodes. This filtered
     * list becomes m_wholeList, and because every collected type starts on the left, the viewer
     * gets the whole filtered list without calling update.
     */
    public void populateSummaryView(Vector p_list)
    {
        // go through p_list and populate the filter vector
        Vector l_resultsList = new Vector();
        for (int j=0; j< p_list.size(); j++)
        {
            if ( ((p_list.elementAt(j) instanceof GlobalNameTreeNodeAdapter)|(p_list.elementAt(j) instanceof CompoundObjectTreeNodeAdapter))
                 & ((TreeNodeAdapter)p_list.elementAt(j)).isDependencyNode())
            {
                l_resultsList.addElement((TreeNodeAdapter)p_list.elementAt(j));
            }
        }
        populateDisplayedTypes(l_resultsList);
        m_viewer.populateSummaryResults(l_resultsList);
    }

    // populates the type dataset
    private void populateDisplayedTypes(Vector p_list)
    {
        // The passed Vector itself is kept, not copied, so a later clear empties the caller's
        // Vector too. Both sets are reset, so exclusions from an earlier view are dropped.
        m_wholeList = p_list;       
        m_leftDataSet.empty();
        m_rightDataSet.empty();


        // collect types

        boolean unique = true;
        Vector l_list = new Vector();

        for (int j =0; j<p_list.size(); j++)
        {
            // A node's type comes from its parent. A MetaDataElement parent gives its element's
            // name and a GlobalNameDomain parent gives its label; any other parent adds nothing.
            // Names are lowercased so that update can match them with equals.
            TreeNodeAdapter l_parent = (TreeNodeAdapter)((TreeNodeAdapter)p_list.elementAt(j)).getParent();
            if (l_parent instanceof MetaDataElementTreeNodeAdapter)
            {
                MetaDataElementTreeNodeAdapter mdeNode = (MetaDataElementTreeNodeAdapter) l_parent;
                l_list.addElement((mdeNode.getMetaDataElement()).getName().toLowerCase());
            }
            if (l_parent instanceof GlobalNameDomainTreeNodeAdapter)
            {
                l_list.addElement((l_parent.getLabel()).toLowerCase());
            }
        }

        m_leftListBox.setListData(m_leftDataSet.add_to(l_list));
    }


    // populates the type dataset
    public void populateTypes(Vector p_list)
    {
        // Unlike populateDisplayedTypes, the list is stored without filtering, and the types come
        // from the type nodes in it rather than from their parents.
        m_wholeList = p_list;       
        m_leftDataSet.empty();
        m_rightDataSet.empty();


        // collect types

        boolean unique = true;
        Vector l_list = new Vector();

        for (int j =0; j<p_list.size(); j++)
        {
            if (p_list.elementAt(j) instanceof MetaDataElementTreeNodeAdapter)
            {
                MetaDataElementTreeNodeAdapter mdeNode = (MetaDataElementTreeNodeAdapter) p_list.elementAt(j);
                l_list.addElement((mdeNode.getMetaDataElement()).getName().toLowerCase());
            }
            if (p_list.elementAt(j) instanceof GlobalNameDomainTreeNodeAdapter)
            {
                l_list.addElement(((TreeNodeAdapter)p_list.elementAt(j)).getLabel().toLowerCase());
            }
        }
        m_leftListBox.setListData(m_leftDataSet.add_to(l_list));
        // Runs the filter at once, since the viewer has not yet been given results for this list.
        update();

    }


    public JPanel getMainPane()
    {
        return m_mainPane;
    }

    /**
     * Clears the stored nodes and both sets and repaints, but does not call the viewer, so its
     * last results stay until the next populate or update.
     */
    public void clear()
    {
        m_wholeList.removeAllElements();
        m_leftDataSet.empty();
        m_rightDataSet.empty();
        m_leftListBox.repaint();
        m_rightListBox.repaint();
    }
    /**
     * Places one component: x and y pick the cell, height is the number of rows spanned, the
     * weights share spare space and fill controls stretching. gridwidth keeps its default of 1.
     */
    private void addGB(Component component, int x, int y, int height, double weightX, double weightY, int fill)
    {
        GridBagConstraints m_constraints=new GridBagConstraints();
        m_constraints.gridx = x;
        m_constraints.gridy = y;
        m_constraints.gridheight = height;
        m_constraints.weightx = weightX;
        m_constraints.weighty=weightY;
        m_constraints.fill=fill;
        m_layout.setConstraints(component,m_constraints);
        m_mainPane.add(component);
    }

    /**
     * Both getSelectedValues calls run before the left list's data is replaced. setListData
     * installs a new model, which clears the selection, so the order matters.
     */
    protected void rightSingle_actionPerformed(ActionEvent e)
    {
        m_rightListBox.setListData(m_rightDataSet.add_to(m_leftListBox.getSelectedValues()));
        m_leftListBox.setListData(m_leftDataSet.take_out(m_leftListBox.getSelectedValues()));
        m_leftListBox.repaint();
        m_rightListBox.repaint();
        // The wait cursor covers only update, which compares every node with every displayed type.
        AppController.instance().waitCursor();
        update();
        AppController.instance().normalCursor();
    }
    protected void rightAll_actionPerformed(ActionEvent e)
    {

        // Moves every displayed name to the excluded side. For example, left {table, schema}
        // becomes empty and right gains both, so update then sends the viewer an empty list.
        m_rightListBox.setListData(m_rightDataSet.add_to(m_leftDataSet.allData()));
        m_leftListBox.setListData(m_leftDataSet.empty());
        m_leftListBox.repaint();
        m_rightListBox.repaint();
        AppController.instance().waitCursor();
        update();
        AppController.instance().normalCursor();
      
    }
    protected void leftSingle_actionPerformed(ActionEvent e)
    {

        // Mirror of rightSingle: the right list's selection is read twice before its data is
        // replaced.
        m_leftListBox.setListData(m_leftDataSet.add_to(m_rightListBox.getSelectedValues()));
        m_rightListBox.setListData(m_rightDataSet.take_out(m_rightListBox.getSelectedValues()));
        m_leftListBox.repaint();
        m_rightListBox.repaint();
        AppController.instance().waitCursor();
        update();
        AppController.instance().normalCursor();
    }
    protected void leftAll_actionPerformed(ActionEvent e)
    {

        // Mirror of rightAll; afterwards every known type is displayed again.
        m_leftListBox.setListData(m_leftDataSet.add_to(m_rightDataSet.allData()));
        m_rightListBox.setListData(m_rightDataSet.empty());
        m_leftListBox.repaint();
        m_rightListBox.repaint();
        AppController.instance().waitCursor();
        update();
        AppController.instance().normalCursor();

    }

    /**
     * Rebuilds the viewer's results from m_wholeList using only the left set. Example: node A has
     * a parent element named Table and node B a domain labelled Schema. If the left set holds
     * "table", only A is sent.
     */
    protected void update()
    {
        java.util.Vector l_typeList = m_leftDataSet.allData();
        java.util.Vector l_resultsList = new java.util.Vector();
        for (int j=0; j< m_wholeList.size(); j++)
        {
            if ( (m_wholeList.elementAt(j) instanceof GlobalNameTreeNodeAdapter) |(m_wholeList.elementAt(j) instanceof CompoundObjectTreeNodeAdapter))
            {
                if (((TreeNodeAdapter)m_wholeList.elementAt(j)).isDependencyNode())
                {
                    TreeNodeAdapter l_parent = (TreeNodeAdapter)((TreeNodeAdapter)m_wholeList.elementAt(j)).getParent();
                    // The cost is nodes times displayed types, and a node is added once for each
                    // entry in the left set that matches its parent's name.
                    for (int i=0; i<l_typeList.size(); i++)
                    {
                        if (l_parent instanceof MetaDataElementTreeNodeAdapter)
                        {
                            MetaDataElementTreeNodeAdapter mdeNode = (MetaDataElementTreeNodeAdapter) l_parent;
                            if ((mdeNode.getMetaDataElement()).getName().toLowerCase().equals(l_typeList.elementAt(i)))
                                l_resultsList.addElement((TreeNodeAdapter) m_wholeList.elementAt(j));
                        }
                        if (l_parent instanceof GlobalNameDomainTreeNodeAdapter)
                        {
                            if ((l_parent.getLabel().toLowerCase().equals(l_typeList.elementAt(i))))
                                l_resultsList.addElement((TreeNodeAdapter) m_wholeList.elementAt(j));
                        }
                    }
                }
            }
        }
        m_viewer.populateSummaryResults(l_resultsList);
    }

    protected void update_actionPerformed(ActionEvent e)
    {
        update();
    }

    /**
     * actionPerformedImpl forwards the > button's event to rightSingle_actionPerformed. init
     * passes the same FilterUI as owner and adaptee.
     */
    static class RightSingle_actionAdapter extends ActionErrAdapter
    {
        private final FilterUI owner;
        FilterUI adaptee;

        RightSingle_actionAdapter(FilterUI owner, FilterUI adaptee)
        {
            this.owner = owner;
            this.adaptee = adaptee;
        }
        public void actionPerformedImpl(ActionEvent e)
        {
            adaptee.rightSingle_actionPerformed(e);
        }
    }

    /**
     * Forwards the >> button's event to rightAll_actionPerformed.
     */
    static class RightAll_actionAdapter extends ActionErrAdapter
    {
        private final FilterUI owner;
        FilterUI adaptee;

        RightAll_actionAdapter(FilterUI owner, FilterUI adaptee)
        {
            this.owner = owner;
            this.adaptee = adaptee;
        }
        public void actionPerformedImpl(ActionEvent e)
        {
            adaptee.rightAll_actionPerformed(e);
        }
    }

    /**
     * Forwards the < button's event to leftSingle_actionPerformed.
     */
    static class LeftSingle_actionAdapter extends ActionErrAdapter
    {
        private final FilterUI owner;
        FilterUI adaptee;

        LeftSingle_actionAdapter(FilterUI owner, FilterUI adaptee)
        {
            this.owner = owner;
            this.adaptee = adaptee;
        }
        public void actionPerformedImpl(ActionEvent e)
        {
            adaptee.leftSingle_actionPerformed(e);
        }
    }

    /**
     * Forwards the << button's event to leftAll_actionPerformed.
     */
    static class LeftAll_actionAdapter extends ActionErrAdapter
    {
        private final FilterUI owner;
        FilterUI adaptee;

        LeftAll_actionAdapter(FilterUI owner, FilterUI adaptee)
        {
            this.owner = owner;
            this.adaptee = adaptee;
        }
        public void actionPerformedImpl(ActionEvent e)
        {
            adaptee.leftAll_actionPerformed(e);
        }
    }


    /**
     * Forwards the Update button's event to update_actionPerformed, which reruns the filter
     * without moving any names.
     */
    static class Update_actionAdapter extends ActionErrAdapter
    {
        private final FilterUI owner;
        FilterUI adaptee;

        Update_actionAdapter(FilterUI owner, FilterUI adaptee)
        {
            this.owner = owner;
            this.adaptee = adaptee;
        }
        public void actionPerformedImpl(ActionEvent e)
        {
            adaptee.update_actionPerformed(e);
        }
    }

    /**
     * Bold 14 is used for the arrow glyphs and plain 12 for the Update text.
     */
    private Font m_font=new Font("default",Font.BOLD,14);
    private Font m_textfont=new Font("default",Font.PLAIN,12);
    /**
     * addGB sets constraints on this layout object before adding to m_mainPane, so the panel must
     * be built with this same instance.
     */
    private GridBagLayout m_layout=new GridBagLayout();
    private JPanel m_mainPane=new JPanel(m_layout);



// the lists

  private JList m_leftListBox = new JList();
  private JList m_rightListBox = new JList();

// buttons

  private JButton m_rightSingle = new JButton();
  private JButton m_rightAll = new JButton();
  private JButton m_leftSingle = new JButton();
  private JButton m_leftAll = new JButton();
  private JButton m_dummy1 = new JButton();
  private JButton m_dummy2 = new JButton();
  private JButton m_update = new JButton();

  /**
   * The left set holds the displayed types, which update reads, and the right set holds the
   * excluded ones.
   */
  private DataSet m_leftDataSet=new DataSet();
  private DataSet m_rightDataSet=new DataSet();

// the scroll panes

 private JScrollPane m_lscrollPane = new JScrollPane(m_leftListBox);
 private JScrollPane m_rscrollPane = new JScrollPane(m_rightListBox);

 private JLabel m_leftLabel=new JLabel("Displayed Types");
 private JLabel m_rightLabel=new JLabel("Excluded Types");

 /**
  * Starts empty, so update and clear work before any populate call.
  */
 private java.util.Vector m_wholeList = new Vector();
 /**
  * Receives every filtered result list through populateSummaryResults.
  */
 private Viewer m_viewer;

}
