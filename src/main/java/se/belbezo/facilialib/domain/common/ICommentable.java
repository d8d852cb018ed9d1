package se.belbezo.facilialib.domain.common;

import java.util.List;

/**
 * Interface for objects containing comments.
 * 
 */
public interface ICommentable {
	/**
	 * Property fired when something is changed to the comment system in the
	 * object.
	 */
	public static final String PROPERTY_COMMENT_CHANGED = "comment-changed";
	
	public void addComment(IComment comment);

	public List<IComment> getComments();

	public void removeComment(IComment comment);

	/**
	 * Replaces the whole comment list; use addComment or removeComment for single changes.
	 */
	public void setComments(List<IComment> newComments);

	public void updateComment(IComment oldComment, IComment newComment);
}
