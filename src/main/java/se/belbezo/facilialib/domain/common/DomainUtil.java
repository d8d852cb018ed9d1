/*
 * Static helpers over collections of domain objects: lookups and filters by name, id, GUID,
 * toString text or class, projections to names and ids, walks up the sub-system parent chain
 * through getSubSystem, and shared comparators. The class holds no state of its own. Every lookup
 * scans its input in order. Single-result lookups return the first match or null, and filters
 * build a new list in the order of the input.
 */
package se.belbezo.facilialib.domain.common;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import se.belbezo.facilialib.collections.IListenableList;
import se.belbezo.facilialib.domain.DepthComparator;
import se.belbezo.facilialib.domain.parser.InventoryReference;
import se.belbezo.facilialib.util.Util;

public class DomainUtil {

	/**
	 * Orders model nodes by the string form of their GUID; a missing GUID
	 * counts as the empty string.
	 */
	public static class GUIDComparator implements Comparator<IModelNode> {

		@Override
		public int compare(IModelNode o1, IModelNode o2) {
			GUID guid1 = o1.getGUID();
			GUID guid2 = o2.getGUID();
			String as = guid1 == null ? "" : guid1.toString();
			String bs = guid2 == null ? "" : guid2.toString();
			return as.compareTo(bs);
		}
	}

	/**
	 * Counts the given sub-system and each parent above it, so null gives 0 and a sub-system whose
	 * getSubSystem returns null gives 1.
	 */
	public static int getDepth(ISubSystem subSystem) {
		int depth = 0;
		while (subSystem != null) {
			subSystem = subSystem.getSubSystem();
			depth++;
		}
		return depth;
	}

	public static <T> List<T> createList(T... array) {
		List<T> list = new ArrayList<T>();
		for (T t : array) {
			list.add(t);
		}
		return list;
	}

	public static List<String> getNames(Collection<? extends INamedObject> collection) {
		List<String> names = new ArrayList<String>();
		for (INamedObject o : collection) {
			names.add(o.getName());
		}
		return names;
	}

	public static List<GUID> getGUIDs(Collection<? extends IModelNode> collection) {
		List<GUID> guids = new ArrayList<GUID>();
		for (IModelNode o : collection) {
			guids.add(o.getGUID());
		}
		return guids;
	}

	public static String[] getNamesArray(Collection<? extends INamedObject> collection) {
		int counter = 0;
		String[] names = new String[collection.size()];
		for (INamedObject o : collection) {
			names[counter++] = o.getName();
		}
		return names;
	}

	/**
	 * A pure string prefix test on ids: a null descendant is never a descendant, a null ancestor
	 * accepts any non-null id, and an id equal to the ancestor counts, e.g. "a.b" under "a" is
	 * true.
	 */
	public static boolean isDescendant(String descendentId, String ancestorId) {
		return descendentId != null && (ancestorId == null || descendentId.startsWith(ancestorId));
	}

	/**
	 * Compares parents by reference, not equals. If ancestor is null the walk stops at the topmost
	 * sub-system and returns true for any non-null start; a null start returns false.
	 */
	public static boolean isAncestor(ISubSystem ancestor, ISubSystem subSystem) {
		// walk up until the parent of the current sub-system is the ancestor
		while (subSystem != null && subSystem.getSubSystem() != ancestor)
			subSystem = subSystem.getSubSystem();
		if (subSystem == null)
			return false;
		return true;
	}

	public static <T extends INamedObject> List<T> getByNames(Collection<String> names, Collection<T> values) {
		List<T> filtered = new ArrayList<T>();
		for (T value : values) {
			if (value != null && names.contains(value.getName()))
				filtered.add(value);
		}
		return filtered;
	}

	/**
	 * name must not be null, since equals is called on it; null elements are skipped.
	 */
	public static <T> T getByToString(String name, Collection<T> values) {
		for (T value : values) {
			if (value != null && name.equals(value.toString()))
				return value;
		}
		return null;
	}
	
	public static <T extends IModelNode> T getByGUID(GUID guid, Collection<T> values) {
		for (T value : values) {
			if (Util.safeEquals(guid, value.getGUID()))
				return value;
		}
		return null;
	}

