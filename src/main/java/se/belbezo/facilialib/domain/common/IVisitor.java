/*
 * A callback applied to model nodes, one call per node.
 */
package se.belbezo.facilialib.domain.common;

/**
 * Visits the nodes of a model.
 */
public interface IVisitor {
	void visit(IModelNode node);
}
