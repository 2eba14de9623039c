/*
 Stand-in for the CWS toolkit's CWAlertData: an alert by its utility code and message
 number. Its texts come from the "MessageResource" bundle found in the package of the
 alert's class or in a package above it (without a class: at the top). The key is the
 message number; "<number>.Cause" and "<number>.Action" are the optional cause and action.
 Parameters fill {0}, {1}, ... in the texts.
*/
package oracle.repos.tools.cws.alert;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CWAlertData implements CWExceptionData
{
    private Class       m_class;
    private String      m_key;
    private String      m_utilityCode;
    private String[]    m_msgParams;
    private String[]    m_causeParams;
    private String[]    m_actionParams;

    public void setClass(Class aClass)                  { m_class = aClass; }
    public void setKey(String aKey)                     { m_key = aKey; }
    public void setUtilityCode(String aCode)            { m_utilityCode = aCode; }
    public void setMsgParams(String[] someParams)       { m_msgParams = someParams; }
    public void setCauseParams(String[] someParams)     { m_causeParams = someParams; }
    public void setActionParams(String[] someParams)    { m_actionParams = someParams; }

    public String getCode()
    {
        String number = m_key;
        try {
            number = String.format("%05d", Integer.parseInt(m_key));
        }
        catch (NumberFormatException e) {
        }
        return m_utilityCode == null ? number : m_utilityCode + "-" + number;
    }

    public String getMessage()
    {
        String text = lookUp(m_key, m_msgParams);
        if (text == null && m_msgParams != null)
            text = String.join(" ", m_msgParams);
        return text;
    }

    public String getCause()  { return lookUp(m_key + ".Cause", m_causeParams); }
    public String getAction() { return lookUp(m_key + ".Action", m_actionParams); }

    private String lookUp(String aKey, String[] someParams)
    {
        String pkg = m_class == null ? "" : m_class.getPackage().getName();
        while (true) {
            try {
                ResourceBundle bundle = ResourceBundle.getBundle(
                    pkg.length() == 0 ? "MessageResource" : pkg + ".MessageResource");
                if (bundle.containsKey(aKey))
                    return new MessageFormat(bundle.getString(aKey)).format(
                        someParams == null ? new Object[0] : someParams);
            }
            catch (MissingResourceException e) {
            }
            if (pkg.length() == 0)
                return null;
            pkg = pkg.lastIndexOf('.') < 0 ? "" : pkg.substring(0, pkg.lastIndexOf('.'));
        }
    }
}
