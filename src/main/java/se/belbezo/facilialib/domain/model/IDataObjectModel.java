/*
 * A list of data objects that can be watched, vetoed and looked up by name, and that also sits in
 * the model tree as a node.
 */
package se.belbezo.facilialib.domain.model;

import java.util.List;

import se.belbezo.facilialib.collections.IListenableList;
import se.belbezo.facilialib.domain.common.IDataObject;
import se.belbezo.facilialib.domain.common.IModelNode;

/**
 * A listenable list of data objects that is itself a node of the model.
 */
public interface IDataObjectModel<T extends IDataObject> extends IListenableList<T>, IModelNode {
	List<String> getNames();

	T getByName(String name);

	/** Marks a run of changes that belong together. */
	void setValueAdjusting(boolean adjusting);

	boolean isValueAdjusting();
}
