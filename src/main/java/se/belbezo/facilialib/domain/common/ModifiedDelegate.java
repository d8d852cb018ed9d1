/*
 * Records a modification time for a model node and passes "modified" notifications to the node and
 * up to its parent. Notifications have an effect only while both the class-wide switch and this
 * instance's enabled flag are on.
 */
package se.belbezo.facilialib.domain.common;

public class ModifiedDelegate implements IModifiable {

	/**
	 * Shared by every delegate, so turning it off silences all modification tracking at once.
	 */
	private static boolean recordModificationDate = true; 
	
	public static void setRecordModificationDate(boolean recordSet) {
		recordModificationDate = recordSet;
	}
	
	public static boolean isRecordModificationDate() {
		return recordModificationDate;
	}
	
	private long modificationDate;
	private final IModelNode source;
	private boolean enabled;
	
	public ModifiedDelegate(IModelNode source) {
		// Delegates made this way start disabled and record nothing until setEnabled(true).
		this(source, false);
	}

	public ModifiedDelegate(IModelNode source, boolean enabled) {
		this.source = source;
		setEnabled(enabled);
	}
	
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	@Override
	public void notifyModified() {
		if (recordModificationDate && enabled) {
			source.setModificationDate(System.currentTimeMillis());
			// The parent is notified only when its date is older than the date held in this
			// delegate, so each notification walks up the chain one level at a time.
			if (source.getParent() != null && source.getParent().getModificationDate() < modificationDate) {
				source.getParent().notifyModified();
			}
		}
	}

	@Override
	public long getModificationDate() {
		return modificationDate;
	}

	@Override
	public void setModificationDate(long modificationDate) {
		if (this.modificationDate != modificationDate) {
			this.modificationDate = modificationDate;
		}
	}
}
