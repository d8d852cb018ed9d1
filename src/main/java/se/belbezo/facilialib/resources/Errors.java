/*
 * Holds error message texts fetched once from BelbezoLibMessages when the class is first
 * initialized, so later locale changes don't alter them; a missing key leaves its "!key!" form.
 */
package se.belbezo.facilialib.resources;

public class Errors {
	
	public static final String ID_X_EXISTS = BelbezoLibMessages.getString("Errors.ObjectWithIdXExistsMessage");
	public static final String ID_EXISTS = BelbezoLibMessages.getString("Errors.NameIsInUseMessage");
	public static final String ID_X_NOT_UNIQUE = BelbezoLibMessages.getString("Errors.XIsNotAUniqueIdMessage");
	public static final String NAME_EMPTY = BelbezoLibMessages.getString("Errors.NameIsEmptyMessage");
	public static final String NOT_EDITABLE = BelbezoLibMessages.getString("Errors.NotEditableMessage");
	
}
