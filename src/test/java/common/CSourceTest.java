package common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CSourceTest {

	@Test
	void aPathSplitsIntoItsFolderAndItsFileName() {
		String path = "/home/shop/PTQP-ElroTro/Prints/ABC123.jpg";
		assertEquals("/home/shop/PTQP-ElroTro/Prints/", CSource.getFileDirectory(path));
		assertEquals("ABC123.jpg", CSource.getFilename(path));
	}
}
