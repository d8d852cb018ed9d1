package se.belbezo.facilialib.domain;

import se.belbezo.facilialib.domain.common.IModelNode;

/**
 * A value of the model: a node with its own GUID, parent and validation state.
 */
public interface IValue extends IModelNode {
}
