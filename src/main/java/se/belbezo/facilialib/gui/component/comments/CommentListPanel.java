/*
 * Shows the comments of a CommentModel as a list of wrapped-text cells, each with a header line,
 * the reporter's name and three icon buttons (resolve, edit, delete). The whole list is painted by
 * one shared CommentCellRenderer, so its buttons are not live components; a left mouse press on
 * the list is turned into a point inside the pressed cell, and the renderer hit-tests that point
 * against its own buttons and clicks the one it falls in. The renderer keeps the pressed row
 * index, and the button actions call edit, remove or toggleResolved on the model with that row.
 */
package se.belbezo.facilialib.gui.component.comments;

import com.jidesoft.swing.TitledSeparator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.text.DateFormat;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.painter.Painter;
import org.jdesktop.swingx.renderer.PainterAware;

import se.belbezo.facilialib.domain.common.DefaultComment;
import se.belbezo.facilialib.domain.common.IUser;
import se.belbezo.facilialib.gui.component.AbstractPanel;
import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.workbench.ActionRepository;
import se.belbezo.facilialib.resources.BelbezoLibMessages;
import se.belbezo.facilialib.resources.Resources;

public class CommentListPanel extends AbstractPanel
{
   /**
    * Lays its cells out at the viewport width, so wrapped text gets taller as the panel gets
    * narrower.
    */
   JXList list;
   CommentModel commentModel;
   
   /**
    * Keys shared by createActions, createView and updateComponent to find the same action
    * instances in the renderer's action map.
    */
   private static final Object ACTION_RESOLVE_COMMENT = "resolve-comment";
   private static final Object ACTION_EDIT_COMMENT = "edit-comment";
   private static final Object ACTION_DELETE_COMMENT = "delete-comment";

   public CommentModel getCommentModel()
   {
      return commentModel;
   }
   
   /**
    * The model is set on the list here, so the list is created in createComponents before this
    * runs.
    */
   public void setCommentModel(CommentModel model)
   {
      this.commentModel = model;
      list.setModel(commentModel);
   }
   
   
   @Override
   protected JComponent createView()
   {
      // With no horizontal scrollbar and a width that tracks the viewport, long text wraps instead
      // of scrolling sideways.
      JScrollPane pane = new JScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      return pane;
   }
   
   @Override
   protected void createComponents()
   {
      list = new JXList()
      {
         // Forces each cell to the viewport width, which the renderer uses as the wrap width of
         // its text area.
         public boolean getScrollableTracksViewportWidth()
         {
            return true;
         }
      };
      final CommentCellRenderer renderer = new CommentCellRenderer();
      list.setCellRenderer(renderer);
      
      
      ComponentListener l = new ComponentAdapter()
      {
         @Override
         public void componentResized(ComponentEvent e)
         {
            // Cell heights depend on the width through line wrapping, so cached sizes are dropped
            // on every resize; without this, rows keep the height measured at the old width.
            list.invalidateCellSizeCache();
         }
      };
      list.addComponentListener(l);
      MouseInputListener ml = new MouseInputAdapter()
      {

         @Override
         public void mousePressed(MouseEvent me)
         {
            if (SwingUtilities.isLeftMouseButton(me))
            {
               // JList maps a point below the last cell to the nearest index, so such a press is
               // forwarded too, with a y beyond that cell.
               int index = list.locationToIndex(me.getPoint());
               Point locationInCell = null;
               if (index != -1)
               {
                  // forward the click, relative to the cell, to the renderer's buttons
                  Rectangle bounds = list.getCellBounds(index, index);
                  Point l = bounds.getLocation();
                  // Example: a press at list point (420, 130) on a cell whose bounds start at (0,
                  // 100) gives the cell-relative point (420, 30).
                  locationInCell = new Point(me.getX() - l.x, me.getY() - l.y);
                  renderer.notifyMousePressed(index, locationInCell);
               }

            }
         }
      };
      list.addMouseListener(ml);

      
   }
   
   /**
    * One instance paints every row: each call to getListCellRendererComponent fills the same view
    * with that row's values, so any per-row state must be pushed in before the view is used.
    */
   public class CommentCellRenderer extends AbstractPanel implements ListCellRenderer, PainterAware
   {
      private Painter painter;
      private JTextArea textTA;
      private JLabel userL;
      private final Border noFocusBorder = UIManager.getBorder("List.noFocusBorder");
      private final Border selectedFocusBorder = UIManager.getBorder("List.focusSelectedCellHighlightBorder"); 
      private final Border focusBorder = UIManager.getBorder("List.focusCellHighlightBorder");
      private JLabel headerL;
      private boolean added;
      private MouseEvent currentEvent;
      private AbstractButton editB;
      private AbstractButton removeB;
      private AbstractButton resolveB;
      /**
       * Row and cell-relative point of the last left press; the actions read mouseIndex as the row
       * to act on, and it keeps its value after the press.
       */
      private int mouseIndex;
      private Point mouseLocation;
      
