/*
 * Holds a two-level category tree as plain values: a total and a list of RowsBean, each with its
 * own list of ClasslistBean children. The classes have no logic. Getters return exactly the stored
 * references and setters store what they are given, so lists are shared with the caller and not
 * copied. Nothing fills the fields here, so unset ints read 0 and unset references read null.
 */
package com.torterel.home.jinqiao.activity.bean;

import java.util.List;

public class AllfenleiBean {


    /**
     * total is stored on its own and nothing ties it to rows.size(), so a caller may set a total
     * that differs from the number of rows held.
     */
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns null until setRows is called.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One top-level entry. Unlike ClasslistBean it has ShowImg and a nested child list, but no
     * creator or modifier names.
     */
    public static class RowsBean {

        private int CateId;
        private String Name;
        private int ParentId;
        private int Layer;
        /**
         * HasChild is a plain int with no check tying it to Classlist, so any value can be stored,
         * including 0 with a non-empty list.
         */
        private int HasChild;
        /**
         * Path, LastModifyTime and LastModifyUserId are typed Object, so callers must check the
         * runtime type before using them.
         */
        private Object Path;
        private int DisplayOrder;
        /**
         * CreatorTime is kept as a raw string, and no parsing or format check happens in this
         * class.
         */
        private String CreatorTime;
        private String CreatorUserId;
        private Object LastModifyTime;
        private Object LastModifyUserId;
        private String ShowImg;
        /**
         * Child entries of this row; null until setClasslist is called.
         */
        private List<ClasslistBean> Classlist;

        public String getShowImg() {
            return ShowImg;
        }

        /**
         * The parameter name is lower-case, so the bare field name on the left refers to the field
         * without needing this.
         */
        public void setShowImg(String showImg) {
            ShowImg = showImg;
        }

        public int getCateId() {
            return CateId;
        }

        public void setCateId(int CateId) {
            this.CateId = CateId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getParentId() {
            return ParentId;
        }

        public void setParentId(int ParentId) {
            this.ParentId = ParentId;
        }

        public int getLayer() {
            return Layer;
        }

        public void setLayer(int Layer) {
            this.Layer = Layer;
        }

        public int getHasChild() {
            return HasChild;
        }

        public void setHasChild(int HasChild) {
            this.HasChild = HasChild;
        }

        public Object getPath() {
            return Path;
        }

        public void setPath(Object Path) {
            this.Path = Path;
        }

        public int getDisplayOrder() {
            return DisplayOrder;
        }

        public void setDisplayOrder(int DisplayOrder) {
            this.DisplayOrder = DisplayOrder;
        }

        public String getCreatorTime() {
            return CreatorTime;
        }

        public void setCreatorTime(String CreatorTime) {
            this.CreatorTime = CreatorTime;
        }

        public String getCreatorUserId() {
            return CreatorUserId;
        }

        public void setCreatorUserId(String CreatorUserId) {
            this.CreatorUserId = CreatorUserId;
        }

        public Object getLastModifyTime() {
            return LastModifyTime;
        }

        public void setLastModifyTime(Object LastModifyTime) {
            this.LastModifyTime = LastModifyTime;
        }

        public Object getLastModifyUserId() {
            return LastModifyUserId;
        }

        public void setLastModifyUserId(Object LastModifyUserId) {
            this.LastModifyUserId = LastModifyUserId;
        }

        /**
         * Returns the stored list itself, so changes made through it show up in this row.
         */
        public List<ClasslistBean> getClasslist() {
            return Classlist;
        }

        public void setClasslist(List<ClasslistBean> Classlist) {
            this.Classlist = Classlist;
        }

        /**
         * Child entry with the same id, name, parent, layer and audit fields as RowsBean, plus
         * CreatorUserName and LastModifyUserName. It has no image and no further nesting.
         */
        public static class ClasslistBean {

            private int CateId;
            private String Name;
            /**
             * ParentId is an int like CateId, but nothing here checks that it matches the CateId
             * of the enclosing row.
             */
            private int ParentId;
            private int Layer;
            private int HasChild;
            private Object Path;
            private int DisplayOrder;
            private String CreatorTime;
            private String CreatorUserId;
            private Object LastModifyTime;
            private Object LastModifyUserId;
            /**
             * Both name fields are typed Object, so any value type can be stored, and readers need
             * a type check.
             */
            private Object CreatorUserName;
            private Object LastModifyUserName;

            public int getCateId() {
                return CateId;
            }

            public void setCateId(int CateId) {
                this.CateId = CateId;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public int getParentId() {
                return ParentId;
            }

            public void setParentId(int ParentId) {
                this.ParentId = ParentId;
            }

            public int getLayer() {
                return Layer;
            }

            public void setLayer(int Layer) {
                this.Layer = Layer;
            }

            public int getHasChild() {
                return HasChild;
            }

            public void setHasChild(int HasChild) {
                this.HasChild = HasChild;
            }

            public Object getPath() {
                return Path;
            }

            public void setPath(Object Path) {
                this.Path = Path;
            }

            public int getDisplayOrder() {
                return DisplayOrder;
            }

            public void setDisplayOrder(int DisplayOrder) {
                this.DisplayOrder = DisplayOrder;
            }

            public String getCreatorTime() {
                return CreatorTime;
            }

            public void setCreatorTime(String CreatorTime) {
                this.CreatorTime = CreatorTime;
            }

            public String getCreatorUserId() {
                return CreatorUserId;
            }

            public void setCreatorUserId(String CreatorUserId) {
                this.CreatorUserId = CreatorUserId;
            }

            public Object getLastModifyTime() {
                return LastModifyTime;
            }

            public void setLastModifyTime(Object LastModifyTime) {
                this.LastModifyTime = LastModifyTime;
            }

            public Object getLastModifyUserId() {
                return LastModifyUserId;
            }

            public void setLastModifyUserId(Object LastModifyUserId) {
                this.LastModifyUserId = LastModifyUserId;
            }

            public Object getCreatorUserName() {
                return CreatorUserName;
            }

            public void setCreatorUserName(Object CreatorUserName) {
                this.CreatorUserName = CreatorUserName;
            }

            public Object getLastModifyUserName() {
                return LastModifyUserName;
            }

            /**
             * Like every other setter in this tree, it stores the argument as is, null included.
             */
            public void setLastModifyUserName(Object LastModifyUserName) {
                this.LastModifyUserName = LastModifyUserName;
            }
        }
    }
}
