/*
 * Holds a count and a list of rows, each row an id string, Contents and Answers text and
 * last-modified data, exposed only through getters and setters. The count and the list are
 * independent, and the list is stored and returned by reference rather than copied.
 */
package com.torterel.home.jinqiao.activity.bean;

import java.util.List;

public class FenqigouBean {

    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One text record. All of its fields are null until set, and nothing here checks that they are
     * filled.
     */
    public static class RowsBean {

        private String hpQuestionId;
        private String Contents;
        private String Answers;
        /**
         * Typed as Object, so a reader must check its runtime type, and allow for null, before
         * use.
         */
        private Object LastModifyUserDesc;
        /**
         * Kept as a String and never parsed here.
         */
        private String LastModifyTime;

        public String getHpQuestionId() {
            return hpQuestionId;
        }

        public void setHpQuestionId(String hpQuestionId) {
            this.hpQuestionId = hpQuestionId;
        }

        public String getContents() {
            return Contents;
        }

        public void setContents(String Contents) {
            this.Contents = Contents;
        }

        public String getAnswers() {
            return Answers;
        }

        public void setAnswers(String Answers) {
            this.Answers = Answers;
        }

        public Object getLastModifyUserDesc() {
            return LastModifyUserDesc;
        }

        public void setLastModifyUserDesc(Object LastModifyUserDesc) {
            this.LastModifyUserDesc = LastModifyUserDesc;
        }

        public String getLastModifyTime() {
            return LastModifyTime;
        }

        public void setLastModifyTime(String LastModifyTime) {
            this.LastModifyTime = LastModifyTime;
        }
    }
}
