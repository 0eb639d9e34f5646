/*
 * Describes one product: its name, code, image, spec, type and remark text, three prices and a
 * shelf code. An instance is built only through the ten-argument constructor, because no
 * no-argument constructor is declared. Each field then has a plain getter and setter. Prices are
 * doubles, so a value such as 0.1 is held as a binary approximation and sums of prices may need
 * rounding before they are shown.
 */
package com.solvano.tenatapp.model;

public class Commodity {
    //商品
 private  String commodity_name;  //商品名称
    private  String commodity_number; //编码
    private  String commodity_img; //图片
    private  String commodity_guige; //规格
    private  String commodity_type; //类型
    private  String commodity_remarks; //备注
    /**
     * Starts with a capital letter, so it differs from the parameter purchase_price and can be
     * assigned without `this.`.
     */
    private  double Purchase_price; //采购价格
    private  double wholesale_price; //批发价格
    private  double retail_price; //零售价格
    private  String shelf_number; //货架编码
    /**
     * All ten arguments are positional, and several neighbouring ones are Strings or doubles.
     * Swapping two of them, for example wholesale_price and retail_price, still compiles but
     * stores the wrong values.
     */
    public Commodity(String commodity_name, String commodity_number, String commodity_img, String commodity_guige, String commodity_type, String commodity_remarks, double purchase_price, double wholesale_price, double retail_price, String shelf_number) {
        this.commodity_name = commodity_name;
        this.commodity_number = commodity_number;
        this.commodity_img = commodity_img;
        this.commodity_guige = commodity_guige;
        this.commodity_type = commodity_type;
        this.commodity_remarks = commodity_remarks;
        // Refers to the field; the parameter name differs only in the case of its first letter.
        Purchase_price = purchase_price;
        this.wholesale_price = wholesale_price;
        this.retail_price = retail_price;
        this.shelf_number = shelf_number;
    }

    public String getCommodity_name() {
        return commodity_name;
    }

    public void setCommodity_name(String commodity_name) {
        this.commodity_name = commodity_name;
    }

    public String getCommodity_number() {
        return commodity_number;
    }

    public void setCommodity_number(String commodity_number) {
        this.commodity_number = commodity_number;
    }

    public String getCommodity_img() {
        return commodity_img;
    }

    public void setCommodity_img(String commodity_img) {
        this.commodity_img = commodity_img;
    }

    public String getCommodity_guige() {
        return commodity_guige;
    }

    public void setCommodity_guige(String commodity_guige) {
        this.commodity_guige = commodity_guige;
    }

    public String getCommodity_type() {
        return commodity_type;
    }

    public void setCommodity_type(String commodity_type) {
        this.commodity_type = commodity_type;
    }

    public String getCommodity_remarks() {
        return commodity_remarks;
    }

    public void setCommodity_remarks(String commodity_remarks) {
        this.commodity_remarks = commodity_remarks;
    }

    public double getPurchase_price() {
        return Purchase_price;
    }

    public void setPurchase_price(double purchase_price) {
        // As in the constructor, the capitalised field takes the lowercase parameter.
        Purchase_price = purchase_price;
    }

    public double getWholesale_price() {
        return wholesale_price;
    }

    public void setWholesale_price(double wholesale_price) {
        this.wholesale_price = wholesale_price;
    }

    public double getRetail_price() {
        return retail_price;
    }

    public void setRetail_price(double retail_price) {
        this.retail_price = retail_price;
    }

    public String getShelf_number() {
        return shelf_number;
    }

    public void setShelf_number(String shelf_number) {
        this.shelf_number = shelf_number;
    }
}
