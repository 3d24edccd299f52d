package valteno.model;

/**
 * Anchor points of a screen text and of what it is placed against.
 */
public enum Points {
	TOP_LEFT,
	TOP,
	TOP_RIGHT,
	LEFT,
	CENTER,
	RIGHT,
	BOTTOM_LEFT,
	BOTTOM,
	BOTTOM_RIGHT
}
