package se.belbezo.facilialib.domain.common;

/**
 * An INode is bound to an IModelNode that controls the traversal of the model.
 * 
 * 
 * @see IModelNode
 * 
 */
public interface INode {
	/**
	 * Parent in the traversal tree; reparenting goes with removeNotify and addNotify.
	 */
	public IModelNode getParent();

	public void setParent(IModelNode parent);

	/**
	 * Must be called when the node is added to the parent.
	 */
	public void addNotify();

	/**
	 * Must be called when the node is removed from the parent.
	 */
	public void removeNotify();
}