	public static <T extends IDataObject> List<T> getByGUIDs(List<GUID> ids, Collection<T> values) {
		List<T> filtered = new ArrayList<T>();
		for (T value : values) {
			if (ids.contains(value.getGUID()))
				filtered.add(value);
		}
		return filtered;
	}

	public static <T> List<T> getByToStrings(Collection<String> names, Collection<T> values) {
		List<T> filtered = new ArrayList<T>();
		for (T value : values) {
			if (value != null && names.contains(value.toString()))
				filtered.add(value);
		}
		return filtered;
	}

	public static List<String> getToStrings(Collection<? extends Object> collection) {
		List<String> names = new ArrayList<String>();
		for (Object o : collection) {
			if (o != null)
				names.add(o.toString());
			else
				names.add("");
		}
		return names;
	}

	public static <T extends INamedObject> T getByName(String name, Collection<T> values) {
		for (T value : values) {
			if (value != null && name.equals(value.getName()))
				return value;
		}
		return null;
	}

	public static <T extends IDataObject> List<T> getByIds(List<String> ids, Collection<T> values) {
		List<T> filtered = new ArrayList<T>();
		for (T value : values) {
			if (ids.contains(value.getId()))
				filtered.add(value);
		}
		return filtered;
	}

	/**
	 * A null id matches only an element whose id is also null.
	 */
	public static <T extends IDataObject> T getById(String id, Collection<T> values) {
		for (T value : values) {
			if (value == null) {
				return null;
			}
			if ((id == null && value.getId() == null) || (id != null && id.equals(value.getId())))
				return value;
		}
		return null;
	}

	/**
	 * Keeps elements by isImplicitlyEnabled, not isEnabled.
	 */
	public static <T extends IDataObject> List<T> getEnabled(List<T> values) {
		List<T> filtered = new ArrayList<T>();
		for (T value : values) {
			if (value.isImplicitlyEnabled()) {
				filtered.add(value);
			}
		}
		return filtered;
	}

	public static <T extends IDataObject> List<String> getIds(Collection<T> values) {
		List<String> ids = new ArrayList<String>();
		for (T value : values) {
			ids.add(value.getId());
		}
		return ids;
	}

	/**
	 * Sorts in place only through the list's swap method: for each position i, each element from i
	 * onward is compared with the one currently at i and the two are swapped when the later one is
	 * smaller, which costs a quadratic number of comparisons.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Comparable<T>> void sort(IListenableList<T> list) {
		for (int i = 0; i < list.size(); i++) {
			for (int j = i; j < list.size(); j++) {
				T first = list.get(i);
				T second = list.get(j);
				if (second.compareTo(first) < 0) {
					list.swap(first, second);
				}
			}
		}
	}

	/**
	 * 
	 * @param second
	 *            - may be <code>null</code>
	 */
	public static boolean equals(Object first, Object second) {
		// Null-safe equality: two nulls are equal, and a null first is equal only to a null
		// second, e.g. equals(null, "x") is false.
		return first != null && first.equals(second) || first == second;
	}

	/**
	 * Sorts a copy with DepthComparator, so the caller's list keeps its order.
	 */
	public static <T extends ISubSystem> Iterator<T> iterateBottomUp(List<T> subSystems) {
		List<T> sorted = new ArrayList<T>(subSystems);
		Collections.sort(sorted, new DepthComparator(true));
		return sorted.iterator();
	}

	/**
	 * A null input returns null rather than an empty list; elements that are not IDataObject are
	 * dropped.
	 */
	public static List<IDataObject> getDataObjects(List<?> selectedObjects) {
		List<IDataObject> objects = null;
		if (selectedObjects != null) {
			objects = new ArrayList<IDataObject>();
			for (Object o : selectedObjects) {
				if (o instanceof IDataObject) {
					objects.add((IDataObject) o);
				}
			}
		}
		return objects;
	}

	public static void sortByGUID(List<? extends IModelNode> list) {
		Collections.sort(list, new GUIDComparator());
	}

	/**
	 * Matches the exact runtime class, so subclass instances are excluded, unlike getByInstanceOf;
	 * a null element throws NullPointerException on getClass.
	 */
	public static <T> List<T> getByClass(Class<T> type, List<?> objects) {
		List<T> t = new ArrayList<T>();
		for (Object o : objects) {
			if (o.getClass() == type) {
				t.add((T) o);
			}
		}
		return t;
	}

