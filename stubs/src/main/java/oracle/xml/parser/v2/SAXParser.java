/*
 Stand-in for the Oracle XML parser's SAXParser: a SAX-1 parser (DocumentHandler and
 ErrorHandler callbacks) that hands the parsing on to the JDK's SAX parser, validating
 against the document's DTD on request.
*/
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.DocumentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLReaderAdapter;

public class SAXParser
{
    private boolean         m_validating;
    private DocumentHandler m_documentHandler;
    private ErrorHandler    m_errorHandler;

    public void setValidationMode(boolean aValidating)              { m_validating = aValidating; }
    public void setDocumentHandler(DocumentHandler aHandler)        { m_documentHandler = aHandler; }
    public void setErrorHandler(ErrorHandler aHandler)              { m_errorHandler = aHandler; }

    public void parse(Reader aReader) throws SAXException, IOException
    {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setValidating(m_validating);
        XMLReaderAdapter parser;
        try {
            parser = new XMLReaderAdapter(factory.newSAXParser().getXMLReader());
        }
        catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
        if (m_documentHandler != null)
            parser.setDocumentHandler(m_documentHandler);
        if (m_errorHandler != null)
            parser.setErrorHandler(m_errorHandler);
        parser.parse(new InputSource(aReader));
    }
}
