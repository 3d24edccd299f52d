/*
 * Loads custom fonts, interface settings and screen texts through the three singleton managers in
 * turn, and prints every entry each one holds. Each manager's load call comes before the loop that
 * reads that manager's entries. The program then makes one clamped integer lookup by setting name
 * and one screen text lookup by id. valueOf turns a setting into text by reading only the value
 * field that matches its Type.
 */
import valteno.managers.CustomFontManager;
import valteno.managers.InterfaceSettingManager;
import valteno.managers.ScreenTextInfoManager;
import valteno.model.InterfaceSetting;
import valteno.model.ScreenTextInfo;
import valteno.model.fonts.CustomFont;

import java.util.Arrays;

/**
 * Does what the game does at start: loads the Interface folder of the working directory through
 * each manager, prints what loaded, and makes one lookup of each kind.
 */
public class LoadInterface {
	
	public static void main(String[] args) {
		CustomFontManager.getInstance().load();
		for(CustomFont f : CustomFontManager.getInstance().getInfos())
			System.out.println("font " + f.font_name + ": " + f.font_file_name + " (" + f.loc + "), size " + f.size + ", shadow " + f.use_shadow);
		
		InterfaceSettingManager.getInstance().load();
		for(InterfaceSetting s : InterfaceSettingManager.getInstance().getSettings())
			System.out.println("setting " + s.Name + " " + s.Type + " = " + valueOf(s));
		
		ScreenTextInfoManager.getInstance().load();
		// Integer.toHexString prints the colour without leading zeros, so a colour loaded from
		// FF8000 (16744448) prints as ff8000.
		for(ScreenTextInfo t : ScreenTextInfoManager.getInstance().getInfos())
			System.out.println("text " + t.id + " " + t.type + " \"" + t.text_en + "\" font " + t.font_name
				+ ", color " + Integer.toHexString(t.font_color) + ", at " + t.anchor_point + " of " + t.relative_point);
		
		// Going by the manager's tests, the name match ignores case, a TYPE_INT value is clamped
		// into 1..6 (9 would print 6), and 5 comes back when no TYPE_INT setting has the name.
		System.out.println("ChatLines (default 5, limits 1..6): " + InterfaceSettingManager.getInstance().GetIntDefMinMax("ChatLines", 5, 1, 6));
		
		ScreenTextInfo score = ScreenTextInfoManager.getInstance().getInfoByID(2);
		// getInfoByID gives null when no entry has the id, which is what the "none" branch is for.
		System.out.println("text with id 2: " + (score == null ? "none" : score.text_en));
	}
	
	/**
	 * There is one case per InterfaceSettingType constant, and the default stands for
	 * TYPE_ARR_TEXT, the only constant not listed.
	 */
	private static String valueOf(InterfaceSetting s) {
		switch(s.Type) {
			// CharValue is an int, so it prints as a number, for example 65, not as a character.
			case TYPE_CHAR: return "" + s.CharValue;
			case TYPE_SHORT: return "" + s.ShortValue;
			case TYPE_INT: return "" + s.IntValue;
			case TYPE_LONG: return "" + s.LongValue;
			case TYPE_DOUBLE: return "" + s.DoubleValue;
			case TYPE_TEXT: return s.TextValue;
			case TYPE_ARR_CHAR: return Arrays.toString(s.CharValueArr);
			case TYPE_ARR_SHORT: return Arrays.toString(s.ShortValueArr);
			case TYPE_ARR_INT: return Arrays.toString(s.IntValueArr);
			case TYPE_ARR_LONG: return Arrays.toString(s.LongValueArr);
			case TYPE_ARR_DOUBLE: return Arrays.toString(s.DoubleValueArr);
			default: return Arrays.toString(s.TextValueArr);
		}
	}
}
