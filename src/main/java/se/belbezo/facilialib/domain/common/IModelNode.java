/*
 * Combines GUID identity, modification tracking, parent links, validation and serialization into
 * one type.
 */
package se.belbezo.facilialib.domain.common;

import java.io.Serializable;

import se.belbezo.facilialib.domain.IValidateable;

public interface IModelNode extends IValidateable, Serializable, IGUIDIdentifiable, IModifiable,
		INode, IVisitable {
}
