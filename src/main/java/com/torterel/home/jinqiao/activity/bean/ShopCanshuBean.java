/*
 * Holds a count and a list of attribute rows, each with an int id, a name and a nested list of
 * attribute values. Only getters and setters exist, so the count is not tied to the list size.
 * Lists are stored and returned by reference, and each is null until set.
 */
package com.torterel.home.jinqiao.activity.bean;

import java.util.List;

public class ShopCanshuBean {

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
     * One attribute and its values. AttrId defaults to 0 when unset.
     */
    public static class RowsBean {

        private int AttrId;
        private String AttrName;
        /**
         * Null until set. Callers iterating over the values need a null check, and edits through
         * getAttrsList() change this row's list.
         */
        private List<AttrsListBean> AttrsList;

        public int getAttrId() {
            return AttrId;
        }

        public void setAttrId(int AttrId) {
            this.AttrId = AttrId;
        }

        public String getAttrName() {
            return AttrName;
        }

        public void setAttrName(String AttrName) {
            this.AttrName = AttrName;
        }

        public List<AttrsListBean> getAttrsList() {
            return AttrsList;
        }

        public void setAttrsList(List<AttrsListBean> AttrsList) {
            this.AttrsList = AttrsList;
        }

        /**
         * One value under an attribute. Its AttrvalueId is an int defaulting to 0, and nothing
         * here checks that ids are unique within a list.
         */
        public static class AttrsListBean {

            private int AttrvalueId;
            private String Attrvalue;
            /**
             * Typed as Object, so a reader must check its type, and allow for null, before
             * casting.
             */
            private Object Icon;

            public int getAttrvalueId() {
                return AttrvalueId;
            }

            public void setAttrvalueId(int AttrvalueId) {
                this.AttrvalueId = AttrvalueId;
            }

            public String getAttrvalue() {
                return Attrvalue;
            }

            public void setAttrvalue(String Attrvalue) {
                this.Attrvalue = Attrvalue;
            }

            public Object getIcon() {
                return Icon;
            }

            public void setIcon(Object Icon) {
                this.Icon = Icon;
            }
        }
    }
}
