package se.belbezo.facilialib.domain.common;

/**
 * Interface for data model node which tracks when last time the object was
 * modified.
 * 
 * 
 */
public interface IModifiable {

	/**
	 * Notify data object that it has been modified. The data object will
	 * contain the date and time of it's last modification.
	 */
	public void notifyModified();

	/**
	 * In milliseconds, like the value setModificationDate takes.
	 */
	public long getModificationDate();

	public void setModificationDate(long timeInMillis);

}
