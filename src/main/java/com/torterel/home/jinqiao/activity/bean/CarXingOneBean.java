/*
 * Holds a count and a list of grouped rows, each row labelled by a Key string and a ModelClass and
 * carrying a list of DetailsBean entries. Only getters and setters exist, so grouping, order and
 * the total are whatever the caller stored. The total is not tied to rows.size(). List fields are
 * null until set and are returned by reference, so edits through a getter change the stored list.
 */
package com.torterel.home.jinqiao.activity.bean;

import java.util.List;

public class CarXingOneBean {

    /**
     * Set independently of rows. Nothing updates it when the list changes.
     */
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
     * One group: its Details list sits under Key and ModelClass. Nothing checks that each
     * DetailsBean's own ModelClass matches the row's.
     */
    public static class RowsBean {

        private String Key;
        private String ModelClass;
        /**
         * Null until setDetails is called. The same list object is returned, so adding or removing
         * entries through getDetails() changes this row.
         */
        private List<DetailsBean> Details;

        public String getKey() {
            return Key;
        }

        public void setKey(String Key) {
            this.Key = Key;
        }

        public String getModelClass() {
            return ModelClass;
        }

        public void setModelClass(String ModelClass) {
            this.ModelClass = ModelClass;
        }

        public List<DetailsBean> getDetails() {
            return Details;
        }

        public void setDetails(List<DetailsBean> Details) {
            this.Details = Details;
        }

        /**
         * Ids are plain ints defaulting to 0, so an entry whose id was never set reads as id 0.
         */
        public static class DetailsBean {

            private int ModelId;
            private int BrandId;
            private int CateId;
            private String ModelType;
            private String ModelClass;
            private String Name;
            private String LastModifyTime;
            private String LastModifyUserId;
            /**
             * Object-typed fields that may be null. Callers must check the runtime type before
             * casting.
             */
            private Object LastModifyUserDesc;
            private Object CateDesc;
            private Object BrandDesc;

            public int getModelId() {
                return ModelId;
            }

            public void setModelId(int ModelId) {
                this.ModelId = ModelId;
            }

            public int getBrandId() {
                return BrandId;
            }

            public void setBrandId(int BrandId) {
                this.BrandId = BrandId;
            }

            public int getCateId() {
                return CateId;
            }

            public void setCateId(int CateId) {
                this.CateId = CateId;
            }

            public String getModelType() {
                return ModelType;
            }

            public void setModelType(String ModelType) {
                this.ModelType = ModelType;
            }

            public String getModelClass() {
                return ModelClass;
            }

            public void setModelClass(String ModelClass) {
                this.ModelClass = ModelClass;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getLastModifyTime() {
                return LastModifyTime;
            }

            public void setLastModifyTime(String LastModifyTime) {
                this.LastModifyTime = LastModifyTime;
            }

            public String getLastModifyUserId() {
                return LastModifyUserId;
            }

            public void setLastModifyUserId(String LastModifyUserId) {
                this.LastModifyUserId = LastModifyUserId;
            }

            public Object getLastModifyUserDesc() {
                return LastModifyUserDesc;
            }

            public void setLastModifyUserDesc(Object LastModifyUserDesc) {
                this.LastModifyUserDesc = LastModifyUserDesc;
            }

            public Object getCateDesc() {
                return CateDesc;
            }

            public void setCateDesc(Object CateDesc) {
                this.CateDesc = CateDesc;
            }

            public Object getBrandDesc() {
                return BrandDesc;
            }

            public void setBrandDesc(Object BrandDesc) {
                this.BrandDesc = BrandDesc;
            }
        }
    }
}
