/*
 * Tests the workspace round trip and the data-object layer beneath it. A project is created,
 * changed, saved under a new file name, closed and reopened, and every stored field is compared
 * with the original. The test also records the progress and workspace events that this sequence
 * fires, and checks that files which are not projects are refused. Further tests cover the row
 * appending of IOUtil, the lookup, duplicate and veto rules of DataObjectModel, and writing one
 * data object as XML and parsing it back through a BasicXMLFilter.
 */
package se.belbezo.facilialib.domain.workspace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.InputSource;

import se.belbezo.facilialib.domain.AlreadyExistsException;
import se.belbezo.facilialib.domain.common.DefaultComment;
import se.belbezo.facilialib.domain.common.DefaultDataObject;
import se.belbezo.facilialib.domain.common.DefaultSubSystem;
import se.belbezo.facilialib.domain.common.DefaultSymbol;
import se.belbezo.facilialib.domain.common.IComment;
import se.belbezo.facilialib.domain.common.ISubSystem;
import se.belbezo.facilialib.domain.common.UnitFactory;
import se.belbezo.facilialib.domain.model.DataObjectModel;
import se.belbezo.facilialib.gui.util.ProgressEvent;
import se.belbezo.facilialib.io.readers.BasicXMLFilter;
import se.belbezo.facilialib.io.readers.DataObjectXMLHandler;
import se.belbezo.facilialib.io.util.IOUtil;
import se.belbezo.facilialib.io.writers.DataObjectXMLPersistence;

class WorkspacePersistenceTest {
	@TempDir
	Path dir;

	@Test
	void projectIsSavedClosedAndOpenedAgain() throws Exception {
		Workspace workspace = new Workspace();
		DefaultWorkspacePersistence persistence = new DefaultWorkspacePersistence();
		List<ProgressEvent.Type> progress = new ArrayList<>();
		// Only the event type is kept, so the list can be compared in order with the expected
		// STARTED, PROGRESSED, FINISHED sequence.
		persistence.addProgressListener(e -> progress.add(e.getType()));
		workspace.setWorkspacePersistence(persistence);
		List<WorkspaceEvent.Type> events = new ArrayList<>();
		workspace.addWorkspaceListener(e -> events.add(e.getType()));

		IProject project = workspace.createProject("Draft");
		project.setProperty("site", "Forsmark");
		project.addComment(new DefaultComment("check inputs"));
		assertTrue(project.isModified());
		File file = dir.resolve("Lake." + persistence.getDefaultProjectExtension()).toFile();
		// Saving under a new file renames the project after the file's base name. Here
		// "Lake.<extension>" turns "Draft" into "Lake", and the save also clears the modified
		// flag.
		workspace.saveProjectAs("Draft", file);
		assertEquals("Lake", project.getName());
		assertFalse(project.isModified());
		// An empty task run with invokeAndWait returns only after every task already queued on the
		// event thread has run. Any notifications posted there are therefore in the list before it
		// is compared.
		SwingUtilities.invokeAndWait(() -> {
		});
		assertEquals(List.of(ProgressEvent.Type.STARTED, ProgressEvent.Type.PROGRESSED, ProgressEvent.Type.FINISHED), progress);
		workspace.closeProject("Lake");
		assertEquals(0, workspace.getNumberOfProjects());

		IProject opened = workspace.openProject(file);
		assertEquals("Lake", opened.getName());
		// The GUID, property, comment, file and modification date must come back equal from the
		// file, not freshly made on open.
		assertEquals(project.getGUID(), opened.getGUID());
		assertEquals("Forsmark", opened.getString("site"));
		assertEquals("check inputs", opened.getComments().get(0).getText());
		assertEquals(file, opened.getProjectFile());
		assertEquals(project.getModificationDate(), opened.getModificationDate());
		assertFalse(opened.isModified());
		SwingUtilities.invokeAndWait(() -> {
		});
		// The create, edit and save steps together give exactly one CHANGED between CREATED and
		// CLOSED.
		assertEquals(List.of(WorkspaceEvent.Type.CREATED, WorkspaceEvent.Type.CHANGED, WorkspaceEvent.Type.CLOSED,
				WorkspaceEvent.Type.OPENED), events);

		File notAProject = dir.resolve("notes.proj").toFile();
		Files.writeString(notAProject.toPath(), "<notes/>");
		// Three kinds of bad input must each raise IOException: well-formed XML with a foreign
		// root, text that is not XML, and a real project file with a DOCTYPE inserted.
		assertThrows(java.io.IOException.class, () -> workspace.openProject(notAProject));
		Files.writeString(notAProject.toPath(), "plain text");
		assertThrows(java.io.IOException.class, () -> workspace.openProject(notAProject));
		// The first "?>" closes the XML declaration, so the DOCTYPE lands right after it and the
		// rest of the valid project stays intact.
		Files.writeString(notAProject.toPath(), Files.readString(file.toPath()).replaceFirst("\\?>", "?><!DOCTYPE project>"));
		assertThrows(java.io.IOException.class, () -> workspace.openProject(notAProject));
	}

	@Test
	void rowsAreAddedAfterTheFilesContent() throws Exception {
		File rows = dir.resolve("rows.txt").toFile();
		IOUtil.addRow("a\n", rows);
		// The second call must keep "a\n", so addRow appends rather than replaces.
		IOUtil.addRow("b\n", rows);
		assertEquals("a\nb\n", Files.readString(rows.toPath()));
	}

