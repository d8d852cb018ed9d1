/*
 * Stacks a comment list above an editor for new comments, both bound to one shared CommentModel.
 * readValues loads comments into the model; storeValues first submits any text still in the edit
 * buffer and then returns the model's comments, so typed but unsubmitted text is not lost.
 */
package se.belbezo.facilialib.gui.component.comments;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;

import java.util.List;

import javax.swing.JComponent;

import se.belbezo.facilialib.domain.common.IComment;
import se.belbezo.facilialib.gui.component.AbstractPanel;
import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.gui.util.BelbezoPanelBuilder;

public class CommentPanel extends AbstractPanel
{
   private CommentEditPanel editP;
   private CommentListPanel listP;
   private CommentModel commentModel;
   
   
   public CommentPanel()
   {
      // Both child panels need to exist when this runs, since setCommentModel passes the model on
      // to them.
      setCommentModel(new CommentModel());
   }

   @Override
   protected JComponent createView()
   {
      // One column; rows 1 and 5 are the separators, row 3 holds the list and takes the extra
      // height, row 7 the editor.
      PanelBuilder builder = new BelbezoPanelBuilder("0dlu:grow", "pref,3dlu,0dlu:grow,3dlu,pref,3dlu,pref");
      CellConstraints cc = new CellConstraints();

      builder.addSeparator(Labels.COMMENTS, cc.xy(1, 1, "f,f"));
      builder.add(listP.getView(), cc.xy(1, 3, "f,f"));
      
      builder.addSeparator(Labels.ADD, cc.xy(1, 5, "f,f"));
      builder.add(editP.getView(), cc.xy(1, 7, "f,f"));
      
      builder.setDefaultDialogBorder();
      
      return builder.getPanel();
   }
   
   @Override
   protected void createComponents()
   {
      editP = new CommentEditPanel();
      listP = new CommentListPanel();
   }
   
   public void setCommentModel(CommentModel commentModel)
   {
      this.commentModel = commentModel;
      editP.setCommentModel(commentModel);
      listP.setCommentModel(commentModel);
   }
   
   public CommentModel getCommentModel()
   {
      return commentModel;
   }
   
   public void readValues(List<IComment> comments)
   {
      getCommentModel().init(comments);
   }
   
   public List<IComment> storeValues()
   {
      // Pending text becomes a new comment, or replaces the row being edited if one is set.
      if (getCommentModel().canSubmit())
      {
         getCommentModel().submit();
      }
      return getCommentModel().getComments();
   }
}
