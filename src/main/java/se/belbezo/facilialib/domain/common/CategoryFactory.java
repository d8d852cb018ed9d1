/*
 * Returns a new, uninterned DefaultCategory for a non-null name, and null otherwise.
 */
package se.belbezo.facilialib.domain.common;

public class CategoryFactory {

	public static ICategory createCategory(String name) {
		if (name != null)
			return new DefaultCategory(name);
		return null;
	}

}
