/*
 * Nested event classes for a rent detail screen: loading the detail, listing, adding and reporting
 * comments, and reading or changing the collect state. Requests carry ids as strings, and every
 * failure class carries a message.
 */
package com.obroria.android.business.model;

import com.obroria.android.model.Comment;
import com.obroria.android.model.RentDetail;

import java.util.ArrayList;

public class DetailEvents {
    
    /**
     * A comment report names both the rent and the comment inside it.
     */
    public static class CommentReportRequest{
        public String rentId;
        public String commentId;
    }
    
    public static class DetailRequest{
        public String rentId;
    }
    
    public static class CommentListFailed{
        public String message;
    }
    
    public static class CommentAddFailed{
        public String message;
    }
    
    public static class CollectStateFailed{
        public String message;
    }
    
    /**
     * CommentAdded and CommentReported have no fields; only their type signals success.
     */
    public static class CommentAdded{ }
    
    public static class CollectStateLoaded{
        public int state;
    }
    
    public static class CollectRequest{
        public String rentId;
        /**
         * The requested status is a String, while the CollectDone and CollectStateLoaded results
         * hold state as an int.
         */
        public String status;
        public String rentType;
    }
    
    public static class CollectStateRequest{
        public String rentId;
    }
    
    public static class CommentReportFailed{
        public String message;
    }
    
    public static class CommentAddRequest{
        public String rentId;
        public String userId;
        public String toUserId;
        public String content;
    }
    
    public static class CollectDone{
        public int state;
    }
    
    public static class CommentReported{ }
    
    public static class DetailLoaded{
        public RentDetail detail;
    }
    
    public static class CommentListRequest{
        public String rentId;
        public String userId;
    }
    
    /**
     * The count field is set on its own and does not track the size of comments.
     */
    public static class CommentListLoaded{
        public int count;
        public ArrayList<Comment> comments;
    }
    
    public static class CollectFailed{
    	public String message;
    }
    
    public static class DetailFailed{
        public String message;
    }
}
