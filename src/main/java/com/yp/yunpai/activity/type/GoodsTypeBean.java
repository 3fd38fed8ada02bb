/*
 * Holds a category's id and name. It has a no-argument constructor for JSON parsing and a
 * two-argument constructor for building entries in code.
 */
package com.yp.yunpai.activity.type;

/**
 * One goods category of the category tab.
 */
public class GoodsTypeBean {

    /**
     * Id sent as goodsType when listing goods; "" lists all goods.
     */
    private String goodsTypeId;
    private String goodsTypeName;

    /**
     * Declared explicitly because adding the two-argument constructor removes the implicit default
     * one.
     */
    public GoodsTypeBean() {
    }

    public GoodsTypeBean(String goodsTypeId, String goodsTypeName) {
        this.goodsTypeId = goodsTypeId;
        this.goodsTypeName = goodsTypeName;
    }

    public String getGoodsTypeId() {
        return goodsTypeId;
    }

    public void setGoodsTypeId(String goodsTypeId) {
        this.goodsTypeId = goodsTypeId;
    }

    public String getGoodsTypeName() {
        return goodsTypeName;
    }

    public void setGoodsTypeName(String goodsTypeName) {
        this.goodsTypeName = goodsTypeName;
    }
}
