package oracle.repos.tools.dependency.manager.adapter;

import oracle.repos.tools.dependency.manager.framework.ConnectionListener;

/**
 * Specialized ConnectionListener that prints the stack trace of any
 * Throwable raised by its method calls.
 */

public abstract class ConnectionErrAdapter implements ConnectionListener 
{
    /** A Connection has changed its state.
     * 
     */
    public final void connectionChanged() 
    {
        try {
            connectionChangedImpl();
        }
        catch(final Throwable error) {
            dealWithError(error);
        }
    }    
    
    public abstract void connectionChangedImpl()
        throws Throwable;

    /** Prints the stack trace of the error.
     * 
     * @param error
     */
    private void dealWithError(Throwable error) {
        // Unlike the other adapters, this one only prints errors to standard error and does not
        // pass them to AppController. The caller of connectionChanged never sees them.
        error.printStackTrace();
    }
}
