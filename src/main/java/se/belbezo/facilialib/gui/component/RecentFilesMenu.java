/*
 * A menu that keeps a list of pinned files and a list of recent files, shows them as menu items
 * and saves each list as semicolon-separated absolute paths under its own preference key. The
 * constructor reads both keys; addFile, pin and unpin change the lists, rebuild the items through
 * adjustMenuItems and then save. Each item carries a small button that pins or unpins its file,
 * while choosing the item itself passes through actionPerformed, which re-fires the event with the
 * file's path as command. The menu is disabled whenever it has no items.
 */
package se.belbezo.facilialib.gui.component;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import se.belbezo.facilialib.resources.Resources;

/**
 * 
 * A menu component that adds, stores, sets and gets the most recent files used.
 * It also have functionality for pinning a file to the top of the list.
 * <p>
 * Selecting a file fires an action event on this menu whose action command is
 * the absolute path of the selected file.
 * <p>
 * A recent files menu stores its files as preferences through
 * {@link Resources}, by default in the key <code>io.recent-files</code> for
 * regular (unpinned) files, while pinned files are stored to
 * <code>io.recent-files.pinned</code>. This behavior can be customized with
 * other keys if several recent files menu is required in a certain application.
 *
 */
public class RecentFilesMenu extends JMenu implements ActionListener {

    private static final String DEFAULT_RECENT_FILES_DIR_PREFERENCE = "io.recent-files";
    private static final String DEFAULT_PINNED_FILES_DIR_PREFERENCE = "io.recent-files.pinned";
    /**
     * Preference keys chosen once in the constructor; a null argument falls back to the matching
     * default key.
     */
    private final String recentFilesDirPreference;
    private final String pinnedFilesDirPreference;
    private static final int MAX_CHARS = 50;
    /**
     * Caps only the recent list; the pinned list has no limit here.
     */
    private static final int MAX_FILES = 10;
    private List<File> files;
    private List<File> pinnedFiles;

    public RecentFilesMenu(Action action) {
        this(action, null);
    }

    public RecentFilesMenu(String name) {
        this(null, name);
    }

    public RecentFilesMenu(Action action, String name) {
        this(action, name, null, null);
    }

    /**
     * 
     * @param action
     *            the action of the menu, may be null
     * @param name
     *            the menu text, or null to keep the action's text
     * @param recentFilesPreference
     *            preference key for unpinned files, or null for the default
     * @param pinnedFilesPreference
     *            preference key for pinned files, or null for the default
     */
    public RecentFilesMenu(Action action, String name,
            String recentFilesPreference, String pinnedFilesPreference) {
        super(action);

        if (name != null) {
            setText(name);
        }

        this.recentFilesDirPreference = recentFilesPreference != null
                ? recentFilesPreference : DEFAULT_RECENT_FILES_DIR_PREFERENCE;
        this.pinnedFilesDirPreference = pinnedFilesPreference != null
                ? pinnedFilesPreference : DEFAULT_PINNED_FILES_DIR_PREFERENCE;

        files = new ArrayList<>();
        pinnedFiles = new ArrayList<>();
        // Starts disabled; read ends in setFiles, whose rebuild enables the menu again when any
        // item exists.
        setEnabled(false);

        read();
    }

    /**
     * A pinned file is ignored. Otherwise the file moves to the front, after any earlier copy is
     * removed, so it appears once; when this makes the list eleven long, the last and oldest entry
     * is dropped to keep ten.
     */
    public void addFile(File file) {
        if (!pinnedFiles.contains(file)) {
            if (files.contains(file)) {
                files.remove(file);
            }
            files.add(0, file);

            if (files.size() > MAX_FILES) {
                files.remove(files.size() - 1);
            }
            adjustMenuItems();
            store();
        }
    }

    /**
     * Takes the file out of the recent list and appends it to the end of the pinned list.
     */
    public void pin(File file) {
        if (files.contains(file)) {
            files.remove(file);
        }
        pinnedFiles.add(file);

        adjustMenuItems();
        store();
    }

    /**
     * Acts only on a pinned file, which goes to the front of the recent list with the same
     * ten-entry trim as addFile.
     */
    public void unpin(File file) {
        if (pinnedFiles.contains(file)) {
            pinnedFiles.remove(file);

            files.add(0, file);

            if (files.size() > MAX_FILES) {
                files.remove(files.size() - 1);
            }
            adjustMenuItems();
            store();
        }
    }

    /**
     * Keeps the given list itself as the backing list, so later addFile calls modify it; the items
     * are rebuilt but nothing is saved.
     */
    public void setFiles(List<File> files) {
        this.files = files;
        adjustMenuItems();
    }

    /**
     * Does not rebuild the items; read relies on the following setFiles call to rebuild both
     * sections.
     */
    public void setPinnedFiles(List<File> files) {
        pinnedFiles = files;
    }

    public List<File> getFiles() {
        return files;
    }

    public List<File> getPinnedFiles() {
        return pinnedFiles;
    }