      /**
       * The row and point are stored first, because a doClick below runs an action that reads
       * mouseIndex; each button is tested in turn and any one containing the point is clicked.
       */
      public void notifyMousePressed(int index, Point location)
      {
         this.mouseIndex = index;
         this.mouseLocation = location;
         
         checkPressed(editB);
         checkPressed(removeB);
         checkPressed(resolveB);
      }
      
      private void checkPressed(AbstractButton button)
      {
         // The button's origin in the view's coordinates comes from the view's last layout;
         // subtracting it turns the cell-relative point into the button's own coordinates for
         // contains. Example: button origin (380, 2) and press (390, 10) give (10, 8).
         Point pos = SwingUtilities.convertPoint(button, new Point(0,0), getView());
         Point local = new Point(mouseLocation.x - pos.x, mouseLocation.y - pos.y);
         boolean contains = button.contains(local);
         if (contains)
         {
            button.doClick();
         }
      }
      
      public void notifyMouseEvent(MouseEvent me)
      {
         this.currentEvent = me;
      }


      public void setPainter(Painter painter)
      {
         this.painter = painter;
      }

      public Painter<?> getPainter()
      {
         return painter;
      }


      public Component getListCellRendererComponent(JList list,
                                                    Object value, 
                                                    int index, 
                                                    boolean isSelected, 
                                                    boolean cellHasFocus)
      {
         updateComponent(list.getForeground(), 
                         list.getBackground(), 
                         list.getSelectionForeground(),
                         list.getSelectionBackground(), 
                         list.getFont(), 
                         value, 
                         isSelected, 
                         cellHasFocus);
         // Giving the text area the list width and a very large height lets its preferred height
         // be worked out for text wrapped at that width; while the list has no width yet (0), the
         // size is left alone.
         int width = list.getWidth();
         if (width > 0)
         {
            textTA.setSize(width, Short.MAX_VALUE);
         }
         // Only the edit button shows an armed look, and only on the row last pressed; other rows
         // reset its model so the armed state does not carry into the rows painted next.
         if (index == mouseIndex && this.mouseLocation != null)
         {
            checkButton(editB, this.mouseLocation);
         }
         else
         {
            editB.getModel().setPressed(false);
            editB.getModel().setArmed(false);
         }
         return getView();
      }
      
      /**
       * Uses the same point translation as checkPressed but only arms the button instead of
       * clicking it.
       */
      private void checkButton(AbstractButton button, Point m)
      {
         Point pos = SwingUtilities.convertPoint(button, new Point(0,0), getView());
         Point local = new Point(m.x - pos.x, m.y - pos.y);
         boolean contains = button.contains(local);
         button.getModel().setArmed(contains);
      }

      /**
       * The colours come from the list, so selected rows use the list's selection colours; the
       * border shows focus separately from selection.
       */
      protected void updateComponent(Color fg, Color bg,
                                     Color sfg, Color sbg, 
                                     Font font, 
                                     Object value, 
                                     boolean isSelected, 
                                     boolean cellHasFocus)
      {
         textTA.setFont(font.deriveFont(Font.PLAIN, 11));
         userL.setFont(font.deriveFont(Font.ITALIC, 10));
         
         if (isSelected)
         {
            getView().setBackground(sbg);
            textTA.setForeground(sfg);
            userL.setForeground(sfg);
            if (cellHasFocus)
            {
               getView().setBorder(selectedFocusBorder);
            }
            else
            {
               getView().setBorder(noFocusBorder);
            }
         }
         else
         {
            getView().setBackground(bg);
            textTA.setForeground(fg);
            userL.setForeground(fg);
            if (cellHasFocus)
            {
               getView().setBorder(focusBorder);
            }
            else
            {
               getView().setBorder(noFocusBorder);
            }
         }
         
         // The value has to be a DefaultComment or null; a null value gives an empty header, text
         // and user name.
         DefaultComment instance = (DefaultComment)value;
         StringBuilder header = new StringBuilder();
         String name = "";
         IUser user = null;
         if (instance != null)
         {
            if (instance.getType() != null)
            {
               header.append(instance.getType());
            }
            if (instance.isResolved())
            {
               // The resolved date is formatted with the default locale's short date style and
               // put, with the resolver, into a localized message appended after the type.
               String date = DateFormat.getDateInstance(DateFormat.SHORT).format(instance.getResolvedDate());
               header.append(String.format(BelbezoLibMessages.getString("CommentListPanel.ResolvedByUserAtDateMessage"), 
                                           instance.getResolvedBy(), date));
            }
            name = instance.getText();
            user = instance.getReporter();
         }
         
         headerL.setText(header.toString());
         textTA.setText(name);
         textTA.setToolTipText(name);
         
        
         userL.setText(user != null ? user.getName() : "");
         // The resolve action is shared by every row, so its icon is reset for each comment
         // painted; for a null value the icon left by the previous row stays.
         if (instance != null)
         {
            ResolveCommentAction action = (ResolveCommentAction)getActionMap().get(ACTION_RESOLVE_COMMENT);
            action.setResolved(instance.isResolved());
         }
      }

