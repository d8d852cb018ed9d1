package se.belbezo.facilialib.gui.component;

/**
 * Holds a collection of objects of type T and a selection among them. The add, remove and set
 * methods may throw any exception to reject a change.
 */
public interface ISelectionController<T> {
    /**
     * Get the current object selection in the controller
     * @return an array of the selected objects of the controller.
     */
    T[] getSelectedObjects();
    
    /**
     * Check if the controller has a selection
     * @return true if a selection exist
     */
    boolean hasSelectedObjects();
    /**
     * Add objects to the controller. 
     * @param objects - list of objects to add
     */
    void addObjects(T... objects) throws Exception;
    /**
     * Remove objects from the controller.
     * @param objects - list of objects to remove
     */
    void removeObjects(T... objects) throws Exception;
    /**
     * Set the objects of the controller.
     * @param objects - list of objects to set
     */
    void setObjects(T... objects) throws Exception;
    

   /**
    * Get the objects in the list
    * @return the objects of the controller
     */
    T []getObjects();
    /**
     * return true if the selection controller has any objects.
     * @return true if there are objects
     */
    boolean hasObjects();
}
