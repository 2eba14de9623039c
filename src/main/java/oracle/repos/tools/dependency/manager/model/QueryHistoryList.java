/*
 * Keeps the navigation history as one shared list of QueryHistory entries in a Vector, tracked by
 * three positions: the oldest kept entry, the newest one and the current one. addEntry stores each
 * new entry just after the newest and makes it current. The drop methods set the slot at either
 * end to null and move that end inward, without shrinking the Vector. Clearing and dropping call
 * notifyListeners, which asks the application controller's navigator to reset its forward and
 * backward buttons.
 */
package oracle.repos.tools.dependency.manager.model;

import java.util.Vector;

import oracle.repos.tools.dependency.manager.framework.AppController;

/**
 * Contains an ordered list of all navigation steps.
 */
public class QueryHistoryList
{
    // Singleton instance
    private static QueryHistoryList s_instance;

    /**
     * Creates the instance on first use; create repeats the null check under a class lock, so two
     * callers racing here still end up with one instance.
     */
    public static QueryHistoryList instance()
    {
        if (s_instance == null)
        {
            create();
        }
        return s_instance;
    }

    public int addEntry(String aStatus,
                        Vector aSelection)
    {
        QueryHistory queryHistory = new QueryHistory(aStatus,
                                                     aSelection);
        // Example: on an empty list the last position goes from -1 to 0, the first position is set
        // to 0, the entry is stored at index 0 and 0 is returned; the next call stores its entry
        // at 1.
        m_lastPosition++;
        if (m_firstPosition == -1)
        {
            m_firstPosition = m_lastPosition;
        }
        m_list.insertElementAt(queryHistory,
                               m_lastPosition);
        m_currentPosition = m_lastPosition;
        return m_currentPosition;
    }

    public QueryHistory elementAt(int aPosition)
    {
        return (QueryHistory)m_list.elementAt(aPosition);
    }

    public synchronized int getCurrentPosition()
    {
        return m_currentPosition;
    }

    public synchronized int getFirstPosition()
    {
        return m_firstPosition;
    }

    public synchronized int getLastPosition()
    {
        return m_lastPosition;
    }

    public synchronized void removeAllElements()
    {
        m_list.removeAllElements();
        m_currentPosition = -1;
        m_firstPosition = -1;
        m_lastPosition = -1;
        notifyListeners();
    }

    public synchronized boolean dropOldestElement()
    {
        boolean status = false;
        try
        {
            // If the first position is -1 or past the Vector's end, elementAt throws, and the
            // method returns false without notifying.
            QueryHistory queryHistory = (QueryHistory)m_list.elementAt(m_firstPosition);
            m_list.setElementAt(null,
                                m_firstPosition++);
            notifyListeners();
            status = true;
        }
        catch (ArrayIndexOutOfBoundsException ae)
        {
        }
        return status;
    }

    /**
     * Drops the newest element from the query history.
     * 
     * @return "true" if the element was dropped; "false" if there was no element to drop
     */
    public synchronized boolean dropNewestElement()
    {
        boolean status = false;
        try
        {
            QueryHistory queryHistory = (QueryHistory)m_list.elementAt(m_lastPosition);
            // Nulling the slot instead of removing it keeps every other entry at its index; the
            // current position is left unchanged.
            m_list.setElementAt(null,
                                m_lastPosition--);
            notifyListeners();
            status = true;
        }
        catch (ArrayIndexOutOfBoundsException ae)
        {
        }
        return status;
    }

    /**
     * Constructor.
     */
    protected QueryHistoryList()
    {
    }

    /**
     * Creates the single instance of this class.
     */
    protected static synchronized void create()
    {
        if (s_instance == null)
        {
            s_instance = new QueryHistoryList();
        }
    }

    /**
     * Whenever the list is changed, this method informs the notifier.
     */
    protected void notifyListeners()
    {
        AppController.instance().getNavigator().resetForwardAndBackwardButtons();
    }

    /**
     * A value of -1 in a position field means the list is empty; removeAllElements resets all
     * three to -1.
     */
    private Vector m_list = new Vector();
    private int m_currentPosition = 0;
    private int m_lastPosition = -1;
    private int m_firstPosition = -1;
}