	@Test
	void dataObjectModelFindsRefusesDuplicatesAndRelays() throws Exception {
		DataObjectModel<DefaultDataObject> model = new DataObjectModel<>();
		List<String> seen = new ArrayList<>();
		model.addPropertyChangeListener(e -> seen.add(e.getPropertyName()));
		DefaultDataObject a = new DefaultDataObject("a");
		model.add(a);
		model.add(new DefaultDataObject("b"));
		assertEquals(List.of("a", "b"), model.getNames());
		assertEquals(a, model.getById("a"));
		assertEquals(a, model.getByGUID(a.getGUID()));
		// Adding an object that is already held is refused with AlreadyExistsException.
		assertThrows(AlreadyExistsException.class, () -> model.add(a));
		// The model follows a rename made on the element itself: the new name finds it, and the
		// old name no longer does.
		a.setName("c");
		assertEquals(a, model.getByName("c"));
		assertNull(model.getByName("a"));
		assertTrue(seen.contains("elements"));
		assertTrue(seen.contains("name"));
		DefaultSubSystem namespace = new DefaultSubSystem("ns");
		namespace.setProperty(ISubSystem.PROPERTY_NAMESPACE, true);
		DefaultDataObject sameName = new DefaultDataObject("c", namespace);
		model.add(sameName);
		// Index 0 is object a, now named "c", so only the namespaced "c" remains under that name.
		// The list is now [b, sameName].
		model.remove(0);
		assertEquals(sameName, model.getByName("c"));
		DefaultDataObject replacing = new DefaultDataObject("c");
		// Index 1 is sameName, so set replaces it, and the name lookup then finds the new object.
		model.set(1, replacing);
		assertEquals(replacing, model.getByName("c"));

		// A vetoable listener that rejects every change makes add throw IllegalArgumentException.
		// The model keeps its 2 elements, and the refused object is not given a parent.
		model.addVetoableChangeListener(e -> {
			throw new java.beans.PropertyVetoException("no", e);
		});
		DefaultDataObject refused = new DefaultDataObject("d");
		assertThrows(IllegalArgumentException.class, () -> model.add(refused));
		assertNull(model.getByName("d"));
		assertNull(refused.getParent());
		assertEquals(2, model.size());
	}

	@Test
	void dataObjectSurvivesXml() throws Exception {
		DefaultDataObject object = new DefaultDataObject("rate");
		object.setUnit(UnitFactory.getUnit("Bq"));
		object.setEditable(false);
		object.setProperty("factor", 1.5);
		object.setProperty("count", 3);
		object.setProperty("kind", IComment.EType.NOTE);
		object.setProperty("tint", java.awt.Color.RED);
		object.setSymbol(DefaultSymbol.createSymbol("k__2"));
		// values()[0] picks the first declared priority, so the test depends on no particular
		// constant name.
		object.addComment(new DefaultComment(IComment.EType.NOTE, IComment.EPriority.values()[0], "see report", null));
		StringWriter writer = new StringWriter();
		DataObjectXMLPersistence<Object> out = new DataObjectXMLPersistence<>(writer);
		out.startTag("object");
		out.storeDataObject(object);
		out.endTag("object");

		DefaultDataObject copy = read(writer.toString());
		assertEquals("rate", copy.getId());
		assertEquals(object.getGUID(), copy.getGUID());
		assertEquals(UnitFactory.getUnit("Bq"), copy.getUnit());
		assertFalse(copy.isEditable());
		assertEquals(1.5, copy.getDouble("factor"));
		assertEquals(3, copy.getInteger("count"));
		assertEquals(object.getSymbol().toHTML(false), copy.getSymbol().toHTML(false));
		assertEquals("see report", copy.getComments().get(0).getText());
		assertEquals(IComment.EType.NOTE, copy.getProperty("kind"));

		// An empty colour and an unknown constant are skipped, and the rest is still read.
		DefaultDataObject damaged = read(writer.toString().replace(">NOTE</", ">OLD</").replace(">&#45;65536</", "></"));
		// "OLD" is not a constant of the enum, so the property is dropped. The modification date,
		// stored later, still matches, which shows that parsing went on past the bad values.
		assertNull(damaged.getProperty("kind"));
		assertEquals(object.getModificationDate(), damaged.getModificationDate());
	}

	/**
	 * Parses the XML into a fresh object. The handler registered for "object" is bound to that
	 * object through init, and the JDK SAX reader is set as the filter's parent so that parse
	 * drives it.
	 */
	private static DefaultDataObject read(String xml) throws Exception {
		// The id and GUID are overwritten by the parsed values. The test asserts on the GUID to
		// prove this.
		DefaultDataObject copy = new DefaultDataObject("rate");
		BasicXMLFilter<DefaultDataObject> filter = new BasicXMLFilter<>();
		filter.registerHandler("object", new DataObjectXMLHandler<DefaultDataObject>() {
			@Override
			public void init(DefaultDataObject model) {
				super.init(model);
				// setObject makes the handler write into the model object passed to init, so the
				// parsed values end up in the copy that read returns.
				setObject(model);
			}
		});
		filter.init(copy);
		filter.setParent(SAXParserFactory.newInstance().newSAXParser().getXMLReader());
		filter.parse(new InputSource(new StringReader(xml)));
		return copy;
	}
}
