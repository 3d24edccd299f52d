package valteno.model;

/**
 * Value type of an interface setting, written as the type attribute.
 */
public enum InterfaceSettingType {
	TYPE_CHAR,
	TYPE_SHORT,
	TYPE_INT,
	TYPE_LONG,
	TYPE_DOUBLE,
	TYPE_TEXT,
	TYPE_ARR_CHAR,
	TYPE_ARR_SHORT,
	TYPE_ARR_INT,
	TYPE_ARR_LONG,
	TYPE_ARR_DOUBLE,
	TYPE_ARR_TEXT
}
