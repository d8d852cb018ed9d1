/*
 * Carries only a name through DefaultNamedObject and implements the rest of IIndex as no-ops:
 * setters discard their value, listener methods store nothing, object getters return null and
 * boolean getters return false, so reading a value back after setting it still gives null. getId
 * returns the name. DefaultIndexSource creates one per non-empty index name.
 */
package se.belbezo.facilialib.domain.parser;

import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import se.belbezo.facilialib.domain.common.DefaultNamedObject;
import se.belbezo.facilialib.domain.common.GUID;
import se.belbezo.facilialib.domain.common.ICategory;
import se.belbezo.facilialib.domain.common.IComment;
import se.belbezo.facilialib.domain.common.IIndex;
import se.belbezo.facilialib.domain.common.IModelNode;
import se.belbezo.facilialib.domain.common.ISubSystem;
import se.belbezo.facilialib.domain.common.ISymbol;
import se.belbezo.facilialib.domain.common.ITag;
import se.belbezo.facilialib.domain.common.IUnit;
import se.belbezo.facilialib.domain.common.IVisitor;
import se.belbezo.facilialib.domain.validation.Severity;
import se.belbezo.facilialib.domain.validation.ValidationResult;
import se.belbezo.math.common.PropertyInfo;

/**
 * Class used to handle non-matched indices when parsing. When parsing formulas the parser may not know if
 * something is an index in an inventory or an argument. This index extending handles the case.
 *
 */
public class UnidentifiedIndex extends DefaultNamedObject implements IIndex {

   /**
    * The given id is the only state kept; getId reads it back through getName.
    */
   public UnidentifiedIndex(String id) {
      super(id);
   }

   /**
    * Anything that is not an UnidentifiedIndex is unequal, even another index with the same name;
    * between two UnidentifiedIndex objects the base class decides.
    */
   @Override
   public boolean equals(Object o) {
      if (o == null) {
         return false;
      }
      if (!(o instanceof UnidentifiedIndex)) {
         return false;
      }
      return super.equals(o);
   }

   /**
    * Registration is ignored; no listener is stored here.
    */
   @Override
   public void addPropertyChangeListener(PropertyChangeListener p) {
   }

   @Override
   public void addPropertyChangeListener(String propertyName, PropertyChangeListener p) {
   }

   /**
    * Vetoable listeners are ignored the same way.
    */
   @Override
   public void addVetoableChangeListener(VetoableChangeListener p) {
   }

   @Override
   public void addVetoableChangeListener(String propertyName, VetoableChangeListener p) {
   }

   /**
    * Descriptive getters return null, not empty strings, so callers must check for null.
    */
   @Override
   public String getAuthor() {
      return null;
   }

   /**
    * Typed property lookups return null for any key.
    */
   @Override
   public Boolean getBoolean(String key) {
      return null;
   }

   @Override
   public ICategory getCategory() {
      return null;
   }

   @Override
   public String getDescription() {
      return null;
   }

   @Override
   public Double getDouble(String key) {
      return null;
   }

   @Override
   public String getFullName() {
      return null;
   }

   /**
    * The id and the name are the same string.
    */
   @Override
   public String getId() {
      return getName();
   }

   @Override
   public Integer getInteger(String key) {
      return null;
   }

   @Override
   public Object getProperty(String key) {
      return null;
   }

   /**
    * Returns null rather than an empty set, so iterate only after a null check.
    */
   @Override
   public Set<String> getPropertyKeys() {
      return null;
   }

   @Override
   public String getString(String key) {
      return null;
   }

   /**
    * No subsystem is held.
    */
   @Override
   public ISubSystem getSubSystem() {
      return null;
   }

   @Override
   public ISymbol getSymbol() {
      return null;
   }

   @Override
   public String getURL() {
      return null;
   }

   @Override
   public IUnit getUnit() {
      return null;
   }

   /**
    * Every state flag reports false.
    */
   @Override
   public boolean isEditable() {
      return false;
   }

   @Override
   public boolean isEnabled() {
      return false;
   }

   @Override
   public boolean isImplicitlyEnabled() {
      return false;
   }

   @Override
   public void removePropertyChangeListener(PropertyChangeListener p) {
   }

   @Override
   public void removePropertyChangeListener(String propertyName, PropertyChangeListener p) {
   }

   @Override
   public void removeVetoableChangeListener(VetoableChangeListener p) {
   }

   @Override
   public void removeVetoableChangeListener(String propertyName, VetoableChangeListener p) {
   }

