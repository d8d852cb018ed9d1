package se.belbezo.facilialib.domain.common;

import java.beans.PropertyVetoException;

import se.belbezo.facilialib.domain.common.ISymbol.ELocation;
import se.belbezo.facilialib.resources.BelbezoLibMessages;

/**
 * Bean implementation of a {@link INuclide}
 */
public class DefaultNuclide extends DefaultMaterial implements INuclide {

    private static final long serialVersionUID = -1525451526291458080L;

    /**
     * Default nuclide with an infinite half-life and zero mass and atomic
     * number.
     */
    public final static INuclide DEFAULT = new DefaultNuclide("Default", Double.POSITIVE_INFINITY);

    /** The physical isotope half-life value */
    private double halfLife;

    /** The unit of the half-life value */
    private IUnit halflifeUnit;

    /** The elementName of the isotope */
    private String elementName;

    /** The mass number of the isotope */
    private int massNumber;

    /** The atomic number of the isotope */
    private int atomicNumber;

    /** The IZA identifier of the isotope */
    private int iZA;

    @Override
    public int getIZA() {
        return iZA;
    }

    @Override
    public void setIZA(int iZA) {
        final int old = this.iZA;
        this.iZA = iZA;
        firePropertyChange("iza", old, iZA);
    }

    /**
     * Copy constructor
     *
     * @param n {@link DefaultNuclide} to copy
     */
    public DefaultNuclide(DefaultNuclide n) {
        super(n);
    }

    /**
     * Constructor with name
     *
     * @param name Name of nuclide
     */
    public DefaultNuclide(String name) {
        this(name, Double.POSITIVE_INFINITY, 0, 0);
    }

    /**
     * Minimum constructor with half-life
     *
     * @param name     Name of nuclide
     * @param halfLife half-life of this isotope
     */

    public DefaultNuclide(String name, double halfLife) {
        this(name, halfLife, 0, 0);
    }

    public DefaultNuclide(String name, double halfLife, int a, int z) {
        // The IZA identifier is derived as z * 10000 + a, so z = 47 and a = 115 give 470115. The
        // shorter constructors pass a = z = 0, so their IZA is 0.
        this(name, z * 10000 + a, halfLife, a, z);
    }


    /**
     * Constructor with attributes for this isotope
     *
     * @param name     Name of nuclide
     * @param iZA      IZA identifier of this isotope
     * @param halfLife half-life of this isotope
     * @param a        Mass attribute of this isotope
     * @param z        Atomic number of this isotope
     */

    public DefaultNuclide(String name, int iZA, double halfLife, int a, int z) {
        super(name);
        setCategory(CATEGORY_RADIONUCLIDE);
        setHalflifeUnit(UnitFactory.YEAR());
        // The element name comes from the text before the first '-'. The mass number is taken from
        // the argument a, not parsed from the name.
        elementName = findElementName(name);
        this.halfLife = halfLife;
        massNumber = a;
        atomicNumber = z;
        this.iZA = iZA;

        // This must run after massNumber is assigned, because the mass number becomes the symbol's
        // upper-left text.
        createSymbol(elementName, massNumber);
    }

    /**
     * A null element name leaves the current symbol unchanged. A mass number of 0 adds no
     * upper-left text.
     */
    private void createSymbol(String elementName, int massNumber) {
        if (elementName != null) {
            final ISymbol symbol = new DefaultSymbol(elementName);
            if (massNumber != 0)
                symbol.set(ELocation.UPPER_LEFT, "" + massNumber);
            setSymbol(symbol);
        }
    }

    @Override
    public void setName(String name) throws PropertyVetoException {
        super.setName(name);
        elementName = findElementName(name);
        massNumber = findMassNumber(name);
        createSymbol(elementName, massNumber);
    }

    @Override
    public String getElementName() {
        // This is derived from the current name on every call, not read from the stored field.
        return findElementName(getName());
    }

