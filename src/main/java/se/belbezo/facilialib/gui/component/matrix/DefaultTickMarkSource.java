package se.belbezo.facilialib.gui.component.matrix;

/**
 * Labels each cell with its one-based index.
 */
public class DefaultTickMarkSource implements ITickMarkSource {
    /**
     * Turns the zero-based cell into a one-based label: cell 0 becomes "1".
     */
    @Override
    public String getLabel(int cell) {
        return "" + (cell + 1);
    }
}
