package se.belbezo.facilialib.gui.component.matrix;

/**
 * A tick mark source return a label for every tick
 */
public interface ITickMarkSource {    
    /**
     * Returns the text shown for the tick at the given value.
     */
    public String getLabel(int value);     
}