	/**
	 * isInstance is false for null, so null elements are skipped.
	 */
	public static <T> List<T> getByInstanceOf(Class<T> type, Collection<?> objects) {
		List<T> t = new ArrayList<T>();
		for (Object o : objects) {
			if (type.isInstance(o)) {
				t.add((T) o);
			}
		}
		return t;
	}

	public static <T> boolean containsClass(Class<T> type, Collection<?> objects) {
		for (Object o : objects) {
			if (o.getClass() == type)
				return true;
		}
		return false;
	}

	public static <T> boolean containsInstanceOf(Class<T> type, Collection<?> objects) {
		for (Object o : objects) {
			if (type.isInstance(o))
				return true;
		}
		return false;
	}

	/**
	 * Orders by inventory name ignoring case; when both names are equal per Util.safeEquals, the
	 * references' toString forms decide instead.
	 */
	public static final Comparator<InventoryReference> INVENTORY_REFERENCE_COMPARATOR = (o1, o2) -> {
		String n1 = o1.getInventory().getName();
		String n2 = o2.getInventory().getName();
		if (Util.safeEquals(n1, n2)) {
			n1 = o1.toString();
			n2 = o2.toString();
		}
		return n1.compareToIgnoreCase(n2);
	};

	/**
	 * Fetches a Collator for the default locale on each comparison, so ordering follows that
	 * locale's collation rules.
	 */
	public static final Comparator<INamedObject> DATA_OBJECT_NAME_COMPARATOR = (o1, o2) -> Collator.getInstance().compare(o1.getName(), o2.getName());

	public static final Comparator<INamedObject> DATA_OBJECT_NAME_IGNORE_CASE_COMPARATOR = (o1, o2) -> o1.getName().compareToIgnoreCase(o2.getName());

	public static final Comparator<IDataObject> DATA_OBJECT_COMPARATOR = (o1, o2) -> o1.getId().compareToIgnoreCase(o2.getId());

	/**
	 * Uses the full name when set and falls back to the plain name; when those compare equal
	 * ignoring case, the plain names break the tie.
	 */
	public static final Comparator<IDataObject> DATA_OBJECT_FULL_NAME_COMPARATOR = (o1, o2) -> {
		String name1 = o1.getFullName() != null ? o1.getFullName() : o1.getName();
		String name2 = o2.getFullName() != null ? o2.getFullName() : o2.getName();
		int i = name1.compareToIgnoreCase(name2);
		if (i == 0) {
			return o1.getName().compareToIgnoreCase(o2.getName());
		} else {
			return i;
		}
	};

	/**
	 * Two nuclides order by ascending atomic number, e.g. 1 before 92 since 1 - 92 is negative;
	 * equal atomic numbers, or any pair that is not two nuclides, order by toString.
	 */
	public static Comparator<? super IMaterial> RADIONUCLIDE_COMPARATOR = (o1, o2) -> {
		if (o1 instanceof INuclide && o2 instanceof INuclide) {
			INuclide na = (INuclide) o1;
			INuclide nb = (INuclide) o2;
			if (na.getAtomicNumber() != nb.getAtomicNumber()) {
				return na.getAtomicNumber() - nb.getAtomicNumber();
			}
		}
		return o1.toString().compareTo(o2.toString());
	};

	/**
	 * Collects the union of all tags, then removes each tag that some object lacks, leaving the
	 * intersection; an empty selection yields an empty set. E.g. tags {a, b} and {b, c} give {b}.
	 */
	public static Set<ITag> getCommonTags(List<? extends IDataObject> selected) {
		Set<ITag> commonTags = new HashSet<>();
		for (IDataObject d : selected) {
			commonTags.addAll(d.getTags());
		}
		Iterator<ITag> i = commonTags.iterator();
		while (i.hasNext()) {
			ITag toRemove = i.next();
			for (IDataObject d : selected) {
				if (!d.getTags().contains(toRemove)) {
					i.remove();
					break;
				}
			}
		}
		return commonTags;
	}
}
