/*
 * Holds the star-anchor page data: the packages that can be bought, the huiyuan flag, its end time
 * and an HTML intro. fastjson maps the snake_case keys huiyuan_end and post_content onto camelCase
 * fields through @JSONField, while list and huiyuan match their keys by field name. The nested
 * ListDTO rows are what StarAnchorAdapter shows and what it passes to QKSSelectListener when one
 * is picked.
 */
package com.ks1999.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 星级主播：套餐、是否会员（"1"是）、到期时间和介绍（HTML）
 */
public class StarAnchorBean {

    private List<ListDTO> list;
    /**
     * The flag as raw text, so callers compare it as a string against "1".
     */
    private String huiyuan;
    @JSONField(name = "huiyuan_end")
    private String huiyuanEnd;
    @JSONField(name = "post_content")
    private String postContent;

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public String getHuiyuan() {
        return huiyuan;
    }

    public void setHuiyuan(String huiyuan) {
        this.huiyuan = huiyuan;
    }

    public String getHuiyuanEnd() {
        return huiyuanEnd;
    }

    public void setHuiyuanEnd(String huiyuanEnd) {
        this.huiyuanEnd = huiyuanEnd;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    /**
     * 一个套餐：名称和乾坤石价格
     */
    public static class ListDTO {

        /**
         * Not shown in the list rows, since StarAnchorAdapter reads only name and price.
         */
        private String id;
        private String name;
        private String price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
