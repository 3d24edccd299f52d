/*
 * Tests ScreenTextInfoManager on a ScreenTextInfos.xml written under Interface in a JUnit
 * temporary folder. Before each test the file is loaded by a manager whose getXMLFile returns that
 * folder. The two texts come in the order id 7, then id 3, so a lookup by id cannot rely on the
 * position. The tests cover attribute parsing, lookup by id and by index, replacement by index,
 * and keeping the entries when a reload fails.
 */
package valteno.managers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import valteno.model.ScreenTextInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScreenTextInfoManagerTest {
	
	@TempDir
	File dir;
	
	private File file;
	private ScreenTextInfoManager manager;
	
	@BeforeEach
	void loadTwoTexts() throws IOException {
		file = new File(dir, "Interface/ScreenTextInfos.xml");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), "<list>"
			+ "<screen_text_info id='7' enabled='true' type='STATIC' text_en='Hello' text_ru='Privet' font_name='Title'"
			+ " font_color='FF8000' anchor_point='TOP_LEFT' relative_point='BOTTOM_RIGHT' offset_x='10' offset_y='-20' alpha='200'/>"
			+ "<screen_text_info id='3' enabled='false' type='DYNAMIC' text_en='Score' text_ru='Schet' font_name='Arial'"
			+ " font_color='00ff00' anchor_point='CENTER' relative_point='TOP' offset_x='-1' offset_y='2' alpha='255'/>"
			+ "</list>");
		
		manager = new ScreenTextInfoManager() {
			@Override
			public File getXMLFile() {
				return dir;
			}
		};
		manager.load();
	}
	
	/**
	 * Prints font_color in decimal, so the expected strings hold the converted colour.
	 */
	private static String fields(ScreenTextInfo t) {
		return String.join(" ", "" + t.id, "" + t.enabled, String.valueOf(t.type), t.text_en, t.text_ru, t.font_name, "" + t.font_color,
			String.valueOf(t.anchor_point), String.valueOf(t.relative_point), "" + t.offset_x, "" + t.offset_y, "" + t.alpha);
	}
	
	@Test
	void loadsEveryAttributeOfEachText() {
		assertEquals(2, manager.getInfos().size());
		// Hex FF8000 is 255*65536 + 128*256 = 16744448, and lower-case 00ff00 is 65280.
		assertEquals("7 true STATIC Hello Privet Title 16744448 TOP_LEFT BOTTOM_RIGHT 10 -20 200", fields(manager.getInfos().get(0)));
		assertEquals("3 false DYNAMIC Score Schet Arial 65280 CENTER TOP -1 2 255", fields(manager.getInfos().get(1)));
	}
	
	@Test
	void findsByIdOrReportsNone() {
		// getInfoByID returns the very object stored in the list. Id 3 sits at index 1 because it
		// comes second in the file, and the unknown id 5 gives null and -1.
		assertSame(manager.getInfos().get(1), manager.getInfoByID(3));
		assertEquals(1, manager.getIndexByID(3));
		assertEquals(0, manager.getIndexByID(7));
		assertNull(manager.getInfoByID(5));
		assertEquals(-1, manager.getIndexByID(5));
	}
	
	@Test
	void setInfoByIndexReplacesEntryAndIgnoresOutsideIndex() {
		ScreenTextInfo replacement = new ScreenTextInfo();
		replacement.id = 3;
		// Replacing slot 1 makes the lookup for id 3 return the new object.
		manager.SetInfoByIndex(1, replacement);
		assertSame(replacement, manager.getInfoByID(3));
		
		// -1 and 2 lie outside 0..1, and these calls are expected to change nothing: the size
		// stays 2 and both slots keep their entries.
		manager.SetInfoByIndex(-1, new ScreenTextInfo());
		manager.SetInfoByIndex(2, new ScreenTextInfo());
		assertEquals(2, manager.getInfos().size());
		assertEquals(7, manager.getInfos().get(0).id);
		assertSame(replacement, manager.getInfos().get(1));
	}
	
	@Test
	void missingOrUnparsableFileKeepsEarlierTexts() throws IOException {
		// The list element is never closed, so this counts as unparsable, and the two texts loaded
		// earlier are expected to stay.
		Files.writeString(file.toPath(), "<list><screen_text_info id='1'>");
		manager.load();
		assertEquals(2, manager.getInfos().size());
		
		file.delete();
		manager.load();
		assertEquals(2, manager.getInfos().size());
	}
}
