/*
 Stand-in for the CWS toolkit's CWException: the root of the error model. It carries a
 stack of alerts (the latest first, then those of the exception it wraps); its message is
 one "CDR-nnnnn: text" line per alert.
*/
package oracle.repos.tools.cws.alert;

import java.util.Enumeration;
import java.util.Vector;

public class CWException extends RuntimeException
{
    private Vector<CWExceptionData> m_alerts = new Vector<CWExceptionData>();
    private CWException             m_inner;

    public CWException()
    {
    }

    public CWException(CWAlertData anAlertData)
    {
        addAlert(anAlertData);
    }

    public CWException(CWException anInner)
    {
        super(anInner);
        m_inner = anInner;
    }

    public void addAlert(CWAlertData anAlertData)
    {
        m_alerts.insertElementAt(anAlertData, 0);
    }

    public Enumeration getAlerts()
    {
        Vector<CWExceptionData> alerts = new Vector<CWExceptionData>(m_alerts);
        if (m_inner != null)
            for (Enumeration e = m_inner.getAlerts(); e.hasMoreElements(); )
                alerts.addElement((CWExceptionData) e.nextElement());
        return alerts.elements();
    }

    public String getMessage()
    {
        StringBuffer message = new StringBuffer();
        for (Enumeration e = getAlerts(); e.hasMoreElements(); ) {
            CWExceptionData alert = (CWExceptionData) e.nextElement();
            if (message.length() > 0)
                message.append('\n');
            message.append(alert.getCode()).append(": ").append(alert.getMessage());
        }
        return message.length() > 0 ? message.toString() : super.getMessage();
    }
}
