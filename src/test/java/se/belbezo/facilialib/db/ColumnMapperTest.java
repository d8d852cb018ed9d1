/*
 * Builds a header row in an in-memory HSSF workbook and checks that ColumnMapper maps each
 * non-empty header text to its cell index and ignores the blank cell. It also checks that the
 * column order follows the indexes when a name is put again at a new index.
 */
package se.belbezo.facilialib.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.Test;

class ColumnMapperTest {
	@Test
	void mapsHeaderRowToColumnIndexes() throws Exception {
		try (HSSFWorkbook workbook = new HSSFWorkbook()) {
			Sheet sheet = workbook.createSheet("data");
			Row row = sheet.createRow(0);
			row.createCell(1).setCellValue("Nuclide");
			row.createCell(2).setCellValue("");
			row.createCell(3).setCellValue("Activity");
			ColumnMapper mapper = new ColumnMapper(row);
			assertEquals(1, mapper.getColumn("Nuclide"));
			assertEquals(3, mapper.getColumn("Activity"));
			assertFalse(mapper.contains(""));
			// Putting Activity at index 0 moves it ahead of Nuclide at index 1, so getColumnOrder
			// sorts by index rather than by the order in which names were added.
			mapper.put(0, "Activity");
			assertEquals(List.of("Activity", "Nuclide"), mapper.getColumnOrder());

			Row empty = sheet.createRow(1);
			// A row with no cells at all is refused by the constructor.
			assertThrows(IllegalArgumentException.class, () -> new ColumnMapper(empty));
		}
	}
}
