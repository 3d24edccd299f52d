/*
 * Tests CustomFontManager against a CustomFonts.xml written below a JUnit temporary folder. Before
 * each test, two fonts are written to Interface/CustomFonts.xml and a manager is loaded whose
 * getXMLFile returns that folder. One test compares every attribute and the order of the fonts.
 * The other checks that a reload from a broken or deleted file leaves the fonts loaded earlier.
 */
package valteno.managers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import valteno.model.fonts.CustomFont;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomFontManagerTest {
	
	@TempDir
	File dir;
	
	private File file;
	private CustomFontManager manager;
	
	@BeforeEach
	void loadTwoFonts() throws IOException {
		file = new File(dir, "Interface/CustomFonts.xml");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), "<list>"
			+ "<custom_font font_name='Title' font_file_name='title.ttf' font_location='INTERFACE' size='24' index='1' index_on='2'"
			+ " use_shadow='true' shadow_x='3' shadow_y='4' stroke='5' stroke_large='6' line_gap='7' underline_offset='8'/>"
			+ "<custom_font font_name='Arial' font_file_name='arial.ttf' font_location='SYSTEM' size='12' index='9' index_on='10'"
			+ " use_shadow='false' shadow_x='11' shadow_y='-12' stroke='13' stroke_large='14' line_gap='15' underline_offset='16'/>"
			+ "</list>");
		
		// The anonymous subclass makes load read from the temporary folder.
		manager = new CustomFontManager() {
			@Override
			public File getXMLFile() {
				return dir;
			}
		};
		manager.load();
	}
	
	/**
	 * Joins all thirteen fields with spaces so that one assertEquals checks a whole font. The
	 * numbers differ across fields, so a field read from the wrong attribute shows up.
	 */
	private static String fields(CustomFont f) {
		return String.join(" ", f.font_name, f.font_file_name, String.valueOf(f.loc), "" + f.size, "" + f.index, "" + f.index_on,
			"" + f.use_shadow, "" + f.shadow_x, "" + f.shadow_y, "" + f.stroke, "" + f.stroke_large, "" + f.line_gap, "" + f.underline_offset);
	}
	
	@Test
	void loadsEveryAttributeOfEachFont() {
		assertEquals(2, manager.getInfos().size());
		// The list keeps file order: Title first, Arial second.
		assertEquals("Title title.ttf INTERFACE 24 1 2 true 3 4 5 6 7 8", fields(manager.getInfos().get(0)));
		assertEquals("Arial arial.ttf SYSTEM 12 9 10 false 11 -12 13 14 15 16", fields(manager.getInfos().get(1)));
	}
	
	@Test
	void missingOrUnparsableFileKeepsEarlierFonts() throws IOException {
		// Both the unparsable text and the deleted file are expected to leave the two earlier
		// fonts in place.
		Files.writeString(file.toPath(), "not xml");
		manager.load();
		assertEquals(2, manager.getInfos().size());
		
		file.delete();
		manager.load();
		assertEquals(2, manager.getInfos().size());
	}
}
