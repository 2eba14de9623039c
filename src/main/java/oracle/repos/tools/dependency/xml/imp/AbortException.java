/*
 * Builds an importer exception that tells the importer to stop work on the current XML, and keeps
 * a stack of alerts on it. The wrapping constructor adds a fatal-importer alert after whatever
 * super(cause) records. The four-argument constructor adds the given error and then the fatal
 * alert. The five-argument constructor hands everything to the superclass. getMessage formats a
 * single alert: the second one when there are at least two, otherwise the first.
 */
package oracle.repos.tools.dependency.xml.imp;

import java.util.Enumeration;

import oracle.repos.tools.cws.alert.CWAlertData;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.alert.CWExceptionData;

/**
 *
 * This type of exception is thrown by the importer indicating that
 * no more attempt should be done to import the current XML.
 *
 * Similarly, this type of exception halts a commit process.
 */
public class AbortException extends ImporterException {
    
    /** Creates a new instance of AbortException. */
    public AbortException(CWException cause) {
        super(cause);
        CWAlertData alertData = makeAlertData(
            sc_fatalImporterError, null, null, null);
        addAlert(alertData);
    }
    public AbortException(
        int errorCode,
        String[] errorParams,
        String[] cause,
        String[] action) {
        // Alerts are added in this order: first the specific error, then the generic
        // fatal-importer alert.
        CWAlertData alertData = makeAlertData(
            errorCode, errorParams, cause, action);
        addAlert(alertData);

        alertData = makeAlertData(
            sc_fatalImporterError, null, null, null);
        addAlert(alertData);
    }
    
    public AbortException(
        int errorCode,
        String[] errorParams,
        String[] cause,
        String[] action,
        CWException innerEx) {
        // Adds no fatal-importer alert of its own, unlike the other two constructors.
        super(errorCode, errorParams, cause, action, innerEx);
    }
    /**
     * Returns null when there are no alerts or when the chosen alert has no code, message, cause
     * or action. Example: code X, message m, empty cause and action a give "  Error : X: m", then
     * a new line with "  Action : a".
     */
    public String getMessage() {
        String p_ret_msg = null;
        String indent = "  ";
        
        Enumeration alerts = getAlerts();
        CWExceptionData alert = null;
        if (alerts.hasMoreElements()) {
            alert = (CWExceptionData)alerts.nextElement();
            if (alerts.hasMoreElements())
                // the second alert is reported when there is one
                alert = (CWExceptionData)alerts.nextElement();

            String message = alert.getMessage();
            String code = alert.getCode();
            String cause = alert.getCause();
            String action = alert.getAction();
            if (!(code == null && message == null && cause == null && action == null)) {
                if (p_ret_msg == null)
                    p_ret_msg = indent;
                else
                    p_ret_msg += "\n"+indent;
                p_ret_msg += "Error ";
                if (code != null) p_ret_msg += ": "+code;
                // Code, cause and action are only tested for null, but an empty message is also
                // left out.
                if (message != null && message.length() > 0) p_ret_msg += ": "+message;
                if (cause != null && cause.length() > 0) p_ret_msg += "\n"+indent+"Cause : "+cause;
                if (action != null && action.length() > 0) p_ret_msg += "\n"+indent+"Action : "+action;
            }
        }
        return p_ret_msg;
    }
    
}