    /**
     * Finds the element part from the full name, i.e. Ag-115 returns Ag
     *
     * @param name Full name of the nuclide, e.g. Ag-115
     * @return Element name part of nuclide
     */
    public static String findElementName(String name) {
        // A name without '-' is returned whole. "Ag-115-m" gives "Ag" because only the first '-'
        // counts.
        final int i = name.indexOf("-"); //$NON-NLS-1$
        return i == -1 ? name : name.substring(0, i);
    }

    /**
     * Finds the mass number from the full name, i.e. Ag-115 returns 115
     *
     * @param name name of the nuclide, e.g. Ag-115
     * @return Mass number or 0 if it can't be found
     */
    public static int findMassNumber(String name) {
        // Without '-' the index is 0 and the whole name is parsed. Any parse failure gives 0, e.g.
        // "Ag" or "Ag-115m".
        int i = name.indexOf("-") + 1; //$NON-NLS-1$
        try {
            int massNumber;
            String aString = name.substring(i);
            massNumber = Integer.parseInt(aString);
            return massNumber;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void setHalfLife(double halfLife) {
        final double old = this.halfLife;
        this.halfLife = halfLife;
        firePropertyChange("half-life", old, halfLife); //$NON-NLS-1$
    }

    @Override
    public double getHalfLife() {
        return halfLife;
    }

    @Override
    public boolean isStable() {
        // Only positive infinity counts as stable.
        return halfLife == Double.POSITIVE_INFINITY;
    }

    @Override
    public void update(Object o) throws PropertyVetoException {
        // These fields are copied directly, so no property change events are fired for them.
        super.update(o);
        if (o instanceof DefaultNuclide) {
            DefaultNuclide n = (DefaultNuclide) o;
            this.elementName = n.elementName;
            this.halfLife = n.halfLife;
            this.massNumber = n.massNumber;
            this.atomicNumber = n.atomicNumber;
            this.iZA = n.iZA;
            this.halflifeUnit = n.halflifeUnit;
        }
    }

    @Override
    public int getMassNumber() {
        return massNumber;
    }

    @Override
    public int getAtomicNumber() {
        return atomicNumber;
    }

    @Override
    public int getNeutronNumber() {
        // Neutron number is A - Z, e.g. 115 - 47 = 68.
        return massNumber - atomicNumber;
    }

    @Override
    public void setMassNumber(int massNumber) {
        final double old = this.massNumber;
        this.massNumber = massNumber;
        firePropertyChange("mass-number", old, massNumber); //$NON-NLS-1$
    }

    @Override
    public void setAtomicNumber(int atomicNumber) {
        final double old = this.atomicNumber;
        this.atomicNumber = atomicNumber;
        firePropertyChange("atomic-number", old, atomicNumber); //$NON-NLS-1$
        this.atomicNumber = atomicNumber;
    }

    @Override
    public boolean equals(Object o) {
        // Any object whose toString text matches is equal, whatever its type.
        if (o == null) {
            return false;
        } else {
            return toString().equals(o.toString());
        }
    }

    /**
     * Return a formatted string representing the half-life.
     *
     * @param bean The nuclide from which the half-life is fetched
     * @return Half-life as String
     */
    public static String getHalfLifeString(INuclide bean) {
        // Any infinite half-life, positive or negative, is shown with the stable-isotope message.
        if (Double.isInfinite(bean.getHalfLife())) {
            return BelbezoLibMessages.getString("DefaultNuclide.StableIsotope"); //$NON-NLS-1$
        } else {
            IUnit unit = bean.getHalflifeUnit();
            // The stored value is converted from the standard unit into the nuclide's own
            // half-life unit for display.
            return UnitFactory.convertFromStandard(bean.getHalfLife(), unit) + " " + unit; //$NON-NLS-1$
        }
    }

    @Override
    public IUnit getHalflifeUnit() {
        return halflifeUnit;
    }

    @Override
    public void setHalflifeUnit(IUnit halfLifeUnit) {
        final IUnit old = this.halflifeUnit;
        this.halflifeUnit = halfLifeUnit;
        firePropertyChange("halflife-unit", old, halfLifeUnit); //$NON-NLS-1$
    }
}
