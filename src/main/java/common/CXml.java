/*
 * Builds, reads and edits small XML strings and saves text files. Each reader parses the whole
 * string with a factory from newDocumentBuilderFactory. It finds the itemNum-th (zero-based)
 * descendant of the root with the given tag and returns that element's text, its markup or one of
 * its attributes; any failure is logged and yields null. updateXMLFile replaces or appends one
 * element and serializes the document again, and generatePrintXML chains it to build a print
 * record one field at a time. generateCartXML joins the files named by a list model into one cart
 * document.
 */
package common;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.swing.DefaultListModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CXml {
    public static void saveDataFile(String filepath, String content) {
		try {
            // Content is first written to a sibling file ending in .tmp, and that stream is closed
            // before CFile.rename is asked to move it to the final path.
            File destFile = new File(filepath + ".tmp");
            File finalFile = new File(filepath);
            // Creates any missing parent folders; mkdirs returns false when they already exist,
            // and that result is ignored.
            destFile.getParentFile().mkdirs();
            // A failed createNewFile is only logged, and the FileOutputStream below still tries to
            // open the path.
            if (!destFile.exists()) {
                boolean didItCreate = destFile.createNewFile();
                if (!didItCreate) {
                    CLog.log("Could not create file");
                }
                else {
               		CLog.verbose("Created file " + destFile.getAbsolutePath());
                }
            }
            // The content is encoded explicitly as UTF-8 rather than with the platform default
            // charset.
            Writer output = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(destFile), "UTF-8"));
	    output.write(content);
            output.close();
            CFile.rename(destFile.getPath(), finalFile.getPath());
        }
        catch(Exception ex) {
            CLog.logStackTrace(ex);
        }
    }

    // Factory that does not resolve external entities or external DTDs.
    private static DocumentBuilderFactory newDocumentBuilderFactory() {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // If the parser rejects one of these features, the exception skips the remaining
            // setFeature calls, but the factory is still returned with XInclude turned off.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        }
        catch (ParserConfigurationException ex) {
            CLog.logStackTrace(ex);
        }
        dbf.setXIncludeAware(false);
        return dbf;
    }

    /**
     * Returns the text of the itemNum-th element named field among the root's descendants, in
     * document order. For example, with <data><a>x</a><a>y</a></data>, field a and itemNum 1 give
     * y.
     */
    public static String parseXMLString(String rawxml, String field, int itemNum) {
        String result = null;
        try {				
            DocumentBuilderFactory dbf = newDocumentBuilderFactory();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document dom = db.parse(new InputSource(new StringReader(rawxml)));
            Element docEle = dom.getDocumentElement();
            // item returns null past the last match, and getFirstChild returns null for an empty
            // element; either way the NullPointerException goes to the second catch and null is
            // returned. If the first child is an element rather than text, getNodeValue gives
            // null.
            result = docEle.getElementsByTagName(field).item(itemNum).getFirstChild().getNodeValue();
        }
        catch (SAXException ex) {
				CLog.log("Parsing SAX Error: " + ex.toString());
        }
        catch (Exception ex) {
				CLog.log("Unknown Error (field: " + field + " missing?): " + ex.toString());				
        }
        return result;
    }

    // This will return the xml as a node, and not just the node's text.
    public static String parseXMLNode(String rawxml, String field, int itemNum) {
        String result = null;
        try {				
            DocumentBuilderFactory dbf = newDocumentBuilderFactory();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document dom = db.parse(new InputSource(new StringReader(rawxml)));
            Element docEle = dom.getDocumentElement();
            // Matching follows the same rules as parseXMLString: descendants of the root,
            // zero-based, in document order.
            Node nd = docEle.getElementsByTagName(field).item(itemNum);
            // nodeToString returns the element's own tags, attributes and children, with no XML
            // declaration.
            result = nodeToString(nd);
        }
        catch (SAXException ex) {
				CLog.passiveLog("Parsing SAX Error: " + ex.toString());
                                CLog.logStackTrace(ex);
        }
        catch (Exception ex) {
				CLog.passiveLog("Unknown Error: " + ex.toString());
                                CLog.logStackTrace(ex);
        }
        return result;
    }

    /**
     * Wraps marked in a data/marked document. The ampersand must be replaced first, because
     * replacing it after < would turn the inserted &lt; into &amp;lt;. For example, a<b&c becomes
     * a&lt;b&amp;c. A null marked throws a NullPointerException that is not caught here.
     */
    public static String generateMarkedXML(String marked) {
        String data = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?><data>";
        data += "<marked>" + marked.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</marked>";
        data += "</data>";
        return data;
    }

    /**
     * Removes the itemNum-th element named field if there is one, then appends a new field element
     * holding value as text at the end of the root, so an edited element moves to the last
     * position. Returns the whole document serialized again, or null on any error.
     */
    public static String updateXMLFile(String rawxml, String field, int itemNum, String value) {
        String result =  null;
        try {
            DocumentBuilderFactory dbf = newDocumentBuilderFactory();			   
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document dom = db.parse(new InputSource(new StringReader(rawxml)));
            Element docEle = dom.getDocumentElement();

            // removeChild works only on a direct child of the root; a deeper match raises a
            // DOMException, which the generic catch turns into a null result. When there are no
            // more than itemNum matches, nothing is removed and the element is just added.
            if(docEle.getElementsByTagName(field) != null && docEle.getElementsByTagName(field).getLength() > itemNum) {
                docEle.removeChild(docEle.getElementsByTagName(field).item(itemNum));
            }

            Element newNode = dom.createElement(field);
            // Because the value goes in as a text node, the serializer escapes characters such as
            // < and & in it, unlike printid, which generatePrintXML concatenates as raw text.
            newNode.appendChild(dom.createTextNode(value));
            docEle.appendChild(newNode);

            // for export:
            DOMImplementationLS domImplementation = (DOMImplementationLS) dom.getImplementation();
            LSSerializer lsSerializer = domImplementation.createLSSerializer();		
            // Pretty printing adds line breaks and indentation, so the returned text differs in
            // whitespace from rawxml.
            lsSerializer.getDomConfig().setParameter("format-pretty-print", true);
            LSOutput lsOutput = domImplementation.createLSOutput();		
            lsOutput.setEncoding("UTF-8");
            Writer stringWriter = new StringWriter();
            // Output goes to an in-memory character stream, so the result comes back as a Java
            // string rather than as bytes.
            lsOutput.setCharacterStream(stringWriter);
            lsSerializer.write(dom, lsOutput);

	      result = stringWriter.toString();
        }
        catch (SAXException ex) {
                CLog.passiveLog("Parsing SAX Error: " + ex.toString());
                CLog.logStackTrace(ex);
        }			
        catch (Exception ex) {
                CLog.passiveLog("Unknown Error: " + ex.toString());
                CLog.logStackTrace(ex);
        }
        return result;
    }

    /**
     * printid is concatenated into the text without escaping, and every other field is added
     * through updateXMLFile, which parses the growing document again on each call. The call order
     * fixes the element order: printid, imagepath, plucode, quantity, text, textlayerzindex.
     * plucode is read from print.product, so product must be non-null. If any step returns null,
     * the next parse fails and null is carried through to the result.
     */
    public static String generatePrintXML(TEPrint print) {		
        String data = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?>";
        data += "<data>";
        data += "<printid>" + print.printid + "</printid>";
        data += "</data>";
        data = updateXMLFile(data, "imagepath", 0, print.imagepath);
        data = updateXMLFile(data, "plucode", 0, print.product.plucode);
        data = updateXMLFile(data, "quantity", 0, String.valueOf(print.quantity));
        data = updateXMLFile(data, "text", 0, print.text);
        data = updateXMLFile(data, "textlayerzindex", 0, print.textlayerzindex);
        return data;
    }

    /**
     * size holds the item count, and items holds, in list order, the contents of each file whose
     * path is the item's toString. With an empty list, only the size element, 0, appears.
     */
    public static String generateCartXML(DefaultListModel items) {
        String cartXML = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?>\n";
        cartXML += "<cart>\n";
        cartXML += "\t<size>" + items.size() + "</size>\n";
        if(items.size() > 0) {
            cartXML += "\t<items>";
            for(int i = 0; i < items.size(); i++) {
                String fileContents = CFile.getFileContents(items.get(i).toString());
                // Only this exact declaration text is removed, so that the files can sit inside
                // items; a declaration spelled any other way is left in place.
                fileContents = fileContents.replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "");
                cartXML += fileContents;
            }
            cartXML += "\t</items>\n";
        }
        cartXML += "</cart>";
        return cartXML;
    }

    /**
     * Serializes a node with an identity Transformer, omitting the declaration and indenting the
     * output; if the transform fails, it prints a message and returns null.
     */
    private static String nodeToString(Node node) {
        StringWriter sw = new StringWriter();
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(node), new StreamResult(sw));
        } 
        catch (TransformerException te) {
            System.out.println("nodeToString Transformer Exception");
            return null;
        }
        return sw.toString();
    }

    public static String getXMLFieldAttribute(String rawxml, String field, int itemNum, String attribute) {
        String result = null;
        try {
            CLog.passiveLog("Parsing xml string for attribute: " + attribute);
            DocumentBuilderFactory dbf = newDocumentBuilderFactory();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document dom = db.parse(new InputSource(new StringReader(rawxml)));
            Element docEle = dom.getDocumentElement();
            // getNamedItem returns null when the element lacks the attribute, and item returns
            // null past the last match; both lead to a NullPointerException caught by the last
            // handler, so null is returned.
            result = docEle.getElementsByTagName(field).item(itemNum).getAttributes().getNamedItem(attribute).getNodeValue();
        }
        catch (SAXException ex) {
            CLog.logStackTrace(ex);
            CLog.log("Parsing SAX Error: " + ex.toString());
        }
        catch(IOException ex) {
            CLog.logStackTrace(ex);
            CLog.log("Parsing IO Error: " + ex.toString());
        }
        catch(ParserConfigurationException ex) {
            CLog.logStackTrace(ex);
            CLog.log("Parsing Config Error: " + ex.toString());
        }
        catch(Exception e) {
            CLog.logStackTrace(e);
        }
        return result;
    }
}