      /**
       * createView and updateComponent look these actions up by key, so they are stored here under
       * the same keys.
       */
      @Override
      public void createActions()
      {
         getActionMap().put(ACTION_EDIT_COMMENT, new EditCommentAction());
         getActionMap().put(ACTION_DELETE_COMMENT, new DeleteCommentAction());
         getActionMap().put(ACTION_RESOLVE_COMMENT, new ResolveCommentAction());
      }



      @Override
      protected JComponent createView()
      {
         JPanel panel = new JPanel(new BorderLayout());
         JPanel top = new JPanel(new BorderLayout());
         // The header label is shown as the separator's title, so the type and resolved text sit
         // on the cell's top line with the buttons to its east.
         TitledSeparator separator = new TitledSeparator(headerL, 2, 2);
         separator.setOpaque(false);
         top.add(separator);
         
         Box buttonP = Box.createHorizontalBox();
         resolveB = createButton(getActionMap().get(ACTION_RESOLVE_COMMENT));
         editB = createButton(getActionMap().get(ACTION_EDIT_COMMENT));
         removeB = createButton(getActionMap().get(ACTION_DELETE_COMMENT));
         
         buttonP.add(resolveB);
         buttonP.add(editB);
         buttonP.add(removeB);
         
         
         top.add(buttonP, BorderLayout.EAST);
         
         panel.add(top, BorderLayout.NORTH);
         panel.add(textTA, BorderLayout.CENTER);
         panel.add(userL, BorderLayout.SOUTH);
         
         return panel;
      }
      
      /**
       * The actions' text is dropped and the border and fill removed, so only each action's icon
       * is drawn in the cell.
       */
      private AbstractButton createButton(Action action)
      {
         AbstractButton button = ComponentFactory.createButton(action);
         button.setText("");
         button.setBorder(BorderFactory.createEmptyBorder());
         button.setContentAreaFilled(false);
         return button;
      }
      
      @Override
      protected void createComponents()
      {
         this.textTA = new JTextArea();
         textTA.setWrapStyleWord(true);
         textTA.setLineWrap(true);
         // Not opaque, so the view's background, which is the selection colour on selected rows,
         // shows behind the text.
         textTA.setOpaque(false);
         
         userL = new JLabel();
         headerL = new JLabel();
      }
      
      
      private class EditCommentAction extends AbstractAction
      {
         public EditCommentAction()
         {
            ActionRepository.decorate(this, "EditAction");
         }
         
         public void actionPerformed(ActionEvent e)
         {
            // Acts on the row last pressed, not on the selected row.
            commentModel.edit(CommentCellRenderer.this.mouseIndex);
         }
      }
      
      private class DeleteCommentAction extends AbstractAction
      {
         public DeleteCommentAction()
         {
            ActionRepository.decorate(this, "DeleteAction");
         }
         
         public void actionPerformed(ActionEvent e)
         {
            
            commentModel.remove(CommentCellRenderer.this.mouseIndex);
         }
      }

      private class ResolveCommentAction extends AbstractAction
      {
         /**
          * One icon is shown while the comment is resolved and the other while it is not;
          * setResolved picks between them.
          */
         private final Icon resolvedIcon = Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/RequestReview16.png");
         private final Icon resolveIcon = Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/ReviewComplete16.png");
         
         public ResolveCommentAction()
         {
            setResolved(false);
         }
         
         public void setResolved(boolean resolved)
         {
            putValue(SMALL_ICON, resolved ? resolvedIcon : resolveIcon); 
         }
         
         public void actionPerformed(ActionEvent e)
         {
            commentModel.toggleResolved(CommentCellRenderer.this.mouseIndex);
         }
      }
   }
}
