/*
 * A value held as its raw, unparsed string, together with an identity GUID, a parent model node, a
 * modification timestamp and validation state. Validation calls are forwarded to a
 * ValidatableDelegate created in the constructor, which setParent also informs. Equality, hashing
 * and ordering all come from toString, that is, the unparsed string, so GUID and parent play no
 * part in them. compareTo orders values in reverse string order. notifyModified, addNotify and
 * removeNotify do nothing.
 */
package se.belbezo.facilialib.domain;

import java.io.Serializable;

import se.belbezo.facilialib.domain.common.GUID;
import se.belbezo.facilialib.domain.common.IModelNode;
import se.belbezo.facilialib.domain.common.IVisitor;
import se.belbezo.facilialib.domain.validation.Severity;
import se.belbezo.facilialib.domain.validation.ValidatableDelegate;
import se.belbezo.facilialib.domain.validation.ValidationResult;

public class Value implements Serializable, IValue, Comparable<Value> {

	private static final long serialVersionUID = -1674092271636051417L;

	private String unparsedString;

	private IModelNode parent;

	protected ValidatableDelegate validatableDelegate;

	private GUID guid;

	private long modificationDate;

	// /////////////
	// Methods
	// /////////////

	/**
	 * Constructor from a string.
	 * 
	 * @param unparsedString
	 */
	public Value(String unparsedString) {
		// The null GUID makes setGUID generate a fresh one.
		this(null, unparsedString);
	}

	public Value(GUID guid, String unparsedString) {
		setUnparsedString(unparsedString);

		validatableDelegate = new ValidatableDelegate(this);

		setGUID(guid);
	}

	@Override
	public void notifyModified() {

	}

	@Override
	public long getModificationDate() {
		return modificationDate;
	}

	@Override
	public void setModificationDate(long modificationDate) {
		this.modificationDate = modificationDate;
	}

	/**
	 * Copies only the string: the copy gets a new GUID and delegate, no parent and a zero
	 * modification date.
	 */
	public Value(Value v) {
		this(v.getUnparsedString());
	}

	/**
	 * Constructor
	 */
	public Value() {
		this("");
	}

	@Override
	public GUID getGUID() {
		return guid;
	}

	public void setGUID(GUID guid) {
		// Null is replaced with a new GUID, so getGUID never returns null once constructed.
		if (guid == null)
			guid = GUID.create();
		this.guid = guid;
	}

	/**
	 * True for every validation state except ERROR.
	 */
	public boolean isValid() {
		return getValidationState() != Severity.ERROR;
	}

	public void setUnparsedString(String s) {
		unparsedString = s;
	}

	public String getUnparsedString() {
		return unparsedString;
	}

	public void addNotify() {

	}

	public void removeNotify() {

	}

	@Override
	public String toString() {
		return getUnparsedString();
	}

	@Override
	public int compareTo(Value o) {
		// Compares the argument to this, reversing the order: this "a" and o "b" give a positive
		// result, so "b" sorts before "a".
		return o.toString().compareTo(toString());
	}

	@Override
	public boolean equals(Object o) {
		// Compares string forms only, so any object whose toString matches, a plain String
		// included, counts as equal from this side.
		if (o == null)
			return false;
		String s1 = toString();
		String s2 = o.toString();
		if (s1 == null)
			return s2 == null;
		return s1.equals(s2);
	}

	@Override
	public int hashCode() {
		String s = toString();
		// A null unparsed string hashes to 0, which matches equals treating two null strings as
		// equal.
		return s == null ? 0 : s.hashCode();
	}

	// ///////////////////////////////////
	// DELEGATES TO THE VALIDATABLE OBJECT
	// ///////////////////////////////////

	@Override
	public ValidationResult getValidationResult() {
		return validatableDelegate.getValidationResult();
	}

	@Override
	public Severity getValidationState() {
		return validatableDelegate.getValidationState();
	}

	@Override
	public void invalidate() {
		validatableDelegate.invalidate();
	}

	@Override
	public boolean isValidated() {
		return validatableDelegate.isValidated();
	}

	@Override
	public void setValidationResult(ValidationResult result) {
		validatableDelegate.setValidationResult(result);
	}

	@Override
	public void setParent(IModelNode o) {
		// Stored here for getParent and also passed on so the delegate knows the parent.
		this.parent = o;
		validatableDelegate.setParent(o);
	}

	@Override
	public IModelNode getParent() {
		return parent;
	}

	@Override
	public void accept(IVisitor v) {
		v.visit(this);
	}
}
