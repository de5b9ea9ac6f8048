package common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CFileTest {

	@TempDir
	Path dir;

	@Test
	void shortPathKeepsTheEndOfALongPathAndLeavesAShortOneAlone() {
		assertEquals("Not Set!", CFile.getShortPath("Not Set!", 36));
		String path = "/home/shop/PTQP-ElroTro/Prints/for-the-kiosk/today/";
		String shortPath = CFile.getShortPath(path, 36);
		assertEquals(36, shortPath.length());
		assertTrue(shortPath.startsWith("..."));
		assertTrue(path.endsWith(shortPath.substring(3)));
	}

	@Test
	void savingAndMovingMakeTheMissingFolders() throws Exception {
		String saved = dir + "/prints/new/photo.jpg";
		assertTrue(CFile.saveInputStreamToFile(new ByteArrayInputStream("photo".getBytes("UTF-8")), saved));
		String moved = dir + "/printedFolder/20260101/Printed-photo.jpg";
		CFile.moveFile(saved, moved);
		assertFalse(new File(saved).exists());
		assertEquals("photo", CFile.getFileContents(moved));
	}

	@Test
	void movingAMissingFileLeavesTheTargetAlone() {
		String target = dir + "/printedFolder/photo.jpg";
		CFile.moveFile(dir + "/gone.jpg", target);
		assertFalse(new File(target).exists());
	}

	@Test
	void renameReplacesAnOlderFileAndFailsWithoutASource() throws Exception {
		Path download = Files.write(dir.resolve("photo.jpg.download"), "new".getBytes("UTF-8"));
		Path older = Files.write(dir.resolve("photo.jpg"), "old".getBytes("UTF-8"));
		assertTrue(CFile.rename(download.toString(), older.toString()));
		assertEquals("new", CFile.getFileContents(older.toString()));
		assertFalse(CFile.rename(download.toString(), older.toString()));
	}

	@Test
	void deleteFolderContentsEmptiesAFolderAndBearsAMissingOne() throws Exception {
		Files.write(dir.resolve("Background.jpg"), new byte[] {1});
		CFile.deleteFolderContents(dir.toString());
		assertEquals(0, dir.toFile().list().length);
		CFile.deleteFolderContents(dir + "/missing/");
	}

	@Test
	void thisMachineIsNotAMac() {
		assertNotEquals(3, CFile.getOS());
	}
}
