/*
 * Checks workbook sheet names against the rules of Apache POI.
 */
package se.belbezo.facilialib.db;

import org.apache.poi.ss.util.WorkbookUtil;

/**
 * Workbook helpers.
 */
public class WorkbookWrapper {
	/** Whether a workbook sheet may carry the given name. */
	public static boolean isAllowedSheetName(String name) {
		try {
			// POI reports a bad name only by throwing IllegalArgumentException, which becomes
			// false here.
			WorkbookUtil.validateSheetName(name);
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
