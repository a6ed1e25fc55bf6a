/*
 * Holds one location record as four strings: Code, FLetter, Name and ParentCode. Each is set and
 * read without checks and stays null until set.
 */
package com.garratro.sale.entity;

public class LocationEntity {
    private String Code;
    private String FLetter;
    private String Name;
    private String ParentCode;

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getCode() {
        return Code;
    }

    /**
     * FLetter is a String, not a char, so it accepts text of any length.
     */
    public void setFLetter(String FLetter) {
        this.FLetter = FLetter;
    }

    public String getFLetter() {
        return FLetter;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return Name;
    }

    public void setParentCode(String ParentCode) {
        this.ParentCode = ParentCode;
    }

    public String getParentCode() {
        return ParentCode;
    }
}
