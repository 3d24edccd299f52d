/*
 * Plain holder for one custom font's name, file, location, size, indexes, shadow, stroke, line gap
 * and underline offset.
 */
package valteno.model.fonts;

/**
 * One custom_font element of Interface/CustomFonts.xml.
 */
public class CustomFont {
	public String font_name;
	public String font_file_name;
	public FontLocation loc;
	public int size;
	public int index;
	public int index_on;
	public boolean use_shadow;
	public int shadow_x;
	public int shadow_y;
	public int stroke;
	public int stroke_large;
	public int line_gap;
	public int underline_offset;
}
