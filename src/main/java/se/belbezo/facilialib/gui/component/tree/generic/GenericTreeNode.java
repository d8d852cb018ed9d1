package se.belbezo.facilialib.gui.component.tree.generic;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.tree.TreeNode;

import se.belbezo.facilialib.gui.component.tree.ITreeNodeFactory;

/**
 * A tree node holding a value, whose children are loaded by {@link #loadChildren()} when they
 * are first asked for.
 */
@SuppressWarnings("rawtypes")
public abstract class GenericTreeNode<T> implements TreeNode {
	protected final ITreeNodeFactory<GenericTreeNode> factory;
	protected GenericTreeNode<?>[] children;
	private final GenericTreeNode parent;
	private final T value;

	public GenericTreeNode(ITreeNodeFactory<GenericTreeNode> factory, GenericTreeNode parent, T value) {
		this.factory = factory;
		this.parent = parent;
		this.value = value;
	}

	public T getValue() {
		return value;
	}

	/** Fills {@link #children}. */
	public abstract void loadChildren();

	private GenericTreeNode<?>[] getChildren() {
		if (children == null)
			loadChildren();
		return children;
	}

	public TreeNode getChildAt(int index) {
		return getChildren()[index];
	}

	public int getChildCount() {
		return getChildren().length;
	}

	public TreeNode getParent() {
		return parent;
	}

	public int getIndex(TreeNode node) {
		return Arrays.asList(getChildren()).indexOf(node);
	}

	public boolean getAllowsChildren() {
		return !isLeaf();
	}

	public boolean isLeaf() {
		return getChildCount() == 0;
	}

	public Enumeration<? extends TreeNode> children() {
		return Collections.enumeration(Arrays.asList(getChildren()));
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
