/*
 * Holds the comment list together with an edit buffer: a text document plus a type and priority
 * that a separate editor binds to. submit turns the buffer into a comment, either appended or
 * replacing the row chosen with edit, then empties the buffer and leaves edit mode. Changes to the
 * edited row, type and priority are announced as property change events, and changes to the list
 * itself as the usual list model events.
 */
package se.belbezo.facilialib.gui.component.comments;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import se.belbezo.facilialib.domain.common.DefaultComment;
import se.belbezo.facilialib.domain.common.IComment;
import se.belbezo.facilialib.domain.common.IUser;
import se.belbezo.facilialib.domain.common.UserFactory;
import se.belbezo.facilialib.gui.util.GUIUtil;

public class CommentModel extends DefaultListModel<IComment>
{
   public static final String PROPERTY_EDITED_ROW = "edited-row";
   public static final String PROPERTY_TYPE = "type";
   public static final String PROPERTY_PRIORITY = "priority";
   
   /**
    * -1 means no row is being edited, so submit appends; any other value is the row submit
    * replaces.
    */
   int editedRow = -1;
   private IComment.EType type;
   private IComment.EPriority priority;
   private final PlainDocument document;
   private final PropertyChangeSupport support;
   private final IUser user = UserFactory.getInstance().getDefaultUser();
   
   public CommentModel()
   {
      this.document = new PlainDocument();
      this.support = new PropertyChangeSupport(this);
   }
   
   public int getEditedRow()
   {
      return editedRow;
   }
   
   public void setEditedRow(int editedRow)
   {
      int old = this.editedRow;
      this.editedRow = editedRow;
      // Loading a row clears the buffer, inserts the row's text and copies its priority and type,
      // each of which fires its own event before the edited-row event; going back to -1 leaves the
      // buffer, type and priority as they are.
      if (editedRow != -1)
      {
         clear();
         IComment comment = getElementAt(editedRow);
         try
         {
            this.document.insertString(0, comment.getText(), null);
         }
         catch (BadLocationException e)
         {
            e.printStackTrace();
         }
         setPriority(comment.getPriority());
         setType(comment.getType());
      }
      
      firePropertyChange(PROPERTY_EDITED_ROW, old, editedRow);
   }
   
   
   public IComment.EType getType()
   {
      return type;
   }

   public void setType(IComment.EType type)
   {
      IComment.EType old = this.type;
      this.type = type;
      firePropertyChange(PROPERTY_TYPE, old, type);
   }

   public IComment.EPriority getPriority()
   {
      return priority;
   }

   public void setPriority(IComment.EPriority priority)
   {
      IComment.EPriority old = this.priority;
      this.priority = priority;
      firePropertyChange(PROPERTY_PRIORITY, old, priority);
   }

   /**
    * The comment is copied, changed and put back with setElementAt, so list listeners get a
    * contents-changed event for that row and the list repaints it.
    */
   public void toggleResolved(int row)
   {
      IComment comment = getElementAt(row);
      DefaultComment clone = new DefaultComment(comment);
      if (clone.isResolved())
      {
         clone.clearResolved();
      }
      else
      {
         // The resolver recorded is always the default user read when the model was created.
         clone.setResolved(user);
      }
      setElementAt(clone, row);
   }
   
   public Document getDocument()
   {
      return document;
   }

   public void edit(int row)
   {
      setEditedRow(row);
   }
   
   /**
    * Overrides DefaultListModel.clear, so it only empties the edit buffer and leaves the comments
    * in place; init uses removeAllElements to empty the list.
    */
   public void clear()
   {
      try
      {
         document.remove(0, document.getLength());
      }
      catch (BadLocationException e)
      {
         e.printStackTrace();
      }
   }


   /**
    * A replaced row is built only from the buffer and the default user; nothing else from the old
    * comment carries over. Afterwards nothing is edited, so the next submit adds a comment.
    */
   public void submit()
   {
      if (editedRow != -1)
      {
         DefaultComment edited = new DefaultComment(this.type, this.priority, getText(), this.user);
         setElementAt(edited, editedRow);
      }
      else
      {
         String text = getText();
         IComment comment = new DefaultComment(this.type, 
                                               this.priority, 
                                               text, 
                                               this.user);
         addElement(comment);
      }
      // The buffer has to be cleared here because setEditedRow(-1) does not clear it.
      clear();
      setEditedRow(-1);
   }

   private String getText()
   {
      try
      {
         String text = document.getText(0, document.getLength());
         return text;
      }
      catch (BadLocationException e)
      {
         // Any text of the document lies inside 0 to its length, so this branch should not be
         // reached.
         return null;
      }
   }

   /**
    * Leaves edit mode without firing the edited-row event and without clearing the buffer.
    */
   public void cancel()
   {
      this.editedRow = -1;
   }
      
   public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
   {
      support.firePropertyChange(propertyName, oldValue, newValue);
   }
   
   public void addPropertyChangeListener(PropertyChangeListener listener)
   {
      support.addPropertyChangeListener(listener);
   }
   
   public void removePropertyChangeListener(PropertyChangeListener listener)
   {
      support.removePropertyChangeListener(listener);
   }
   
   public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
   {
      support.removePropertyChangeListener(propertyName, listener);
   }
   
   public void addDocumentListener(DocumentListener listener)
   {
      document.addDocumentListener(listener);
   }
   
   public void removeDocumentListener(DocumentListener listener)
   {
      document.removeDocumentListener(listener);
   }
   
   /**
    * The buffer is emptied and edit mode left before the rows are replaced, so a stale edited row
    * cannot point into the new list.
    */
   public void init(List<IComment> comments)
   {
      clear();
      setEditedRow(-1);
      removeAllElements();
      GUIUtil.copyInto(this, comments);
   }

   public List<IComment> getComments()
   {
      List<IComment> comments = new ArrayList<IComment>();
      
      GUIUtil.copyFrom(this, comments);
      
      return comments;
   }

   /**
    * Any text counts, including text that is only whitespace.
    */
   public boolean canSubmit()
   {
      return document.getLength() > 0;
   }
}
