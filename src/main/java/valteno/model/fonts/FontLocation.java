package valteno.model.fonts;

/**
 * Where a custom font comes from: installed on the machine, or a file under the Interface folder.
 */
public enum FontLocation {
	SYSTEM,
	INTERFACE
}
