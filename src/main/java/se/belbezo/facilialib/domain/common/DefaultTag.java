package se.belbezo.facilialib.domain.common;

/**
 * Concrete class implementing {@link ITag}
 */
@SuppressWarnings("serial")
public class DefaultTag extends DefaultDataObject implements ITag {

    /**
     * All state and behaviour come from DefaultDataObject.
     */
    public DefaultTag() {
        super();
    }

    /**
     * copy constructor
     *
     * @param n Tag to copy
     */
    public DefaultTag(DefaultTag n) {
        super(n);
    }

    public DefaultTag(String name) {
        super(name);

    }
}
