/*
 * Decides whether a named model property is included; two shared filters accept every name or a
 * fixed set of six.
 */
package se.belbezo.facilialib.util;

/**
 * Interface for filtering model properties.
 */
public interface IPropertyFilter {

	public static IPropertyFilter ACCEPT_ALL = new IPropertyFilter() {
		@Override
		public boolean acceptProperty(String property) {
			return true;
		}
	};

	public static IPropertyFilter ACCEPT_CLASSIC = new IPropertyFilter() {
		@Override
		public boolean acceptProperty(String property) {
			// Matching is exact and case-sensitive, and a null name is rejected.
			return "author".equals(property) || "category".equals(property) || "comment".equals(property) || "full-name".equals(property) || "symbol".equals(property)
					|| "url".equals(property);
		}
	};

	/**
	 * Should the property be included.
	 * 
	 * @param property
	 * @return
	 */
	public boolean acceptProperty(String property);
}
