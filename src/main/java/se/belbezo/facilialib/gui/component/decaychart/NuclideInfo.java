/*
 * Holds what the decay chart shows for one nuclide: its name, mass number, formatted half-life and
 * box bounds, plus an active flag. The half-life text is fixed at construction by picking seconds,
 * hours, days or years from thresholds on the value. Equality, hash code and ordering all use the
 * name alone. That lets the chart's sets keep one box per name and gives a stable order to boxes
 * sharing a cell.
 */
package se.belbezo.facilialib.gui.component.decaychart;

import java.awt.geom.Rectangle2D;

import se.belbezo.facilialib.domain.common.INuclide;
import se.belbezo.facilialib.domain.common.IUnit;
import se.belbezo.facilialib.domain.common.UnitFactory;
import se.belbezo.facilialib.resources.BelbezoLibMessages;
import se.belbezo.facilialib.util.StringUtil;

public class NuclideInfo implements Comparable {

    private final INuclide material;
    private String name;       // name
    private String massNumber; // mass number
    private String halfLifeString; // half-life
    private final double halfLife;
    private boolean active;
    /**
     * Chart cell in grid units; the layout steps replace it through setBounds.
     */
    private Rectangle2D bounds;

    public NuclideInfo(final INuclide material, final Rectangle2D rectangle) {
        this.material = material;
        name = material.getName();
        massNumber = Integer.toString(material.getMassNumber());
        active = true;
        bounds = rectangle;
        halfLife = material.getHalfLife();
        // An infinite half-life marks a stable nuclide and gets a localized label instead of a
        // number.
        if (halfLife == Double.POSITIVE_INFINITY) {
            halfLifeString = BelbezoLibMessages.getString("DefaultNuclide.StableIsotope");
        } else {
            IUnit unit = UnitFactory.YEAR();
            // Thresholds on the converted value: under 0.1 hours gives seconds, under one day
            // gives hours, under 365 days gives days, and anything else gives years. Example: 12
            // hours is at least 0.1 h and under one day, so hours.
            if (UnitFactory.convertFromStandard(halfLife, UnitFactory.HOUR()) < 0.1) {
                unit = UnitFactory.SECOND();
            } else if (UnitFactory.convertFromStandard(halfLife, UnitFactory.DAY()) < 1) {
                unit = UnitFactory.HOUR();
            } else if (UnitFactory.convertFromStandard(halfLife, UnitFactory.DAY()) < 365) {
                unit = UnitFactory.DAY();
            }
            final double convHalfLife = UnitFactory.convertFromStandard(halfLife, unit);
            // Values of 1000 or more in the chosen unit, such as 5000 years, are written in
            // scientific form; smaller ones are written as decimals.
            if (convHalfLife >= 1000) {
                halfLifeString = StringUtil.formatScientific(convHalfLife, 1) + " " + unit.getName() + ".";
            } else {
                halfLifeString = StringUtil.formatDecimal(convHalfLife, 1) + " " + unit.getName() + ".";
            }
        }
    }

    public String getHalfLifeString() {
        return halfLifeString;
    }

    public void setHalfLifeString(final String halfLifeString) {
        this.halfLifeString = halfLifeString;
    }

    public String getMassNumber() {
        return massNumber;
    }

    public void setMassNumber(final String massNumber) {
        this.massNumber = massNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Name-only equality: two infos with the same name are equal even if their nuclides differ in
     * mass number.
     */
    @Override
    public boolean equals(final Object o) {
        return o instanceof NuclideInfo && name.equals(((NuclideInfo) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    public Rectangle2D getBounds() {
        return bounds;
    }

    public void setBounds(final Rectangle2D position) {
        this.bounds = position;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(final boolean active) {
        this.active = active;
    }

    public INuclide getNuclide() {
        return material;
    }

    public double getHalfLife() {
        return halfLife;
    }

    @Override
    public String toString() {
        return name + "(" + bounds.getX() + "," + bounds.getY() + "," + bounds.getWidth() + "," + bounds.getHeight() + ")\n";
    }

    /**
     * Casts without checking, so a non-NuclideInfo argument throws ClassCastException.
     */
    @Override
    public int compareTo(final Object o) {
        return getName().compareTo(((NuclideInfo) o).getName());
    }
}
