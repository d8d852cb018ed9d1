/*
 * Describes a comment on a model object with reporter, text, date, type, priority and resolution
 * details. Each value is also described by the PropertyInfo descriptors below, keyed by strings
 * such as commentText, and clearResolved is the only mutator declared here.
 */
package se.belbezo.facilialib.domain.common;

import java.util.Date;

import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.resources.BelbezoLibMessages;
import se.belbezo.math.common.PropertyInfo;

/**
 * 
 * A comment.
 * 
 */
public interface IComment extends IPropertyObject, INode {
	/**
	 * toString returns the display label rather than the constant name, so EVALUATION shows as
	 * "Review request".
	 */
	public enum EType {
		FIXME(
				"Fix me"), TODO("Todo"), NOTE("Note"), EVALUATION("Review request"), REVIEWED("Reviewed");

		String name;

		private EType(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	};

	/**
	 * Same label scheme, e.g. HIGH shows as "High".
	 */
	public enum EPriority {
		HIGH("High"), MEDIUM("Medium"), LOW("Low");

		String name;

		private EPriority(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	};

	/**
	 * Interface fields are implicitly public static final; each descriptor pairs a key, a label,
	 * the value class and an empty description, with the two resolution labels read from the
	 * message bundle.
	 */
	public PropertyInfo<IUser> REPORTER = new PropertyInfo<IUser>("commentAuthor",
			Labels.AUTHOR, IUser.class, "");
	public PropertyInfo<String> TEXT = new PropertyInfo<String>("commentText", Labels.TEXT,
			String.class, "");
	public PropertyInfo<Date> DATE = new PropertyInfo<Date>("commentDate", Labels.DATE,
			Date.class, "");
	public PropertyInfo<EType> TYPE = new PropertyInfo<EType>("commentType", Labels.TYPE,
			EType.class, "");
	public PropertyInfo<EPriority> PRIORITY = new PropertyInfo<EPriority>("commentPriority",
			Labels.PRIORITY, EPriority.class, "");
	public PropertyInfo<IUser> RESOLVED_BY = new PropertyInfo<IUser>("resolvedBy", BelbezoLibMessages.getString("IComment.PropertyResolvedBy"),
			IUser.class, "");
	public PropertyInfo<Date> RESOLVED_DATE = new PropertyInfo<Date>("resolvedDate", BelbezoLibMessages.getString("IComment.PropertyResolvedDate"),
			Date.class, "");

	public Date getDate();

	public void clearResolved();

	public IUser getReporter();

	public String getText();

	public EType getType();

	public EPriority getPriority();

	public boolean isResolved();

	public Date getResolvedDate();

	public IUser getResolvedBy();

}