   /**
    * Setters discard their argument.
    */
   @Override
   public void setAuthor(String author) {
   }

   @Override
   public void setCategory(ICategory category) {
   }

   @Override
   public void setDescription(String comment) {
   }

   @Override
   public void setEditable(boolean editable) {
   }

   @Override
   public void setEnabled(boolean enabled) {
   }

   @Override
   public void setFullName(String fullName) {
   }

   /**
    * Declared to throw PropertyVetoException but never does; the GUID is discarded and getGUID
    * still returns null.
    */
   @Override
   public void setGUID(GUID guid) throws PropertyVetoException {
   }

   @Override
   public void setProperty(String key, Object value) {
   }

   @Override
   public void setSubSystem(ISubSystem subSystem) throws PropertyVetoException {
   }

   @Override
   public void setSymbol(ISymbol symbol) {
   }

   @Override
   public void setURL(String url) {
   }

   @Override
   public void setUnit(IUnit unit) {
   }

   /**
    * The visitor is not called back, so a traversal skips this node.
    */
   @Override
   public void accept(IVisitor v) {
   }

   /**
    * Lifecycle notifications do nothing.
    */
   @Override
   public void addNotify() {
   }

   @Override
   public GUID getGUID() {
      return null;
   }

   /**
    * No parent is kept; setParent discards its argument.
    */
   @Override
   public IModelNode getParent() {
      return null;
   }

   @Override
   public void removeNotify() {
   }

   @Override
   public void setParent(IModelNode parent) {
   }

   /**
    * No validation result is stored; isValidated stays false even after setValidationResult.
    */
   @Override
   public ValidationResult getValidationResult() {
      return null;
   }

   @Override
   public Severity getValidationState() {
      return null;
   }

   @Override
   public void invalidate() {
   }

   @Override
   public boolean isValidated() {
      return false;
   }

   @Override
   public void setValidationResult(ValidationResult result) {
   }

   /**
    * Visibility always reports false and setVisible discards its argument.
    */
   @Override
   public boolean isImplicitlyVisible() {
      return false;
   }

   @Override
   public boolean isVisible() {
      return false;
   }

   @Override
   public void setVisible(boolean visible) {
   }

   @Override
   public void addUserDefinedPropertyKey(String key) {
   }

   /**
    * No user-defined keys are stored; the getter returns null.
    */
   @Override
   public Set<String> getUserDefinedPropertyKeys() {
      return null;
   }

   @Override
   public boolean isUserDefinedPropertyKey(String key) {
      return false;
   }

   @Override
   public void removeUserDefinedPropertyKey(String key) {
   }

   @Override
   public void setProperties(Map<String, Object> properties) {
   }

   /**
    * Returns null rather than an empty map.
    */
   @Override
   public Map<String, Object> getProperties() {
      return null;
   }

   @Override
   public <T> T getProperty(PropertyInfo<T> key) {
      return null;
   }

   /**
    * No namespace is held.
    */
   @Override
   public ISubSystem getNamespace() {
      return null;
   }

   /**
    * Returns null rather than an empty set of tags.
    */
   @Override
   public Set<ITag> getTags() {
      return null;
   }

   @Override
   public void setTags(Set<ITag> tags) {
   }

   @Override
   public void addTag(ITag tag) {
   }

   @Override
   public void removeTag(ITag tag) {
   }

   @Override
   public void notifyModified() {
   }

   /**
    * The modification date is always 0 and setModificationDate discards its argument.
    */
   @Override
   public long getModificationDate() {
      return 0;
   }

   @Override
   public void setModificationDate(long modificationDate) {
   }

   @Override
   public void setComment(String comment) {
   }

   @Override
   public String getComment() {
      return null;
   }

   @Override
   public void addComment(IComment comment) {
   }

   /**
    * Returns null rather than an empty list of comments.
    */
   @Override
   public List<IComment> getComments() {
      return null;
   }

   @Override
   public void removeComment(IComment comment) {
   }

   @Override
   public void setComments(List<IComment> comments) {
   }

   /**
    * Returns null rather than an empty collection.
    */
   @Override
   public Collection<PropertyInfo<?>> getPropertyInfos() {
      return null;
   }

   @Override
   public PropertyInfo<?> getPropertyInfo(String key) {
      return null;
   }

   @Override
   public void updateComment(IComment old, IComment newComment) {
   }

   /**
    * Always reports not reviewed.
    */
   @Override
   public boolean isReviewed() {
      return false;
   }
}
