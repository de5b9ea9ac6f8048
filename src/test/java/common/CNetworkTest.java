package common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

// Against the print service stand-in that stubs/start runs, reached through the test JVM's proxy setting.
class CNetworkTest {

	private static RequestObject get(String url, boolean getIS) {
		RequestObject ro = new RequestObject();
		ro.url = url;
		return CNetwork.sendGetRequest(ro, getIS);
	}

	@Test
	void aSuccessCanBeReadAsAStream() throws Exception {
		RequestObject ro = get("http://api.printservice.example/imagebackground?locationcode=LOC2", true);
		assertEquals(200, ro.statusCode);
		assertEquals(2, ro.requestStatus);
		assertEquals(3100, ImageIO.read(ro.is).getWidth());
	}

	@Test
	void anErrorKeepsItsStatusAndTheServicesMessage() {
		RequestObject ro = get("http://api.printservice.example/prints/getjob/?locationid=NOWHERE", false);
		assertEquals(403, ro.statusCode);
		assertEquals("Unknown location code NOWHERE", ro.response);

		ro = get("http://api.printservice.example/prints/getjob/?locationid=LOC1", false);
		assertEquals(404, ro.statusCode);
		assertEquals("Main Street", CXml.parseXMLString(ro.response, "locationname", 0));

		ro = get("http://api.printservice.example/prints/userjob/?userjobcode=LOC1~geoff1&fingerprint=TEST", false);
		assertEquals("No photo found for code geoff1", ro.response);
	}

	@Test
	void noConnectionLeavesStatusZeroAndNoResponse() {
		RequestObject ro = get("http://localhost:1/prints/getjob/", false);
		assertEquals(0, ro.statusCode);
		assertNull(ro.response);
		assertEquals(2, ro.requestStatus);
	}

	@Test
	void codesSkipZeroAndTheLetterO() {
		String code = CNetwork.generateCode(2000);
		assertEquals(2000, code.length());
		assertTrue(code.matches("[1-9A-NP-Y]+"), code);
	}
}
