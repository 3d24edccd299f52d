package valteno.model;

/**
 * Whether a screen text is fixed or filled in while the game runs.
 */
public enum TextInfoTypes {
	STATIC,
	DYNAMIC
}
