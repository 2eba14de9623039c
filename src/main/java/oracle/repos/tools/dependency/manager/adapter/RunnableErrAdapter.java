/*
 * Runs the subclass's runImpl and passes any Throwable it throws, errors included, to
 * AppController.handleException, so nothing escapes run.
 */
package oracle.repos.tools.dependency.manager.adapter;

import oracle.repos.tools.dependency.manager.framework.AppController;

/**
 * Specialized Runnable that defers Throwable handling to AppController.
 * 
 */
public abstract class RunnableErrAdapter 
    implements Runnable
{
    /** run method
     */

    public final void run()
    {
        try {
            runImpl();
        }
        catch(final Throwable error) {
            dealWithError(error);
        }
    }

    /**
     * Subclasses put their work here and may throw anything.
     */
    public abstract void runImpl()
        throws Throwable;

    private void dealWithError(Throwable error)
    {
        AppController.handleException(error);
    }
}
