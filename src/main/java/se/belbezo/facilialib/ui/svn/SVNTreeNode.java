/*
 * Wraps an SVNDirEntry as a tree node whose user object is the entry itself. Directories may have
 * children and get the look-and-feel folder icons. Files get a leaf icon obtained from the
 * platform for their extension. Icons are cached per extension in a static map shared by all
 * nodes, so the platform is asked once per extension.
 */
package se.belbezo.facilialib.ui.svn;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.SVNNodeKind;

import se.belbezo.facilialib.gui.component.tree.IconTreeNode;
import se.belbezo.facilialib.io.util.IOUtil;
import se.belbezo.facilialib.resources.Resources;

public class SVNTreeNode extends IconTreeNode {
	/**
	 * Keyed by file extension and shared by every node.
	 */
	static Map<String,Icon> icons = new HashMap<String,Icon>();

	static Icon folderOpen = UIManager.getIcon("Tree.openIcon");
	static Icon folderClosed = UIManager.getIcon("Tree.closedIcon");

	public SVNTreeNode(SVNDirEntry entry) {
		// Children are allowed only for DIR entries; SVNTreeTableModel.isLeaf reads this flag.
		super(entry, entry.getKind()==SVNNodeKind.DIR);
		if (entry.getKind()==SVNNodeKind.FILE) {
			Icon icon = getIcon(entry);
			this.setLeafIcon(icon);
		} else {
			this.setClosedIcon(folderClosed);
			this.setOpenIcon(folderOpen);
		}
	}

	private Icon getIcon(SVNDirEntry entry) {
		String name = entry.getName();
		String ext = IOUtil.getExtension(name);
		// On a cache miss, for example the first ".xls" entry, the platform is queried; later
		// ".xls" entries reuse the cached icon.
		if (icons.get(ext)==null) {
			Icon icon = null;
			File tmp = null;
			try {
				// getSystemIcon needs a real File, so a temporary file with the same extension is
				// created and then deleted in the finally block whether or not the lookup
				// succeeds.
				tmp = Resources.createTempFile("name", "."+ext);
				FileSystemView view = FileSystemView.getFileSystemView();
				icon = view.getSystemIcon(tmp);
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (tmp!=null) {
					tmp.delete();
				}
			}
			// The fallback is cached too, so a failed extension is not retried.
			if (icon==null) {
				icon = UIManager.getIcon("FileView.fileIcon");
			}
			icons.put(ext,icon);
		}
		return icons.get(ext);
	}

	@Override
	public String toString() {
		SVNDirEntry entry = (SVNDirEntry) this.getUserObject();
		return entry.getName();
	}

}
