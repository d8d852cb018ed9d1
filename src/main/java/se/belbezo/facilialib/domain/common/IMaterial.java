package se.belbezo.facilialib.domain.common;

import se.belbezo.facilialib.gui.component.Labels;

/**
 * A general material. Another implementation is the INuclide.
 * 
 * @see INuclide
 */
public interface IMaterial extends IDataObject {

	/**
	 * Constant of category used by "Generic materials".
	 * 
	 */
	public static final ICategory CATEGORY_GENERIC = new DefaultCategory(Labels.GENERIC);
	/**
	 * Category for radionuclide materials.
	 * 
	 */
	public static final ICategory CATEGORY_RADIONUCLIDE = new DefaultCategory(Labels.RADIONUCLIDE);

	/**
	 * For materials the unit is the material's default unit, which setUnit replaces.
	 */
	@Override
	public IUnit getUnit();

	/**
	 * Sets the default unit of the material.
	 * 
	 * @param unit
	 *            the unit to set as default unit
	 */
	@Override
	public void setUnit(IUnit unit);

}
