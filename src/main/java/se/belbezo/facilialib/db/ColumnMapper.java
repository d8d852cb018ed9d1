/*
 * Builds a lookup from a spreadsheet header row (Apache POI) to column indexes, while also keeping
 * the header names in the order they were read. The constructor scans the requested cell range in
 * ascending order. It skips absent cells and empty text, records each remaining name through put,
 * and appends it to columnNames. getColumn and contains read the map. getColumnOrder sorts a copy
 * of the names by their mapped index.
 */
package se.belbezo.facilialib.db;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

import se.belbezo.facilialib.util.StringUtil;

public class ColumnMapper {
	/**
	 * Orders header names by the column index held in map; two unmapped names compare equal, and
	 * an unmapped first argument sorts after the second.
	 */
	private class ColumnComparator implements Comparator<String> {
		public int compare(String o1, String o2) {
			Integer myPos = map.get(o1);
			Integer hisPos = map.get(o2);
			if (myPos == null && hisPos == null)
				return 0;
			else if (myPos == null) {
				return 1;
			}
			return myPos.compareTo(hisPos);
		}
	}

	/**
	 * Maps name to index. Because cells are read left to right, a repeated header keeps its last
	 * column: "A" at 2 and 5 maps to 5, while columnNames lists "A" twice.
	 */
	Map<String, Integer> map = new HashMap<String, Integer>();

	private final List<String> columnNames = new ArrayList<String>();

	public ColumnMapper(Row row) {
		// POI's getLastCellNum is one past the last cell, so the inclusive loop also asks for that
		// index; getCell gives null there and it is skipped. A row with no cells reports -1 and
		// fails the firstColumn precondition.
		this(row, row.getFirstCellNum(), row.getLastCellNum());
	}

	public ColumnMapper(Row row, int firstColumn, int lastColumn) {
		// These checks throw NullPointerException or IllegalArgumentException before any cell is
		// read.
		Preconditions.checkNotNull(row, "Row cannot be null");
		Preconditions.checkArgument(firstColumn >= 0,
				"First column must be greater or equal to zero.");
		Preconditions.checkArgument(lastColumn >= firstColumn,
				"Last column must be greater or equal to the first column.");

		if (row != null && firstColumn >= 0 && lastColumn >= firstColumn) {
			for (int i = firstColumn; i <= lastColumn; i++) {
				Cell cell = row.getCell(i);
				if (cell != null) {
					String columnName = cell.getStringCellValue();
					// Empty names are neither mapped nor listed, so such columns cannot be looked
					// up.
					if (!StringUtil.isEmpty(columnName)) {
						put(i, columnName);
						columnNames.add(columnName);
					}
				}
			}
		}
	}

	/**
	 * Updates only the map, not columnNames, so a name added here is found by getColumn and
	 * contains but is missing from getColumnNames and getColumnOrder.
	 */
	public void put(int i, String columnName) {
		map.put(columnName, i);
	}

	public Integer getColumn(String name) {
		return map.get(name);
	}

	/**
	 * Returns the internal list itself, so changes made by a caller alter this mapper.
	 */
	public List<String> getColumnNames() {
		return columnNames;
	}

	public List<String> getColumnOrder() {
		// Sorts a copy so the read order kept in columnNames stays untouched.
		List<String> columns = new ArrayList<String>(getColumnNames());
		Collections.sort(columns, new ColumnComparator());
		return columns;
	}

	public boolean contains(String name) {
		return map.containsKey(name);
	}
}
