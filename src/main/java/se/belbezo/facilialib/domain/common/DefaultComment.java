/*
 * A comment storing text, type, priority, reporter, creation date, resolution date and resolver in
 * the PropertyObject property store under inherited PropertyInfo keys, with the parent node kept
 * as a plain field. The full constructor stamps the creation date with the current time.
 * setResolved marks a comment resolved and clearResolved undoes it, while isResolved looks only at
 * the resolution date. Equality and hashing extend the superclass versions with the parent.
 */
package se.belbezo.facilialib.domain.common;

import java.util.Date;

import se.belbezo.math.common.PropertyInfo;

public class DefaultComment extends PropertyObject implements IComment,
		INode {

	/**
	 * Lists the seven property keys this comment stores.
	 */
	public static final PropertyInfo<?>[] ALL_PROPERTIES = new PropertyInfo[] {
			PRIORITY, TEXT, DATE, TYPE, REPORTER, RESOLVED_BY, RESOLVED_DATE };

	private IModelNode parent;

	/**
	 * Calls none of the setters, so no creation date is stamped and the text is not set to "".
	 */
	public DefaultComment() {

	}

	public DefaultComment(String text) {
		// Only the text is given; type, priority and reporter are null and nothing is resolved.
		this(null, null, text, null);
	}

	public DefaultComment(EType type, EPriority priority, String text,
			IUser user) {
		this(type, priority, text, user, null, null);
	}

	public DefaultComment(EType type, EPriority priority, String text,
			IUser user, Date resolvedDate, IUser resolvedBy) {
		super();
		setType(type);
		setPriority(priority);
		setText(text);
		setReporter(user);
		setResolvedDate(resolvedDate);
		setResolvedBy(resolvedBy);
		setDate(new Date(System.currentTimeMillis()));
	}

	/**
	 * Copies properties through PropertyObject; the parent field is not copied and stays null.
	 */
	public DefaultComment(IComment comment) {
		super(comment);
	}

	@Override
	public Date getDate() {
		return getProperty(DATE);
	}

	public void setDate(Date date) {
		setProperty(DATE, date);
	}

	@Override
	public void clearResolved() {
		setResolvedBy(null);
		setResolvedDate(null);
	}

	public void setResolved(IUser byUser) {
		// Stamps the resolution with the current time.
		setResolved(new Date(System.currentTimeMillis()), byUser);
	}

	public void setResolved(Date date, IUser byUser) {
		setResolvedBy(byUser);
		setResolvedDate(date);
	}

	public void setResolvedDate(Date date) {
		setProperty(RESOLVED_DATE, date);
	}

	public void setResolvedBy(IUser byUser) {
		setProperty(RESOLVED_BY, byUser);
	}

	@Override
	public IUser getReporter() {
		return getProperty(REPORTER);
	}

	public void setReporter(IUser user) {
		setProperty(REPORTER, user);
	}

	@Override
	public String getText() {
		return getProperty(TEXT);
	}

	public void setText(String text) {
		// Null becomes "", so any text stored through this setter is never null.
		if (text == null)
			text = "";
		setProperty(TEXT, text);
	}

	@Override
	public EType getType() {
		return getProperty(TYPE);
	}

	public void setType(EType type) {
		setProperty(TYPE, type);
	}

	@Override
	public EPriority getPriority() {
		return getProperty(PRIORITY);
	}

	public void setPriority(EPriority priority) {
		setProperty(PRIORITY, priority);
	}

	@Override
	public boolean isResolved() {
		// Only the date counts: setting a resolver alone, or setResolved(null, user), leaves the
		// comment unresolved.
		return getResolvedDate() != null;
	}

	@Override
	public Date getResolvedDate() {
		return getProperty(RESOLVED_DATE);
	}

	@Override
	public IUser getResolvedBy() {
		return getProperty(RESOLVED_BY);
	}

	@Override
	public String toString() {
		return getText();
	}

	@Override
	public IModelNode getParent() {
		return parent;
	}

	@Override
	public void setParent(IModelNode parent) {
		this.parent = parent;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Combines the superclass hash with the parent's hash: 31 times the superclass hash plus
		// the parent hash, or plus 0 when there is no parent.
		result = prime * result + ((parent == null) ? 0 : parent.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		DefaultComment other = (DefaultComment) obj;
		// Parents must both be null or be equal for the comments to match.
		if (parent == null) {
			if (other.parent != null)
				return false;
		} else if (!parent.equals(other.parent))
			return false;
		return true;
	}

	@Override
	public void addNotify() {

	}

	@Override
	public void removeNotify() {

	}

}
