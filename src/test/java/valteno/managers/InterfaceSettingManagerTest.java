/*
 * Tests InterfaceSettingManager on setting files written into a Settings folder inside a JUnit
 * temporary folder, with getXMLFile overridden to return that folder. The load helper writes each
 * string it gets as its own file, then calls load, so settings from every file end up in one list.
 * The tests cover parsing of all twelve value types, integer lookups by name with clamping and
 * defaults, and how an unparsable file and a missing folder are handled.
 */
package valteno.managers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import valteno.model.InterfaceSetting;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InterfaceSettingManagerTest {
	
	@TempDir
	File dir;
	
	/**
	 * The initializer can refer to dir because getXMLFile reads it only when load runs, after
	 * JUnit has injected the folder.
	 */
	private final InterfaceSettingManager manager = new InterfaceSettingManager() {
		@Override
		public File getXMLFile() {
			return new File(dir, "Settings");
		}
	};
	
	/**
	 * Writes each text as its own file in the Settings folder, then loads.
	 */
	private void load(String... files) throws IOException {
		new File(dir, "Settings").mkdirs();
		// Files are named s0.xml, s1.xml and so on, one per argument.
		for(int i=0; i<files.length; i++)
			Files.writeString(new File(dir, "Settings/s" + i + ".xml").toPath(), files[i]);
		
		manager.load();
	}
	
	/**
	 * Matches names exactly, case included, and fails the test when no setting has the name.
	 */
	private InterfaceSetting named(String name) {
		for(InterfaceSetting s : manager.getSettings())
			if(s.Name.equals(name))
				return s;
		
		throw new AssertionError("no setting " + name);
	}
	
	private static String setting(String name, String type, String value) {
		return "<interface_setting name='" + name + "' type='" + type + "' value='" + value + "'/>";
	}
	
	@Test
	void loadsEveryTypeAcrossFiles() throws IOException {
		// Array values are separated by semicolons. For the text array, "a; b;;c;" is expected to
		// give "a", " b", "" and "c": spaces and the empty middle item are kept, the empty item
		// after the last semicolon is dropped, and ArrSize is 4.
		load("<list>" + setting("c", "TYPE_CHAR", "65") + setting("s", "TYPE_SHORT", "-32768") + setting("i", "TYPE_INT", "42")
				+ setting("l", "TYPE_LONG", "5000000000") + setting("d", "TYPE_DOUBLE", "1.5") + setting("t", "TYPE_TEXT", "hi") + "</list>",
			"<list>" + setting("ac", "TYPE_ARR_CHAR", "1;2;3") + setting("as", "TYPE_ARR_SHORT", "4;5") + setting("ai", "TYPE_ARR_INT", "6;7;8;9")
				+ setting("al", "TYPE_ARR_LONG", "5000000000;1") + setting("ad", "TYPE_ARR_DOUBLE", "0.5;-2")
				+ setting("at", "TYPE_ARR_TEXT", "a; b;;c;") + "</list>");
		
		// 12 is the six scalar settings from s0 plus the six array settings from s1.
		assertEquals(12, manager.getSettings().size());
		assertEquals(65, named("c").CharValue);
		assertEquals(-32768, named("s").ShortValue);
		assertEquals(42, named("i").IntValue);
		assertEquals(5000000000L, named("l").LongValue);
		assertEquals(1.5, named("d").DoubleValue);
		assertEquals("hi", named("t").TextValue);
		
		assertArrayEquals(new int[] {1, 2, 3}, named("ac").CharValueArr);
		assertEquals(3, named("ac").ArrSize);
		assertArrayEquals(new short[] {4, 5}, named("as").ShortValueArr);
		assertEquals(2, named("as").ArrSize);
		assertArrayEquals(new int[] {6, 7, 8, 9}, named("ai").IntValueArr);
		assertEquals(4, named("ai").ArrSize);
		assertArrayEquals(new long[] {5000000000L, 1}, named("al").LongValueArr);
		assertEquals(2, named("al").ArrSize);
		assertArrayEquals(new double[] {0.5, -2}, named("ad").DoubleValueArr);
		assertEquals(2, named("ad").ArrSize);
		assertArrayEquals(new String[] {"a", " b", "", "c"}, named("at").TextValueArr);
		assertEquals(4, named("at").ArrSize);
	}
	
	@Test
	void integerLookupMatchesNameClampsAndFallsBack() throws IOException {
		// Volume appears twice, first as TYPE_TEXT and then as TYPE_INT, and the first element has
		// no name.
		load("<list><interface_setting type='TYPE_INT' value='3'/>" + setting("Volume", "TYPE_TEXT", "loud") + setting("Volume", "TYPE_INT", "150")
			+ setting("Low", "TYPE_INT", "-5") + setting("Title", "TYPE_TEXT", "9") + "</list>");
		
		// "volume" finds the TYPE_INT Volume value 150 despite the different case, and GetInt
		// gives 0 for a name that is missing.
		assertEquals(150, manager.GetInt("volume"));
		assertEquals(0, manager.GetInt("Missing"));
		assertEquals(150, manager.GetIntDefMinMax("VOLUME", 1, 0, 200));
		// 150 is cut to the maximum 100, and -5 is raised to the minimum 0.
		assertEquals(100, manager.GetIntDefMinMax("Volume", 1, 0, 100));
		assertEquals(0, manager.GetIntDefMinMax("Low", 1, 0, 100));
		// The default is returned unclamped: 500 comes back even though the maximum is 100. Title
		// gives its default 7 because the setting is TYPE_TEXT.
		assertEquals(500, manager.GetIntDefMinMax("Missing", 500, 0, 100));
		assertEquals(7, manager.GetIntDefMinMax("Title", 7, 0, 100));
	}
	
	@Test
	void skipsFileThatIsNotXmlAndKeepsEntriesWhenFolderIsMissing() throws IOException {
		// The "not xml" file is skipped, and the other file still loads, so the list holds one
		// setting.
		load("not xml", "<list>" + setting("i", "TYPE_INT", "1") + "</list>");
		assertEquals(1, manager.getSettings().size());
		
		// The files go first because File.delete does not remove a directory that still holds
		// files.
		for(File f : new File(dir, "Settings").listFiles())
			f.delete();
		new File(dir, "Settings").delete();
		manager.load();
		assertEquals(1, manager.getSettings().size());
	}
}
