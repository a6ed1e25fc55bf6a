/*
 * Data record for one category entry: numeric id, category code and name, parent code, image,
 * level and a has-children flag. Fields start at null, 0 or false and change only through the
 * setters, which store values without checks.
 */
package com.garratro.sale.entity;

public class BookButton {
    private int ID;
    private String CategoryCode;
    private String CategoryName;
    private String ParentCode;
    private String CategoryImg;
    private boolean HaveChild;
    private int Level;

    public void setLevel(int Level){
        this.Level = Level;
    }
    public int getLevel(){
        return this.Level;
    }
    /**
     * Stores the flag under HaveChild; it is read back through getHaveChild rather than an
     * is-prefixed getter.
     */
    public void setHaveChild(boolean IsHaveChild){
        this.HaveChild = IsHaveChild;
    }
    public boolean getHaveChild(){
        return this.HaveChild;
    }
    public void setID(int ID){
        this.ID = ID;
    }
    /**
     * Returns 0 when no ID was ever set, since int fields default to 0.
     */
    public int getID(){
        return this.ID;
    }
    public void setCategoryCode(String CategoryCode){
        this.CategoryCode = CategoryCode;
    }
    public String getCategoryCode(){
        return this.CategoryCode;
    }
    public void setCategoryName(String CategoryName){
        this.CategoryName = CategoryName;
    }
    public String getCategoryName(){
        return this.CategoryName;
    }
    public void setParentCode(String ParentCode){
        this.ParentCode = ParentCode;
    }
    public String getParentCode(){
        return this.ParentCode;
    }
    public void setCategoryImg(String CategoryImg){
        this.CategoryImg = CategoryImg;
    }
    public String getCategoryImg(){
        return this.CategoryImg;
    }

}
