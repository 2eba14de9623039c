/*
 * Turns the three DocumentListener callbacks into final wrappers around changedUpdateImpl,
 * insertUpdateImpl and removeUpdateImpl, each of which may throw any Throwable. Every wrapper
 * catches Throwable, including Errors and runtime exceptions, and hands it to the private
 * dealWithError, which calls AppController.handleException. Nothing is rethrown, so the document
 * that fired the event sees a normal return.
 */
package oracle.repos.tools.dependency.manager.adapter;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.repos.tools.dependency.manager.framework.AppController;

//--------------------------------------------------------------------------------
//--------------------------------------------------------------------------------

/**
 * Specialized DocumentListener that defers Throwable handling to the
 * AppController for all method calls.
 */

public abstract class DocumentErrAdapter
    implements DocumentListener {

    /**
     * This method is final, so a subclass cannot bypass the catch by overriding the listener
     * method directly.
     */
    public final void changedUpdate(DocumentEvent event)
    {
        try {
            changedUpdateImpl(event);
        }
        catch(final Throwable error) {
            dealWithError(error);
        }
    }

    public abstract void changedUpdateImpl(DocumentEvent event)
        throws Throwable;

    public final void insertUpdate(DocumentEvent event)
    {
        try {
            insertUpdateImpl(event);
        }
        catch(final Throwable error) {
            dealWithError(error);
        }
    }

    public abstract void insertUpdateImpl(DocumentEvent event)
        throws Throwable;

    public final void removeUpdate(DocumentEvent event)
    {
        try {
            removeUpdateImpl(event);
        }
        catch(final Throwable error) {
            dealWithError(error);
        }
    }

    public abstract void removeUpdateImpl(DocumentEvent event)
        throws Throwable;
        

    /**
     * Delegates to the AppController for standard Throwable handling.
     * @param error
     */

    private void dealWithError(Throwable error) {
        // This is the single error path for all three callbacks, so changing the handling here
        // changes it for each of them.
        AppController.handleException(error);
    }
   
}

//--------------------------------------------------------------------------------
