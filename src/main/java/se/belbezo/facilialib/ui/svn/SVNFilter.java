/*
 * Selects SVN directory entries by name suffix or node kind. Each constant is an anonymous
 * subclass that overrides accept, and the base accept returns true, so a plain SVNFilter instance
 * passes every entry. SVNTreeTableModel.setFilter relies on this by substituting a plain instance
 * when given null. All suffix tests use case-sensitive endsWith on the entry name.
 */
package se.belbezo.facilialib.ui.svn;

import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.SVNNodeKind;

public class SVNFilter {

    /**
     * Only this constant and the next two override toString to return their suffix; the other
     * constants keep the default Object text.
     */
    public static final SVNFilter CONCEPT_FILE = new SVNFilter() {
        @Override
        public boolean accept(SVNDirEntry entry) {
            String name = entry.getName();
            // Case-sensitive suffix test: "plan.con" is accepted, while "plan.CON" and
            // "plan.con.bak" are rejected.
            return name.endsWith(".con");
        }

        @Override
        public String toString() {
            return ".con";
        }
    };

    public static SVNFilter ECOLEGO_ASSESSMENT_FILE = new SVNFilter() {
        @Override
        public boolean accept(SVNDirEntry entry) {
            String name = entry.getName();
            return name.endsWith(".eas");
        }

        @Override
        public String toString() {
            return ".eas";
        }
    };

    public static SVNFilter ECOLEGO_FILE = new SVNFilter() {
        @Override
        public boolean accept(SVNDirEntry entry) {
            String name = entry.getName();
            return name.endsWith(".eco");
        }

        @Override
        public String toString() {
            return ".eco";
        }
    };

    public static SVNFilter DIRECTORY = new SVNFilter() {
        @Override
        public boolean accept(SVNDirEntry entry) {
            // Only the node kind is checked, so a directory passes whatever its name is.
            return entry.getKind()==SVNNodeKind.DIR;
        }
    };

    public static SVNFilter EXCEL = new SVNFilter() {
        @Override
        public boolean accept(SVNDirEntry entry) {
            String name = entry.getName();
            // Both checks are needed because "book.xlsx" does not end with ".xls".
            return name.endsWith(".xls") || name.endsWith(".xlsx");
        }
    };

    public static SVNFilter POST_PROCESSING_FUNCTION = new SVNFilter() {
        @Override
        public boolean accept(SVNDirEntry entry) {
            String name = entry.getName();
            return name.endsWith(".ppp");
        }
    };

    public static SVNFilter M_FILE = new SVNFilter() {
        @Override
        public boolean accept(SVNDirEntry entry) {
            String name = entry.getName();
            // Matches any name ending in ".m", such as "run.m", but not "run.M".
            return name.endsWith(".m");
        }
    };

    public static SVNFilter SIMULINK_MODEL = new SVNFilter() {
        @Override
        public boolean accept(SVNDirEntry entry) {
            String name = entry.getName();
            return name.endsWith(".mdl");
        }
    };

    public static SVNFilter PANDAS_FILE = new SVNFilter() {
        @Override
        public boolean accept(SVNDirEntry entry) {
            String name = entry.getName();
            return name.endsWith(".pna");
        }
    };

    /**
     * Behaves the same as a plain SVNFilter instance.
     */
    public static SVNFilter ANY = new SVNFilter() {
        @Override
        public boolean accept(SVNDirEntry entry) {
            return true;
        }
    };

    /**
     * Default used by plain instances: every entry is accepted; the constants narrow this by
     * overriding it.
     */
    public boolean accept(SVNDirEntry entry) {
        return true;
    }

}
