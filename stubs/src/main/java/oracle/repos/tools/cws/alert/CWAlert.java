/*
 Stand-in for the CWS toolkit's CWAlert: an alert whose message is the text of its key
 in a resource picker's bundle, with the parameters filling {0}, {1}, ...
*/
package oracle.repos.tools.cws.alert;

import java.text.MessageFormat;

import oracle.repos.tools.cws.international.CWResourcePicker;

public class CWAlert extends CWAlertData
{
    private CWResourcePicker    m_picker;
    private String              m_key;
    private String[]            m_params;

    public CWAlert(CWResourcePicker aPicker, String aKey, String[] someParams)
    {
        m_picker = aPicker;
        m_key    = aKey;
        m_params = someParams;
        setKey(aKey);
        setMsgParams(someParams);
    }

    public String getMessage()
    {
        return new MessageFormat(m_picker.getString(m_key)).format(m_params == null ? new Object[0] : m_params);
    }
}
