/*
 * Has no state and a private constructor, so it is used only through its Class object.
 */
package se.belbezo.facilialib.resources;

/**
 * Marks the place of the library's resources: {@link Resources} finds them through the class
 * loader of this class.
 */
public final class ResourceAnchor {
	private ResourceAnchor() {
	}
}
