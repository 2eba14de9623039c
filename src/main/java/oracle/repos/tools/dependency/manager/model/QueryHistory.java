package oracle.repos.tools.dependency.manager.model;

import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

/**
 * Contains information about one navigation step in query history.
 */
public class QueryHistory
{
    private String m_status;
    private Vector m_selection;
    private Vector m_listModel;
    private DefaultTreeModel m_treeModel;

    /**
     * Constructor.
     */
    public QueryHistory()
    {
    }

    /**
     * Constructor.
     * 
     * @param aStatus Status to add
     * @param aVector Selected objects
     */
    public QueryHistory(String aStatus,
                        Vector aVector)
    {
        // The caller's vector is stored by reference, not copied, so later changes to it show up
        // in this entry.
        this.m_status = aStatus;
        this.m_selection = aVector;
    }

    /**
     * Constructor.
     * 
     * @param aStatus Status to be set
     * @param aSelection Objects selected
     * @param aTreeModel Tree model
     * @param aListModel List model
     */
    public QueryHistory(String aStatus,
                        Vector aSelection,
                        DefaultTreeModel aTreeModel,
                        Vector aListModel)
    {
        // The two-argument constructor sets status and selection; the tree and list models are
        // added on top.
        this(aStatus,
             aSelection);
        this.m_treeModel = aTreeModel;
        this.m_listModel = aListModel;
    }

    /**
     * Sets the tree model.
     * 
     * @param aTreeModel The tree model to set
     */
    public synchronized void setTreeModel(DefaultTreeModel aTreeModel)
    {
        // Setters are synchronized, but each only replaces one reference; the model objects
        // themselves are shared with the caller.
        this.m_treeModel = aTreeModel;
    }

    /**
     * Returns the tree model.
     * 
     * @return The tree model
     */
    public DefaultTreeModel getTreeModel()
    {
        return m_treeModel;
    }

    /**
     * Sets the list model.
     * 
     * @param aListModel Sets the list model
     */
    public synchronized void setListModel(Vector aListModel)
    {
        this.m_listModel = aListModel;
    }

    /**
     * Returns the list model.
     * 
     * @return The list model.
     */
    public Vector getListModel()
    {
        return m_listModel;
    }

    /**
     * Sets the status.
     * 
     * @param aStatus Status to set
     */
    public synchronized void setStatus(String aStatus)
    {
        this.m_status = aStatus;
    }

    /**
     * Returns the status.
     * 
     * @return The status
     */
    public String getStatus()
    {
        return m_status;
    }

    /**
     * Sets the selection.
     * 
     * @param aSelection Objects selected
     */
    public synchronized void setSelection(Vector aSelection)
    {
        this.m_selection = aSelection;
    }

    /**
     * Returns the selection.
     * 
     * @return The selection
     */
    public Vector getSelection()
    {
        return m_selection;
    }
}
