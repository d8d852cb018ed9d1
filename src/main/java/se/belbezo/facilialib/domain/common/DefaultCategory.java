/*
 * Category that is a plain DefaultDataObject; each constructor passes straight to its superclass
 * counterpart.
 */
package se.belbezo.facilialib.domain.common;

public class DefaultCategory extends DefaultDataObject implements ICategory {

	public DefaultCategory() {
	}

	public DefaultCategory(DefaultCategory n) {
		super(n);
	}

	public DefaultCategory(String name) {
		super(name);
	}

}
