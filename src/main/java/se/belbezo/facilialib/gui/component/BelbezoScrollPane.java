package se.belbezo.facilialib.gui.component;

import com.jidesoft.swing.JideScrollPane;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JViewport;

import org.jdesktop.swingx.painter.Painter;

/**
 * Scroll pane whose viewport can draw a painter on top of the view.
 */
public class BelbezoScrollPane extends JideScrollPane {

    Painter painter;

    public BelbezoScrollPane() {
        super();
    }

    public BelbezoScrollPane(
            Component view,
            int vsbPolicy,
            int hsbPolicy) {
        super(view, vsbPolicy, hsbPolicy);
    }

    public BelbezoScrollPane(Component view) {
        super(view);
    }

    public BelbezoScrollPane(
            int vsbPolicy,
            int hsbPolicy) {
        super(vsbPolicy, hsbPolicy);
    }

    /**
     * The cast needs a BelbezoViewport, which only setViewportView installs. Calling this before
     * any view is set fails with a ClassCastException.
     */
    public void setPainter(final Painter p) {
        final BelbezoViewport viewPort =
                (BelbezoViewport) getViewport();
        viewPort.setPainter(p);
    }

    @Override
    public void setViewportView(final Component view) {
        // Installs a BelbezoViewport on first use. The view must be a JComponent, and it is made
        // non-opaque so what lies behind it shows through.
        if (!(getViewport() instanceof BelbezoViewport)) {
            setViewport(new BelbezoViewport());
        }
        ((JComponent) view).setOpaque(false);
        getViewport().setView(view);
    }

    public static class BelbezoViewport extends JViewport {

        private Painter painter;

        @Override
        public void paintChildren(final Graphics g) {
            // The painter runs after the children, so it draws over the view.
            super.paintChildren(g);
            if (painter != null) {
                painter.paint((Graphics2D) g, this, getWidth(), getHeight());
            }
        }

        public void setPainter(final Painter p) {
            painter = p;
        }

    }
}
