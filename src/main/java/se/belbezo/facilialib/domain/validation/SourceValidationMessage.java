/*
 * A message that remembers the object it describes and derives its association key from it by
 * climbing the model-node parent chain to the nearest IDataObject; toString shows only the
 * formatted text.
 */
package se.belbezo.facilialib.domain.validation;

import se.belbezo.facilialib.domain.common.IDataObject;
import se.belbezo.facilialib.domain.common.IModelNode;
import se.belbezo.facilialib.domain.parser.InventoryReference;

public class SourceValidationMessage extends AbstractValidationMessage {

	private final Object source;
	
	public SourceValidationMessage(Object source, Severity severity, String text) {
		super(text, severity, getKey(source));
		this.source=source;
	}

	/**
	 * An InventoryReference is first replaced by its inventory. A node that is itself an
	 * IDataObject is its own key, and non-node sources, including null, give a null key.
	 */
	private static Object getKey(Object source) {
		
		if (source instanceof InventoryReference)
			source = ((InventoryReference)source).getInventory();
		
		while (source instanceof IModelNode) {
			if (source instanceof IDataObject)
				return source;
			source=((IModelNode)source).getParent();
		}
		
		return null;
	}
	
	public Object getSource() {
		return source;
	}

	@Override
	public String toString() {
		return formattedText();
	}

}
