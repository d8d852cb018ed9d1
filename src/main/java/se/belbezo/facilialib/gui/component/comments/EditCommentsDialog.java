/*
 * Wraps a CommentPanel in a 600 by 400 dialog and passes reading and storing of the comment list
 * straight through to it.
 */
package se.belbezo.facilialib.gui.component.comments;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import se.belbezo.facilialib.domain.common.IComment;
import se.belbezo.facilialib.gui.component.AbstractDialog;

public class EditCommentsDialog extends AbstractDialog
{
   CommentPanel commentP;

   public EditCommentsDialog()
   {
      getDialog().setSize(600,400);
   }
   
   @Override
   protected JComponent createView()
   {
      
      this.commentP = new CommentPanel();
      // The border is removed so the panel sits directly against the dialog's edges.
      commentP.getView().setBorder(BorderFactory.createEmptyBorder());
      return commentP.getView();
   }
   
   /**
    * Opens the dialog with no comments loaded, for looking at the layout.
    */
   public static void main(String[] args) throws Exception
   {
      EditCommentsDialog surface = new EditCommentsDialog();
      surface.showDialog();
   }

   public void readValues(List<IComment> comments)
   {
      commentP.readValues(comments);
   }

   public List<IComment> storeValues()
   {
      return commentP.storeValues();
   }
   
   

}
