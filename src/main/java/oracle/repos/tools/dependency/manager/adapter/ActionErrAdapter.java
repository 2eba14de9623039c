package oracle.repos.tools.dependency.manager.adapter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import oracle.repos.tools.dependency.manager.framework.AppController;

/**
 * Specialized AbstractAction that defers Throwable handling to the
 * AppController for all method calls.
 */

public abstract class ActionErrAdapter extends AbstractAction
{
    /** Constructs a ActionErrAdapter */

    public  ActionErrAdapter()
    {
    }

    /** Constructs a ActionErrAdapter where the text label displayed is 
     * specified by the arg.
     *
     * @param  string  String label
     */

    public  ActionErrAdapter(String string)
    {
        super(string);
    }

    /** Constructs a ActionErrAdapter where the text label displayed is 
     * specified by the first arg and the Icon is theIcon
     *
     * @param  string  String label
     * @param  theIcon  Icon
     */

    public  ActionErrAdapter(String string,
        Icon   theIcon)
    {
        super(string, theIcon);
    }

    /** Overrides ActionListener support to add Error handling to 
     * the specified actionPerformedImpl();
     * 
     * @param event ActionEvent
     */
     public final void actionPerformed(ActionEvent event)
     {
         // actionPerformed is final, so subclasses put their logic in actionPerformedImpl and
         // cannot bypass this catch. Every Throwable, Errors included, goes to AppController and
         // never reaches the caller of actionPerformed.
         try {
             actionPerformedImpl(event);
         }
         catch(final Throwable error)
         {
             dealWithError(error);
         }
     }


    /** Abstract method which must be overridden to execute a programmed action.
     * 
     * @see ActionErrAdapter#actionPerformed(ActionEvent) ActionErrAdapter.actionPerformed(ActionEvent)
     * @param       event       Event triggered
     * @exception   Throwable    Throwable to AppController to be handled.
     */

     public abstract void actionPerformedImpl(ActionEvent event)
        throws Throwable;

    /** Delegates to the AppController for standard error handling.
     *
     * @param error
     */

    private void dealWithError(Throwable error)
    {
        // handleException is static, so all adapters report through the same handler.
        AppController.handleException(error);
    }

}