    /**
     * Pinned files are loaded first because setFiles rebuilds the items, and that rebuild reads
     * pinnedFiles. StringTokenizer skips empty tokens, so repeated separators add no files.
     */
    public void read() {
        String pinnedFiles = Resources.getStringPreference(
                pinnedFilesDirPreference, "");
        List<File> files = new ArrayList<>();

        StringTokenizer tokenizer = new StringTokenizer(pinnedFiles, ";");
        while (tokenizer.hasMoreTokens()) {
            files.add(new File(tokenizer.nextToken()));
        }
        setPinnedFiles(files);

        String recentFiles = Resources.getStringPreference(
                recentFilesDirPreference, "");
        files = new ArrayList<>();

        tokenizer = new StringTokenizer(recentFiles, ";");
        while (tokenizer.hasMoreTokens()) {
            files.add(new File(tokenizer.nextToken()));
        }
        setFiles(files);
    }

    /**
     * Separators go only between entries, so files /a and /b are saved as "/a;/b".
     */
    public void store() {
        StringBuilder buffer = new StringBuilder();

        List<File> files = getPinnedFiles();
        for (int i = 0; i < files.size(); i++) {
            buffer.append(files.get(i).getAbsolutePath());

            if (i < files.size() - 1) {
                buffer.append(';');
            }
        }

        Resources.putStringPreference(pinnedFilesDirPreference,
                buffer.toString());

        buffer = new StringBuilder();
        files = getFiles();
        for (int i = 0; i < files.size(); i++) {
            buffer.append(files.get(i).getAbsolutePath());

            if (i < files.size() - 1) {
                buffer.append(';');
            }
        }

        Resources.putStringPreference(recentFilesDirPreference,
                buffer.toString());
    }

    /**
     * Pinned items come first, followed by a separator only if any exist, and then the recent
     * items. Both sections number from zero, so pinned and recent entries can share a digit;
     * decorate tells them apart with different accelerator modifiers.
     */
    private void adjustMenuItems() {
        removeAll();

        JMenuItem item;
        if (pinnedFiles.size() > 0) {
            for (int i = 0; i < pinnedFiles.size(); i++) {
                item = new PinItem(pinnedFiles.get(i), true);
                item.addActionListener(this);
                add(item);
                decorate(item, pinnedFiles.get(i), i, MAX_CHARS, true);
            }

            addSeparator();
        }

        for (int i = 0; i < files.size(); i++) {
            item = new PinItem(files.get(i), false);
            item.addActionListener(this);
            add(item);
            decorate(item, files.get(i), i, MAX_CHARS, false);
        }

        setEnabled(getMenuComponentCount() != 0);
    }

    /**
     * Builds "n name [path]", with n being count plus one. When the text before the bracket
     * exceeds chars minus 4, it is cut to that length and "..." is added; with chars 50 the text
     * is cut to 46, giving 50 characters with the closing bracket. The full path always goes in
     * the tooltip.
     */
    public static void decorate(AbstractButton item, File file, int count,
            int chars,
            boolean pinned) {
        String path = file.getAbsolutePath();
        StringBuilder buffer = new StringBuilder();
        buffer.append(count + 1).append(" ");
        buffer.append(file.getName()).append(" [");
        buffer.append(path);

        if (buffer.length() > chars - 4) {
            buffer.delete(chars - 4, buffer.length());
            buffer.append("...");
        }

        buffer.append("]");
        item.setText(buffer.toString());
        item.setToolTipText(path);

        if (item instanceof JMenuItem) {
            // '1'..'9' for the first nine entries, '0' for the tenth
            char ch = (char) (count == 9 ? 48 : 49 + count);
            item.setMnemonic((int) ch);
            // The same digit key opens a pinned entry with Ctrl and a recent entry with Alt.
            KeyStroke ks = pinned ? KeyStroke.getKeyStroke(ch,
                    InputEvent.CTRL_MASK) : KeyStroke.getKeyStroke(ch,
                            InputEvent.ALT_MASK);
            ((JMenuItem) item).setAccelerator(ks);
        }
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // Every item this menu listens to is a PinItem, so the cast holds. The new event keeps the
        // source, id and modifiers, replacing only the command with the absolute path.
        PinItem item = (PinItem) ae.getSource();
        ActionEvent newEvent = new ActionEvent(ae.getSource(), ae.getID(), item.
                getFile().getAbsolutePath(), ae.getModifiers());
        fireActionPerformed(newEvent);
    }

    /**
     * A menu item holding its file plus a small pin button at its west edge whose icon shows
     * whether the file is pinned.
     */
    private class PinItem extends JMenuItem {

        File file;
        AbstractButton pinB = ComponentFactory.createButton();

        public PinItem(final File file, final boolean pinned) {
            this.file = file;

            if (pinned) {
                pinB.setIcon(Resources.getImageIcon(
                        "se/belbezo/facilialib/resources/images/misc/Unpin16.png"));
            } else {
                pinB.setIcon(Resources.getImageIcon(
                        "se/belbezo/facilialib/resources/images/misc/Pin16.png"));
            }
            // All four size properties are fixed at 20 by 20 so the border layout keeps the button
            // square.
            pinB.setSize(new Dimension(20, 20));
            pinB.setMaximumSize(new Dimension(20, 20));
            pinB.setPreferredSize(new Dimension(20, 20));
            pinB.setMinimumSize(new Dimension(20, 20));
            pinB.setMargin(new Insets(2, 2, 2, 2));

            setLayout(new BorderLayout());
            add(pinB, BorderLayout.WEST);

            pinB.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // The pinned flag is captured when the item is built; each pin or unpin
                    // rebuilds every item, so the flag matches the list the file is currently in.
                    if (pinned) {
                        unpin(file);
                    } else {
                        pin(file);
                    }
                }
            });
        }

        public File getFile() {
            return file;
        }
    }
}
