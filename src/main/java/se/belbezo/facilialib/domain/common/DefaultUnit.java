package se.belbezo.facilialib.domain.common;

import java.io.Serializable;

import se.belbezo.facilialib.resources.BelbezoLibMessages;

/**
 * Default implementation of a unit object
 */
public class DefaultUnit extends DefaultNamedObject implements IUnit, Serializable {

    private static final long serialVersionUID = 8093989024119011420L;

    /**
     * The unit less unit item
     */
    public final static IUnit UNIT_LESS = new UnitLessUnit();

    private final String fullName;
    private final double multiplier;
    private final UnitType type;

    /**
     * Creates a new <code>Unit</code> instance.
     *
     * @param name The final string identifying the unit
     */
    public DefaultUnit(String name) {
        // The name doubles as the full name. With multiplier 0, units built here are never
        // standard.
        this(name, name, UnitType.None, 0);
    }

    /**
     * creates an instance of a unit
     *
     * @param name       Short name of the unit
     * @param fullName   Full name of the unit
     * @param type       type of unit, i.e. UnitType.Length
     * @param multiplier The value needed to multiply this unit to get the base unit
     */
    protected DefaultUnit(String name, String fullName, UnitType type, double multiplier) {
        super(name);
        this.fullName = fullName;
        this.multiplier = multiplier;
        this.type = type;
    }

    @Override
    public double getMultiplier() {
        return multiplier;
    }

    @Override
    public String getFullName() {
        return fullName;
    }

    @Override
    public UnitType getType() {
        return type;
    }

    @Override
    public boolean isStandard() {
        // This is an exact comparison, so only a multiplier of exactly 1 is standard.
        return multiplier == 1;
    }

    /**
     * unit representing the absence of a unit
     */
    private static class UnitLessUnit implements IUnit, Serializable {

        private static final long serialVersionUID = 2351406467327587127L;

        @Override
        public String getFullName() {
            return BelbezoLibMessages.getString("DefaultUnit.UnitlessFullName"); //$NON-NLS-1$
        }

        @Override
        public double getMultiplier() {
            return -1;
        }

        @Override
        public UnitType getType() {
            return UnitType.None;
        }

        @Override
        public boolean isStandard() {
            return false;
        }

        @Override
        public String getName() {
            return ""; //$NON-NLS-1$
        }

        @Override
        public int compareTo(Object o) {
            return 0;
        }

        @Override
        public String toString() {
            return ""; //$NON-NLS-1$
        }

    }

}
