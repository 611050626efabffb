/*
 * Describes one product category as a node in a tree: fastjson fills the id, name, weight and
 * parent id, childList holds nested categories of the same type, and checked records selection.
 * Name, parent and children are bound by JSONField to the keys category_name, parentid and child.
 */
package com.ks1999.shop.seller.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SellerProductCategoryBean {

    private String id;
    private String categoryName;
    private String weigh; //权重
    private String parentId;
    /**
     * Null rather than empty when the decoded data has no child key, so code walking the tree must
     * check before iterating.
     */
    private List<SellerProductCategoryBean> childList;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @JSONField(name = "category_name")
    public String getCategoryName() {
        return categoryName;
    }

    @JSONField(name = "category_name")
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getWeigh() {
        return weigh;
    }

    public void setWeigh(String weigh) {
        this.weigh = weigh;
    }

    @JSONField(name = "parentid")
    public String getParentId() {
        return parentId;
    }

    @JSONField(name = "parentid")
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    @JSONField(name = "child")
    public List<SellerProductCategoryBean> getChildList() {
        return childList;
    }

    @JSONField(name = "child")
    public void setChildList(List<SellerProductCategoryBean> childList) {
        this.childList = childList;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
