/*
 * Holds one entry of a grid menu list, which is either a section title carrying a count of its
 * sub-items or a menu cell carrying display and navigation strings, with a selection flag on
 * either.
 */
package com.erp.hongyar.recycler;

public class Items {

    /**
    * 是否选中
    */
    public boolean isSelect = false;

    /**
     * 校验是否是标题格式
     */
    public boolean isTitle = false;

    /**
     * 标题显示包括子项的个数
     */
    public int subItemCount = 0;

    /**
     * 主菜单标题
     */
    private String gridTitle;

    /**
     * 主菜单页面类型标签
     */
    private String pageType;


    /**
     * icon图片名称
     */
    private String iconImage;

    /**
     * 网格标识
     */

    private String gridTag;

    /**
     * 网格load
     */
    private String load;

    /**
     * 网格url前缀
     */
    private String prefix;

    /**
     * 网格背景颜色
     */
    private String gridColor;


    /**
     * 目标页面类
     */
    private String destVcClass;

    /**
     * Sets only the title, title flag and sub-item count; page type, icon, tag, load, prefix,
     * color and destination stay null until their setters run.
     */
    public Items(String title,boolean isTitle,int subItemCount){
        this.gridTitle = title;
        this.isTitle = isTitle;
        this.subItemCount = subItemCount;
    }


    /**
     * isSelect, isTitle and subItemCount are public fields as well as having accessors, so writes
     * through either path change the same state.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isTitle() {
        return isTitle;
    }

    /**
     * Named setTitle but changes the title flag, not gridTitle; the title text is set through
     * setGridTitle.
     */
    public void setTitle(boolean title) {
        isTitle = title;
    }

    public int getSubItemCount() {
        return subItemCount;
    }

    public void setSubItemCount(int subItemCount) {
        this.subItemCount = subItemCount;
    }

    public String getGridTitle() {
        return gridTitle;
    }

    public void setGridTitle(String gridTitle) {
        this.gridTitle = gridTitle;
    }


    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public String getGridTag() {
        return gridTag;
    }

    public void setGridTag(String gridTag) {
        this.gridTag = gridTag;
    }

    public String getLoad() {
        return load;
    }

    public void setLoad(String load) {
        this.load = load;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getGridColor() {
        return gridColor;
    }

    public void setGridColor(String gridColor) {
        this.gridColor = gridColor;
    }

    public String getDestVcClass() {
        return destVcClass;
    }

    public void setDestVcClass(String destVcClass) {
        this.destVcClass = destVcClass;
    }
}
