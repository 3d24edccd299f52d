/*
 * Plain holder for one screen text's id, English and Russian text, font, colour, anchoring,
 * offsets and alpha.
 */
package valteno.model;

/**
 * One screen_text_info element of Interface/ScreenTextInfos.xml.
 */
public class ScreenTextInfo {
	public int id;
	public boolean enabled;
	public TextInfoTypes type;
	public String text_en;
	public String text_ru;
	public String font_name;
	/**
	 * Written as hex in the file: FF8000 loads as 16744448.
	 */
	public int font_color;
	public Points anchor_point;
	public Points relative_point;
	public int offset_x;
	public int offset_y;
	public int alpha;
}
