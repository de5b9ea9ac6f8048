package common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;

import javax.swing.DefaultListModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CXmlTest {

	@Test
	void aPrintJobGivesItsImageUrlAndId() {
		String job = "<data><print id=\"7\"><imageurl>http://host/photos/ABC123.jpg</imageurl></print></data>";
		String print = CXml.parseXMLNode(job, "print", 0);
		assertEquals("http://host/photos/ABC123.jpg", CXml.parseXMLString(print, "imageurl", 0));
		assertEquals("7", CXml.getXMLFieldAttribute(job, "print", 0, "id"));
	}

	@Test
	void missingFieldsAndBrokenDocumentsGiveNull() {
		String error = "<data><message>No prints waiting</message></data>";
		assertEquals("No prints waiting", CXml.parseXMLString(error, "message", 0));
		assertNull(CXml.parseXMLString(error, "accountname", 0));
		assertNull(CXml.getXMLFieldAttribute(error, "print", 0, "id"));
		assertNull(CXml.parseXMLString("Unknown location code", "message", 0));
	}

	@Test
	void updatingAFieldReplacesIt() {
		String xml = CXml.updateXMLFile("<data><quantity>1</quantity></data>", "quantity", 0, "3");
		assertEquals("3", CXml.parseXMLString(xml, "quantity", 0));
		assertNull(CXml.parseXMLString(xml, "quantity", 1));
	}

	@Test
	void printsSavedToFilesMakeACart(@TempDir Path dir) {
		DefaultListModel<String> items = new DefaultListModel<>();
		for (String id : new String[] {"11", "12"}) {
			String path = dir.resolve("print" + id + ".xml").toString();
			CXml.saveDataFile(path, CXml.generatePrintXML(print(id)));
			items.addElement(path);
		}
		String cart = CXml.generateCartXML(items);
		assertEquals("2", CXml.parseXMLString(cart, "size", 0));
		assertEquals("12", CXml.parseXMLString(cart, "printid", 1));
		assertEquals("PLU4X6", CXml.parseXMLString(cart, "plucode", 1));
		assertEquals("2", CXml.parseXMLString(cart, "quantity", 0));
		assertEquals("¡Feliz cumpleaños!", CXml.parseXMLString(cart, "text", 0)); // the files are UTF-8, as they say
		assertFalse(cart.substring(1).contains("<?xml"));
	}

	private static TEPrint print(String id) {
		TEPrint print = new TEPrint();
		print.printid = id;
		print.imagepath = "/prints/" + id + ".jpg";
		print.product = new TEProduct();
		print.product.plucode = "PLU4X6";
		print.quantity = 2;
		print.text = "¡Feliz cumpleaños!";
		print.textlayerzindex = "0";
		return print;
	}
}
